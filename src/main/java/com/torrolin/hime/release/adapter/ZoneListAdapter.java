/*
 * RecyclerView adapter for a single-choice list of zones, where the row whose id equals selId
 * shows a selected indicator. A tap stores the row's position and id, tells the listener, and
 * redraws every row so the old highlight clears. setSelIdInfo presets the choice without
 * redrawing. getSelZoneId and getSelZoneInfo read the choice back.
 */
package com.torrolin.hime.release.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.release.bean.ZoneItem;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZoneListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ZoneItem> mList;
    /**
     * Empty means nothing selected; onBindViewHolder compares it with each row's id.
     */
    private String selId = "";
    /**
     * Position of the last tapped row; getSelZoneInfo falls back to it only when no row's id
     * matches selId.
     */
    private int selPosition;
    private List<String> selList;
    private OnItemClickListener mListener;
    public ZoneListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.zone_list_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.text.setText(mList.get(i).getBoards_name());
        if (TextUtils.isEmpty(selId)) {
            viewHolder.btn.setSelected(false);
        } else {
            if (selId.equals(mList.get(i).getBoards_id())) {
                viewHolder.btn.setSelected(true);
            } else {
                viewHolder.btn.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView btn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            btn = (ImageView) itemView.findViewById(R.id.btn);
            // Attached for every holder, but a tap only acts if a listener is set at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row whose position is not known until the next layout takes no tap.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        selPosition = getAdapterPosition();
                        // Read through getData, the same live list the row was bound from.
                        selId = getData().get(getAdapterPosition()).getBoards_id();
                        mListener.onItemClick(view, selPosition, 0);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void setSelIdInfo(String selId) {
        // Null is stored as empty, which onBindViewHolder treats as no selection; nothing is
        // redrawn here.
        this.selId = selId == null ? "" : selId;
    }

    public void setData(List<ZoneItem> list) {
        // A null list keeps the current data; a non-null one replaces it without notifying.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    public List<ZoneItem> getData() {
        return mList;
    }

    public String getSelZoneId() {
        return selId;
    }

    /**
     * The highlighted zone: the one whose id is selId (set by a tap or through setSelIdInfo).
     */
    public ZoneItem getSelZoneInfo() {
        // With selId 12 and rows with ids 10, 12 and 14, the loop returns the second row; if no id
        // matches, as before any choice, it falls back to the row at selPosition, which starts at
        // 0.
        for (ZoneItem item : mList) {
            if (item.getBoards_id().equals(selId)) {
                return item;
            }
        }
        return mList.get(selPosition);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
