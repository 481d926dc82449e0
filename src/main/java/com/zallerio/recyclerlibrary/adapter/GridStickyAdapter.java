/*
 * An adapter that also reports grid span sizes, so that in a GridLayoutManager any position the
 * grouping strategy marks as a group takes a whole row while other items take one cell. Subclasses
 * still provide getGroupingStrategy and the binding.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zallerio.recyclerlibrary.callback.GridSpanCallback;
import com.zallerio.recyclerlibrary.callback.StickyCallback;
import com.zallerio.recyclerlibrary.strategy.GroupingStrategy;

import java.util.List;

public abstract class GridStickyAdapter<T> extends BaseViewAdapter<T> implements StickyCallback, GridSpanCallback {

    /**
     * The list is copied into the adapter's own list by BaseViewAdapter.
     */
    public GridStickyAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * 返回item所占的跨度数量
     * 由{@link GroupingStrategy#isGroupIndex(int)}的返回结果决定item是占据1个跨度的普通item还是占据所有跨度的分组Item
     * 当使用GridLayoutManager且该位置为分组位置时，该Item占据所有跨度数量
     * 否则该Item占据1个跨度数量
     *
     * @param layoutManager GridLayoutManager
     * @param position      item的位置
     * @return item所占的跨度数量
     */
    @Override
    public int getSpanSize(RecyclerView.LayoutManager layoutManager, int position) {
        // The strategy is fetched on each call, before the layout manager type is checked.
        GroupingStrategy indexCallback = getGroupingStrategy();
        // With spanCount 3, a group position gets 3 and any other gets 1; a non-grid manager
        // always gets 1 and isGroupIndex is not called.
        return (layoutManager instanceof GridLayoutManager && indexCallback.isGroupIndex(position)) ?
                ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }
}
