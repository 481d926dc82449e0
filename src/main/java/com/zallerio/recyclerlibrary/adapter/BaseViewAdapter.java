/*
 * Keeps the adapter's own copy of the list items and changes it in place. Each change comes in two
 * forms: the plain one edits the list without telling RecyclerView, and the …Notify one also sends
 * the matching notify call so the rows update. Positions are list indexes, so a caller doing plain
 * edits must notify the adapter itself before the next layout. Subclasses supply the binding in
 * onBindViewHolder, reading data through getItem.
 */
package com.zallerio.recyclerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallerio.recyclerlibrary.IRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView通用适配器，
 * 本适配器中ViewHolder类型为CacheViewHolder
 *
 */

public abstract class BaseViewAdapter<E> extends RecyclerView.Adapter<CacheViewHolder> implements IRecyclerAdapter<E> {

    /**
     * Item布局资源填充器
     */
    protected final LayoutInflater inflater;

    /**
     * 该列表的实际数据数据实体集合
     */
    protected final ArrayList<E> items;

    /**
     * 构造方法
     *
     * @param context 用于获取RecyclerView布局填充器。
     * @param list    item填充数据。
     */
    public BaseViewAdapter(Context context, List<E> list) {
        // The inflater comes from the given context and is later used by inflateView.
        this.inflater = LayoutInflater.from(context);
        // The adapter holds a new list of its own, so later structural changes to the caller's
        // list do not reach it; the elements themselves are shared, not copied.
        this.items = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            this.items.addAll(list);
        }
    }

    /**
     * 解析资源文件为View，快捷实现inflater.inflate(id, parent, false);
     *
     * @param parent 资源文件的填充的父布局。
     * @param id     待填充的资源Id。
     * @return 资源文件解析后生成的View。
     */
    protected View inflateView(ViewGroup parent, int id) {
        // attachToRoot is false, so parent only supplies layout params; RecyclerView attaches the
        // row itself.
        return inflater.inflate(id, parent, false);
    }

    /**
     * RecyclerView reads the row count from here; it matches getItemsCount.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 移除Items,但并不notify
     *
     * @param list
     */
    public void removeItems(List<E> list) {
        if (list != null) {
            // removeAll drops every element that equals() any element of list, including repeats.
            items.removeAll(list);
        }
    }

    /**
     * 移除Items,并notifyUI
     *
     * @param list
     */
    public void removeItemsNotify(List<E> list) {
        if (list != null) {
            items.removeAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除Item
     */
    public void clear() {
        items.clear();
    }

    /**
     * 清除Item,适配器通知UI更新
     */
    public void clearNotify() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加一个Item到指定位置
     *
     * @param item
     * @param position
     */
    public void addItem(E item, int position) {
        if (item != null) {
            // position must be between 0 and the current size inclusive, or ArrayList.add throws
            // IndexOutOfBoundsException.
            items.add(position, item);
        }
    }

    /**
     * 添加一个Item到指定位置,适配器通知UI更新
     *
     * @param item
     * @param position
     */
    public void addItemNotify(E item, int position) {
        if (item != null) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    /**
     * item中指定item的位置
     *
     * @param item
     * @return item在列表中的位置，不存在为-1
     */
    public int indexOfItem(E item) {
        // A null item returns -1 without searching; otherwise the first element that equals() it
        // is found.
        return item != null ? this.items.indexOf(item) : -1;
    }

    /**
     * 判断列表中是否包含该item
     *
     * @param item
     * @return false:列表中不包含该item true:列表中包含该item
     */
    public boolean contains(E item) {
        return (-1 != indexOfItem(item));
    }

    /**
     * 用指定item替换列表中position位置的item
     *
     * @param position
     * @param item
     */
    public void setItem(int position, E item) {
        // Only the upper bound is checked, so callers must pass a non-negative position.
        if (position < getItemCount()) {
            items.set(position, item);
        }
    }

    /**
     * 用指定item替换列表中position位置的item,适配器通知UI更新
     *
     * @param position
     * @param item
     */
    public void setItemNotify(int position, E item) {
        if (position < getItemCount()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * 添加一个新的item,该item添加到末尾
     *
     * @param item
     */
    public void addItem(E item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * 添加一个新的item,该item添加到末尾,适配器通知UI更新
     *
     * @param item
     */
    public void addItemNotify(E item) {
        if (item != null) {
            items.add(item);
            // After the append the new element sits at size - 1; for example, with 4 items the new
            // one is at 4.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * 添加一个items,在指定位置直接开始添加数据
     *
     * @param list
     * @param position
     */
    public void addItems(List<E> list, int position) {
        if (list == null || list.isEmpty()) return;
        this.items.addAll(position, list);
    }

    /**
     * 添加一个新的items,添加指定集合到该列表的末尾
     *
     * @param list
     */
    public void addItems(List<E> list) {
        if (list == null || list.isEmpty()) return;
        this.items.addAll(list);
    }

    /**
     * 添加一个items,在指定位置直接开始添加数据,适配器通知UI更新
     *
     * @param list
     * @param position
     */
    public void addItemsNotify(List<E> list, int position) {
        if (list == null || list.isEmpty()) return;
        final int size = list.size();
        // notifyItemRangeInserted gets the start and the count of the inserted block, e.g. 3 items
        // at position 2 fill rows 2 to 4.
        this.items.addAll(position, list);
        notifyItemRangeInserted(position, size);
    }

    /**
     * 添加一个新的items,添加指定集合到该列表的末尾,适配器通知UI更新
     *
     * @param list
     */
    public void addItemsNotify(List<E> list) {
        if (list == null || list.isEmpty()) return;
        final int size = list.size();
        // The start is read before addAll, because afterwards the size already includes the new
        // items.
        final int positionStart =getItemCount();
        this.items.addAll(list);
        notifyItemRangeInserted(positionStart, size);
    }

    /**
     * 移除items,但并不notify
     *
     * @param positionStart 要移除的根的起始位置
     * @param itemCount     要删除的item个数
     */
    public void remove(int positionStart, int itemCount) {
        // The count is clipped to what remains after positionStart: size 5, start 3, count 4 gives
        // min(2, 4) = 2.
        itemCount = Math.min(items.size() - positionStart, itemCount);
        int i = 0;
        while (i++ < itemCount) {
            // Each removal shifts the rest left, so removing at the same index again takes the
            // next element.
            this.items.remove(positionStart);
        }
    }

    /**
     * 移除items,适配器通知UI更新
     *
     * @param positionStart 要移除的根的起始位置
     * @param itemCount     要删除的item个数
     */
    public void removeNotifyItem(int positionStart, int itemCount) {
        // Same clipping as remove(int, int); the clipped count is also what gets passed to
        // notifyItemRangeRemoved.
        itemCount = Math.min(items.size() - positionStart, itemCount);
        int i = 0;
        while (i++ < itemCount) {
            this.items.remove(positionStart);
        }
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * 删除一个item
     *
     * @param item
     */
    public void remove(E item) {
        if (item != null) {
            int index = items.indexOf(item);
            if (-1 != index) {
                // index is an int, so this calls remove(int position), not remove(E).
                remove(index);
            }
        }
    }

    /**
     * 删除一个item
     *
     * @param position
     */
    public void remove(int position) {
        // An empty list or a position past the end is ignored.
        if (!items.isEmpty() && position < items.size()) {
            this.items.remove(position);
        }
    }

    /**
     * 删除一个item,适配器通知UI更新
     *
     * @param position
     */
    public void removeNotify(int position) {
        if (!items.isEmpty() && position < items.size()) {
            this.items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 更新一个item
     *
     * @param item
     */
    public void updateItem(E item) {
        if (item != null) {
            // The first element that equals() the argument is replaced by the argument, which can
            // be a different instance when E's equals() compares by key.
            int i = items.indexOf(item);
            if (-1 != i) {
                items.set(i, item);
            }
        }
    }

    /**
     * 更新一个item,适配器通知UI更新
     *
     * @param item
     */
    public void updateItemNotify(E item) {
        if (item != null) {
            int i = items.indexOf(item);
            if (-1 != i) {
                items.set(i, item);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 替换所有元素,但并不notify
     *
     * @param items
     */
    public void swapItems(List<E> items) {
        // A null or empty list leaves the current items unchanged; clear() is the way to empty the
        // adapter.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * 替换所有元素,适配器通知UI更新
     *
     * @param items
     */
    public void swapItemsNotify(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 返回该适配器中所有Item的列表
     *
     * @return Item的列表
     */
    @Override
    public List<E> getItems() {
        // The adapter's own list is returned, so changes made through it skip every notify call.
        return items;
    }

    /**
     * 返回指定位置的Item
     *
     * @param position
     * @return Item实体对象
     */
    @Override
    public E getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return position >= 0 && position < getItemsCount() ? items.get(position) : null;
    }

    /**
     * 返回最后一个Item对象
     *
     * @return Item实体对象
     */
    public E getLastItem() {
        // On an empty adapter this asks for position -1 and so returns null.
        return getItem(getItemsCount() - 1);
    }

    /**
     * 直接改变指定元素位置，无listener调用，无adapter更新
     *
     * @param fromPosition
     * @param toPosition
     */
    public void swapItem(int fromPosition, int toPosition) {
        // Collections.swap throws IndexOutOfBoundsException if either position is outside the
        // list.
        Collections.swap(items, fromPosition, toPosition);
    }

    /**
     * 直接改变指定元素位置，adapter无更新
     *
     * @param fromPosition
     * @param toPosition
     */
    public void swap(int fromPosition, int toPosition) {
        swapItem(fromPosition, toPosition);
    }

    /**
     * 直接改变指定元素位置，adapter有更新
     *
     * @param fromPosition
     * @param toPosition
     */
    public void swapNotify(int fromPosition, int toPosition) {
        swapItem(fromPosition, toPosition);
        // A swap changes just the two positions; the items in between keep their places.
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
    }

    /**
     * 判断适配器中的item数据数量是否为空
     *
     * @return true 数量为空 false 数量不为空
     */
    public boolean isEmpty() {
        return 0 == getItemsCount();
    }

    /**
     * 返回适配器中item的数量
     *
     * @return item的数量
     */
    public int getItemsCount() {
        return items.size();
    }

    /**
     * Subclasses fill the holder's views for the item at position, typically using
     * getItem(position).
     */
    @Override
    public abstract void onBindViewHolder(CacheViewHolder holder, int position);
}
