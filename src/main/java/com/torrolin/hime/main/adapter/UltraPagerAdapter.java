/*
 * Supplies image slides to a pager. Each page is a RadiusImageView created on demand, filled by
 * Glide from the slide's image address and removed again in destroyItem. The page view itself is
 * the key object, which is why isViewFromObject compares by identity. setData swaps the slide
 * list; because getItemPosition answers POSITION_NONE, every page is rebuilt afterwards.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 版区顶部轮播图适配器. UltraViewPager wraps it for the endless loop and hands it real list
 * positions, so a click reports the index into the list it was given.
 */
public class UltraPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Owned by the adapter; the constructor and setData copy into it, and a null list leaves it
     * empty.
     */
    private List<ZoneInfo.SlideInfo> mList;
    private OnItemClickListener mListener;

    public UltraPagerAdapter(Context context, List<ZoneInfo.SlideInfo> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Replaces the slides; the caller refreshes the pager afterwards.
     */
    public void setData(List<ZoneInfo.SlideInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // Together with POSITION_NONE from getItemPosition, this rebuilds every current page.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        RadiusImageView image = new RadiusImageView(mContext);
        image.setRadius(ScreenUtils.dip2px(mContext, 8));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Prefixing an empty string turns a null address into the text "null" before Glide sees
        // it.
        Glide.with(mContext).load("" + mList.get(position).getSlide_img()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is captured when the page is built. Since every data change
                    // rebuilds the pages, it stays in step with the list.
                    mListener.onItemClick(v, position, 0);
                }
            }
        });
        // The page fills the pager in both directions.
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view is returned as the key that isViewFromObject and destroyItem receive.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces the pager to destroy and re-create every page on notifyDataSetChanged, so new
        // slides show even when the count is unchanged.
        return POSITION_NONE;
    }
}
