/*
 * Supplies ViewPager pages from a list of Fragment classes. Each page is created by reflection,
 * and the first four positions are labelled with fixed titles.
 */
package com.torrolin.hime.zone.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖主界面View Pager 适配器
 * 存储fragment用于显示
 */
public class LotteryPagerAdapter extends FragmentPagerAdapter {
    private List<Class> mList;

    public LotteryPagerAdapter(FragmentManager fm, List<Class> list) {
        super(fm);
        // Copied, so later changes to the caller's list do not alter the page count.
        mList = new ArrayList<>();
        if (null != list) {
            mList.addAll(list);
        }
    }

    /**
     * 获取对应position 位置的fragment
     *
     * @param position 位置
     * @return fragment
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragmentItem = null;
        try {
            // newInstance needs a public no-argument constructor. If it fails, the stack trace is
            // printed and null is returned.
            fragmentItem = (Fragment) mList.get(position).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragmentItem;
    }

    /**
     * 获取fragment数量
     *
     * @return 数量
     */
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 获取fragment 的title
     * 主要有进行中 未开始 已结束 已参与几个
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are tied to position, so the class list must follow the same order. Positions
        // above 3 fall back to the default, which is null.
        if (position == 0) {
            return "进行中";
        } else if (position == 1) {
            return "未开始";
        } else if (position == 2) {
            return "已结束";
        } else if (position == 3) {
            return "已参与";
        }
        return super.getPageTitle(position);
    }
}
