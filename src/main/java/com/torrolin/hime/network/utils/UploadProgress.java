/*
 * One callback taking a name plus current and total counts.
 */
package com.torrolin.hime.network.utils;

public interface UploadProgress {
    public void onProgress(String name, long current, long total);
}
