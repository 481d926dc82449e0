/*
 * Wraps the follow, report, collect, user lookup and user switching requests. Each method forwards
 * to one getRequestApi call and returns it through the inherited observe as an AutoDispose
 * subscribe proxy. Methods share no state beyond what the base class holds.
 */
package com.torrolin.hime.main.load;

import android.arch.lifecycle.LifecycleOwner;

import com.uber.autodispose.ObservableSubscribeProxy;
import com.torrolin.hime.best.BestLoader;
import com.torrolin.hime.login.bean.UserData;
import com.torrolin.hime.main.bean.ReportType;
import com.torrolin.hime.main.bean.ResultState;
import com.torrolin.hime.mine.bean.AttentionData;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.ResponseInfo;

import java.util.List;

@SuppressWarnings("all")
public class UserActionLoader extends BestLoader {

    public UserActionLoader(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public ObservableSubscribeProxy<ResponseInfo<ResultState>> attention(String userId, int action) {
        return observe(getRequestApi().userAttention(userId, action));
    }

    /**
     * All report types arrive in one response as a list, with no paging argument.
     */
    public ObservableSubscribeProxy<ResponseInfo<List<ReportType>>> getReportType() {
        return observe(getRequestApi().getReportType());
    }

    /**
     * Every report field, tipOffType included, is sent as a string, and the body is typed Object.
     */
    public ObservableSubscribeProxy<ResponseInfo<Object>> report(String targetType, String targetId, String tipOffType, String describle) {
        return observe(getRequestApi().report(targetType, targetId, tipOffType, describle));
    }

    public ObservableSubscribeProxy<ResponseInfo<Object>> collect(String postId, String action) {
        return observe(getRequestApi().collect(postId, action));
    }

    /**
     * The request takes offset before the user id, so the two are swapped relative to this
     * method's parameters; keep that order when editing either side.
     */
    public ObservableSubscribeProxy<ResponseInfo<AttentionData>> attentionList(String userId, String offset) {
        return observe(getRequestApi().attention(offset, userId));
    }

    public ObservableSubscribeProxy<ResponseInfo<AttentionData>> beingConcernedList(String userId, String offset) {
        // The argument order is swapped here too: offset first, then userId.
        return observe(getRequestApi().beingConcerned(offset, userId));
    }

    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> getRYUserInfo(String targetId) {
        return observe(getRequestApi().getRYUserInfo(targetId));
    }

    /**
     * Callers use toggelUser, which calls toggleUser with the id and returns the resulting
     * UserInfo.
     */
    public ObservableSubscribeProxy<ResponseInfo<UserInfo>> toggelUser(String id) {
        return observe(getRequestApi().toggleUser(id));
    }

    public ObservableSubscribeProxy<ResponseInfo<List<UserData>>> getUserList() {
        return observe(getRequestApi().getUserList());
    }
}
