/*
 * Converts dp to pixels and reads the screen size from the current display metrics.
 */
package com.torrolin.hime.utils;

import android.content.Context;

import com.torrolin.hime.app.HimeApplication;

/**
 * 屏幕尺寸和单位换算
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5, plus 0.5, which is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        // Uses the application context, so it can be called where no Activity is at hand.
        return dip2px(HimeApplication.getContext(), dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
