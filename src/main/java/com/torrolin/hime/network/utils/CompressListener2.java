/*
 * Callback pair: one result string, or an error message.
 */
package com.torrolin.hime.network.utils;

public interface CompressListener2 {
    public void onSuccess(String imgCompressed);
    public void onError(String errMsg);
}
