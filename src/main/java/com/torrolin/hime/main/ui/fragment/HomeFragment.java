/*
 * Holds the home screen: a search button and a ViewPager of two tabs, recommend then attention,
 * linked to a sliding tab strip. The page classes go to HomePagerAdapter, which builds them under
 * this fragment's child fragment manager. This fragment loads nothing itself; each page loads its
 * own data.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.HomePagerAdapter;
import com.torrolin.hime.main.ui.SearchActivity;
import com.torrolin.hime.widget.sliding.SlidingTabLayoutV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    private SlidingTabLayoutV2 sliding;
    private ViewPager viewPager;
    /**
     * The page classes, in tab order.
     */
    private List<Class> mList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mList = new ArrayList<>();
        mList.add(RecommendFragment.class);
        mList.add(AttentionFragment.class);
        // With the child fragment manager, the pages belong to this fragment rather than to the
        // activity.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), mList);
        viewPager.setAdapter(adapter);
        sliding.setup(viewPager);
        // A limit of 2 is more than the one other page, so both tabs stay alive and keep their
        // loaded lists when the user switches.
        viewPager.setOffscreenPageLimit(2);
    }

    private void init(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        sliding = view.findViewById(R.id.sliding);
        view.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    /**
     * Left empty, because all loading happens in the child pages.
     */
    @Override
    public void onFragmentCreateFirst() {

    }
}
