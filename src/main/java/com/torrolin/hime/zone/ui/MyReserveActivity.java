/*
 * Lists the user's reserved goods in an ExpandableListView with every group expanded. The first
 * load runs from onCreate, and swipe-to-refresh runs the same request with a different observer
 * flag. Each successful reply builds a new adapter; a reply without data clears the old one. The
 * stateful layout then shows content or the empty state based on what the adapter holds. Tapping a
 * child opens GoodsDetailsActivity for that item.
 */
package com.torrolin.hime.zone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.gturedi.views.StatefulLayout;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.zone.adapter.ReserverDataAdapter;
import com.torrolin.hime.zone.bean.CalendarData;
import com.torrolin.hime.zone.loader.ZoneLoader;

/**
 * 我的预约
 */
public class MyReserveActivity extends BaseActivity {

    private ExpandableListView listview;
    /**
     * Replaced on every successful load with data, and null until the first such load.
     */
    private ReserverDataAdapter adapter;
    private SwipeRefreshLayout refresh;
    private ZoneLoader zoneLoader;
    /**
     * Switches between the list and the empty view after each load.
     */
    private StatefulLayout empty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reserve);
        initView();
        zoneLoader = new ZoneLoader(this);
        // The first load passes true; swipe refresh passes false.
        getReserve(true);
    }


    private void initView() {
        listview = findViewById(R.id.listview);
        refresh = findViewById(R.id.refresh);
        empty = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(adapter != null){
                    // Opens the detail screen for the tapped item's c_id; taps before any adapter
                    // exists are ignored.
                    startActivity(GoodsDetailsActivity.getStartIntent(MyReserveActivity.this, adapter.getChildByPosition(groupPosition, childPosition).getC_id()));
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               getReserve(false);
            }
        });
    }

    /**
     * 获取我的预约列表
     */
    private void getReserve(boolean progress){
        // An empty lastGoodsId is always sent, so every load asks for the list from the start with
        // no paging.
        zoneLoader.getMyReserveList("").subscribe(new BaseObserver<CalendarData.CalendarInfo>(this, progress) {
            @Override
            public void onSuccess(CalendarData.CalendarInfo result) {
                // The refresh spinner is stopped on success and on failure alike.
                if(refresh.isRefreshing()){
                    refresh.setRefreshing(false);
                }
                if(result != null && result.getCommodities() != null){
                    // A fresh adapter is set on every successful load, which replaces the previous
                    // data outright.
                    adapter = new ReserverDataAdapter(MyReserveActivity.this, result.getCommodities());
                    listview.setAdapter(adapter);
                    // Groups are expanded by index up to the size of the commodities list, so
                    // every group opens when shown.
                    for(int i = 0; i< result.getCommodities().size(); i++){
                        listview.expandGroup(i);
                    }
                }else{
                    // With no data, any list already shown is emptied instead of kept.
                    if(adapter != null){
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                // The empty state shows whenever no adapter exists or its data is empty.
                if(adapter != null && adapter.getData().size() > 0){
                    empty.showContent();
                }else{
                    empty.showEmpty();
                }
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // A failure shows the empty state even when earlier data is still in the adapter.
                empty.showEmpty();
                if(refresh.isRefreshing()){
                    refresh.setRefreshing(false);
                }
            }
        });
    }
}
