/*
 * Part of the stand-in for the app's backend server (not a rebuild): the calls of one area of
 * the app: profile edits, follows, blacklist, outfit wheel (mine helper). Each answer is computed from the Store and the request.
 *
 * Lists page by ex = how many rows were sent so far (FeedRoutes.PAGE a page); uid "" means the
 * signed-in user. Object keys the app sends (icon, images) must name objects in the store, and
 * are answered as their URLs.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MineRoutes {
    /** EditPhotoAdapter.maxSize */
    static final int MAX_BACKGROUNDS = 6;
    /** WearSettingActivity.maxCount */
    static final int MAX_WHEEL_ITEMS = 8;

    private MineRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ---- own profile ----

        b.post("profiles/update-nickname", c -> {
            Store.User u = c.user();
            String name = trim(c.param("nickname"));
            if (name.isEmpty()) {
                throw new Fail(-1, "昵称不能为空");
            }
            u.nickname = name;
            return one("new_nickname", u.nickname);
        });

        b.post("profiles/gender-modify", c -> {
            Store.User u = c.user();
            String gender = trim(c.param("gender"));
            if (!gender.equals("男") && !gender.equals("女") && !gender.equals("保密")) {
                throw new Fail(-1, "请选择性别");
            }
            u.gender = gender;
            return one("gender", u.gender);
        });

        b.post("profiles/birthday-modify", c -> {
            Store.User u = c.user();
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            Date day;
            try {
                day = in.parse(trim(c.param("birthday")));
            } catch (ParseException e) {
                throw new Fail(-1, "生日格式不正确");
            }
            if (day.after(new Date())) {
                throw new Fail(-1, "生日不能晚于今天");
            }
            u.birthday = new SimpleDateFormat("yyyy-MM-dd").format(day);
            return one("birthday", u.birthday);
        });

        b.post("profiles/signature_modify", c -> {
            Store.User u = c.user();
            String signature = trim(c.param("signature"));
            if (signature.isEmpty()) {
                throw new Fail(-1, "简介不能为空");
            }
            u.signature = signature;
            return one("signature", u.signature);
        });

        b.post("profiles/update-icon", c -> {
            Store.User u = c.user();
            u.icon = objectUrl(b, c.param("icon"));
            return one("new_icon", u.icon);
        });

        b.post("profiles/upload-background-images", c -> {
            Store.User u = c.user();
            List<String> keys = stringList(c.param("images"));
            if (keys.size() > MAX_BACKGROUNDS) {
                throw new Fail(-1, "最多上传" + MAX_BACKGROUNDS + "张背景图");
            }
            List<String> urls = new ArrayList<>();
            for (String key : keys) {
                urls.add(objectUrl(b, key));
            }
            u.backgroundImages.clear();
            u.backgroundImages.addAll(urls);
            return urls;
        });

        // ---- other users and posts ----

        b.post("profiles/user-detail", c -> {
            Store.User viewer = c.user();
            return AccountRoutes.userInfo(s, target(s, c.param("uid"), viewer), viewer);
        });

        // A user's own list holds their tree-hole posts too; others see only the public ones.
        b.post("profiles/users-posts", c -> {
            Store.User viewer = c.user();
            Store.User author = target(s, c.param("uid"), viewer);
            boolean self = author.id.equals(viewer.id);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : s.posts) {
                if (p.authorId.equals(author.id) && !p.deleted && (self || !p.anonymous)) {
                    list.add(p);
                }
            }
            Collections.reverse(list);
            return FeedRoutes.postPage(b, list, c.intParam("ex"), viewer);
        });

        b.post("topic/post-del", c -> {
            Store.User viewer = c.user();
            Store.Post p = PostRoutes.post(s, c.param("pid"));
            if (!p.authorId.equals(viewer.id)) {
                throw new Fail(-1, "只能删除自己的帖子");
            }
            p.deleted = true;
            return one("posting_count", String.valueOf(s.postCount(viewer.id)));
        });

        // ---- follows ----

        b.post("action/attention", c -> {
            Store.User viewer = c.user();
            Store.User other = s.user(c.param("user-id"));
            if (other == null) {
                throw new Fail(-1, "用户不存在");
            }
            if (other.id.equals(viewer.id)) {
                throw new Fail(-1, "不能关注自己");
            }
            if ("1".equals(c.param("action"))) {
                s.following(viewer.id).add(other.id);
            } else {
                s.following(viewer.id).remove(other.id);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("state", s.following(viewer.id).contains(other.id) ? 1 : 0);
            m.put("paid_attention_num", String.valueOf(s.following(viewer.id).size()));
            m.put("got_attention_num", String.valueOf(s.followerCount(viewer.id)));
            m.put("other_got_attention", String.valueOf(s.followerCount(other.id)));
            return m;
        });

        b.post("action/attention-pool", c -> {
            Store.User viewer = c.user();
            Store.User owner = target(s, c.param("uid"), viewer);
            return attentionPage(s, new ArrayList<>(s.following(owner.id)), viewer, c.intParam("ex"));
        });

        b.post("action/attentioned-pool", c -> {
            Store.User viewer = c.user();
            Store.User owner = target(s, c.param("uid"), viewer);
            List<String> fans = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : s.following.entrySet()) {
                if (e.getValue().contains(owner.id)) {
                    fans.add(e.getKey());
                }
            }
            return attentionPage(s, fans, viewer, c.intParam("ex"));
        });

        // ---- blacklist ----

        b.get("im/blacklist-query", c -> {
            Store.User viewer = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : sortedIds(s.blacklist.get(viewer.id))) {
                Store.User u = s.user(id);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_id", u.id);
                m.put("iconurl", u.icon);
                m.put("nickname", u.nickname);
                m.put("signature", u.signature);
                list.add(m);
            }
            return list;
        });

        b.post("im/blacklist-remove", c -> {
            Store.User viewer = c.user();
            Set<String> blocked = s.blacklist.get(viewer.id);
            if (blocked == null || !blocked.remove(c.param("tid"))) {
                throw new Fail(-1, "该用户不在黑名单中");
            }
            return null;
        });

        // ---- outfit wheel and invitation ----

        b.get("runner/pull", c -> new ArrayList<>(c.user().wheelItems));

        b.post("runner/save", c -> {
            Store.User u = c.user();
            List<String> items = stringList(c.param("data"));
            if (items.size() > MAX_WHEEL_ITEMS) {
                throw new Fail(-1, "最多设置" + MAX_WHEEL_ITEMS + "项");
            }
            for (String item : items) {
                if (item == null || item.trim().isEmpty()) {
                    throw new Fail(-1, "未填写数据");
                }
            }
            u.wheelItems.clear();
            u.wheelItems.addAll(items);
            return null;
        });

        b.get("invite/code-get", c -> {
            Store.User u = c.user();
            String code = "HM" + u.id;
            String url = b.webUrl() + "/myInvitationCode.html?code=" + code;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("invite_code", code);
            m.put("frame_url", u.frame);
            m.put("share_url", url);
            m.put("share_str", u.nickname + "邀请你加入社区，注册时填写邀请码 " + code + " " + url);
            return m;
        });
    }

    /** One page of AttentionData: rows for the given user ids, by id. */
    private static Map<String, Object> attentionPage(Store s, List<String> ids, Store.User viewer, int ex) {
        List<String> sorted = sortedIds(ids);
        int from = Math.min(ex, sorted.size());
        int to = Math.min(from + FeedRoutes.PAGE, sorted.size());
        Set<String> mine = s.following(viewer.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : sorted.subList(from, to)) {
            Store.User u = s.user(id);
            boolean focus = mine.contains(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userid", u.id);
            m.put("profile_image_url", u.icon);
            m.put("nickname", u.nickname);
            m.put("signature", u.signature);
            m.put("focus", focus ? 1 : 0);
            m.put("focus_on_each_other", focus && s.following(u.id).contains(viewer.id) ? 1 : 0);
            m.put("is_self", u.id.equals(viewer.id) ? 1 : 0);
            rows.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("more", to < sorted.size() ? 1 : 0);
        m.put("ex", to);
        m.put("list", rows);
        return m;
    }

    private static List<String> sortedIds(java.util.Collection<String> ids) {
        List<String> list = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        list.sort((x, y) -> Long.compare(Long.parseLong(x), Long.parseLong(y)));
        return list;
    }

    /** The user uid names, or the viewer for an empty uid. */
    static Store.User target(Store s, String uid, Store.User viewer) throws Fail {
        if (uid == null || uid.isEmpty()) {
            return viewer;
        }
        Store.User u = s.user(uid);
        if (u == null) {
            throw new Fail(-1, "用户不存在");
        }
        return u;
    }

    /** The URL of an uploaded object, refusing a key the store does not hold. */
    static String objectUrl(Backend b, String key) throws Fail {
        if (key == null || key.isEmpty() || b.store.object(key) == null) {
            throw new Fail(-1, "图片上传失败，请重试");
        }
        return b.objectUrl(key);
    }

    /** A JSON array of strings as the app sends it (Gson.toJson of a list). */
    static List<String> stringList(String json) throws Fail {
        try {
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list == null) {
                throw new Fail(-1, "参数错误");
            }
            return list;
        } catch (JsonSyntaxException e) {
            throw new Fail(-1, "参数错误");
        }
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
