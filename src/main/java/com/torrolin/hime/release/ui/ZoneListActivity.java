/*
 * Zone picker. onCreate reads the previously chosen id from "historyZoneId", sets up a vertical
 * divided list, and then asks ReleaseLoader for the zone list. The adapter is built only inside
 * the success callback; it gets the saved id so that zone shows as selected. Confirm returns the
 * adapter's selected zone as "selZoneInfo" with RESULT_OK, and back just finishes.
 */
package com.torrolin.hime.release.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.release.adapter.ZoneListAdapter;
import com.torrolin.hime.release.bean.ZoneItem;
import com.torrolin.hime.release.loader.ReleaseLoader;
import com.torrolin.hime.widget.RecycleViewDivider;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.List;

public class ZoneListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listview;
    public ZoneListAdapter zoneAdapter;
    private ReleaseLoader releaseLoader;
    private List<String> historyZone;
    /**
     * May be null when the caller sent no history; it is passed on to the adapter as is.
     */
    private String selId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_list);
        selId=getIntent().getStringExtra("historyZoneId");

        // The views are set up before the request starts, so listview already exists when the
        // callback attaches the adapter.
        initView();
        releaseLoader = new ReleaseLoader(this);
        getZoneInfo();
    }

    private void initView() {
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        listview = (RecyclerView) findViewById(R.id.listview);
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.divider_horizontal_1dp_bg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // Nothing can be chosen before the zone list has arrived.
                if (zoneAdapter == null || zoneAdapter.getItemCount() == 0) {
                    break;
                }
                Intent intent=new Intent();
                intent.putExtra("selZoneInfo",zoneAdapter.getSelZoneInfo());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    private void getZoneInfo() {
        releaseLoader.getPostZoneList()
                .subscribe(new BaseObserver<List<ZoneItem>>() {
                    @Override
                    public void onSuccess(List<ZoneItem> zoneItems) {
                        // A null response leaves the list without an adapter; a fresh adapter is
                        // built on each successful load.
                        if (zoneItems!=null) {
                            // The adapter gets the application context instead of the activity.
                            zoneAdapter = new ZoneListAdapter(getApplication());
                            zoneAdapter.setSelIdInfo(selId);
                            zoneAdapter.setData(zoneItems);
                            listview.setAdapter(zoneAdapter);

                            zoneAdapter.setItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position, int data) {

                                }
                            });
                        }
                    }
                });
    }
}
