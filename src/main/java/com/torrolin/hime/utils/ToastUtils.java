/*
 * Shows short toasts through the application context from any thread, posting to the main thread
 * when called from elsewhere. Null or empty text is ignored.
 */
package com.torrolin.hime.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrolin.hime.app.HimeApplication;

/**
 * 短提示,可在任意线程调用(切到主线程显示)
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(int resId) {
        // The string resource is resolved on the calling thread before any switch to the main
        // thread.
        showToast(HimeApplication.getContext().getString(resId));
    }

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(HimeApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HimeApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
