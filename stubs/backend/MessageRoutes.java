/*
 * Part of the stand-in for the app's backend server (not a rebuild): the inbox calls of the chat
 * tab (inbox helper). Each answer is computed from the Store and the request.
 *
 *   messages/been-replied (page): what other users left on the viewer's posts and comments, newest
 *     first, PAGE per page. A comment on one of my posts is a "posts" reply, a reply that answers
 *     one of my comments or replies (Comment.toId) a "words" reply; both come from the Store's
 *     comments, which words/leavewords adds. words_id names the comment whose thread the reply is
 *     in (the new comment itself for a "posts" reply), target_id what was replied to (the post or
 *     my comment or reply), source_data its text (the post's title). A reply on a tree-hole post
 *     shows the replier's anonymous identity.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageRoutes {
    static final int PAGE = 10;

    private MessageRoutes() {
    }

    static void register(Backend b) {
        Store s = b.store;

        b.post("messages/been-replied", c -> {
            Store.User me = c.user();
            int page;
            try {
                page = c.param("page") == null || c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"));
            } catch (NumberFormatException e) {
                throw new Fail(-1, "参数错误");
            }
            if (page < 1) {
                throw new Fail(-1, "参数错误");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            List<Store.Comment> newestFirst = new ArrayList<>(s.comments);
            newestFirst.sort((x, y) -> x.createdAt != y.createdAt ? Long.compare(y.createdAt, x.createdAt)
                    : Long.compare(Long.parseLong(y.id), Long.parseLong(x.id)));
            for (Store.Comment w : newestFirst) {
                Store.Post p = s.post(w.postId);
                if (w.deleted || w.authorId.equals(me.id) || p == null || p.deleted) {
                    continue;
                }
                Store.Comment mine = w.parentId == null ? null : s.comment(w.toId != null ? w.toId : w.parentId);
                if (w.parentId == null ? p.authorId.equals(me.id)
                        : mine != null && !mine.deleted && mine.authorId.equals(me.id)) {
                    all.add(reply(s, me, p, mine, w));
                }
            }
            int last = Math.max(1, (all.size() + PAGE - 1) / PAGE);
            int from = Math.min((page - 1) * PAGE, all.size());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("current_page", page);
            m.put("last_page", last);
            m.put("data", new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size()))));
            return m;
        });
    }

    /** One row (main/bean/ReplyData.ReplyInfo): w left on post p, or under my comment mine. */
    private static Map<String, Object> reply(Store s, Store.User me, Store.Post p, Store.Comment mine, Store.Comment w) {
        Store.User from = s.user(w.authorId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reply_id", w.id);
        m.put("action_user_id", w.authorId);
        m.put("action_user_nickname", p.anonymous ? from.anonymousNickname : from.nickname);
        m.put("action_user_iconurl", p.anonymous ? from.anonymousIcon : from.icon);
        m.put("left_type", mine == null ? "posts" : "words");
        m.put("left_message", w.msg);
        m.put("left_image", w.img);
        m.put("words_id", mine == null ? w.id : w.parentId);
        m.put("post_id", p.id);
        m.put("target_user_id", me.id);
        m.put("target_id", mine == null ? p.id : mine.id);
        m.put("source_data", mine != null ? mine.msg : p.title.isEmpty() ? p.content : p.title);
        m.put("created_timestamp", String.valueOf(w.createdAt / 1000));
        m.put("created_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(w.createdAt)));
        return m;
    }
}
