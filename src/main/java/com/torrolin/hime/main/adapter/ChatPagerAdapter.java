/*
 * Serves a fixed set of chat fragments to a ViewPager, copied at construction, and supplies the
 * tab titles.
 */
package com.torrolin.hime.main.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天listfragment适配器
 */
public class ChatPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;


    public ChatPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    /**
     * Only the first three pages have fixed titles: private chat, replies to me and official
     * messages; any further page gets an empty title.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        //如果有固定tab名要在此添加
        if (position == 0) {
            return "私聊";
        } else if (position == 1) {
            return "回复我的";
        } else if (position == 2) {
            return "官方消息";
        }
        return "";
    }
}
