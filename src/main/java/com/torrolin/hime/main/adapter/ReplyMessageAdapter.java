/*
 * Renders SecondCommentData.SecondCommentItem entries as single text lines. Each line is built by
 * formatting the R.string.comment resource with the item's nickname and content and parsing the
 * result as HTML. Data comes in through either constructor, setData or addData, and all of them
 * copy into one adapter-owned list. Row taps go to the OnItemClickListener with type 0.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.SecondCommentData;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageAdapter extends RecyclerView.Adapter{

    private List<SecondCommentData.SecondCommentItem> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public ReplyMessageAdapter(Context mContext, List<SecondCommentData.SecondCommentItem> mList) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();

        // A null list leaves the adapter empty.
        if(mList != null){
            this.mList.addAll(mList);
        }
    }
    /**
     * Starts with an empty list, to be filled by setData or addData.
     */
    public ReplyMessageAdapter(Context mContext) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.second_comment,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;

        // Nickname and content are put into the format string first, and the whole result is then
        // parsed by Html.fromHtml. Any markup inside either value is therefore parsed as well.
        mViewHolder.content.setText(Html.fromHtml(mContext.getResources().getString(R.string.comment,mList.get(position).getNickname(),mList.get(position).getContent())));
    }

    public void setlistener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * A null list leaves the adapter empty. Neither setData nor addData notifies the RecyclerView,
     * so the caller must do it.
     */
    public void setData(List<SecondCommentData.SecondCommentItem> list){
        mList.clear();
        if(list != null){
            mList.addAll(list);
        }
    }

    public void addData(List<SecondCommentData.SecondCommentItem> list){
        if(list != null){
            mList.addAll(list);
        }
    }
    @Override
    public int getItemCount() {

        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView content;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);

            // mListener is read when the tap happens, so setlistener can be called at any time.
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
