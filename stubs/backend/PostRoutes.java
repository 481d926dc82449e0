/*
 * Part of the stand-in for the app's backend server (not a rebuild): the calls of the boards tab,
 * a board's lists, a post's page, its comments and replies, and reports (posts helper). Each
 * answer is computed from the Store and the request.
 *
 *   boards/list: today's date, the banners by order, every board with its count of visible posts.
 *   boards/index (bid, type, ex): a board's visible posts, "hot" by likes then newest, "time"
 *     newest first; ex = how many were sent.
 *   topic/detail (tid): the post as the viewer sees it, with up to RELATED other posts of its board.
 *   words/post-words, words/words-list-liked (pid, key): a post's comments, newest first or by
 *     likes then newest; key = how many were sent. Each comment carries its PREVIEW newest replies.
 *   words/words-detail (tid), words/words-flush (tid, key): a comment and the pages of its replies,
 *     newest first; key = how many were sent.
 *   words/leavewords (tid, type 1 = on the post tid, 2 = a reply to the comment tid, msg, img = an
 *     uploaded object key): a reply to a reply goes under that reply's comment. On a tree-hole post
 *     comments and replies need an anonymous identity and show it.
 *   words/likewords (tid, type add|rem), words/w-del (wid: only one's own; a comment takes its
 *     replies with it).
 *   violation/type-list, violation/action (target_type 2 = post, 3 = comment or reply, target_id,
 *     violation_type_id, irregularities: needed, at most 25 characters, when the type id is "0").
 * Words counts (words_count) count the visible comments and replies of the post.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PostRoutes {
    static final int PAGE = 10;
    static final int PREVIEW = 2;
    static final int RELATED = 5;
    /** The report reasons: id, title. */
    private static final String[][] REASONS = {
            {"1", "垃圾广告"},
            {"2", "色情低俗"},
            {"3", "人身攻击"},
            {"4", "违法信息"},
    };

    private PostRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.get("boards/list", c -> {
            c.user();
            Calendar now = Calendar.getInstance();
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("month", (now.get(Calendar.MONTH) + 1) + "月");
            date.put("day", String.valueOf(now.get(Calendar.DAY_OF_MONTH)));
            List<Store.Banner> banners = new ArrayList<>(s.banners);
            banners.sort(Comparator.comparingInt(x -> x.order));
            List<Map<String, Object>> slides = new ArrayList<>();
            for (Store.Banner bn : banners) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", bn.id);
                m.put("slide_id", bn.id);
                m.put("slide_title", bn.title);
                m.put("slide_img", bn.img);
                m.put("slide_redirect", bn.redirect);
                m.put("slide_type", bn.type);
                m.put("order", String.valueOf(bn.order));
                slides.add(m);
            }
            List<Map<String, Object>> boards = new ArrayList<>();
            for (Store.Board bd : s.boards) {
                Map<String, Object> m = ReleaseRoutes.zoneItem(bd);
                m.put("posts_num", boardPosts(s, bd.id, null).size());
                m.put("boards_type", bd.type);
                m.put("background", bd.background);
                boards.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("boards_list", boards);
            m.put("slide_list", slides);
            m.put("date", date);
            return m;
        });

        b.post("boards/index", c -> {
            Store.User viewer = c.user();
            if (s.board(c.param("bid")) == null) {
                throw new Fail(-1, "版区不存在");
            }
            List<Store.Post> list = boardPosts(s, c.param("bid"), viewer);
            if ("hot".equals(c.param("type"))) {
                list.sort((x, y) -> y.likedBy.size() - x.likedBy.size());
            } else if (!"time".equals(c.param("type"))) {
                throw new Fail(-1, "参数错误");
            }
            return FeedRoutes.postPage(b, list, c.intParam("ex"), viewer);
        });

        b.post("topic/detail", c -> {
            Store.User viewer = c.user();
            Store.Post p = post(s, c.param("tid"));
            Store.User author = s.user(p.authorId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("creater_id", author.id);
            m.put("nickname", p.anonymous ? author.anonymousNickname : author.nickname);
            m.put("icon", p.anonymous ? author.anonymousIcon : author.icon);
            m.put("frame", p.anonymous ? "" : author.frame);
            m.put("str_level", author.strLevel);
            m.put("title", p.title);
            m.put("content", p.content);
            m.put("images", new ArrayList<>(p.images));
            m.put("str_created_at", new SimpleDateFormat("MM-dd HH:mm").format(new Date(p.createdAt)));
            m.put("share_url", b.webUrl() + "/post.html?id=" + p.id);
            m.put("liked_number", p.likedBy.size());
            m.put("words_count", FeedRoutes.commentCount(s, p.id));
            m.put("like", p.likedBy.contains(viewer.id) ? 1 : 0);
            m.put("attention", s.following(viewer.id).contains(author.id) ? 1 : 0);
            m.put("is_self", author.id.equals(viewer.id) ? 1 : 0);
            m.put("is_treehole", p.anonymous ? 1 : 0);
            m.put("is_original", p.original ? 1 : 0);
            List<Map<String, Object>> related = new ArrayList<>();
            for (Store.Post o : boardPosts(s, p.boardId, viewer)) {
                if (!o.id.equals(p.id) && related.size() < RELATED) {
                    Store.User oa = s.user(o.authorId);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("post_id", o.id);
                    r.put("title", o.title);
                    r.put("creater_nickname", o.anonymous ? oa.anonymousNickname : oa.nickname);
                    r.put("images", new ArrayList<>(o.images));
                    related.add(r);
                }
            }
            m.put("recommend", related);
            return m;
        });

        b.post("words/post-words", c -> commentPage(s, c, false));
        b.post("words/words-list-liked", c -> commentPage(s, c, true));

        b.post("words/words-detail", c -> {
            Store.User viewer = c.user();
            Store.Comment w = comment(s, c.param("tid"));
            Store.Post p = s.post(w.postId);
            Map<String, Object> m = item(s, p, w, viewer);
            m.put("time", m.get("str_time"));
            m.put("is_treehole", p.anonymous ? 1 : 0);
            m.put("is_self", w.authorId.equals(viewer.id) ? 1 : 0);
            // main/ui/CommentListActivity reads liked as "I follow the author".
            m.put("liked", s.following(viewer.id).contains(w.authorId) ? 1 : 0);
            m.put("leave_words", replyPage(s, p, w, viewer, 0));
            return m;
        });

        b.post("words/words-flush", c -> {
            Store.User viewer = c.user();
            Store.Comment w = comment(s, c.param("tid"));
            return replyPage(s, s.post(w.postId), w, viewer, c.intParam("key"));
        });

        b.post("words/leavewords", c -> {
            Store.User u = c.user();
            String msg = c.param("msg") == null ? "" : c.param("msg").trim();
            String key = c.param("img") == null ? "" : c.param("img");
            Store.Post p;
            String parentId = null;
            if ("1".equals(c.param("type"))) {
                p = post(s, c.param("tid"));
            } else if ("2".equals(c.param("type"))) {
                Store.Comment to = comment(s, c.param("tid"));
                parentId = to.parentId == null ? to.id : to.parentId;
                p = post(s, to.postId);
            } else {
                throw new Fail(-1, "参数错误");
            }
            if (msg.isEmpty() && key.isEmpty()) {
                throw new Fail(-1, "没有内容呢~");
            }
            if (p.anonymous && u.anonymousNickname.isEmpty()) {
                throw new Fail(-1, "请先设置匿名昵称");
            }
            String img = key.isEmpty() ? "" : MineRoutes.objectUrl(b, key);
            Store.Comment w = s.addComment(p.id, parentId, u.id);
            w.msg = msg;
            w.img = img;
            w.toId = parentId == null ? null : c.param("tid");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("words_id", w.id);
            m.put("words_count", FeedRoutes.commentCount(s, p.id));
            return m;
        });

        b.post("words/likewords", c -> {
            Store.User u = c.user();
            Store.Comment w = comment(s, c.param("tid"));
            if ("add".equals(c.param("type"))) {
                w.likedBy.add(u.id);
            } else if ("rem".equals(c.param("type"))) {
                w.likedBy.remove(u.id);
            } else {
                throw new Fail(-1, "参数错误");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_liked", w.likedBy.contains(u.id) ? 1 : 0);
            m.put("liked_num", String.valueOf(w.likedBy.size()));
            return m;
        });

        b.post("words/w-del", c -> {
            Store.User u = c.user();
            Store.Comment w = comment(s, c.param("wid"));
            if (!w.authorId.equals(u.id)) {
                throw new Fail(-1, "只能删除自己的评论");
            }
            w.deleted = true;
            for (Store.Comment r : s.comments) {
                if (w.id.equals(r.parentId)) {
                    r.deleted = true;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("words_count", FeedRoutes.commentCount(s, w.postId));
            return m;
        });

        b.get("violation/type-list", c -> {
            c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] r : REASONS) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("t_id", r[0]);
                m.put("t_title", r[1]);
                list.add(m);
            }
            return list;
        });

        b.post("violation/action", c -> {
            Store.User u = c.user();
            String type = c.param("target_type");
            String target = c.param("target_id");
            if ("2".equals(type)) {
                post(s, target);
            } else if ("3".equals(type)) {
                comment(s, target);
            } else {
                throw new Fail(-1, "参数错误");
            }
            String reason = c.param("violation_type_id");
            String text = c.param("irregularities") == null ? "" : c.param("irregularities").trim();
            boolean known = false;
            for (String[] r : REASONS) {
                known |= r[0].equals(reason);
            }
            if ("0".equals(reason) ? text.isEmpty() || text.length() > 25 : !known) {
                throw new Fail(-1, "请选择举报类型");
            }
            for (Store.Report r : s.reports) {
                if (r.userId.equals(u.id) && r.targetType.equals(type) && r.targetId.equals(target)) {
                    throw new Fail(-1, "您已经举报过了");
                }
            }
            Store.Report r = s.addReport(u.id, type, target, reason, text);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("report_id", r.id);
            return m;
        });
    }

    /** The visible posts of a board, newest first, without authors the viewer (if any) blocked. */
    private static List<Store.Post> boardPosts(Store s, String boardId, Store.User viewer) {
        Set<String> blocked = viewer == null ? null : s.blacklist.get(viewer.id);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts) {
            if (!p.deleted && p.boardId.equals(boardId) && (blocked == null || !blocked.contains(p.authorId))) {
                list.add(p);
            }
        }
        list.sort(PostRoutes::newestFirst);
        return list;
    }

    private static int newestFirst(Store.Post x, Store.Post y) {
        return x.createdAt != y.createdAt ? Long.compare(y.createdAt, x.createdAt)
                : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id));
    }

    private static int newestFirst(Store.Comment x, Store.Comment y) {
        return x.createdAt != y.createdAt ? Long.compare(y.createdAt, x.createdAt)
                : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id));
    }

    /** The visible post with this id, else the refusal 帖子不存在. */
    static Store.Post post(Store s, String id) throws Fail {
        Store.Post p = id == null ? null : s.post(id);
        if (p == null || p.deleted) {
            throw new Fail(-1, "帖子不存在");
        }
        return p;
    }

    /** A visible comment or reply on a visible post. */
    private static Store.Comment comment(Store s, String id) throws Fail {
        Store.Comment w = id == null ? null : s.comment(id);
        if (w == null || w.deleted || s.post(w.postId) == null || s.post(w.postId).deleted) {
            throw new Fail(-1, "评论不存在");
        }
        return w;
    }

    /** A page of the post's comments (main/bean/CommentInfo). */
    private static Map<String, Object> commentPage(Store s, Call c, boolean byLikes) throws Fail {
        Store.User viewer = c.user();
        Store.Post p = post(s, c.param("pid"));
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment w : s.comments) {
            if (w.postId.equals(p.id) && w.parentId == null && !w.deleted) {
                list.add(w);
            }
        }
        list.sort(PostRoutes::newestFirst);
        if (byLikes) {
            list.sort((x, y) -> y.likedBy.size() - x.likedBy.size());
        }
        int from = Math.min(c.intParam("key"), list.size());
        int to = Math.min(from + PAGE, list.size());
        List<Map<String, Object>> detail = new ArrayList<>();
        for (Store.Comment w : list.subList(from, to)) {
            Map<String, Object> m = item(s, p, w, viewer);
            m.put("liked", String.valueOf(w.likedBy.size()));
            m.put("is_liked", w.likedBy.contains(viewer.id) ? 1 : 0);
            List<Map<String, Object>> preview = new ArrayList<>();
            for (Store.Comment r : replies(s, w)) {
                if (preview.size() < PREVIEW) {
                    preview.add(item(s, p, r, viewer));
                }
            }
            m.put("detail", preview);
            detail.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("words_count", FeedRoutes.commentCount(s, p.id));
        m.put("detail", detail);
        m.put("key", to);
        m.put("more", to < list.size() ? 1 : 0);
        return m;
    }

    /** The visible replies of a comment, newest first. */
    private static List<Store.Comment> replies(Store s, Store.Comment w) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment r : s.comments) {
            if (w.id.equals(r.parentId) && !r.deleted) {
                list.add(r);
            }
        }
        list.sort(PostRoutes::newestFirst);
        return list;
    }

    /** A page of a comment's replies (main/bean/SecondCommentData) from the offset key. */
    private static Map<String, Object> replyPage(Store s, Store.Post p, Store.Comment w, Store.User viewer, int key) {
        List<Store.Comment> list = replies(s, w);
        int from = Math.min(key, list.size());
        int to = Math.min(from + PAGE, list.size());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Comment r : list.subList(from, to)) {
            data.add(item(s, p, r, viewer));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("more", to < list.size() ? 1 : 0);
        m.put("key", to);
        m.put("data", data);
        return m;
    }

    /** The fields a comment and a reply share, with the writer's anonymous identity on a tree-hole post. */
    private static Map<String, Object> item(Store s, Store.Post p, Store.Comment w, Store.User viewer) {
        Store.User author = s.user(w.authorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("words_id", w.id);
        m.put("userid", author.id);
        m.put("nickname", p.anonymous ? author.anonymousNickname : author.nickname);
        m.put("icon", p.anonymous ? author.anonymousIcon : author.icon);
        m.put("str_level", author.strLevel);
        m.put("content", w.msg);
        m.put("img", w.img);
        m.put("str_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(w.createdAt)));
        m.put("is_mine", w.authorId.equals(viewer.id) ? 1 : 0);
        return m;
    }
}
