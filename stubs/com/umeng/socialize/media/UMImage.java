/*
 * Stand-in for UMeng's UMImage (com.umeng.socialize.media): an image, by URL, attached to a share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
