/*
 * Pages through months: each page is a ReserveFragment built from its position and that month's
 * commodity groups, taken from a private copy of the CalendarInfo list.
 */
package com.torrolin.hime.zone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrolin.hime.zone.bean.CalendarData;
import com.torrolin.hime.zone.ui.ReserveFragment;

import java.util.ArrayList;
import java.util.List;

public class ZonePagerAdapter extends FragmentPagerAdapter {
    private List<CalendarData.CalendarInfo> mList;

    public ZonePagerAdapter(FragmentManager fm, List<CalendarData.CalendarInfo> data) {
        super(fm);
        mList = new ArrayList<>();

        if (data != null) {
            mList.addAll(data);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The month's commodity groups are passed to the fragment exactly as the CalendarInfo
        // holds them.
        return ReserveFragment.newFragment(position, mList.get(position).getCommodities());
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Clears and drops the list; after this, getCount reports 0 pages.
     */
    public void release() {
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }
}
