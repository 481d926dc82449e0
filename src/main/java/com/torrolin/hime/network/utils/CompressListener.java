/*
 * Callback pair: a list of UploadImagesInfo on success, or an error message.
 */
package com.torrolin.hime.network.utils;

import com.torrolin.hime.release.bean.UploadImagesInfo;

import java.util.List;

public interface CompressListener {
    public void onSuccess(List<UploadImagesInfo> imagesCompress);
    public void onError(String errMsg);
}
