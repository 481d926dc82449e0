/*
 * Hides the soft keyboard for a view's window and tests whether a screen point falls inside a
 * view. Both return false for null input.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * 隐藏view所在窗口的软键盘,键盘原先显示并被隐藏时返回true
     */
    public static boolean hideInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the view's window, and flag 0 adds no extra
        // hide conditions.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 屏幕坐标(x,y)是否落在view内
     */
    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // getLocationOnScreen gives screen coordinates, matching raw touch coordinates. Edges
        // count as inside, so a view at (10,20) sized 100x50 accepts x from 10 to 110 and y from
        // 20 to 70.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return y >= top && y <= top + view.getMeasuredHeight()
                && x >= left && x <= left + view.getMeasuredWidth();
    }
}
