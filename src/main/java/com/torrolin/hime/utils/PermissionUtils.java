/*
 * Returns a new array of the storage read, storage write and camera permissions for a runtime
 * permission request.
 */
package com.torrolin.hime.utils;

import android.Manifest;

/**
 * 需要申请的权限组
 */
public class PermissionUtils {

    /**
     * 读写存储和相机
     */
    public static String[] readWriteAndCmera() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }
}
