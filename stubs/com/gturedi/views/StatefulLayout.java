/*
 * Stand-in for StatefulLayout (com.gturedi.views): a layout that wraps one content view and
 * switches between showing that content and an empty-state message.
 */
package com.gturedi.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatefulLayout extends LinearLayout {

    private View content;
    private TextView stateView;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException("StatefulLayout must have exactly one child view");
        }
        content = getChildAt(0);
        stateView = new TextView(getContext());
        stateView.setText("暂无数据");
        stateView.setTextColor(Color.parseColor("#999999"));
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.setGravity(Gravity.CENTER);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the wrapped content and hides the empty message.
     */
    public void showContent() {
        stateView.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }

    /**
     * Hides the wrapped content and shows the empty message in its place.
     */
    public void showEmpty() {
        content.setVisibility(GONE);
        stateView.setVisibility(VISIBLE);
    }
}
