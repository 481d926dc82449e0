/*
 * Shows the replies under a comment in a RecyclerView, one formatted line per row. setData copies
 * the given list into the adapter's own list and calls notifyDataSetChanged. Each row inflates
 * second_comment and fills the comment string resource with nickname and content. A row click goes
 * to the listener set by setlistener.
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

/**
 * The replies shown under a top-level comment, each as "nickname：content".
 */
public class SecendCommentAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; only setData replaces its contents.
     */
    private List<SecondCommentData.SecondCommentItem> mList;
    private Context mContext;
    /**
     * Null until setlistener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener mListener;

    public SecendCommentAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.second_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        // The two values fill the placeholders of R.string.comment, and the filled string is then
        // parsed as HTML to build styled text.
        mViewHolder.content.setText(Html.fromHtml(mContext.getResources().getString(R.string.comment, mList.get(position).getNickname(), mList.get(position).getContent())));
    }

    public void setlistener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears the rows; the caller re-attaches the adapter, which redraws it.
     */
    public void setData(List<SecondCommentData.SecondCommentItem> list) {
        // Copying means later edits to the caller's list do not reach the rows until setData is
        // called again.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView content;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, so it matches the row's current
                        // place after data changes. The type argument is 0 for every click from
                        // this adapter.
                        mListener.onItemClick(v, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }
}
