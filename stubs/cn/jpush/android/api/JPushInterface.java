/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api): no push service is reached; the
 * alias the app sets for this device is kept in the app's preferences.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * Starts the push service for this process; no push server is reached, so there is nothing to
     * connect to.
     */
    public static void init(Context context) {
    }

    /**
     * Sets this device's alias; sequence tags the request, as the real call's answer would.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("alias", alias).putInt("sequence", sequence).apply();
    }
}
