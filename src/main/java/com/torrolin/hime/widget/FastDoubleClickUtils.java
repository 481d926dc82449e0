/*
 * Shared static click throttle: check accepts a call only if more than 1000 ms have passed since
 * the last accepted one, e.g. accept at 0, reject at 800, accept at 1001.
 */
package com.torrolin.hime.widget;

public class FastDoubleClickUtils {
    private static long TIME_INTERVAL = 1000;
    private static long mLastClickTime;


    public static boolean check() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > TIME_INTERVAL) {
            mLastClickTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

}
