package com.torrolin.hime.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.ChatPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 私聊tab: private chats (the IM conversation list) and the replies left to me.
 */
public class ChatFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewpager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tab titles come from ChatPagerAdapter in list order: 私聊, 回复我的.
        List<Fragment> list = new ArrayList<>();
        list.add(new ConversationListFragment());
        list.add(new ReplyMeFragment());
        viewPager.setAdapter(new ChatPagerAdapter(getChildFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The chat tab loads nothing itself; each page fetches its own data.
     */
    @Override
    public void onFragmentCreateFirst() {

    }
}
