/*
 * Stand-in for UMeng's UMShareAPI (com.umeng.socialize): third-party sign-in without a real
 * platform. Authorising succeeds at once and is remembered per platform; the profile it answers is
 * a fixed test identity of that platform (uid, name, iconurl, gender), so the same platform always
 * signs in as the same account. Answers arrive on the main thread, as the real ones do.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private final SharedPreferences authorized;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context;
        authorized = context.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE);
    }

    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new UMShareAPI(app);
        }
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.getBoolean(platform.name(), false);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.edit().putBoolean(platform.name(), true).apply();
        Map<String, String> data = identity(platform);
        data.put("access_token", "token-" + data.get("uid"));
        answer(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, identity(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.edit().remove(platform.name()).apply();
        answer(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    /**
     * No platform screen is ever opened, so there is no result to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                        final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * The test account of each platform.
     */
    private static Map<String, String> identity(SHARE_MEDIA platform) {
        String key;
        String name;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                key = "wx";
                name = "微信测试用户";
                break;
            case SINA:
                key = "wb";
                name = "微博测试用户";
                break;
            default:
                key = "qq";
                name = "QQ测试用户";
                break;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", key + "-test-uid-0001");
        data.put("name", name);
        data.put("iconurl", "http://127.0.0.1/umeng/" + key + "-test-icon.png");
        data.put("gender", "男");
        return data;
    }
}
