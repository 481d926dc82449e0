package com.zallerio.recyclerlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *RecyclerView通用适配器辅助类。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 构造方法
     *
     * @param itemView Adapter中当前委托的item对应的Layout根View，
     *                 如AdapterA中委托ItemA，ItemA的布局为R.layout.item_A_layout,
     *                 则View ==View v = inflateView(parent,R.layout.item_A_layout)
     */
    public BaseViewHolder(View itemView) {
        // Keeps the item layout's root view for RecyclerView.
        super(itemView);
    }



}
