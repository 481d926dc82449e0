/*
 * FragmentPagerAdapter that creates each page reflectively from a list of fragment classes, using
 * each class's no-argument constructor. It gives every page the same Bundle of image url and goods
 * id. The page count is the list size, and a null list gives no pages.
 */
package com.torrolin.hime.zone.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页 View Pager 适配器
 * 每页一个fragment，参数为详情图片地址"imageUrl"与商品id"cid"
 */
public class GoodsDetailsAdapter extends FragmentPagerAdapter {
    private List<Class> mList;
    private String mImageUrl;
    private String mCid;

    public GoodsDetailsAdapter(FragmentManager fm, List<Class> list, String imageUrl, String cid) {
        super(fm);
        mList = new ArrayList<>();
        if (null != list) {
            mList.addAll(list);
        }
        mImageUrl = imageUrl;
        mCid = cid;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragmentItem = null;
        try {
            // Each class must be a Fragment subclass with an accessible no-argument constructor.
            // If instantiation throws, the stack trace is printed and the method returns null.
            fragmentItem = (Fragment) mList.get(position).newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("imageUrl", mImageUrl);
            // A fresh Bundle for each page, so no two fragments share one arguments object.
            bundle.putString("cid", mCid);
            fragmentItem.setArguments(bundle);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragmentItem;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
