/*
 * Part of the stand-in for the app's backend server (not a rebuild): accounts (SMS code, phone
 * login, third-party login and phone binding, account switching, own profile) and the app version
 * record. Each answer is computed from the Store and the
 * request.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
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

        // Third-party sign-in (core): the platform account is recorded as the platform reported
        // it; until it is bound to a phone the answer asks the app to bind one (action
        // "binding"), after that it signs the bound account in.
        for (String platform : new String[]{"wx", "qq", "wb"}) {
            b.post("login/" + platform, c -> thirdPartyLogin(s, platform, c));
            b.post("login/" + platform + "-binding", c -> bindMobile(s, platform, c));
        }

        // Account switching (core) for a super user (b_l = 1): their own account and the accounts
        // linked to them, each either free or in use by one super user at a time.
        b.get("profiles/a-list", c -> accountList(s, c.user()));
        b.post("profiles/a-switch", c -> switchAccount(s, c.user(), c.param("tid")));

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
        // An account a super user is acting as may switch back, so it offers switching too.
        m.put("b_l", u.bL == 1 || s.accountInUse.containsKey(u.id) ? 1 : 0);
        if (self) {
            m.put("token", u.token);
            m.put("im_token", u.imToken);
            m.put("mobile", u.mobile);
            m.put("incarnation_id", u.incarnationId);
            m.put("anonymous_nickname", u.anonymousNickname);
        }
        return m;
    }
    private static final Map<String, String> PLATFORM_NAMES = new LinkedHashMap<>();

    static {
        PLATFORM_NAMES.put("wx", "微信");
        PLATFORM_NAMES.put("qq", "QQ");
        PLATFORM_NAMES.put("wb", "微博");
    }

    /** login/wx, login/qq, login/wb: fields platform-uid, -nickname, -icon, -gender. */
    private static Object thirdPartyLogin(Store s, String platform, Call c) throws Fail {
        String uid = c.param(platform + "-uid");
        if (uid == null || uid.isEmpty()) {
            throw new Fail(-1, "授权信息不完整，请重新授权");
        }
        Store.ThirdParty t = s.thirdParties.computeIfAbsent(platform + ":" + uid,
                k -> new Store.ThirdParty(platform, uid));
        t.nickname = c.param(platform + "-nickname");
        t.icon = c.param(platform + "-icon");
        t.gender = c.param(platform + "-gender");
        Store.User u = s.user(t.userId);
        if (u == null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("action", "binding");
            m.put(platform + "_uid", uid);
            return m;
        }
        s.newSession(u);
        return signedIn(s, u, t);
    }

    /** login/wx-binding, login/qq-binding, login/wb-binding: fields mobile, code, platform-uid. */
    private static Object bindMobile(Store s, String platform, Call c) throws Fail {
        String mobile = c.param("mobile");
        String uid = c.param(platform + "-uid");
        Store.ThirdParty t = uid == null ? null : s.thirdParties.get(platform + ":" + uid);
        if (t == null) {
            throw new Fail(-1, "请先完成" + PLATFORM_NAMES.get(platform) + "授权");
        }
        Store.User existing = mobile == null ? null : s.userByMobile(mobile);
        if (existing != null) {
            for (Store.ThirdParty other : s.thirdParties.values()) {
                if (other != t && other.platform.equals(platform) && existing.id.equals(other.userId)) {
                    throw new Fail(-3, "该手机号已绑定其他" + PLATFORM_NAMES.get(platform) + "账号");
                }
            }
        }
        if (mobile == null || !s.consumeSmsCode(mobile, c.param("code"))) {
            throw new Fail(-2, "验证码错误或已失效");
        }
        Store.User u = s.userForMobile(mobile);
        t.userId = u.id;
        s.newSession(u);
        return signedIn(s, u, t);
    }

    /** The account as the app stores it after a third-party sign-in, with that platform's name and icon. */
    private static Map<String, Object> signedIn(Store s, Store.User u, Store.ThirdParty t) {
        Map<String, Object> m = userInfo(s, u, u);
        m.put("action", "login");
        m.put(t.platform + "_uid", t.uid);
        m.put(t.platform + "_nickname", t.nickname);
        m.put(t.platform + "_iconurl", t.icon);
        return m;
    }

    /** The super user a session acts for: the signed-in super user, or the one using this account. */
    private static Store.User operator(Store s, Store.User current) throws Fail {
        if (current.bL == 1) {
            return current;
        }
        Store.User op = s.user(s.accountInUse.get(current.id));
        if (op == null) {
            throw new Fail(-1, "没有可切换的账号");
        }
        return op;
    }

    private static List<String> linked(Store s, Store.User op) {
        return s.linkedAccounts.getOrDefault(op.id, Collections.<String>emptyList());
    }

    /** profiles/a-list: login.bean.UserData rows, the super user's own account first. */
    private static Object accountList(Store s, Store.User current) throws Fail {
        Store.User op = operator(s, current);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(accountRow(s, op, op, current));
        for (String id : linked(s, op)) {
            Store.User a = s.user(id);
            if (a != null) {
                rows.add(accountRow(s, a, op, current));
            }
        }
        return rows;
    }

    private static Map<String, Object> accountRow(Store s, Store.User a, Store.User op, Store.User current) {
        String usedBy = s.accountInUse.get(a.id);
        String useful;
        if (a == op) {
            useful = "self";
        } else if (usedBy == null) {
            useful = "useful";
        } else if (usedBy.equals(op.id)) {
            useful = "used-by-self";
        } else {
            useful = "used-by-others";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", a.id);
        m.put("nickname", a.nickname);
        m.put("icon", a.icon);
        m.put("signature", a.signature);
        m.put("current", a == current ? 1 : 0);
        m.put("useful", useful);
        return m;
    }

    /** profiles/a-switch (tid): releases the account in use, takes the target and signs it in. */
    private static Object switchAccount(Store s, Store.User current, String tid) throws Fail {
        synchronized (s.accountInUse) {
            Store.User op = operator(s, current);
            Store.User target = s.user(tid);
            if (target == null || (target != op && !linked(s, op).contains(target.id))) {
                throw new Fail(-1, "无权使用该账号");
            }
            String usedBy = s.accountInUse.get(target.id);
            if (usedBy != null && !usedBy.equals(op.id)) {
                throw new Fail(-3, "该账号正被其他用户使用");
            }
            if (current != op) {
                s.accountInUse.remove(current.id);
            }
            if (target != op) {
                s.accountInUse.put(target.id, op.id);
            }
            s.newSession(target);
            return userInfo(s, target, target);
        }
    }
}
