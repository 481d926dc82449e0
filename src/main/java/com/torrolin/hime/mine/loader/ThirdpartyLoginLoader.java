/*
 * Request facade for third-party sign-in and account binding. Each method forwards its strings to
 * a matching getRequestApi() call and wraps the request with BestLoader's observe. The three login
 * calls take uid, nickname, icon and gender, the three bind calls take phone, code and uid, and
 * all six return UserInfo.
 */
package com.torrolin.hime.mine.loader;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.ResponseInfo;

public class ThirdpartyLoginLoader extends BestLoader {

    public ThirdpartyLoginLoader(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * QQ登录
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> qqLogin(String uid, String nickname, String icon, String gender) {
        // The four strings are passed in order to loginQq without checks.
        return observe(getRequestApi().loginQq(uid, nickname, icon, gender));
    }

    /**
     * Same four arguments as qqLogin, sent to loginWx.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> wxLogin(String uid, String nickname, String icon, String gender) {
        return observe(getRequestApi().loginWx(uid, nickname, icon, gender));
    }

    /**
     * Same four arguments as qqLogin, sent to loginWb.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> wbLogin(String uid, String nickname, String icon, String gender) {
        return observe(getRequestApi().loginWb(uid, nickname, icon, gender));
    }

    /**
     * 第三方账号绑定
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindQq(String phone, String code, String uid) {
        // Binds by phone, code and the third-party uid, in that order, through loginBindQq.
        return observe(getRequestApi().loginBindQq(phone, code, uid));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindWx(String phone, String code, String uid) {
        // Same arguments as bindQq, sent to loginBindWx.
        return observe(getRequestApi().loginBindWx(phone, code, uid));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindWb(String phone, String code, String uid) {
        // Same arguments as bindQq, sent to loginBindWb.
        return observe(getRequestApi().loginBindWb(phone, code, uid));
    }

}
