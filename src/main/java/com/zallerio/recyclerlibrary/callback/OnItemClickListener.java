/*
 * Declares one callback that gets the tapped row's view and its data index.
 */
package com.zallerio.recyclerlibrary.callback;

import android.view.View;

/**
 * 列表条目点击回调，position为适配器中数据的位置（不含底部加载条目）
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
