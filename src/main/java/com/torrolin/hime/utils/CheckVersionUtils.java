/*
 * Reads the installed app's versionCode from PackageManager, returning 0 when the package lookup
 * throws NameNotFoundException.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装的版本
 */
public class CheckVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
