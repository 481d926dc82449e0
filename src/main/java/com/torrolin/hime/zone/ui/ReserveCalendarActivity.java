/*
 * Shows a reservation calendar as a horizontal strip of day items above a ViewPager, both built
 * from the same calendar_list fetched through ZoneLoader. Tapping an item or flinging the strip
 * selects the matching page. Each page change marks that item selected and scrolls the strip so
 * the item sits in the middle. childoffset, the left edge that centers a 68dp item, is first
 * derived from the screen width and later from the list's laid-out width. The reserve button opens
 * MyReserveActivity.
 */
package com.torrolin.hime.zone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrolin.hime.R;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.FixLinearSnapHelper;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.adapter.ReserverCalendarAdapter;
import com.torrolin.hime.zone.adapter.ZonePagerAdapter;
import com.torrolin.hime.zone.bean.CalendarData;
import com.torrolin.hime.zone.loader.ZoneLoader;

public class ReserveCalendarActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewpager;
    private RecyclerView listview;
    private FixLinearSnapHelper helper;
    /**
     * Left position that centers one item, e.g. width 1080 and item 204 px give 540 - 102 = 438.
     */
    private int childoffset;
    /**
     * Set when the user starts dragging and cleared when scrolling settles, so only user scrolls
     * move the pager. moveItem's scrollBy never enters the dragging state, so it does not feed
     * back.
     */
    private boolean fling;
    private LinearLayoutManager linearLayoutManager;
    private ReserverCalendarAdapter calendarAdapter;
    private ZonePagerAdapter pagerAdapter;
    private int itemWidth;
    private int width;
    private ZoneLoader loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_calendar);
        itemWidth = ScreenUtils.dip2px(HimeApplication.getContext(), 68);
        initView();
        loader = new ZoneLoader(this);
        width = ScreenUtils.getScreenWidth(getApplicationContext());
        // Provisional value from the screen width; onWindowFocusChanged replaces it once the list
        // has its real width.
        childoffset = width / 2 - itemWidth / 2;
        getCalendarInfo();
    }

    private void initView() {
        viewpager = ((ViewPager) findViewById(R.id.viewpager));
        findViewById(R.id.reserve).setOnClickListener(this);
        listview = ((RecyclerView) findViewById(R.id.listview));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        listview.setLayoutManager(linearLayoutManager);
        helper = new FixLinearSnapHelper();
        helper.attachToRecyclerView(listview);
        setPageAndScrollListener();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setPageAndScrollListener() {
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && fling) {
                    fling = false;
                    // The snapped view is the item the snap helper settled on. Its adapter
                    // position becomes the page, switched without animation.
                    if (helper.findSnapView(linearLayoutManager) != null) {
                        int position = linearLayoutManager.getPosition(helper.findSnapView(linearLayoutManager));
                        if (calendarAdapter != null) {
                            viewpager.setCurrentItem(position, false);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    fling = true;
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guard skips page events that arrive before the calendar data has built the
                // adapter.
                if (calendarAdapter != null) {
                    calendarAdapter.setSelect(position);
                    moveItem(linearLayoutManager.findViewByPosition(position), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Scrolls by the item's screen x minus childoffset, so its left edge lands at the centering
     * spot, e.g. x 700 with offset 438 scrolls 262 px. findViewByPosition returns null for an item
     * not laid out, and then nothing moves. The scroll runs when the item sits right of the spot
     * or when (count - position + 1) item widths exceed childoffset.
     */
    private void moveItem(View view, int position) {
        if (view != null) {
            if (view.getLeft() > childoffset || (calendarAdapter.getItemCount() - position + 1) * itemWidth > childoffset) {
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                listview.scrollBy(pos[0] - childoffset, 0);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, so the list's own width is known here and replaces the
        // screen-based value.
        width = listview.getWidth();
        childoffset = width / 2 - itemWidth / 2;
    }


    private void getCalendarInfo() {
        loader.getCalendarInfo()
                .subscribe(new BaseObserver<CalendarData>(this, true) {
                    @Override
                    public void onSuccess(CalendarData calendarData) {
                        if (calendarData != null) {
                            // Both adapters are created once, from the same list, so strip
                            // positions and page indexes match.
                            if (calendarAdapter == null) {
                                calendarAdapter = new ReserverCalendarAdapter(getApplication(),
                                        calendarData.getCalendar_list());
                                listview.setAdapter(calendarAdapter);
                            }


                            if (pagerAdapter == null) {
                                pagerAdapter = new ZonePagerAdapter(getSupportFragmentManager(),
                                        calendarData.getCalendar_list());
                                viewpager.setAdapter(pagerAdapter);
                            }
                            int size = calendarData.getCalendar_list().size();
                            // Starts in the middle: 7 entries give index 3 and 6 give 2. The strip
                            // is offset by childoffset so that item is centered, and the pager
                            // opens on the same index.
                            int defPosition = (size - 1) / 2;
                            linearLayoutManager.scrollToPositionWithOffset(defPosition, childoffset);
                            viewpager.setCurrentItem(defPosition);
                            calendarAdapter.setDefPosition(defPosition);
                            // A tap only switches the page without animation; onPageSelected then
                            // highlights the item and centers it.
                            calendarAdapter.setOnItemClick(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position, int type) {
                                    viewpager.setCurrentItem(position, false);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reserve:
                startActivity(new Intent(this, MyReserveActivity.class));
                break;
        }
    }
}
