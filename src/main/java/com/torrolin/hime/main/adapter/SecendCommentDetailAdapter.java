/*
 * Lists every reply of one comment. Each row shows avatar, name, level, time, text and an optional
 * image, with images loaded by Glide. The adapter keeps its own list, filled by the constructor,
 * setData and addData. getData hands out that same list, so rows the caller removes are gone at
 * the next bind. Taps on the avatar and long presses on the row go to one listener with the row
 * position and a type code.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.SecondCommentData;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * All replies of one comment on the comment page. Click types: 1 the avatar, 3 a long press on the
 * row (delete or report).
 */
public class SecendCommentDetailAdapter extends RecyclerView.Adapter {

    /**
     * Public so a listener can compare the type argument with these codes.
     */
    public static final int USER_ICON = 1;
    public static final int ITEM_LONG_CLICK = 3;

    private Context mContext;
    private List<SecondCommentData.SecondCommentItem> mList;
    private OnItemClickListener mListener;

    /**
     * A null list gives an empty adapter; a non-null list is copied, not kept.
     */
    public SecendCommentDetailAdapter(Context context, List<SecondCommentData.SecondCommentItem> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.second_comment_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // The position indexes the adapter's own list, which is the same object getData returns.
        SecondCommentData.SecondCommentItem item = mList.get(position);
        h.name.setText(item.getNickname());
        h.level.setText(item.getStr_level());
        h.date.setText(item.getStr_time());
        h.content.setText(item.getContent());
        // Prefixing an empty string turns a null icon into the text "null" before it reaches
        // Glide.
        Glide.with(mContext).load("" + item.getIcon()).into(h.userIcon);
        // TextUtils.isEmpty counts both null and "" as no image. GONE removes the image from the
        // layout. VISIBLE is set explicitly because a recycled holder may still be hidden from an
        // earlier row.
        if (TextUtils.isEmpty(item.getImg())) {
            h.contentImage.setVisibility(View.GONE);
        } else {
            h.contentImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg()).into(h.contentImage);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The live list: callers remove rows from it and send it back in an Intent.
     */
    public List<SecondCommentData.SecondCommentItem> getData() {
        return mList;
    }

    /**
     * Replaces the rows without notifying; the caller notifies.
     */
    public void setData(List<SecondCommentData.SecondCommentItem> list) {
        // Clear-then-add keeps the same list object, so a reference taken earlier from getData
        // sees the new rows.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Appends without notifying; the caller notifies.
     */
    public void addData(List<SecondCommentData.SecondCommentItem> list) {
        // A null list changes nothing. New rows take positions from the old size onward: with 10
        // rows, a page of 10 fills positions 10 to 19.
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView userIcon;
        TextView name;
        TextView level;
        TextView date;
        TextView content;
        RadiusImageView contentImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.userIcon);
            name = itemView.findViewById(R.id.name);
            level = itemView.findViewById(R.id.level);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            contentImage = itemView.findViewById(R.id.contentImage);
            // The listener field is read at tap time, so a listener set after binding still
            // receives taps.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), USER_ICON);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_LONG_CLICK);
                    }
                    // Returning true marks the long press as handled, so the view does not also
                    // perform a click on release.
                    return true;
                }
            });
        }
    }
}
