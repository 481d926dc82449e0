/*
 * Horizontal LinearLayout that holds the tab views and keeps the indicator state: the selected
 * position, the fraction of scroll toward the next tab, colours, heights in pixels and each tab's
 * text width. Callers feed it scroll progress through onViewPagerPageChanged and the width list
 * through addStrWidth. onDraw turns these into left and right bounds for the indicator, either the
 * full tab width or only the text width centred in the tab, interpolated toward the next tab.
 */
package com.torrolin.hime.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的标签容器,记录选中位置及指示器参数
 */

public class SlidingTabStrip extends LinearLayout {


    private int mSelectedIndicatorThickness;
    private Paint mSelectedIndicatorPaint;
    private Paint mBottomBorderPaint;
    private List<String> mList;
    private final Context mContext;

    /**
     * Index of the tab the indicator starts from; the next field holds the fraction, from 0 up to
     * but not including 1, toward the following tab. Both are set on every pager scroll.
     */
    private int mSelectedPosition = 0;
    private float mSelectionOffset = 0;
    private float DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 1;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 8;

    private int mIndicatorColor = 0XFFFFFF00;
    private int mBorderColor = 0xff888888;
    private final float density;
    /**
     * Text width of each tab, indexed like the children. onDraw reads it in textBelow mode, so
     * exactly one entry must be added per added tab, in the same order.
     */
    private List<Float> strWidths = new ArrayList<>();
    private String TAG = SlidingTabStrip.class.getSimpleName();
    private int selectPositon = 0;
    private boolean textBelow;
    private int lastPosition = 0;
    private int mSelectColor = Color.RED;
    private int mUnselectColor = Color.BLACK;
    /**
     * Border and indicator heights in pixels; the public setters convert from dp.
     */
    private float mBorderHeight;
    private float mIndiacaotrHeight;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // LinearLayout, like other ViewGroups, skips onDraw by default; clearing this flag lets
        // onDraw run.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        density = getResources().getDisplayMetrics().density;


        // Defaults converted from dp to whole pixels. At density 3 the border is 3px and the
        // indicator 24px.
        mBorderHeight = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        mIndiacaotrHeight = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);

        mContext = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addStrWidth(float width) {
        strWidths.add(width);
    }

    /**
     * Called on every scroll frame. invalidate makes onDraw recompute the bounds from the new
     * position and offset.
     */
    public void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    public void setmIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeight) {
        // Takes dp and stores pixels, without the int truncation that setmBorderHeight applies.
        mIndiacaotrHeight = indicatorHeight * density;
        invalidate();
    }

    public void setmBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setmBorderHeight(float borderHeight) {
        this.mBorderHeight = (int) (borderHeight * density);
        invalidate();
    }

    public void textBelow(boolean below) {
        textBelow = below;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();

        int childCount = getChildCount();
        if (childCount > 0) {

            // This cast requires the root of every tab view to be a RelativeLayout.
            RelativeLayout selectedTitle = (RelativeLayout) getChildAt(mSelectedPosition);

            int selectedLeft;
            int selectedRight;

            if (textBelow) {

                // In textBelow mode the span is narrowed to the text width, centred in the tab. A
                // tab from 100 to 300 holding 80px of text gives 160 to 240.
                int spaceW = selectedTitle.getWidth() / 2;
                float strW = strWidths.get(mSelectedPosition);

                selectedLeft = (int) (selectedTitle.getLeft() + spaceW - strW / 2);
                selectedRight = (int) (selectedTitle.getRight() - spaceW + strW / 2);
            } else {
                selectedLeft = selectedTitle.getLeft();
                selectedRight = selectedTitle.getRight();
            }

            // Between pages both ends move linearly toward the next tab's span. At offset 0.25
            // with the left edges going from 100 to 300, the left end is 0.25×300 + 0.75×100 =
            // 150. The index check keeps the next-tab lookup inside the children, so the last tab
            // never interpolates.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                // Draw the selection partway between the tabs

                RelativeLayout nextTitle = (RelativeLayout) getChildAt(mSelectedPosition + 1);
                if (textBelow) {
                    int spaceW = nextTitle.getWidth() / 2;
                    float strW = strWidths.get(mSelectedPosition + 1);
                    selectedLeft = (int) (mSelectionOffset * (nextTitle.getLeft() + spaceW - strW / 2) + (1.0f - mSelectionOffset) * selectedLeft);
                    selectedRight = (int) (mSelectionOffset * (nextTitle.getRight() - spaceW + strW / 2) + (1.0f - mSelectionOffset) * selectedRight);
                } else {
                    selectedLeft = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * selectedLeft);
                    selectedRight = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * selectedRight);
                }

            }

        }
    }


    /**
     * 按 {@code ratio} 比例混合两种颜色
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }


    /**
     * @param indicatorColor  指示器颜色
     * @param indicatorHeight 指示器高度,为-1时乘以density
     * @param borderColor     分割线颜色
     * @param borderHeight    分割线高度,为-1时乘以density
     */
    public void setParameters(int indicatorColor, float indicatorHeight, int borderColor, float borderHeight) {

        if (indicatorHeight == -1) {
            mIndiacaotrHeight = indicatorHeight * density;
        } else {
            mIndiacaotrHeight = indicatorHeight;
        }


        if (borderHeight == -1) {
            mBorderHeight = (int) (borderHeight * density);
        } else {
            mBorderHeight = borderHeight;
        }
        mIndicatorColor = indicatorColor;
        mBorderColor = borderColor;
        invalidate();
    }

    public void onPagerSelected(int position) {
        selectPositon = position;
    }

    public void setTextColor(int selectColor, int unselectColor) {
        this.mSelectColor = selectColor;
        this.mUnselectColor = unselectColor;
    }
}
