/*
 * Stand-in for Matisse's ImageEngine (com.zhihu.matisse.engine): how the picker draws its grid
 * thumbnails; the app supplies one built on its image loader.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Draws a still image's thumbnail into imageView, resize pixels square, showing placeholder
     * until it is ready.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Draws a GIF's thumbnail (its first frame) into imageView, resize pixels square.
     */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}
