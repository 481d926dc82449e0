/*
 * RecyclerView adapter that shows one row per comment. It copies the given list when constructed
 * and inflates goods_comment_item for each row. onBindViewHolder fills in the nickname, text,
 * creation time and avatar, loading the avatar with Glide. No method here changes the list after
 * construction, so showing different comments takes a new adapter.
 */
package com.torrolin.hime.zone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.zone.bean.GoodsCommentData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品种草讨论列表适配器，每条评论一行
 */
public class GoodsCommentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GoodsCommentData.GoodsCommentInfo> mList;

    public GoodsCommentAdapter(Context context, List<GoodsCommentData.GoodsCommentInfo> list) {
        mContext = context;
        // Copies into a list of its own, so later edits to the caller's list don't change the item
        // count behind the RecyclerView's back. A null list gives zero rows.
        mList = new ArrayList<>();
        if (null != list) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which always builds this class's ViewHolder,
        // so the cast holds.
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsCommentData.GoodsCommentInfo info = mList.get(position);
        viewHolder.userName.setText(info.getUser_nickname());
        viewHolder.words.setText(info.getWords());
        viewHolder.date.setText(info.getCreated_time());
        // Glide loads asynchronously into the avatar view. When a row is rebound for another
        // comment, the new request replaces the earlier one on that view.
        Glide.with(mContext).load(info.getUser_iconurl()).into(viewHolder.userIcon);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding doesn't search the view tree
     * again each time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView userIcon;
        TextView userName;
        TextView words;
        TextView date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.userIcon);
            userName = itemView.findViewById(R.id.userName);
            words = itemView.findViewById(R.id.words);
            date = itemView.findViewById(R.id.date);
        }
    }
}
