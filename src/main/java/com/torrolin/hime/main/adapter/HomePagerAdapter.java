/*
 * Adds nothing to MainPagerAdapter: each home sub-page is created from its class, in the given
 * order.
 */
package com.torrolin.hime.main.adapter;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 首页推荐/关注两个子页面的适配器, 按类创建页面
 */
public class HomePagerAdapter extends MainPagerAdapter {

    public HomePagerAdapter(FragmentManager fm, List<Class> list) {
        super(fm, list);
    }
}
