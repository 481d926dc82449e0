/*
 * Wraps an item's root view and indexes every view in its layout by id once, at construction, in a
 * SparseArray. view, textView and imageView then return the stored views from that index, giving
 * null for an unknown id or a view of the wrong type.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *RecyclerView通用适配器辅助类。
 */
public class CacheViewHolder extends BaseViewHolder {

    /**
     * View的缓存，使得在这个ViewHolder中可以存储每个item控件的引用。
     */
    private final SparseArray<View> cacheViews;

    /**
     * 构造方法
     *
     * @param itemView Adapter中当前委托的item对应的Layout根View，
     *                 如AdapterA中委托ItemA，ItemA的布局为R.layout.item_A_layout,
     *                 则View ==View v = inflateView(parent,R.layout.item_A_layout)
     */
    public CacheViewHolder(View itemView) {
        super(itemView);
        // The cache must exist before cacheView runs, since the constructor fills it right away.
        this.cacheViews = new SparseArray<>();
        cacheView(itemView);
    }


    /**
     * 递归缓存View树中的所有控件，以控件Id为键
     */
    private void cacheView(View itemView) {
        // The tree is walked depth-first, storing each ViewGroup before its children.
        // SparseArray.append replaces an existing key, so with duplicate ids, or views left
        // without an id (all keyed View.NO_ID), the view visited last is the one kept.
        if (itemView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) itemView;
            cacheViews.append(vg.getId(), vg);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof ViewGroup) {
                    cacheView(child);
                } else {
                    cacheViews.append(child.getId(), child);
                }
            }
        } else {
            cacheViews.append(itemView.getId(), itemView);
        }
    }
    /**
     * 给定控件Id，查找该Id的View，如果存在则返回，不存在则返回null。
     *
     * @param resId 控件Id
     * @return 控件Id所对应的View，存在返回对应的V，不存在则返回null
     */
    public View view(@IdRes int resId) {
        // A lookup in the prebuilt index, with no tree walk at this point.
        return cacheViews.get(resId);
    }

    /**
     * 给定控件Id，查找该Id的TextView，如果存在则返回，不存在则返回null。
     *
     * @param resId 控件Id
     * @return 控件Id所对应的View，存在返回对应的V，不存在则返回null
     */
    public TextView textView(@IdRes int resId) {
        View view = cacheViews.get(resId);
        // A view of another type gives null rather than a ClassCastException.
        if (view != null && view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * 给定控件Id，查找该Id的ImageView，如果存在则返回，不存在则返回null。
     *
     * @param resId 控件Id
     * @return 控件Id所对应的View，存在返回对应的V，不存在则返回null
     */
    public ImageView imageView(@IdRes int resId){
        View view = cacheViews.get(resId);
        // Like textView, a view with this id that is not an ImageView gives null.
        if (view != null && view instanceof ImageView) {
            return (ImageView) view;
        }
        return null;
    }

}
