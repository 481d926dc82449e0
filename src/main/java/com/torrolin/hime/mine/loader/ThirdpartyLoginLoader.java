package com.torrolin.hime.mine.loader;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.ResponseInfo;

/**
 * Third-party sign-in and account linking for QQ, WeChat and Weibo, all returning the resulting
 * UserInfo.
 */
public class ThirdpartyLoginLoader extends BestLoader {

    public ThirdpartyLoginLoader(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * QQ登录
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> qqLogin(String union_id, String open_id, String nickname, String icon) {
        return observe(getRequestApi().loginQq(union_id, open_id, nickname, icon));
    }

    /**
     * Same parameters and result as qqLogin, sent to the WeChat endpoint.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> wxLogin(String union_id, String open_id, String nickname, String icon) {
        return observe(getRequestApi().loginWx(union_id, open_id, nickname, icon));
    }

    /**
     * Same parameters and result as qqLogin, sent to the Weibo endpoint.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> wbLogin(String union_id, String open_id, String nickname, String icon) {
        return observe(getRequestApi().loginWb(union_id, open_id, nickname, icon));
    }

    /**
     * 第三方账号绑定
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindQq(String tel, String union_id, String open_id) {
        return observe(getRequestApi().loginBindQq(tel, union_id, open_id));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindWx(String tel, String union_id, String open_id) {
        return observe(getRequestApi().loginBindWx(tel, union_id, open_id));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> bindWb(String tel, String union_id, String open_id) {
        return observe(getRequestApi().loginBindWb(tel, union_id, open_id));
    }

}
