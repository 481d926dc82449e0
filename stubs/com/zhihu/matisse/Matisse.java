/*
 * Stand-in for Matisse (com.zhihu.matisse): opens the image picker from an activity and reads its
 * answer: the chosen files' paths, or the cropped file's path.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Starts the options of a picker listing files of mimeTypes. mediaTypeExclusive would keep
     * images and videos apart; only images are listed here.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * The chosen files' paths, in the order they were chosen.
     */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * The path of the cropped copy of the chosen image.
     */
    public static String obtainCropPathStrResult(Intent data) {
        return data.getStringExtra(MatisseActivity.EXTRA_RESULT_CROP_PATH);
    }
}
