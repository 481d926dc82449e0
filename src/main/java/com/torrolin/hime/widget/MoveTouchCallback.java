/*
 * Adapts ItemTouchHelper to a RecyclerView: it enables long-press drag and forwards moves and
 * swipes, as positions, to an ItemTouchAdapter. A picked-up item is shaded light gray. clearView
 * then restores the item's opacity and the background saved from the first picked item, and fires
 * the optional OnDragListener. The saved background lives in fields shared by every item this
 * callback handles.
 */
package com.torrolin.hime.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MoveTouchCallback extends ItemTouchHelper.Callback{

    private ItemTouchAdapter itemTouchAdapter;

    /**
     * background and bkcolor start as null and WHITE; that pair marks that no original background
     * has been captured yet.
     */
    private Drawable background = null;
    private int bkcolor = Color.WHITE;
    private OnDragListener onDragListener;

    public MoveTouchCallback(ItemTouchAdapter adapter){
        itemTouchAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids may drag in four directions and other layouts only vertically; the second
        // argument, the swipe directions, is 0.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int sourcePos = source.getAdapterPosition();
        int targetPos = target.getAdapterPosition();
        // The adapter gets both positions and does the reordering; returning true tells
        // ItemTouchHelper that the move happened.
        itemTouchAdapter.onMove(sourcePos, targetPos);

        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int pos = viewHolder.getAdapterPosition();
        itemTouchAdapter.onSwiped(pos);
    }

    @Override
    public void onChildDraw(Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // During a swipe the item fades linearly with distance: a width of 400 and dX of -100 give
        // alpha 0.75, and a full-width swipe gives 0.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // 计算透明度渐变因子
            float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // This runs only while nothing is captured: an item without a background sets bkcolor
            // to TRANSPARENT, otherwise its drawable is kept, and later selections skip this step.
            if (background == null && bkcolor == Color.WHITE) {
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    bkcolor = Color.TRANSPARENT;
                } else {
                    background = drawable;
                }
            }

            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 恢复初始值，记得恢复初始值
        viewHolder.itemView.setAlpha(1.0f);
        if (background != null) {
            viewHolder.itemView.setBackgroundDrawable(background);
        }
        // A changed bkcolor means the first item had no background, so the item is cleared to
        // transparent again.
        if (bkcolor != Color.WHITE) {
            viewHolder.itemView.setBackgroundColor(bkcolor);
        }
        if(onDragListener != null){
            onDragListener.onFinishDrag();
        }
    }

    /**
     * Returns this so the listener can be set in the same expression as the constructor.
     */
    public MoveTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    public interface OnDragListener{
        void onFinishDrag();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;//返回值为false时则不会触发onMove方法，从而不能拖动了；
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;//返回值为false时则不会触发onSwiped方法，从而不能实现滑动删除；
    }

    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }
}
