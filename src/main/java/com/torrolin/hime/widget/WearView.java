/*
 * Keeps a vertical stack of WearItemView rows. addItem appends a row and wires that row's delete
 * button to remove it. The removeItem overloads remove a row by view reference or by child index.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class WearView extends android.widget.LinearLayout {
    private int maxNum = 8;
    private WearItemDeleteListener mListener;
    private Context mContext;

    public WearView(Context context) {
        this(context, null);
    }

    public WearView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so no theme attribute supplies default styling.
        this(context, attrs, -1);
    }

    public WearView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Rows are stacked top to bottom.
        setOrientation(VERTICAL);
    }

    public interface WearItemDeleteListener {
        void wearItemDelete(View view, int pos);
    }

    public void addItem() {
        // Each call creates a new row, so repeated calls add duplicate rows with no upper limit
        // check.
        WearItemView itemView = new WearItemView(mContext);
        addView(itemView);

        // Clicking delete removes the row the button belongs to; the listener set through
        // setItemDeleteListener is not called here.
        itemView.getDelete().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(itemView);
            }
        });
    }

    public void setItemDeleteListener(WearItemDeleteListener lis) {
        mListener = lis;
    }

    public void removeItem(View v) {
        removeView(v);
    }

    /**
     * Indices shift after each removal: removing 0 twice from three rows leaves the original third
     * row.
     */
    public void removeItem(int pos) {
        removeViewAt(pos);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }


}
