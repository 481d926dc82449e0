package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 版区详情里热门/最新两个列表的适配器
 */
public class CommunityClassifyAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    /**
     * The tab labels live in the activity's own tab strip, so the context is not needed here.
     */
    public CommunityClassifyAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mList = new ArrayList<>();
        mList.addAll(fragments);
    }

    @Override
    public Fragment getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
