/*
 * Wraps one private SharedPreferences file named "config" in typed put and get helpers. Writes use
 * apply(), so the in-memory value changes at once while the disk write happens in the background.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class PrefUtils {

    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        // Looked up on every call; the platform caches the instance per file name, so repeated
        // lookups are cheap.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回""
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // Returns defValue when the key is missing; a key stored under another type throws
        // ClassCastException.
        return sp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
