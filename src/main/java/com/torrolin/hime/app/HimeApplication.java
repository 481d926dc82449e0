/*
 * Prepares process-wide state at startup. It stores the application context in a static field for
 * getContext, then initializes the database, chat, share and push libraries in turn.
 */
package com.torrolin.hime.app;

import android.app.Application;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import org.litepal.LitePal;

/**
 * 应用入口:保存全局Context,初始化数据库、融云、友盟分享/登录和极光推送
 */
public class HimeApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        LitePal.initialize(this);
        RongIM.init(this);
        UMShareAPI.get(this);
        JPushInterface.init(this);
    }

    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }
}
