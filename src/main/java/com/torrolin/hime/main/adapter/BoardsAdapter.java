/*
 * Shows a list of boards, each with a logo loaded by Glide and its name, and sends item taps to a
 * listener with the adapter position and action code 0. The data can be replaced with setData or
 * extended with addData, and getData exposes the adapter's own list.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BoardsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ZoneInfo.BoardsInfo> mList;
    private OnItemClickListener mListener;

    public BoardsAdapter(Context context, List<ZoneInfo.BoardsInfo> list) {
        mContext = context;
        // The items are copied into a new list, so setData and addData do not modify the caller's
        // list.
        mList = new ArrayList<>();
        mList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_boards_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(mList.get(position).getBoards_name());
        Glide.with(mContext).load(mList.get(position).getBoards_logo()).into(viewHolder.image);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Like addData, this does not notify the RecyclerView; the caller must refresh it after the
     * change.
     */
    public void setData(List<ZoneInfo.BoardsInfo> list) {
        mList.clear();
        if (list != null)
            mList.addAll(list);
    }

    public void addData(List<ZoneInfo.BoardsInfo> list) {
        // A null or empty page leaves the list unchanged.
        if (list != null && list.size() > 0)
            mList.addAll(list);
    }

    public List<ZoneInfo.BoardsInfo> getData() {
        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image= itemView.findViewById(R.id.image);
            title= itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition is read at tap time, so the reported position matches
                        // the data after rebinds.
                        mListener.onItemClick(v, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }
}
