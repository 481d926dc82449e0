/*
 * Shows a list of top-level comments in a RecyclerView. Each CommentInfo.StairComment is bound
 * onto a StairViewHolder, which also hosts a nested list of that comment's replies through its own
 * SecendCommentAdapter. The adapter keeps a private copy of the entries: setData replaces it,
 * addData extends it, and getData exposes that same list. Taps on the avatar, the row, the praise
 * button, long presses, and taps inside the nested replies all go to one OnItemClickListener,
 * along with the row's adapter position and one of the USER_ICON, ITEM, ITEM_PRAISE or
 * ITEM_LONG_CLICK codes.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.main.bean.CommentInfo;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter{
    /**
     * Type codes passed as the third argument of onItemClick, so one callback can tell which part
     * of a row was touched.
     */
    public static int USER_ICON = 1;
    public static int ITEM = 2;
    public static int ITEM_PRAISE = 3;
    public static int ITEM_LONG_CLICK = 4;
    private Context mContext;
    private List<CommentInfo.StairComment> mList;
    private OnItemClickListener mListener;
    private String date;

    public CommentAdapter(Context context, List<CommentInfo.StairComment> list) {
        // Only the application context is kept, so the adapter holds no activity reference; it is
        // used for inflation and Glide loads.
        mContext = context.getApplicationContext();
        // The caller's entries are copied into a private list, so later changes to the passed list
        // don't reach the adapter; a null list gives an empty adapter.
        mList = new ArrayList<>();
        if(list != null){
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.stair_comment,parent,false);
        // mListener is read here once per holder, so holders created before setOnItemClickListener
        // keep a null listener and never attach their avatar, row, praise or long-press handlers.
        return new StairViewHolder(view,mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StairViewHolder holder1 = (StairViewHolder) holder;
        holder1.content.setText(mList.get(position).getContent());
        holder1.name.setText(mList.get(position).getNickname());
        holder1.date.setText(mList.get(position).getStr_time());
        holder1.level.setText(mList.get(position).getStr_level());
        holder1.praise.setText(mList.get(position).getLiked());
        // String concatenation hands Glide a String in every case; a null icon field becomes the
        // text "null".
        Glide.with(mContext).load(""+mList.get(position).getIcon()).into(holder1.userIcon);
        // The attached image is hidden when the comment has no image (null or empty) and shown
        // again otherwise, since a recycled row may still carry the previous row's visibility.
        if(TextUtils.isEmpty(mList.get(position).getImg())){
            holder1.contentImage.setVisibility(View.GONE);
        }else{
            holder1.contentImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(""+mList.get(position).getImg()).into(holder1.contentImage);
        }
        // Replies are shown only for a non-null, non-empty detail list; the holder's own reply
        // adapter is refilled and re-attached on each bind.
        if(mList.get(position).getDetail() != null && mList.get(position).getDetail().size() > 0){
            holder1.listview.setVisibility(View.VISIBLE);
            holder1.adapter.setData(mList.get(position).getDetail());
            holder1.listview.setAdapter(holder1.adapter);;
        }else{
            holder1.listview.setVisibility(View.GONE);
        }
        // The praise button is selected only when is_liked is exactly 1; any other value clears
        // it.
        if(mList.get(position).getIs_liked() == 1){
            holder1.praise.setSelected(true);
        }else{
            holder1.praise.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List<CommentInfo.StairComment> getData(){
        return mList;
    }

    /**
     * Static, so it reaches the listener only through the constructor argument, never through the
     * adapter's field.
     */
    static class StairViewHolder extends RecyclerView.ViewHolder{
        RadiusImageView userIcon;
        TextView praise;
        TextView date;
        TextView floor;
        TextView name;
        TextView content;
        RadiusImageView contentImage;
        RecyclerView listview;
        SecendCommentAdapter adapter;
        RelativeLayout root;
        TextView level;

        /**
         * Looks up the child views once and wires the handlers; each one reports
         * getAdapterPosition() at click time, which RecyclerView gives as NO_POSITION (-1) while
         * the row is being removed.
         */
        public StairViewHolder(@NonNull View view, OnItemClickListener listener) {
            super(view);
            userIcon = view.findViewById(R.id.userIcon);
            praise = view.findViewById(R.id.praise);
            date = view.findViewById(R.id.date);
            floor = view.findViewById(R.id.floor);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
            contentImage = view.findViewById(R.id.contentImage);
            date = view.findViewById(R.id.date);
            listview = view.findViewById(R.id.listview);
            listview.setClickable(false);
            root = view.findViewById(R.id.root);
            level = view.findViewById(R.id.level);
            adapter = new SecendCommentAdapter(HimeApplication.getContext());
            // Any click inside the reply list is forwarded as an ITEM click on the parent row, and
            // the reply's own index and type are dropped; with a null listener it does nothing.
            adapter.setlistener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index, int type) {
                    if(listener != null){
                        listener.onItemClick(view,getAdapterPosition(),ITEM);
                    }
                }
            });
            listview.setLayoutManager(new LinearLayoutManager(HimeApplication.getContext(),LinearLayoutManager.VERTICAL,false));
            if(listener != null){
                userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view,getAdapterPosition(),USER_ICON);
                    }
                });
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view,getAdapterPosition(),ITEM);
                    }
                });
                praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClick(view,getAdapterPosition(),ITEM_PRAISE);
                    }
                });
                root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onItemClick(view,getAdapterPosition(),ITEM_LONG_CLICK);
                        // Returning true consumes the long press, so no row click follows it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Holders already created keep the listener they were built with.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends to the end and makes no notify call, so the caller must notify the adapter for new
     * rows to appear.
     */
    public void addData(List<CommentInfo.StairComment> data){

        if(data != null){
            mList.addAll(data);
        }

    }

    /**
     * The list is emptied first, so a null argument leaves no rows; no notify call is made here.
     */
    public void setData(List<CommentInfo.StairComment> data){
        mList.clear();
        if(data != null){
            mList.addAll(data);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed before it.
        return position;
    }
}
