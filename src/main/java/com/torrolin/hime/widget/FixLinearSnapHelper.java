/*
 * Snaps to the first item when it is completely visible, and to the last when it is completely
 * visible; otherwise it uses LinearSnapHelper's centre snap. Only a LinearLayoutManager with items
 * gets this special handling.
 */
package com.torrolin.hime.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearSnapHelper只会吸附到居中的一项,列表滑到头或尾时第一项/最后一项无法居中;
 * 这里在到头时吸附第一项,到尾时吸附最后一项
 */
public class FixLinearSnapHelper extends LinearSnapHelper {

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager && layoutManager.getItemCount() > 0) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // The first-item check runs first, so when every item fits on screen the first item is
            // chosen.
            if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                return manager.findViewByPosition(0);
            }
            int last = manager.getItemCount() - 1;
            if (manager.findLastCompletelyVisibleItemPosition() == last) {
                return manager.findViewByPosition(last);
            }
        }
        // Covers other layout managers, empty lists and mid-list positions with the parent's
        // nearest-to-centre choice.
        return super.findSnapView(layoutManager);
    }
}
