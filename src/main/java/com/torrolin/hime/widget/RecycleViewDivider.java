/*
 * Draws a drawable resource as a divider after each visible RecyclerView child, below it for
 * VERTICAL and to its right otherwise. getItemOffsets reserves the drawable's intrinsic height or
 * width after each item, and onDraw paints the drawable into that gap before the items are drawn.
 * The orientation passed to the constructor, not the layout manager's own, decides which kind of
 * line is used.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private static final String TAG = "RecycleViewDivider";

    private int mOrientation;
    private Context mContext;
    //分割线的Drawable
    private Drawable mDivider;

    public RecycleViewDivider(Context context,int orientation,int dividerRes){
        mContext=context;
        mOrientation=orientation;
        // Loaded once; its intrinsic size sets the divider's thickness.
        mDivider= ContextCompat.getDrawable(mContext, dividerRes);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Items stacked vertically need horizontal lines between them, hence the swapped-looking
        // names.
        if (mOrientation==LinearLayoutManager.VERTICAL){
            drawHorizontalLine(c,parent,state);
        }else{
            drawVerticalLine(c,parent,state);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    //竖分割线
    private void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lines span the list's height inside its padding.
        int top=parent.getPaddingTop();
        int bottom=parent.getMeasuredHeight()-parent.getPaddingBottom();
        final int childCount=parent.getChildCount();
        for (int i=0;i<childCount;i++){
            final View child=parent.getChildAt(i);
            final RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting past the child's right margin puts the line in the gap that getItemOffsets
            // reserved.
            final int left=child.getRight()+params.rightMargin;
            final int right=left+mDivider.getIntrinsicWidth();
            if (mDivider!=null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    //横分割线
    private void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left=parent.getPaddingLeft();
        int right=parent.getWidth()-parent.getPaddingRight();
        final int childCount=parent.getChildCount();
        for (int i=0;i<childCount;i++){
            final View child=parent.getChildAt(i);
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) child.getLayoutParams();
            // E.g. a child whose bottom is at 200, with a margin of 8 and a 2 px drawable, gets a
            // line from 208 to 210.
            int top=child.getBottom()+params.bottomMargin;
            int bottom=top+mDivider.getIntrinsicHeight();
            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation==LinearLayoutManager.VERTICAL){
            // Space is added only below or to the right, and an orientation other than these two
            // reserves none.
            outRect.set(0,0,0,mDivider.getIntrinsicHeight());
        }else if (mOrientation==LinearLayoutManager.HORIZONTAL){
            outRect.set(0,0,mDivider.getIntrinsicWidth(),0);
        }
    }
}
