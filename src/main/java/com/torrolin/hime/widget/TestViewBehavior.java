/*
 * Slides a view off the bottom of its CoordinatorLayout while nested content scrolls down and
 * slides it back on the way up. onStartNestedScroll accepts only vertical scrolls and measures how
 * far the view must travel. onNestedScroll and onNestedFling choose a direction from the sign of
 * the consumed distance or the velocity. AnimatorUtils runs a 200ms translation and uses flags so
 * that only one animation runs at a time and a direction already reached is not repeated.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * 类的作用:随纵向嵌套滚动隐藏或显示视图
 */

public class TestViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Distance that moves the child's top edge down to the parent's bottom edge. It is measured
     * again at the start of each vertical nested scroll.
     */
    private int offsetY;
    private AnimatorUtils animatorUtils;

    public TestViewBehavior() {
        animatorUtils = new AnimatorUtils();
    }

    public TestViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatorUtils = new AnimatorUtils();
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any view that is itself a CoordinatorLayout counts as a dependency of the child.
        return dependency instanceof CoordinatorLayout;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only a purely vertical scroll is claimed; a value combining both axes fails this
        // equality check. For example, parent height 1920 and child top 1770 give offsetY 150.
        if (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            //计算试图实际要移动的距离
            offsetY = coordinatorLayout.getMeasuredHeight() - child.getTop();

            return true;
        }
        return false;
    }


    //手指在移动
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A positive consumed dy means the content moved toward its end, so the view is hidden; a
        // negative dy brings it back.
        if (dyConsumed > 0) {//向上滑动
            animatorUtils.startHindAnimator(child, offsetY);
        } else if (dyConsumed < 0) {//向下
            animatorUtils.startShowAnimator(child, offsetY);
        }

    }


//手指放开滑动
    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Any fling with vertical velocity is reported as consumed by returning true; a fling with
        // zero vertical velocity returns false.
        if (velocityY > 0) {//向上滑动
            animatorUtils.startHindAnimator(child, offsetY);
            return true;
        } else if (velocityY < 0) {//向下
            animatorUtils.startShowAnimator(child, offsetY);
            return true;
        }
        return false;
    }


    /**
     * Tracks one view's slide state. isAnimator blocks new animations while one runs, and isShow
     * and isHind stop a request for the state already reached.
     */
    public class AnimatorUtils {

        public boolean isAnimator = false;
        public boolean isShow = true;
        public boolean isHind = false;
        public int offsetY = 0;

        public void startHindAnimator(final View view, int offsetY) {
            if (!isAnimator && !isHind) {
                ViewCompat.animate(view).translationY(offsetY).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimator = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isAnimator = false;
                        isHind = true;
                        isShow = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancel clears only the running flag, so the recorded shown or hidden
                        // state stays as before and the same direction can be requested again.
                        isAnimator = false;
                    }
                }).setDuration(200).start();
            }
        }

        public void startShowAnimator(final View view, int offsetY) {
            if (!isAnimator && !isShow) {
                // Showing animates back to translationY 0, so the offsetY argument is not used
                // here.
                ViewCompat.animate(view).translationY(0).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimator = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isAnimator = false;
                        isHind = false;
                        isShow = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimator = false;
                    }
                }).setDuration(200).start();
            }
        }

    }
}
