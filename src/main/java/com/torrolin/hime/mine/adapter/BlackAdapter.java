/*
 * Shows BlackInfo entries in the my_attention_list_item layout: avatar, signature, nickname and a
 * fixed action label. A tap on the label is passed to the listener with the row's adapter position
 * and type 0. The caller then uses getData() to find and change the entry.
 */
package com.torrolin.hime.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.mine.bean.BlackInfo;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BlackAdapter extends RecyclerView.Adapter {

    private List<BlackInfo> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public BlackAdapter(Context context, List<BlackInfo> list) {
        mContext = context;
        // The given list is copied into a new ArrayList, so later changes to the caller's list are
        // not seen; a null list gives an empty adapter.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_attention_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(mContext).load(mList.get(position).getIconurl()).into(viewHolder.imageIcon);
        viewHolder.intro.setText(mList.get(position).getSignature());
        viewHolder.name.setText(mList.get(position).getNickname());
        // Every row gets the same fixed label text.
        viewHolder.attentionType.setText("取消拉黑");
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RadiusImageView imageIcon;
        private TextView intro;
        private TextView name;
        private TextView attentionType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            intro = itemView.findViewById(R.id.intro);
            name = itemView.findViewById(R.id.name);
            attentionType = itemView.findViewById(R.id.attentionType);
            attentionType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, so it reflects moves made since
                        // binding; RecyclerView reports NO_POSITION (-1) while a row is being
                        // removed.
                        mListener.onItemClick(v, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public List<BlackInfo> getData() {
        // Returns the live internal list, so changes made through it appear only after a notify
        // call.
        return mList;
    }
}
