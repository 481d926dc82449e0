package com.zallerio.recyclerlibrary.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 表格布局下每个位置所占跨度数量的回调，由列表的SpanSizeLookup询问
 */
public interface GridSpanCallback {

    /**
     * @param layoutManager 列表当前的LayoutManager
     * @param position      item的位置
     * @return item所占的跨度数量
     */
    int getSpanSize(RecyclerView.LayoutManager layoutManager, int position);
}
