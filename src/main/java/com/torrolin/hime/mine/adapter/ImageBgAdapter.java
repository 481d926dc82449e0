/*
 * Pages through a list of image sources, one full-size ImageView per page loaded with Glide.
 * instantiateItem inflates and adds each page, destroyItem removes it, and the page view itself
 * serves as the key object.
 */
package com.torrolin.hime.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;

import java.util.ArrayList;
import java.util.List;

public class ImageBgAdapter extends PagerAdapter {

    private  List<String> mList;
    private Context mContext;

    public ImageBgAdapter(Context context,ArrayList<String> list){
        mContext=context;
        mList=new ArrayList<>();
        // The incoming list must be non-null; its items are copied into a new list.
        mList.addAll(list);
    }

    public void setData(List<String> list){
        // Replaces the contents without calling notifyDataSetChanged, so the caller must do that
        // for the pager to update.
        mList.clear();
        mList.addAll(list);
    }

    public int getDataCount(){
        return mList==null?0:mList.size();
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.image_item_layout,container,false);
        ImageView image=view.findViewById(R.id.image);
        Glide.with(mContext).load(mList.get(position)).into(image);
        // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // A page matches its key only by identity, because instantiateItem returns the inflated
        // view itself.
        return o==view;
    }
}
