/*
 * ViewPager adapter that shows each path or URL in mList as a zoomable image loaded by Glide, and
 * reports a single tap to the item listener. getItemPosition returns POSITION_NONE, so any data
 * change makes the pager drop and rebuild all pages instead of keeping stale views after
 * deleteItem.
 */
package com.torrolin.hime.release.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class PreviewAdapter extends PagerAdapter {
    private Context mContext;
    private OnItemClickListener mListener;
    private List<String> mList;
    /**
     * Keeps the caller's list itself, so deleteItem also removes from that list and getData
     * returns it.
     */
    public PreviewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return (object == view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent because it is added to the container by hand below and
        // returned as the page object that isViewFromObject matches.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.preview_item_layout, null);
        ImageViewTouch image = (ImageViewTouch) view.findViewById(R.id.image_view);
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        Glide.with(mContext).load(mList.get(position)).into(image);
        image.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                // Reports the page position with type 0.
                mListener.onItemClick(view, position, 0);
            }
        });
        container.addView(view);
        return view;
    }

    /**
     * Removes and returns the path at position; an out-of-range position changes nothing and
     * returns an empty string. The pager is not notified here.
     */
    public String deleteItem(int position) {
        String path = "";
        if (position >= 0 && position < mList.size()) {
            path = mList.get(position);
            mList.remove(position);
        }
        return path;
    }

    public List<String> getData() {
        return mList;
    }
}
