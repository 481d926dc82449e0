package com.torrolin.hime.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐/关注两个子页面的适配器, 按类创建页面
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<Class> mList;

    /**
     * Page order follows the order of the given classes; each class needs a public no-arg
     * constructor.
     */
    public HomePagerAdapter(FragmentManager fm, List<Class> list) {
        super(fm);
        mList = new ArrayList<>();
        mList.addAll(list);
    }

    @Override
    public Fragment getItem(int i) {
        try {
            return (Fragment) mList.get(i).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + mList.get(i).getName(), e);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
