/*
 * Uses one shared instance to build and launch a Umeng ShareAction for a single platform. The
 * content comes from ShareData. An empty web URL shares the description as plain text. Otherwise
 * it shares a web link with title, description and an optional thumbnail. Every outcome raises
 * this class's own toast. When the caller supplies a listener, a wrapper forwards each event to
 * the built-in listener first and then to the caller.
 */
package com.torrolin.hime.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.torrolin.hime.utils.bean.ShareData;

/**
 * 友盟分享:有网页地址时分享网页(标题、描述、缩略图),否则分享文字
 */
public class UMShareUtils {

    private static final UMShareUtils INSTANCE = new UMShareUtils();

    /**
     * Holds no state, so one instance serves every share; onStart shows nothing.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast("分享取消");
        }
    };

    public static UMShareUtils get() {
        return INSTANCE;
    }

    /**
     * @param callback the caller's listener, told of the result after this class's own toast; may be null
     */
    public void share(Activity activity, SHARE_MEDIA media, ShareData data, final UMShareListener callback) {
        // A new wrapper is made per call only when a callback is given, and it always runs the
        // built-in toast before the caller's handler.
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(callback == null ? listener : new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onStart(platform);
                callback.onStart(platform);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                listener.onResult(platform);
                callback.onResult(platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                listener.onError(platform, t);
                callback.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                listener.onCancel(platform);
                callback.onCancel(platform);
            }
        });
        // TextUtils.isEmpty treats both null and "" as no URL; data itself must not be null.
        if (TextUtils.isEmpty(data.getWebUrl())) {
            action.withText(data.getDescription());
        } else {
            UMWeb web = new UMWeb(data.getWebUrl());
            web.setTitle(data.getTitle());
            web.setDescription(data.getDescription());
            // A thumbnail is attached only when thumbPic is non-empty, so a link with no picture
            // still shares.
            if (!TextUtils.isEmpty(data.getThumbPic())) {
                web.setThumb(new UMImage(activity, data.getThumbPic()));
            }
            action.withMedia(web);
        }
        action.share();
    }
}
