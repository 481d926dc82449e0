/*
 * RecyclerView adapter for a row of calendar months, one of which is selected. selPosition decides
 * each row's view type: the selected month uses a separate highlighted layout, and the rest
 * alternate between two background colours. setSelect, setDefPosition and the row click handlers
 * move the selection. setSelect and the click handlers then refresh the old and new rows so
 * RecyclerView rebinds them with their new type.
 */
package com.torrolin.hime.zone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.bean.CalendarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约日历月份的适配器
 * 利用下标控制选中状态 还可以获取选中的下标
 */
public class ReserverCalendarAdapter extends RecyclerView.Adapter {
    /**
     * Index of the selected row, which stays 0 until setSelect, setDefPosition or a click changes
     * it.
     */
    private int selPosition;
    /**
     * View-type values returned by getItemViewType. They are static but not final, so changing
     * them affects every instance.
     */
    private static int SEL_POSITION = 0;
    private static int UNSEL_POSITION = 1;
    private Context mContext;
    private List<CalendarData.CalendarInfo> mList;
    private OnItemClickListener mListener;

    /**
     * The row drawn highlighted, refreshed when the selection moves; row 0 until a selection is
     * set.
     */
    private int lastPosition = 0;

    public ReserverCalendarAdapter(Context context, List<CalendarData.CalendarInfo> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (null != list) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unselected rows use ViewHolder and the selected row uses SelViewHolder. onBindViewHolder
        // casts using the same type test.
        if (viewType == SEL_POSITION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.reserver_calendar_sel_list_item, parent, false);
            return new SelViewHolder(view);
        }
        if (viewType == UNSEL_POSITION) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.reserver_calendar_list_item, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.mListener = onItemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SEL_POSITION) {
            SelViewHolder viewHolder = (SelViewHolder) holder;
            viewHolder.text.setText(mList.get(position).getMonthFormatB());
            viewHolder.textEn.setText(mList.get(position).getMonthFormatA());
            // Only the selected layout gets the highlight drawable as its background.
            viewHolder.item.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_rili_sel));
        }
        else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text.setText(mList.get(position).getMonthFormatB());
            viewHolder.textEn.setText(mList.get(position).getMonthFormatA());
            // Unselected rows alternate colours by index: row 2 gets color_464270 and row 3 gets
            // color_5A5592.
            if (position % 2 == 0) {
                viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_464270));
            }
            else {
                viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_5A5592));
            }
        }
    }

    //设置选中的位置
    public void setSelect(int position) {
        // Example: with row 2 selected, setSelect(5) refreshes row 2, which rebinds as unselected,
        // and then row 5, which rebinds with the selected layout.
        selPosition = position;
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
        }
        // Recorded so that the next selection change knows which row to refresh.
        lastPosition = selPosition;
        notifyItemChanged(selPosition);
    }

    public void setDefPosition(int position) {
        selPosition = position;
        // No rows are refreshed here, so this suits setting the starting selection before rows are
        // bound. Once rows are shown, setSelect is needed for them to change.
        lastPosition = position;
    }

    //获取选中的位置
    public int getSelposition() {
        return selPosition;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type depends on selPosition, a row changes layout only when it is rebound
        // after selPosition changes.
        if (position == selPosition) {
            return SEL_POSITION;
        }
        return UNSEL_POSITION;
    }

    /**
     * 选中的ViewHolder
     */
    class SelViewHolder extends RecyclerView.ViewHolder {

        TextView text, textEn;
        View item;

        public SelViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            textEn = itemView.findViewById(R.id.textEn);
            item = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection moves only when a listener is set; without one, a click does
                    // nothing.
                    if (null != mListener) {
                        lastPosition = selPosition;
                        selPosition = getAdapterPosition();
                        // The listener runs after selPosition is updated, so getSelposition
                        // already returns the clicked row. The third argument is always 1 here.
                        mListener.onItemClick(v, getAdapterPosition(), 1);
                        // Refreshing both rows swaps their layouts, and clicking the already
                        // selected row refreshes it twice.
                        notifyItemChanged(lastPosition);
                        notifyItemChanged(selPosition);
                    }
                }
            });
        }
    }

    /**
     * 未选中的ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text, textEn;
        RelativeLayout bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            textEn = itemView.findViewById(R.id.textEn);
            bg = itemView.findViewById(R.id.bg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // Follows the same steps as the selected row's handler: record the old
                        // row, select this one, tell the listener, then refresh both rows.
                        lastPosition = selPosition;
                        selPosition = getAdapterPosition();
                        mListener.onItemClick(v, getAdapterPosition(), 1);
                        notifyItemChanged(lastPosition);
                        notifyItemChanged(selPosition);
                    }
                }
            });
        }
    }

}
