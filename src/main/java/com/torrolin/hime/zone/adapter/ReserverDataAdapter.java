/*
 * Feeds an ExpandableListView with date groups, each holding commodity rows. The constructor
 * copies the given CommoditiesDate list; the count and getter methods index into it first by group
 * and then by child through getList(). The two view methods inflate a row or reuse one, then hand
 * it to a bind helper. Each row keeps its sub-views in a holder stored as the view tag, so a
 * reused row skips findViewById. Each group's getList() must be non-null, because child counts and
 * lookups read it directly.
 */
package com.torrolin.hime.zone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.zone.bean.CalendarData;

import java.util.ArrayList;
import java.util.List;

public class ReserverDataAdapter extends BaseExpandableListAdapter {
    /**
     * Private copy of the caller's list. The constructor never leaves it null, so a null or empty
     * input gives zero groups.
     */
    private List<CalendarData.CommoditiesDate> mList;
    private Context mContext;

    public ReserverDataAdapter(Context context, List<CalendarData.CommoditiesDate> data) {
        mContext = context;
        this.mList = new ArrayList<>();
        if (data != null) {
            this.mList.addAll(data);
        }
    }

    @Override
    public int getGroupCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * The child count is the size of that group's commodity list, so a group with three
     * commodities reports 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Returns the adapter's own copy, not the caller's original list, so edits made through it
     * change what later binds read.
     */
    public List<CalendarData.CommoditiesDate> getData() {
        return mList;
    }

    /**
     * Every group and child reports id 0, and hasStableIds returns false, so these ids are all
     * equal and cannot tell items apart.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means no recycled row was offered, so a header is inflated and its
        // holder attached as the tag. Otherwise the holder set earlier is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserver_data_title_layout, parent, false);
            holder = new GroupViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        bintGroupData(holder, groupPosition);
        // A top padding of minus 10 pixels pulls the header content up. It is set on every call,
        // so recycled headers keep it too.
        convertView.setPadding(0, -10, 0, 0);
        return convertView;
    }

    private void bintGroupData(GroupViewHolder holder, int position) {
        holder.text.setText(mList.get(position).getDate());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // Same reuse pattern as the group header, with a holder for five sub-views instead of one.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.reserver_data_content_layout, parent, false);
            holder = new ChildViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (RadiusImageView) convertView.findViewById(R.id.image);
            holder.remind = (TextView) convertView.findViewById(R.id.remind);
            holder.handsel = (TextView) convertView.findViewById(R.id.handsel);
            holder.final_payment = (TextView) convertView.findViewById(R.id.final_payment);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        bindChildData(holder, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Fills a child row from the item at groupPosition/childPosition.
     */
    private void bindChildData(ChildViewHolder holder, int groupPosition, int childPosition) {
        holder.title.setText(mList.get(groupPosition).getList().get(childPosition).getC_name());
        holder.handsel.setText(mList.get(groupPosition).getList().get(childPosition).getC_down_payment());
        holder.final_payment.setText(mList.get(groupPosition).getList().get(childPosition).getC_final_payment());
        // Appends the reminder suffix to the count, so a reserve_count of 12 shows as "12人预约提醒".
        holder.remind.setText(mList.get(groupPosition).getList().get(childPosition).getReserve_count() + "人预约提醒");
        // Glide ties the load to mContext and loads the main image string into the rounded image
        // view, replacing whatever a recycled row showed.
        Glide.with(mContext).load(mList.get(groupPosition).getList().get(childPosition).getC_main_image()).into(holder.image);
    }

    /**
     * Typed counterpart of getChild: returns the same CommoditiesInfo without a cast.
     */
    public CalendarData.CommoditiesInfo getChildByPosition(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Returning true lets child rows be selected and clicked.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder caching the header's date TextView, kept as the view's tag.
     */
    class GroupViewHolder {
        TextView text;
    }

    /**
     * Holder for a child row's views: handsel shows the down payment and final_payment shows the
     * final payment.
     */
    class ChildViewHolder {
        TextView title;
        TextView remind;
        TextView handsel;
        TextView final_payment;
        RadiusImageView image;
    }
}
