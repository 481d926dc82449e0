/*
 * Horizontally scrolling tab bar kept in step with a ViewPager through the SlidingTabStrip it
 * holds. setViewPager registers a page listener and inflates one title view per adapter page into
 * the strip. A tap on a title selects its page. On each scroll event the listener passes the
 * position and offset to the strip and scrolls this view so the current tab stays near the left
 * edge. setAverage and setTextColor must come before setViewPager, because the tabs read those
 * values only when they are built.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.utils.ScreenUtils;

/**
 * 用于顶部显示,可以指定滑动标志
 */

public class SlidingTabLayout extends HorizontalScrollView {

    private final Context mContext;
    private ViewPager mViewPager;
    public ViewPager pager;
    private final SlidingTabStrip tabStrip;
    private ViewPager.OnPageChangeListener mPagerListener;
    private String TAG = SlidingTabLayout.class.getSimpleName();
    private boolean textBelow;
    /**
     * Read only while tabs are built, so changing it after setViewPager has no effect on existing
     * tabs.
     */
    private boolean mAverage;
    /**
     * Left margin, 24dp in pixels, kept between the current tab and the left edge while scrolling.
     * setScrollTo reads it.
     */
    private int extraOffset;
    private int unselectColor = Color.BLACK;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        mContext = context;
        extraOffset = ScreenUtils.dip2px(context, 24);
        // Gives this view its own size: full width by 50dp tall.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(context, 50)));
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // The strip is the single child that HorizontalScrollView allows. With fill-viewport and
        // MATCH_PARENT it is at least as wide as the visible area, so weighted tabs can share that
        // width.
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setAverage(boolean average) {
        mAverage = average;
    }

    public void textBelow(boolean textBelow) {
        tabStrip.textBelow(textBelow);
    }

    /**
     * The unselected colour is kept here because setTabStripData applies it to each new title.
     */
    public void setTextColor(int selectCorlor, int unselectColor) {
        this.unselectColor = unselectColor;
        tabStrip.setTextColor(selectCorlor, unselectColor);
    }

    public void setParameters(int indicatorColor, float indicatorHeight, int borderColor, float borderHeight) {
        tabStrip.setParameters(indicatorColor, indicatorHeight, borderColor, borderHeight);
    }

    public void setIndicatorColor(int color) {
        if (tabStrip != null) {
            tabStrip.setmIndicatorColor(color);
        }
    }

    public void setIndicatorHeight(float indicatorHeight) {
        if (tabStrip != null) {
            tabStrip.setIndicatorHeight(indicatorHeight);
        }
    }

    public void setBorderColor(int color) {
        if (tabStrip != null) {
            tabStrip.setmBorderColor(color);
        }
    }

    public void setBorderHeight(float borderHeight) {
        if (tabStrip != null) {
            tabStrip.setmBorderHeight(borderHeight);
        }
    }


    /**
     * The pager must already have its adapter, because setTabStripData reads the page count and
     * titles from it. Each call adds another listener and appends another full set of tabs.
     */
    public void setViewPager(ViewPager viewPager) {

        this.mViewPager = viewPager;

        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new PagerListener());

            setTabStripData();
        }
    }


    private void setTabStripData() {

        //数据
        int count = mViewPager.getAdapter().getCount();

        //生成tabStrip中的标签
        for (int i = 0; i < count; i++) {
            // Inflated without a parent, so the layout params are supplied explicitly when the
            // view is added to the strip.
            View layoutView = LayoutInflater.from(mContext).inflate(R.layout.reserver_calendar_list_item, null);
            TextView title = (TextView) layoutView.findViewById(R.id.text);
            title.setTextColor(unselectColor);
            String pageTitle = (String) mViewPager.getAdapter().getPageTitle(i);
            // Text width of the title, handed to the strip at the same index as the tab so the
            // strip can fit the indicator to the text.
            float width = title.getPaint().measureText(pageTitle);
            title.setText(pageTitle);
            title.setGravity(Gravity.CENTER);
            // In average mode each tab gets zero width and weight 1, so the strip's width is split
            // evenly. Otherwise each tab takes its own width.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(mAverage ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mAverage ? 1 : 0);
            tabParams.gravity = Gravity.CENTER;
            tabStrip.addView(layoutView, tabParams);
            tabStrip.addStrWidth(width);
            layoutView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Finds the clicked tab's index by identity among the strip's children and
                    // selects that page.
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        if (view == tabStrip.getChildAt(i)) {
                            mViewPager.setCurrentItem(i);
                            return;
                        }
                    }
                }
            });
        }
    }


    /**
     * Updates the strip and the scroll position from pager events, then forwards each event to
     * mPagerListener when it is set.
     */
    private class PagerListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int pagerChildCount = 0;
            // pagerChildCount stays 0 unless it is read here, so the pager having no child views
            // yet leads to the early return below.
            if (tabStrip != null) {
                pagerChildCount = mViewPager.getChildCount();
            }

            if ((tabStrip == null)
                    || (pagerChildCount == 0)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);

            // This local shadows the field: the fraction travelled toward the next page times the
            // current tab's width. For example, 0.5 of a 200px tab gives 100.
            int extraOffset = (int) (positionOffset * selectedTitle.getWidth());

            setScrollTo(position, extraOffset);
            if (mPagerListener != null) {
                mPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (tabStrip != null && mViewPager.getChildCount() > 0) {
                tabStrip.onPagerSelected(position);
            }


            if (mPagerListener != null) {
                mPagerListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (mPagerListener != null) {
                mPagerListener.onPageScrollStateChanged(state);
            }
        }
    }

    //确认滑动了多少距离
    private void setScrollTo(int position, int extraOffset) {

        // Scrolls so that the current tab, advanced by the partial offset, sits extraOffset pixels
        // from the left edge. For example, tab left 400 with offset 100 and a 72px margin gives
        // scrollTo(428). Only the first tab at rest skips the margin, so it lands exactly at 0.
        View child = tabStrip.getChildAt(position);
        if (child != null) {
            int px = child.getLeft() + extraOffset;
            if (position > 0 || extraOffset > 0) {
                px -= this.extraOffset;
            }
            scrollTo(px, 0);
        }

    }

    /**
     * This is private and only set here, so the forwarding in PagerListener sees a listener only
     * if one is assigned inside this class.
     */
    private void setmViewPagerListener(ViewPager.OnPageChangeListener listener) {
        this.mPagerListener = listener;

    }
}
