/*
 * Part of the stand-in for the app's backend server (not a rebuild): accounts (SMS code, phone
 * login, own profile) and the app version record. Each answer is computed from the Store and the
 * request.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // An SMS gateway would deliver the code to the phone; the stand-in prints it to its log.
        b.post("register/verification-code", c -> {
            String mobile = c.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new Fail(-1, "手机号格式不正确");
            }
            String code = s.issueSmsCode(mobile);
            Backend.log("SMS to " + mobile + ": 【社区】您的验证码是 " + code + "。");
            return null;
        });

        // The account is made on the first login of a phone; every login starts a new session.
        b.post("login/mobile", c -> {
            String mobile = c.param("mobile");
            if (mobile == null || !s.consumeSmsCode(mobile, c.param("code"))) {
                throw new Fail(-2, "验证码错误或已失效");
            }
            Store.User u = s.userForMobile(mobile);
            s.newSession(u);
            return userInfo(s, u, u);
        });

        b.get("profiles/my-page", c -> {
            Store.User u = c.user();
            return userInfo(s, u, u);
        });

        // Always answers the latest record; the app compares its code with its own.
        b.post("version/latest", c -> {
            Store.Version v = s.version;
            if (!v.system.equals(c.param("system"))) {
                throw new Fail(-1, "暂无该系统的版本");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("versioncode", v.code);
            m.put("versionname", v.name);
            m.put("version_intro", v.intro);
            m.put("download_address", v.downloadUrl);
            m.put("update_type", v.updateType);
            return m;
        });
    }

    /**
     * A user as mine.bean.UserInfo reads it (what network.UserManager.setUserInfo stores). The
     * session fields (token, im_token, mobile) only for the user themself; focus = 1 when the
     * viewer follows them.
     */
    static Map<String, Object> userInfo(Store s, Store.User u, Store.User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.id);
        m.put("nickname", u.nickname);
        m.put("icon", u.icon);
        m.put("signature", u.signature);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("frame", u.frame);
        m.put("user_state", u.userState);
        m.put("str_level", u.strLevel);
        m.put("granted_state", u.grantedState);
        m.put("background_img_group", u.backgroundImages);
        m.put("paid_attention_num", String.valueOf(s.following(u.id).size()));
        m.put("got_attention_num", String.valueOf(s.followerCount(u.id)));
        m.put("posting_count", String.valueOf(s.postCount(u.id)));
        m.put("focus", viewer != null && s.following(viewer.id).contains(u.id) ? 1 : 0);
        m.put("b_l", u.bL);
        if (self) {
            m.put("token", u.token);
            m.put("im_token", u.imToken);
            m.put("mobile", u.mobile);
            m.put("incarnation_id", u.incarnationId);
            m.put("anonymous_nickname", u.anonymousNickname);
            m.put("action", "login");
        }
        return m;
    }
}
