/*
 * Makes unique upload object names and measures or clears the app's internal and external cache
 * directories. Size and clear both walk directories recursively and include the external cache
 * only while external storage is mounted.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * 文件名、缓存大小和清理缓存
 */
public class FileUtils {

    /**
     * 上传到OSS的对象名:images/唯一名.原扩展名
     */
    public static String createFileName(String path) {
        String ext = ".jpg";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            // The extension is used only if the last dot comes after the last slash and is not the
            // final character: "a/b.PNG" gives ".png", while "a.b/c" and "x." keep ".jpg".
            if (dot > path.lastIndexOf('/') && dot < path.length() - 1) {
                ext = path.substring(dot).toLowerCase();
            }
        }
        // A dash-free UUID gives 32 hex characters, so the names stay unique without any
        // coordination.
        return "images/" + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    /**
     * 内部和外部缓存的总大小,如"0K"、"12.50KB"、"1.20MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录里的所有内容,目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error or when access is denied, so that case is
        // skipped.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete() fails on a non-empty
            // directory; the directory passed in is never deleted itself.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its own length, and a directory sums its children recursively.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        // Units step by 1024, and anything under 1024 bytes shows as "0K"; for example, 1536 bytes
        // gives 1.5 and shows as "1.50KB" after half-up rounding to two places.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
