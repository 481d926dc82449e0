/*
 * Detects the soft keyboard opening and closing from changes in the height of the window's visible
 * frame. create() registers the instance as a global layout listener on the activity's content
 * view. Each layout pass measures the visible height and compares it with the tallest height seen
 * so far. The KeyboardListener is called only when the shown or hidden state flips. destroy()
 * removes the registration and drops the listener.
 */
package com.torrolin.hime.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起:根据窗口可见区域的高度变化判断
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mContentView;
    private KeyboardListener mKeyboardListener;
    private boolean mShowFlag;
    /**
     * Tallest visible height seen so far. It is 0 until the first layout with a positive height,
     * which is then taken as the keyboard-closed baseline.
     */
    private int mOriginHeight;
    /**
     * Height at the last handled layout, so repeated layout passes with no size change return
     * early.
     */
    private int mPreHeight;

    public static KeyboardChangeListener create(Activity activity) {
        return new KeyboardChangeListener(activity);
    }

    private KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.mKeyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int currHeight = rect.bottom - rect.top;
        if (currHeight <= 0) {
            return;
        }
        if (mOriginHeight == 0) {
            mOriginHeight = currHeight;
            mPreHeight = currHeight;
            return;
        }
        if (mPreHeight == currHeight) {
            return;
        }
        mPreHeight = currHeight;
        // Raises the baseline whenever the window grows, so a first measurement taken with the
        // keyboard already open is corrected once the keyboard closes.
        if (currHeight > mOriginHeight) {
            mOriginHeight = currHeight;
        }
        // The window shrinks by more than a fifth of its height only when the keyboard opens.
        int keyboardHeight = mOriginHeight - currHeight;
        // With a baseline of 1920, a height of 1100 gives 820 > 384, so the keyboard counts as
        // shown with height 820. A height of 1800 gives 120, which counts as hidden.
        boolean isShow = keyboardHeight > mOriginHeight / 5;
        if (isShow != mShowFlag) {
            mShowFlag = isShow;
            if (mKeyboardListener != null) {
                // A hidden keyboard is always reported with height 0.
                mKeyboardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mKeyboardListener = null;
    }
}
