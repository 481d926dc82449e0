/*
 * Scales a colour's alpha channel by a fraction while keeping its RGB.
 */
package com.torrolin.hime.utils;

import android.graphics.Color;

/**
 * 颜色工具
 */
public class ColorUtils {

    /**
     * 按比例(0~1)改变颜色的透明度
     */
    public static int changeAlpha(int color, float fraction) {
        // The cast truncates: alpha 255 with fraction 0.5 gives 127.5, stored as 127.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
