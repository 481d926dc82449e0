/*
 * Lists finished lotteries with server-side paging. A swipe on the SwipeRefreshLayout reloads page
 * 1, and pulling the list's footer loads page mPage while mMore is set. getLuckyData is the one
 * loading path: on success it takes the next page and the more-flag from the response, then
 * builds, replaces or appends to the adapter and updates the footer. On both success and failure
 * it stops the swipe spinner and switches the StatefulLayout between content and empty by whether
 * the adapter holds items. The first load comes from BaseFragment's onFragmentCreateFirst hook and
 * uses the zoneLoader built in onActivityCreated.
 */
package com.torrolin.hime.zone.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gturedi.views.StatefulLayout;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.adapter.LotteryEndAdapter;
import com.torrolin.hime.zone.bean.LotteryEndData;
import com.torrolin.hime.zone.loader.ZoneLoader;

import cz.privemex.RefreshMode;

public class LotteryEndFragment extends BaseFragment {

    /**
     * Stays null until the first successful non-null response and is reused after that.
     */
    public LotteryEndAdapter adapter;
    private PullToRefreshRecyclerView listview;
    private SwipeRefreshLayout refresh;
    private StatefulLayout empty;

    private ZoneLoader zoneLoader;

    /**
     * The next page to request. It is taken from the server's current_page, not from the page that
     * was asked for.
     */
    private int mPage = 1;
    /**
     * True while the server reports pages beyond the current one. It gates footer loads.
     */
    private boolean mMore;

    private void initView(View view){
        listview = view.findViewById(R.id.listview);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        empty = view.findViewById(R.id.empty);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL,false));
        // The list only loads from its end (the footer); top-of-list refresh is left to the
        // SwipeRefreshLayout.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);
        listview.setListDivide(getResources().getDrawable(R.drawable.divider_horizontal_bg));
        // Five dip are converted to pixels for the gap between rows.
        listview.setListDivideHeight(ScreenUtils.dip2px(getContext(),5));

        zoneLoader = new ZoneLoader(this);

        // Resets the page whenever the activity is created again, so loading restarts from the
        // first page.
        mPage = 1;
        setRefreshListener();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_end,null);
        mPage = 1;
        initView(view);
        return view;
    }

    @Override
    public void onFragmentCreateFirst() {
        getLuckyData(mPage);
    }

    private void getLuckyData(int page){
        // The page number goes to the loader as a string, for example "2".
        zoneLoader.getLottery(page + "").subscribe(new BaseObserver<LotteryEndData>() {
            @Override
            public void onSuccess(LotteryEndData data) {
                if (refresh != null && refresh.isRefreshing()){
                    refresh.setRefreshing(false);
                }
                if (data != null){

                    // With current_page 3 and last_page 3 there are no more pages. With
                    // current_page 2 and last_page 5, mMore is true and mPage becomes 3.
                    if (data.getCurrent_page() == data.getLast_page()){
                        mMore = false;
                    }else {
                        mMore = true;
                    }
                    mPage = data.getCurrent_page() + 1;

                    // The first non-null result creates the adapter, whatever page it came from.
                    // Its item-click listener does nothing.
                    if (adapter == null){
                        adapter = new LotteryEndAdapter(getContext(),data.getData());
                        adapter.setListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, int id) {

                            }
                        });
                        listview.setAdapter(adapter);
                    }else {
                        // Page 1, from a swipe refresh, replaces the rows; any later page is
                        // appended after the rows already shown.
                        if (page == 1){
                            adapter.setData(data.getData());
                        }else {
                            adapter.addData(data.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // While more pages remain, the footer's loading state ends so it can be pulled
                    // again. Otherwise the footer is marked done.
                    if (mMore){
                        listview.onRefreshFootComplete();
                    }else {
                        listview.setFooterRefreshDone();
                    }

                }

                // The empty view shows when no adapter exists yet or it holds no rows, which
                // includes a null response before any data arrived.
                if (adapter != null && adapter.getData().size() > 0){
                    empty.showContent();
                }else {
                    empty.showEmpty();
                }

            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                if (refresh != null && refresh.isRefreshing()){
                    refresh.setRefreshing(false);
                }
                // A failed next page ends the footer's loading, so another pull can try again.
                if (page != 1) {
                    listview.onRefreshFootComplete();
                }

                // The same content-or-empty rule applies after a failure, so rows that were
                // already loaded stay visible.
                if (adapter != null && adapter.getData().size() > 0){
                    empty.showContent();
                }else {
                    empty.showEmpty();
                }
            }
        });
    }

    private void setRefreshListener(){
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mPage follows the server's answer, so a failed refresh keeps the next page.
                getLuckyData(1);
            }
        });

        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // Once the last page is reached, footer pulls do nothing until a swipe refresh
                // sets mMore again.
                if (mMore){
                    getLuckyData(mPage);
                }
            }
        });
    }


}
