/*
 * Sets the status bar colour with content drawn underneath it, and turns status bar icons dark on
 * API 23 and above.
 */
package com.torrolin.hime.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和状态栏文字/图标颜色
 */
public class MatchStateUtils {

    /**
     * 系统能否把状态栏文字和图标画成深色(6.0及以上)
     */
    public static boolean isDark() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 设置状态栏颜色,内容延伸到状态栏下面(0为透明,用于头图顶到状态栏的页面)
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar background drawing enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces every UI flag, including any light-status-bar flag, so
        // setStateTextAndIconColor has to be called after this method.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏文字和图标用深色
     */
    public static void setStateTextAndIconColor(Activity activity) {
        if (isDark()) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing into the current flags keeps the layout flags set by setWindowStatusBarColor.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
