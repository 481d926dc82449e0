/*
 * Binds UserData rows to the my_attention_list_item layout: the avatar through Glide, the
 * signature, the nickname, and a status label whose text and selected state depend on the row. The
 * adapter keeps its own ArrayList, filled by the constructor and setData. Taps on the label go to
 * an OnItemClickListener that the owner sets.
 */
package com.torrolin.hime.login.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.login.bean.UserData;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ToggleUserAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<UserData> mList;
    private OnItemClickListener mListener;
    /**
     * The four TYPE_ values are the strings compared against UserData.getUseful(); the activity
     * treats TYPE_SELF and TYPE_USEFUL as the switchable states.
     */
    public static final String TYPE_SELF = "self";
    public static final String TYPE_USEFUL = "useful";
    public static final String TYPE_USED_BY_SELF = "used-by-self";
    public static final String TYPE_USED_BY_OTHERS = "used-by-others";

    public ToggleUserAdapter(Context context, List<UserData> data) {
        mContext = context;
        // The given list's elements are copied into a new ArrayList, so later changes to the
        // caller's list do not reach the adapter; null yields an empty list.
        mList = new ArrayList<>();
        if (data != null)
            mList.addAll(data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_attention_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(mContext).load(mList.get(position).getIcon()).into(viewHolder.imageIcon);
        viewHolder.intro.setText(mList.get(position).getSignature());
        viewHolder.name.setText(mList.get(position).getNickname());
        // getCurrent() == 1 wins over the useful value: such a row always reads 使用中 and is
        // unselected, whatever getUseful returns.
        if (mList.get(position).getCurrent() == 1) {
            //用户当前正用
            viewHolder.toggelUser.setSelected(false);
            viewHolder.toggelUser.setText("使用中");
        } else {
            // For rows that are not current, self and useful are the only cases set selected with
            // the 切换 label, matching the rows the activity will switch to.
            if (mList.get(position).getUseful().equals(TYPE_SELF) || mList.get(position).getUseful().equals(TYPE_USEFUL)) {
                viewHolder.toggelUser.setSelected(true);
                viewHolder.toggelUser.setText("切换");
            } else if (mList.get(position).getUseful().equals(TYPE_USED_BY_SELF)) {
                //用户已使用
                viewHolder.toggelUser.setSelected(false);
                viewHolder.toggelUser.setText("使用中");
            } else if (mList.get(position).getUseful().equals(TYPE_USED_BY_OTHERS)) {
                //被其他用户使用
                viewHolder.toggelUser.setSelected(false);
                viewHolder.toggelUser.setText("不可用");
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Replaces the contents in place instead of swapping the list, so getData keeps returning the
     * same list object; callers must notify the adapter themselves.
     */
    public void setData(List<UserData> data) {
        mList.clear();
        if (data != null)
            mList.addAll(data);
    }

    /**
     * Appends without any notify call, so the caller must refresh the view afterwards.
     */
    public void addData(List<UserData> data) {
        if (data != null)
            mList.addAll(data);
    }

    /**
     * Returns the live internal list, which the activity reads by position inside its click
     * handler.
     */
    public List<UserData> getData() {
        return mList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView imageIcon;
        TextView name;
        TextView intro;
        TextView toggelUser;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            name = itemView.findViewById(R.id.name);
            intro = itemView.findViewById(R.id.intro);
            toggelUser = itemView.findViewById(R.id.attentionType);
            // Only the status label is clickable, not the whole row; the listener gets the
            // holder's current adapter position and a fixed id of 0.
            toggelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }
}
