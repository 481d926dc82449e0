/*
 * Lists posts as rows, each showing the post's first image and its title. A delete control is
 * shown only when the list type equals MyPostActivity.TYPE_MINE. The adapter keeps its own copy of
 * the rows, which setData and addData change and getData exposes. Delete clicks go to the
 * OnItemClickListener set by setListener, along with the row's adapter position.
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
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.ui.MyPostActivity;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyPostAdapter extends RecyclerView.Adapter {

    private List<RecommendInfo.FallsData> mList;
    private Context mContext;
    /**
     * Must be non-null, because onBindViewHolder calls equals on it. It is compared against
     * MyPostActivity.TYPE_MINE on every bind.
     */
    private final String mType;
    private OnItemClickListener mListener;

    /**
     * A null list gives an empty adapter. Otherwise the items are copied into a new list, so the
     * caller's list is not shared.
     */
    public MyPostAdapter(Context context, List<RecommendInfo.FallsData> list,String type) {
        mContext = context;
        mList = new ArrayList<>();
        mType = type;
        if (list != null){
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_post_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Loads index 0 of the post's images, so every item needs at least one image entry.
        Glide.with(mContext)
                .load(mList.get(position).getImages().get(0))
                .into(viewHolder.imageIcon);

        viewHolder.title.setText(mList.get(position).getTitle());

        // Visibility is set in both branches, so a recycled holder never keeps the previous row's
        // setting.
        if (mType.equals(MyPostActivity.TYPE_MINE)){
            viewHolder.delete.setVisibility(View.VISIBLE);
        }else {
            viewHolder.delete.setVisibility(View.GONE);
        }

    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView imageIcon;
        TextView title;
        TextView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            title = itemView.findViewById(R.id.title);
            delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!= null){
                        // The third argument is always 0. The position is read at click time, so
                        // it reflects later changes to the list.
                        mListener.onItemClick(v,getAdapterPosition(),0);
                    }
                }
            });
        }
    }


    /**
     * Replaces all rows, and a null list leaves the adapter empty. The caller must notify the
     * adapter afterwards.
     */
    public void setData(List<RecommendInfo.FallsData> list){
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Appends to the end of the list, and null is ignored. No notify call is made here.
     */
    public void addData(List<RecommendInfo.FallsData> list){
        if (list != null) {
            mList.addAll(list);
        }
    }

    public List<RecommendInfo.FallsData> getData(){
        return mList;
    }
}
