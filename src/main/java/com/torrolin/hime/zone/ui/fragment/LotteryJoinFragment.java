/*
 * Lists the lotteries the user joined, split into underway and finished lists for
 * LotteryJoinAdapter. Paging uses the server-issued cursor mEx instead of page numbers.
 * getLotteryJoin fetches the first batch, and getLotteryJoinMore sends mEx to get the next one.
 * Each success stores the returned ex and the more-flag, then hands both lists to the adapter with
 * setData. A swipe refresh resets mEx to 0 and reloads from the start. Footer pulls fetch only
 * while mMore is set and mEx is not 0. The first load comes from onFragmentCreateFirst with the
 * progress flag on.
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
import com.torrolin.hime.zone.adapter.LotteryJoinAdapter;
import com.torrolin.hime.zone.bean.LotteryJoinData;
import com.torrolin.hime.zone.loader.ZoneLoader;

import cz.privemex.RefreshMode;

public class LotteryJoinFragment extends BaseFragment {
    private PullToRefreshRecyclerView listview;
    private SwipeRefreshLayout refresh;
    private StatefulLayout empty;

    private ZoneLoader zoneLoader;

    /**
     * Stays null until the first non-null response. Later responses reset its lists instead of
     * creating a new adapter.
     */
    public LotteryJoinAdapter joinAdapter;

    /**
     * True only when the last response's more-flag was 1.
     */
    public  boolean mMore;

    /**
     * Cursor for the next batch, copied from the last response. 0 blocks footer loads.
     */
    public int mEx = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL,false));

        // Only the list's end triggers loading; the top refresh belongs to the SwipeRefreshLayout.
        listview.setRefreshMode(RefreshMode.PULL_FROM_END);

        zoneLoader = new ZoneLoader(this);

        setRefreshListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_end,container,false);
        initView(view);
        return view;
    }

    private void initView(View view){
        listview = view.findViewById(R.id.listview);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        empty = view.findViewById(R.id.empty);
    }

    private void setRefreshListener(){
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor stops footer loads from sending a stale value until the
                // refresh's answer supplies a new one.
                mEx = 0;
                getLotteryJoin(false);
            }
        });

        listview.setOnPullFooterToRefreshListener(new PullToRefreshRecyclerView.OnPullFooterToRefreshListener() {
            @Override
            public void onRefresh() {
                // Both the flag and a non-zero cursor are needed. For example, after a response
                // with ex 42 and more 1, a pull sends "42".
                if (mMore && mEx != 0)
                    getLotteryJoinMore(mEx);
            }
        });
    }

    /**
     * showProgress goes straight to BaseObserver. It is true for the first load and false for a
     * swipe refresh.
     */
    private void getLotteryJoin(boolean showProgress){
        zoneLoader.getLotteryJoin().subscribe(new BaseObserver<LotteryJoinData>(getContext(),showProgress) {
            @Override
            public void onSuccess(LotteryJoinData data) {
                // The spinner is stopped on every success, whether or not a swipe started it.
                if (refresh != null ){
                    refresh.setRefreshing(false);
                }
                if (data != null ){
                    mEx = data.getEx();
                    // Any more value other than 1 counts as no further batches.
                    mMore = data.getMore() == 1 ? true : false;

                    if (joinAdapter == null){
                        joinAdapter = new LotteryJoinAdapter(getContext(),data.getUnderway(),data.getFinished());
                        listview.setAdapter(joinAdapter);
                    }else {
                        joinAdapter.setData(data.getUnderway(),data.getFinished());
                        joinAdapter.notifyDataSetChanged();
                    }

                    // While more batches remain, the list's loading state ends; otherwise the
                    // footer is marked done.
                    if (mMore){
                        listview.onRefreshComplete();
                    }else {
                        listview.setFooterRefreshDone();
                    }
                }else {
                    // A null response clears the flag, so footer pulls stop until a later load
                    // sets it again.
                    mMore = false;
                }
                // The empty state only changes once an adapter exists, so a null first response
                // leaves the layout in whatever state it had.
                if (joinAdapter != null){
                    if (joinAdapter.getItemCount() > 0){
                        empty.showContent();
                    }else {
                        empty.showEmpty();
                    }
                }
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);

                if (refresh != null && refresh.isRefreshing()){
                    refresh.setRefreshing(false);
                }

                // After a failure, existing rows stay visible; with no adapter or no rows, the
                // empty view shows.
                if (joinAdapter != null && joinAdapter.getItemCount() > 0){
                    empty.showContent();
                }else {
                    empty.showEmpty();
                }
            }
        });
    }

    private void getLotteryJoinMore(int ex){
        // This observer gets no context or progress flag, unlike the first-batch request.
        zoneLoader.getLotteryJoinMore(ex+"").subscribe(new BaseObserver<LotteryJoinData>() {
            @Override
            public void onSuccess(LotteryJoinData data) {
                if (data != null ){
                    mEx = data.getEx();
                    mMore = data.getMore() == 1 ? true : false;

                    if (joinAdapter == null){
                        joinAdapter = new LotteryJoinAdapter(getContext(),data.getUnderway(),data.getFinished());
                        listview.setAdapter(joinAdapter);
                    }else {
                        // The adapter's lists are replaced with this batch's underway and finished
                        // lists through setData.
                        joinAdapter.setData(data.getUnderway(),data.getFinished());
                        joinAdapter.notifyDataSetChanged();
                    }

                    if (mMore){
                        listview.onRefreshComplete();
                    }else {
                        listview.setFooterRefreshDone();
                    }
                }else {
                    mMore = false;
                }
            }

            @Override
            public void onFailing(int code, String message) {
                super.onFailing(code, message);
                // A failed next batch ends the footer's loading, so another pull can try again.
                listview.onRefreshFootComplete();
            }
        });
    }


    @Override
    public void onFragmentCreateFirst() {
        getLotteryJoin(true);
    }
}
