/*
 * Request facade for profile, post and block-list calls. Each method passes its arguments to the
 * matching BestLoader getRequestApi() call and wraps the resulting request with observe, which
 * returns an AutoDispose ObservableSubscribeProxy. Callers get results only by subscribing to that
 * proxy. No argument is checked or changed on the way through.
 */
package com.torrolin.hime.mine.loader;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.main.bean.DeletePostInfo;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.mine.bean.BirthdayInfo;
import com.torrolin.hime.mine.bean.BlackInfo;
import com.torrolin.hime.mine.bean.InviteCodeData;
import com.torrolin.hime.mine.bean.SexInfo;
import com.torrolin.hime.mine.bean.SignatureInfo;
import com.torrolin.hime.mine.bean.UserIconInfo;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.mine.bean.UserNameInfo;
import com.torrolin.hime.network.ResponseInfo;

import java.util.List;
import java.util.Map;

public class MineLoader extends BestLoader {

    /**
     * The lifecycle owner is passed straight to BestLoader.
     */
    public MineLoader(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * The birthday value is sent as given; its format is not checked here.
     */
    public ObservableSubscribeProxy<ResponseInfo<BirthdayInfo>> getEditBirthday(String value) {
        return observe(getRequestApi().getEditBirthday(value));
    }

    /**
     * Reads the current user's profile; getOtherUserInfo returns the same UserInfo type for a
     * given user_id.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> getUserInfo() {
        return observe(getRequestApi().getUserInfo());
    }

    /**
     * Needs both the post id and the list cursor ex.
     */
    public ObservableSubscribeProxy<ResponseInfo<DeletePostInfo>> deletePost(String postId, String ex) {
        return observe(getRequestApi().deletePost(postId, ex));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> getOtherUserInfo(String user_id) {
        return observe(getRequestApi().getOtherUserInfo(user_id));
    }

    /**
     * The reply wraps UserNameInfo, whose new_nickname field carries the name back.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserNameInfo>> setUserName(String new_nickname) {
        return observe(getRequestApi().setUserName(new_nickname));
    }

    /**
     * The parameter is named new_signal and is forwarded to setUserIntro; the reply type is
     * SignatureInfo.
     */
    public ObservableSubscribeProxy<ResponseInfo<SignatureInfo>> setUserIntro(String new_signal) {
        return observe(getRequestApi().setUserIntro(new_signal));
    }

    /**
     * The new_icon string is forwarded unchanged, and the UserIconInfo reply carries it back as
     * new_icon.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserIconInfo>> setUserIcon(String new_icon) {
        return observe(getRequestApi().setUserIcon(new_icon));
    }

    /**
     * The params map is handed unchanged to userBgImgUpload, and the reply payload is a list of
     * strings.
     */
    public ObservableSubscribeProxy<ResponseInfo<List<String>>> uploadUserImgBg(Map<String, Object> params) {
        return observe(getRequestApi().userBgImgUpload(params));
    }

    /**
     * The user id and the cursor ex are strings passed through as given.
     */
    public ObservableSubscribeProxy<ResponseInfo<RecommendInfo>> getPostList(String uid, String ex) {
        return observe(getRequestApi().getPostList(uid, ex));
    }

    /**
     * The sex string goes to resetUserSex as given.
     */
    public ObservableSubscribeProxy<ResponseInfo<SexInfo>> resetSex(String sex) {
        return observe(getRequestApi().resetUserSex(sex));
    }

    /**
     * Unlike getPostList, the second argument here is named page and is also passed as a string.
     */
    public ObservableSubscribeProxy<ResponseInfo<RecommendInfo>> getOtherUserPostList(String user_id, String page) {
        return observe(getRequestApi().getOtherUserPostList(user_id, page));
    }

    /**
     * The block list comes back as a list of BlackInfo inside ResponseInfo.
     */
    public ObservableSubscribeProxy<ResponseInfo<List<BlackInfo>>> getBlackList() {
        return observe(getRequestApi().getBlackList());
    }

    /**
     * Takes the id of the user to remove; the reply payload is an untyped Object.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> removeBlack(String black_user_id) {
        return observe(getRequestApi().removeBlack(black_user_id));
    }

    /**
     * Mirrors removeBlack with the same id argument and an Object payload.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> addBlack(String black_user_id) {
        return observe(getRequestApi().addBlack(black_user_id));
    }

    /**
     * Returns InviteCodeData with the code, frame URL, share URL and share text.
     */
    public ObservableSubscribeProxy<ResponseInfo<InviteCodeData>> getInviteCode() {
        return observe(getRequestApi().getInviteCode());
    }
}
