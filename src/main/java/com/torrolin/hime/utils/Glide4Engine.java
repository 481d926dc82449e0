/*
 * Implements Matisse's ImageEngine with Glide 4, so the picker grid shows square, centre-cropped
 * bitmaps of the requested size and uses the given placeholder while they load.
 */
package com.torrolin.hime.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器用Glide 4加载缩略图
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override(resize, resize) makes Glide decode at cell size rather than full resolution,
        // and with centerCrop the thumbnail fills the square.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap() keeps only the first frame of the GIF, as for any thumbnail.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }
}
