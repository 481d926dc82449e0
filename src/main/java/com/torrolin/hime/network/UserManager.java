/*
 * Keeps the signed-in user's session and profile in shared preferences through PrefUtils, under
 * fixed keys, behind one lazily created instance, while a few anonymity and super-user accessors
 * are static and use the same store. Most values have paired accessors, one taking a Context and
 * one using the application context, and both read or write the same key. setUserInfo copies a
 * server UserInfo into these keys, registers the user id as the push alias and picks the icon and
 * name by login type. clear blanks the same keys, removes the third-party authorization for the
 * stored login type and then marks the login type NONE.
 */
package com.torrolin.hime.network;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torrolin.hime.app.HimeApplication;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.utils.PrefUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Description:保存用户信息等 单例类，统一用户数据管理，不与参数直接存储到SP中。
 */

public class UserManager {
    /**
     * Login-type codes stored under LOGIN_TYPE; DEF is what getLoinType returns when nothing has
     * been stored, and NONE is what clear writes at the end of a logout.
     */
    public static final int DEF = -1;
    public static final int MOBILE = 10;
    public static final int QQ = 14;
    public static final int WX = 13;
    public static final int WB = 12;
    public static final int NONE = 15;

    /**
     * Preference keys; each setter and getter below reads or writes exactly one of these.
     */
    private static final String USER_ICON = "user_icon";
    private static final String USER_NAME = "user_name";
    private static final String RY_TOKEN = "ry_token";
    private static final String USER_ID = "user_id";
    private static final String PHONE = "phone";
    private static final String TOKEN = "token";
    private static final String LOGIN_TYPE = "login_type";
    private static final String FOLLOW_ME_COUNT = "follow_me_count";
    private static final String ATTENTION_COUNT = "attention_count";
    private static final String IS_GRANTED = "is_granted";
    private static final String MY_POST_COUNT = "my_post_count";

    private static final String ANONYMITY = "anonymity";
    private static final String ANONYMITY_ID = "anonymity_id";
    private static final String USER_TYPE = "user_type";


    /**
     * Limits the int arguments of setLoginType to these codes for lint only; with SOURCE retention
     * nothing is checked at runtime.
     */
    @IntDef({NONE, DEF, MOBILE, QQ, WX, WB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    private static int TYPE;

    /**
     * Holder idiom: the instance is created when this holder class is first loaded, which happens
     * on the first getInstance call, and the JVM runs that class initialization once.
     */
    public static class UserManagerHolder {
        public static UserManager mInstance = new UserManager();
    }

    public static UserManager getInstance() {
        return UserManagerHolder.mInstance;
    }

    public void setToken(Context context, String token) {
        PrefUtils.putString(context, TOKEN, token);
    }

    public void setToken(String token) {
        PrefUtils.putString(HimeApplication.getContext(), TOKEN, token);
    }

    public void setUserId(Context context, String userId) {
        PrefUtils.putString(context, USER_ID, userId);
    }

    public void setUserId(String userId) {
        PrefUtils.putString(HimeApplication.getContext(), USER_ID, userId);
    }

    public String getUserId(Context context) {
        return PrefUtils.getString(context, USER_ID);
    }

    public String getUserId() {
        return PrefUtils.getString(HimeApplication.getContext(), USER_ID);
    }

    public String getToken(Context context) {
        return PrefUtils.getString(context, TOKEN);
    }

    public String getPhone(Context context) {
        return PrefUtils.getString(context, PHONE);
    }

    public void setPhone(Context context, String userId) {
        PrefUtils.putString(context, PHONE, userId);
    }

    public void setPhone(String userId) {
        PrefUtils.putString(HimeApplication.getContext(), PHONE, userId);
    }

    public void setLoginType(Context context, @LoginType int type) {
        PrefUtils.putInt(context, LOGIN_TYPE, type);
    }

    public void setLoginType(@LoginType int type) {
        PrefUtils.putInt(HimeApplication.getContext(), LOGIN_TYPE, type);
    }

    public void setRyToken(Context context, String token) {
        PrefUtils.putString(context, RY_TOKEN, token);
    }

    public void setRyToken(String token) {
        PrefUtils.putString(HimeApplication.getContext(), RY_TOKEN, token);
    }

    public String getRyToken(Context context) {
        // Falls back to an empty string when the key has never been written.
        return PrefUtils.getString(context, RY_TOKEN, "");
    }

    public String getRyToken() {
        return PrefUtils.getString(HimeApplication.getContext(), RY_TOKEN, "");
    }

    public void setUserName(String userName) {
        PrefUtils.putString(HimeApplication.getContext(), USER_NAME, userName);
    }

    public String getUserName() {
        return PrefUtils.getString(HimeApplication.getContext(), USER_NAME, "");
    }

    public void setUserIcon(String userIcon) {
        PrefUtils.putString(HimeApplication.getContext(), USER_ICON, userIcon);
    }

    public String getUserIcon() {
        return PrefUtils.getString(HimeApplication.getContext(), USER_ICON, "");
    }

    public String getAttentionCount() {
        // Counts are stored as strings; these getters return "0" only when the key is missing, so
        // after clear, which writes "", they return an empty string.
        return PrefUtils.getString(HimeApplication.getContext(), ATTENTION_COUNT, "0");
    }

    public String getFollowMeCount() {
        return PrefUtils.getString(HimeApplication.getContext(), FOLLOW_ME_COUNT, "0");
    }

    public void setAttentionCount(String attentionCount) {
        PrefUtils.putString(HimeApplication.getContext(), ATTENTION_COUNT, attentionCount);
    }

    public void setFollowMeCount(String followMeCount) {
        PrefUtils.putString(HimeApplication.getContext(), FOLLOW_ME_COUNT, followMeCount);
    }

    public void setMyPostCount(String count) {
        PrefUtils.putString(HimeApplication.getContext(), MY_POST_COUNT, count);
    }

    public String getMyPostCount() {
        return PrefUtils.getString(HimeApplication.getContext(), MY_POST_COUNT, "0");
    }

    public void setIsGranted(boolean isGranted) {
        PrefUtils.putBoolean(HimeApplication.getContext(), IS_GRANTED, isGranted);
    }

    public boolean getIsGranted() {
        return PrefUtils.getBoolean(HimeApplication.getContext(), IS_GRANTED, false);
    }

    /**
     * Static, unlike the accessors above, so these can be called without getInstance; they still
     * go through the application context.
     */
    public static String getAnonymity() {
        return PrefUtils.getString(HimeApplication.getContext(), ANONYMITY);
    }

    public static String getAnonymityId() {
        return PrefUtils.getString(HimeApplication.getContext(), ANONYMITY_ID);
    }

    public static void setAnonymityId(String id) {
        PrefUtils.putString(HimeApplication.getContext(), ANONYMITY_ID, id);
    }

    public static void setAnonymity(String anonymity) {
        PrefUtils.putString(HimeApplication.getContext(), ANONYMITY, anonymity);
    }

    public static void setSuperUser(boolean superUser) {
        // Stored as a boolean under the user_type key; reads as false when never set.
        PrefUtils.putBoolean(HimeApplication.getContext(), USER_TYPE, superUser);
    }

    public static boolean isSuperUser() {
        return PrefUtils.getBoolean(HimeApplication.getContext(), USER_TYPE, false);
    }

    /**
     * 获取登录类型
     *
     * @param context 上下文
     * @return SP中的值
     */
    public int getLoinType(Context context) {
        // Returns DEF (-1) when no login type has been stored yet, for example before the first
        // login; after clear it returns NONE (15).
        return PrefUtils.getInt(context, LOGIN_TYPE, DEF);
    }

    /**
     * 清除用户信息
     */
    public void clear(Activity mActivity) {
        // Each profile key is overwritten with an empty string or false rather than removed, so
        // getters with a default return the stored blank instead of that default.
        setToken("");
        setPhone("");
        setUserId("");
        setUserName("");
        setUserIcon("");
        setRyToken("");
        setAnonymity("");
        setAttentionCount("");
        setFollowMeCount("");
        setIsGranted(false);
        setMyPostCount("");
        setAnonymityId("");
        setRyToken("");
        // The stored login type has to be read before the final setLoginType(NONE), because it
        // decides which third-party authorization to delete; MOBILE and any other code delete
        // nothing.
        if (getLoinType(HimeApplication.getContext()) != DEF) {
            switch (getLoinType(HimeApplication.getContext())) {
                case QQ:
                    // deleteOauth needs the Activity passed in; its result only shows a toast
                    // through MyUMAuthListener.
                    UMShareAPI.get(HimeApplication.getContext()).deleteOauth(mActivity, SHARE_MEDIA.QQ, new MyUMAuthListener());
                    break;
                case MOBILE:
                    break;
                case WX:
                    UMShareAPI.get(HimeApplication.getContext()).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, new MyUMAuthListener());
                    break;
                case WB:
                    UMShareAPI.get(HimeApplication.getContext()).deleteOauth(mActivity, SHARE_MEDIA.SINA, new MyUMAuthListener());
                    break;
                default:
                    break;
            }

        }
        setLoginType(HimeApplication.getContext(), NONE);

    }

    /**
     * 设置用户信息
     *
     * @param userInfo UserInfo
     */
    public void setUserInfo(UserInfo userInfo, int loginType) {
        // A null userInfo leaves every stored value untouched.
        if (userInfo != null) {
            // An empty IM token replaces the stored one only when the incoming user id differs
            // from the stored id, so the same user keeps the earlier token; a non-empty token is
            // always stored. This check must run before setUserId below, which would make the ids
            // equal.
            if (TextUtils.isEmpty(userInfo.getIm_token())) {
                if (!userInfo.getUserid().equals(UserManager.getInstance().getUserId())) {
                    UserManager.getInstance().setRyToken(userInfo.getIm_token());
                }
            } else {
                UserManager.getInstance().setRyToken(userInfo.getIm_token());
            }
            UserManager.getInstance().setUserId(userInfo.getUserid());
            UserManager.getInstance().setToken(userInfo.getToken());
            // Only the exact string "granted" counts as granted; none counts as not granted.
            UserManager.getInstance().setIsGranted("granted".equals(userInfo.getGranted_state()));
            UserManager.getInstance().setAnonymityId(userInfo.getIncarnation_id());
            UserManager.getInstance().setAnonymity(userInfo.getAnonymous_nickname());
            UserManager.getInstance().setFollowMeCount(userInfo.getGot_attention_num());
            UserManager.getInstance().setAttentionCount(userInfo.getPaid_attention_num());
            UserManager.getInstance().setMyPostCount(userInfo.getPosting_count());
            UserManager.getInstance().setPhone(userInfo.getMobile());
            // getB_l() equal to 1 marks a super user; any other value clears the flag.
            UserManager.getInstance().setSuperUser(userInfo.getB_l() == 1);
            //设置别名
            JPushInterface.setAlias(HimeApplication.getContext(), 0, userInfo.getUserid());
            // Example: loginType QQ (14) stores QQ and takes the icon and name from the qq_
            // fields; DEF or MOBILE store MOBILE with the plain icon and nickname; any other code,
            // such as NONE, leaves login type, icon and name as they were.
            if (loginType == DEF || loginType == MOBILE) {
                UserManager.getInstance().setLoginType(MOBILE);
                UserManager.getInstance().setUserIcon(userInfo.getIcon());
                UserManager.getInstance().setUserName(userInfo.getNickname());
            } else {
                switch (loginType) {
                    case QQ:
                        UserManager.getInstance().setLoginType(QQ);
                        UserManager.getInstance().setUserIcon(userInfo.getQq_iconurl());
                        UserManager.getInstance().setUserName(userInfo.getQq_nickname());
                        break;
                    case WX:
                        UserManager.getInstance().setLoginType(WX);
                        UserManager.getInstance().setUserIcon(userInfo.getWx_iconurl());
                        UserManager.getInstance().setUserName(userInfo.getWx_nickname());
                        break;
                    case WB:
                        UserManager.getInstance().setLoginType(WB);
                        UserManager.getInstance().setUserIcon(userInfo.getWb_iconurl());
                        UserManager.getInstance().setUserName(userInfo.getWb_nickname());
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Callback for deleteOauth in clear: shows a short toast on completion or on error and does
     * nothing on start or cancel.
     */
    static class MyUMAuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(HimeApplication.getContext(), "清除授权信息", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(HimeApplication.getContext(), "清除授权失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    }
}
