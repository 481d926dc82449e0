/*
 * Part of the stand-in for the app's backend server (not a rebuild): the calls of one area of
 * the app: posting, tree-hole identity (mine helper). Each answer is computed from the Store and the request.
 *
 * A post needs a title or a text and at least one uploaded image (object keys, answered as
 * URLs). A general post goes to the one general board its zone names; a tree-hole post goes to
 * the tree-hole board under the author's anonymous identity, which treehole/save-nickname sets
 * from one of the identity icons below.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ReleaseRoutes {
    /** The identity icons of the tree hole: id, category, intro, colour. */
    private static final String[][] ICONS = {
            {"1", "猫", "慵懒的猫", "FFB74D"},
            {"2", "兔", "安静的兔子", "F8BBD0"},
            {"3", "鹿", "迷路的小鹿", "A1887F"},
            {"4", "鲸", "深海的鲸", "64B5F6"},
            {"5", "狐", "机灵的狐狸", "FF8A65"},
            {"6", "鸟", "早起的鸟", "AED581"},
    };
    private static final String[] NAME_FIRST = {"迷雾", "晚风", "星河", "樱桃", "月光", "薄荷", "雨后", "橘子"};
    private static final String[] NAME_SECOND = {"旅人", "信使", "歌者", "精灵", "画师", "守望者"};
    private static final Random RANDOM = new SecureRandom();

    private ReleaseRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;
        for (String[] icon : ICONS) {
            s.putObject(iconKey(icon[0]), Store.png(Integer.parseInt(icon[3], 16), 96, 96), "image/png");
        }

        // ---- tree-hole identity ----

        b.get("treehole/icones", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < ICONS.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("icon_category", ICONS[i][1]);
                m.put("icon_intro", ICONS[i][2]);
                m.put("icon_id", ICONS[i][0]);
                m.put("position_num", String.valueOf(i + 1));
                m.put("icon", b.objectUrl(iconKey(ICONS[i][0])));
                list.add(m);
            }
            return list;
        });

        b.get("treehole/dice", c -> {
            c.user();
            return NAME_FIRST[RANDOM.nextInt(NAME_FIRST.length)] + "的" + NAME_SECOND[RANDOM.nextInt(NAME_SECOND.length)];
        });

        b.post("treehole/save-nickname", c -> {
            Store.User u = c.user();
            String name = c.param("new-nickname") == null ? "" : c.param("new-nickname").trim();
            String iconId = c.param("icon-id");
            if (name.isEmpty()) {
                throw new Fail(-1, "请随机一个名字");
            }
            if (icon(iconId) == null) {
                throw new Fail(-1, "请选择一个类型");
            }
            u.anonymousNickname = name;
            u.incarnationId = iconId;
            u.anonymousIcon = b.objectUrl(iconKey(iconId));
            return anonymous(u);
        });

        b.get("treehole/get-nickname", c -> anonymous(c.user()));

        // ---- boards to post in ----

        b.get("boards/posting-list", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Board bd : s.boards) {
                if (!"treehole".equals(bd.type)) {
                    list.add(zoneItem(bd));
                }
            }
            return list;
        });

        b.get("boards/boards-list", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Board bd : s.boards) {
                list.add(zoneItem(bd));
            }
            return list;
        });

        // ---- posting ----

        b.post("topic/posting-general", c -> {
            Store.User u = c.user();
            List<String> zone = MineRoutes.stringList(c.param("zone"));
            Store.Board board = zone.size() == 1 ? s.board(zone.get(0)) : null;
            if (board == null || "treehole".equals(board.type)) {
                throw new Fail(-1, "请选择分区");
            }
            return publish(b, u, board, c, false);
        });

        b.post("topic/posting-treehole", c -> {
            Store.User u = c.user();
            if (u.anonymousNickname.isEmpty()) {
                throw new Fail(-1, "请先设置匿名昵称");
            }
            Store.Board board = null;
            for (Store.Board bd : s.boards) {
                if ("treehole".equals(bd.type)) {
                    board = bd;
                    break;
                }
            }
            if (board == null) {
                throw new Fail(-1, "树洞暂未开放");
            }
            return publish(b, u, board, c, true);
        });
    }

    /** Checks the post's fields, stores it and answers ReleaseData. */
    private static Map<String, Object> publish(Backend b, Store.User u, Store.Board board, Call c, boolean anonymous) throws Fail {
        String title = c.param("title") == null ? "" : c.param("title").trim();
        String content = c.param("content") == null ? "" : c.param("content").trim();
        if (title.isEmpty() && content.isEmpty()) {
            throw new Fail(-1, "请输入标题或内容");
        }
        List<String> keys = MineRoutes.stringList(c.param("images"));
        if (keys.isEmpty()) {
            throw new Fail(-1, "请选择图片");
        }
        List<String> urls = new ArrayList<>();
        for (String key : keys) {
            urls.add(MineRoutes.objectUrl(b, key));
        }
        Store.Post p = b.store.addPost(u.id, board.id);
        p.title = title;
        p.content = content;
        p.anonymous = anonymous;
        p.original = "1".equals(c.param("is_original"));
        p.images.addAll(urls);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("posting_count", String.valueOf(b.store.postCount(u.id)));
        m.put("post_id", p.id);
        return m;
    }

    private static Map<String, Object> anonymous(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("anonymous_nickname", u.anonymousNickname);
        m.put("incarnation_id", u.incarnationId);
        return m;
    }

    /** A board as release.bean.ZoneItem reads it. */
    static Map<String, Object> zoneItem(Store.Board bd) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("boards_id", bd.id);
        m.put("boards_name", bd.name);
        m.put("boards_logo", bd.logo);
        m.put("boards_intro", bd.intro);
        return m;
    }

    private static String[] icon(String id) {
        for (String[] icon : ICONS) {
            if (icon[0].equals(id)) {
                return icon;
            }
        }
        return null;
    }

    private static String iconKey(String id) {
        return "images/treehole/icon" + id + ".png";
    }
}
