/*
 * Success and failure callbacks, each handed a single path string.
 */
package com.torrolin.hime.network.utils;

public interface UploadCallback {
    public void success(String path);
    public void failure(String path);
}
