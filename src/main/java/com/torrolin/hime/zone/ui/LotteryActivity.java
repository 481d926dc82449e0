/*
 * Screen with a back button and four tab pages of draws: underway, not started, ended and joined.
 * It builds a list of fragment classes and hands it to LotteryPagerAdapter on the support fragment
 * manager. It then links the TabLayout to the ViewPager, so the tabs follow the adapter's pages
 * and titles.
 */
package com.torrolin.hime.zone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.zone.adapter.LotteryPagerAdapter;
import com.torrolin.hime.zone.ui.fragment.LotteryEndFragment;
import com.torrolin.hime.zone.ui.fragment.LotteryJoinFragment;
import com.torrolin.hime.zone.ui.fragment.LotteryNotStartFragment;
import com.torrolin.hime.zone.ui.fragment.LotteryUnderwayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖主界面：进行中、未开始、已结束、已参与四页
 */
public class LotteryActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Back just finishes the activity, with no result set.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page order matches the titles LotteryPagerAdapter gives by index.
        List<Class> list = new ArrayList<>();
        list.add(LotteryUnderwayFragment.class);
        list.add(LotteryNotStartFragment.class);
        list.add(LotteryEndFragment.class);
        list.add(LotteryJoinFragment.class);
        ViewPager pager = findViewById(R.id.pager);
        // The list holds classes, not instances. Creating the fragments is left to
        // LotteryPagerAdapter.
        pager.setAdapter(new LotteryPagerAdapter(getSupportFragmentManager(), list));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }
}
