/*
 * RecyclerView adapter that shows zone names from its own list, with no click handling.
 * setData(ZoneItem) replaces everything with one item. getSelZoneId reads the id of the first
 * entry, or returns an empty string when the list is empty.
 */
package com.torrolin.hime.release.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.release.bean.ZoneItem;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ZoneItem> mList;
    public ZoneAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.zone_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.text.setText(mList.get(position).getBoards_name());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty; neither setter notifies the
     * view.
     */
    public void setData(List<ZoneItem> list) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    public void clearData() {
        mList.clear();
    }

    /**
     * Leaves exactly one entry, the one getSelZoneId then reports.
     */
    public void setData(ZoneItem info) {
        mList.clear();
        mList.add(info);
    }

    /**
     * Returns the live list, so changes made through it bypass the setters.
     */
    public List<ZoneItem> getData() {
        return mList;
    }

    public String getSelZoneId() {
        if (null != mList && mList.size() > 0) {
            return mList.get(0).getBoards_id();
        }
        return "";
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
