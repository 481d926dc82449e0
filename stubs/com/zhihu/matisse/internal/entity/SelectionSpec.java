/*
 * Stand-in for Matisse's SelectionSpec (com.zhihu.matisse.internal.entity): the options of the
 * picker being opened, set through SelectionCreator and read by MatisseActivity.
 */
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean countable;
    public boolean single;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean crop;
    /** Width to height of the crop, e.g. {3, 4}. */
    public float[] cropRatio = {1, 1};
    public int maxSelectable = 1;
    /** Wanted width of a grid cell in pixels; 0 means three columns. */
    public int gridExpectedSize;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public OnSelectedListener onSelectedListener;
    public boolean originalable;
    /** Largest file, in MB, that may be sent as an original; 0 or less means no limit. */
    public int originalMaxSize;
    public OnCheckedListener onCheckedListener;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return current;
    }

    /**
     * Starts the options of a new picker from the defaults.
     */
    public static SelectionSpec reset() {
        current = new SelectionSpec();
        return current;
    }
}
