/*
 * Shows related posts from DetailsInfo.Recommend as rows with a cover image, a title and the
 * author's nickname. The constructor copies the given list, addData appends to it, and getData
 * returns that same list. Tapping a row reports its position to the OnItemClickListener with type
 * 0.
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
import com.torrolin.hime.main.bean.DetailsInfo;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RelatedRecommendAdapter extends RecyclerView.Adapter {

    private List<DetailsInfo.Recommend> mList;
    private Context mContext;
    private OnItemClickListener mListener;

    public RelatedRecommendAdapter(Context context, List<DetailsInfo.Recommend> list) {
        // The given context is kept as it is, so Glide requests follow that context's lifecycle.
        mContext = context;
        mList = new ArrayList<>();

        if(list != null){
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.related_recommend_list_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder mViewHolder = (ViewHolder) holder;

        // Items with a null or empty image list clear the image view.
        if(mList.get(position).getImages() != null && mList.get(position).getImages().size() > 0){
            // Only the first image is shown. Prefixing "" turns it into a String for Glide.
            Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(mViewHolder.image);
        } else {
            // Without this clear, a recycled row could still show the previous item's cover.
            Glide.with(mContext).clear(mViewHolder.image);
        }
        mViewHolder.title.setText(mList.get(position).getTitle());
        mViewHolder.nickname.setText(mList.get(position).getCreater_nickname());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * A null list is ignored and an empty one adds nothing. No notify call is made here, so the
     * caller must make one.
     */
    public void addData(List<DetailsInfo.Recommend> list){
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
    public List<DetailsInfo.Recommend> getData(){
        return mList;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView title;
        TextView nickname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            nickname = (TextView) itemView.findViewById(R.id.nickname);

            // The whole row is clickable. mListener is read when the tap happens, and
            // getAdapterPosition can be RecyclerView.NO_POSITION during a pending update.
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
