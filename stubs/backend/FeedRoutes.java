/*
 * Part of the stand-in for the app's backend server (not a rebuild): the calls of one area of
 * the app: feeds, boards, posts, comments, messages (main helper). Each answer is computed from the Store and the request.
 *
 * Home feeds show the posts of the general boards (tree-hole posts stay in their board) and leave
 * out authors the viewer blocked.
 *   falls/recommend (rex, nex): each page mixes two streams, up to PAGE / 2 from each and filled
 *     from the other when one runs dry: liked posts by likes (rex = how many of them were sent)
 *     and not-yet-liked posts newest first (nex = how many of them were sent).
 *   falls/apage (ex): posts of the users the viewer follows, newest first; ex = how many were sent.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class FeedRoutes {
    static final int PAGE = 10;

    private FeedRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.post("falls/recommend", c -> {
            Store.User viewer = c.user();
            int rex = c.intParam("rex");
            int nex = c.intParam("nex");
            List<Store.Post> liked = new ArrayList<>();
            List<Store.Post> fresh = new ArrayList<>();
            for (Store.Post p : homePosts(s, viewer)) {
                (p.likedBy.isEmpty() ? fresh : liked).add(p);
            }
            liked.sort((x, y) -> x.likedBy.size() != y.likedBy.size()
                    ? y.likedBy.size() - x.likedBy.size() : Long.compare(y.createdAt, x.createdAt));
            int leftLiked = Math.max(0, liked.size() - rex);
            int leftFresh = Math.max(0, fresh.size() - nex);
            int r = Math.min(leftLiked, PAGE / 2);
            int n = Math.min(leftFresh, PAGE - r);
            r = Math.min(leftLiked, PAGE - n);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Store.Post p : liked.subList(Math.min(rex, liked.size()), Math.min(rex, liked.size()) + r)) {
                page.add(fallsData(b, p, viewer));
            }
            for (Store.Post p : fresh.subList(Math.min(nex, fresh.size()), Math.min(nex, fresh.size()) + n)) {
                page.add(fallsData(b, p, viewer));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("falls_data", page);
            m.put("rex", rex + r);
            m.put("nex", nex + n);
            m.put("more", leftLiked > r || leftFresh > n ? 1 : 0);
            return m;
        });

        b.post("falls/apage", c -> {
            Store.User viewer = c.user();
            Set<String> followed = s.following(viewer.id);
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : homePosts(s, viewer)) {
                if (followed.contains(p.authorId)) {
                    list.add(p);
                }
            }
            return postPage(b, list, c.intParam("ex"), viewer);
        });

        b.post("action/like", c -> {
            Store.User viewer = c.user();
            Store.Post p = mark(s, c, viewer, q -> q.likedBy);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("state", p.likedBy.contains(viewer.id) ? 1 : 0);
            m.put("liked_num", p.likedBy.size());
            return m;
        });

        b.post("action/enshrine", c -> {
            Store.User viewer = c.user();
            Store.Post p = mark(s, c, viewer, q -> q.collectedBy);
            return Collections.singletonMap("state", p.collectedBy.contains(viewer.id) ? 1 : 0);
        });
    }

    /** The visible post named by pid, with the viewer added to (action 1) or taken out of one of its sets. */
    private static Store.Post mark(Store s, Call c, Store.User viewer, Function<Store.Post, Set<String>> set) throws Fail {
        Store.Post p = PostRoutes.post(s, c.param("pid"));
        if ("1".equals(c.param("action"))) {
            set.apply(p).add(viewer.id);
        } else {
            set.apply(p).remove(viewer.id);
        }
        return p;
    }

    /** Visible posts of the general boards, newest first, without authors the viewer blocked. */
    static List<Store.Post> homePosts(Store s, Store.User viewer) {
        Set<String> blocked = s.blacklist.get(viewer.id);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts) {
            if (!p.deleted && !p.anonymous && (blocked == null || !blocked.contains(p.authorId))) {
                list.add(p);
            }
        }
        list.sort((x, y) -> Long.compare(y.createdAt, x.createdAt) != 0
                ? Long.compare(y.createdAt, x.createdAt) : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)));
        return list;
    }

    /** The page of list that starts at ex, as feed rows with the next ex and whether more follow. */
    static Map<String, Object> postPage(Backend b, List<Store.Post> list, int ex, Store.User viewer) {
        int from = Math.min(ex, list.size());
        int to = Math.min(from + PAGE, list.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Post p : list.subList(from, to)) {
            page.add(fallsData(b, p, viewer));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("falls_data", page);
        m.put("ex", to);
        m.put("more", to < list.size() ? 1 : 0);
        return m;
    }

    /** One post as a feed row (main/bean/RecommendInfo.FallsData) seen by viewer. */
    static Map<String, Object> fallsData(Backend b, Store.Post p, Store.User viewer) {
        Store.User author = b.store.user(p.authorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("post_id", p.id);
        m.put("creater_id", p.authorId);
        m.put("nickname", p.anonymous ? author.anonymousNickname : author.nickname);
        m.put("icon", p.anonymous ? author.anonymousIcon : author.icon);
        m.put("frame", p.anonymous ? "" : author.frame);
        m.put("level", author.strLevel.replaceAll("\\D", ""));
        m.put("title", p.title);
        m.put("content", p.content);
        m.put("images", new ArrayList<>(p.images));
        m.put("total_image_num", p.images.size());
        m.put("first_image", p.images.isEmpty() ? "" : p.images.get(0));
        m.put("liked_number", p.likedBy.size());
        m.put("liked_determining", viewer != null && p.likedBy.contains(viewer.id) ? 1 : 0);
        m.put("leave_words_num", commentCount(b.store, p.id));
        m.put("post_type", p.anonymous ? "tree-hole" : "general");
        m.put("is_self", viewer != null && viewer.id.equals(p.authorId) ? 1 : 0);
        m.put("share_url", b.webUrl() + "/post.html?id=" + p.id);
        m.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.createdAt)));
        m.put("str_created_at", new SimpleDateFormat("MM-dd HH:mm").format(new Date(p.createdAt)));
        return m;
    }

    /** Comments and replies on the post that are not deleted. */
    static int commentCount(Store s, String postId) {
        int n = 0;
        for (Store.Comment c : s.comments) {
            if (c.postId.equals(postId) && !c.deleted) {
                n++;
            }
        }
        return n;
    }
}
