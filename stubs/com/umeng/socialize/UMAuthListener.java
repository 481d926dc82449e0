/*
 * Stand-in for UMeng's UMAuthListener (com.umeng.socialize): told how a sign-in, a profile
 * fetch or a sign-out with a platform went; action is 0 for authorising, 1 for deleting the
 * authorisation, 2 for fetching the profile.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
