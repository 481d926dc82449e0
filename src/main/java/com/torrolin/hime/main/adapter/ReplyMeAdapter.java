/*
 * Lists ReplyData.ReplyInfo entries. Each row shows the acting user's avatar and nickname, the
 * created time, the message text and a labelled source line chosen by left_type. The list is
 * copied on construction, replaced by setData and extended by addData, and none of these notifies
 * the RecyclerView. Tapping a row reports its position to the OnItemClickListener with type 0.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.ReplyData;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<ReplyData.ReplyInfo> mList;
    private OnItemClickListener mListener;

    /**
     * The parameter names hide the fields, so "this." is needed to reach them. The list is copied,
     * so the caller's list stays separate from the adapter's.
     */
    public ReplyMeAdapter(Context mContext, List<ReplyData.ReplyInfo> mList) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        if(mList != null){
            this.mList.addAll(mList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_reply_me_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mviewHolder = (ViewHolder) holder;
        mviewHolder.date.setText(mList.get(position).getCreated_time());
        mviewHolder.replyContent.setText(mList.get(position).getLeft_message());

        // Only "posts" and "words" set the source line; any other or no left_type clears it.
        if("posts".equals(mList.get(position).getLeft_type())){
            // Each of the two known types puts its own fixed label before the same source text.
            mviewHolder.sorceData.setText("原帖: "+mList.get(position).getSource_data());
        }else if("words".equals(mList.get(position).getLeft_type())){
            mviewHolder.sorceData.setText("回复: "+mList.get(position).getSource_data());
        }else{
            // Clearing matters because a recycled row would otherwise keep the previous item's
            // source line.
            mviewHolder.sorceData.setText("");
        }
        mviewHolder.userName.setText(mList.get(position).getAction_user_nickname());
        Glide.with(mContext).load(mList.get(position).getAction_user_iconurl()).into(mviewHolder.userIcon);

    }

    @Override
    public int getItemCount() {
        return (mList != null) ? mList.size() : 0;
    }

    /**
     * The list is cleared first, so a null list leaves the adapter empty, unlike
     * RecommendAdapter.setData, which keeps old data on null. The caller must notify the
     * RecyclerView afterwards.
     */
    public void setData(List<ReplyData.ReplyInfo> list){
        mList.clear();
        if(list != null){
            mList.addAll(list);
        }
    }

    /**
     * A null list is ignored. As with setData, the caller must notify the RecyclerView afterwards.
     */
    public void addData(List<ReplyData.ReplyInfo> list){
        if(list != null){
            mList.addAll(list);
        }
    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ReplyData.ReplyInfo> getData(){
        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        RadiusImageView userIcon;
        TextView userName;
        TextView sorceData;
        TextView date;
        TextView replyContent;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userIcon = (RadiusImageView) itemView.findViewById(R.id.userIcon);
            userName =(TextView) itemView.findViewById(R.id.userName);
            sorceData= (TextView)itemView.findViewById(R.id.sorceData);
            date = (TextView) itemView.findViewById(R.id.date);
            replyContent = (TextView) itemView.findViewById(R.id.replyContent);

            // mListener is read when the tap happens. getAdapterPosition can be
            // RecyclerView.NO_POSITION while an update is pending.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onItemClick(v,getAdapterPosition(),0);
                    }
                }
            });
        }
    }
}
