/*
 * Tests CommentListActivity, the screen for one comment and its replies, opened from a post page's
 * comment list. openThread waits for the comment row and taps it. It catches the started intent
 * into the caller's one-element array and waits for the header name to fill. The first test pages
 * through twelve replies, posts a thirteenth, and hands RESULT_OK back to the post page to check
 * that its nested replies grow. The second checks that a treehole thread shows anonymous names,
 * opens nothing from an avatar, and prompts for an identity before a reply.
 */
package com.torrolin.hime.main.posts;

import static com.torrolin.hime.main.posts.Screens.b;
import static com.torrolin.hime.main.posts.Screens.comment;
import static com.torrolin.hime.main.posts.Screens.next;
import static com.torrolin.hime.main.posts.Screens.openPost;
import static com.torrolin.hime.main.posts.Screens.post;
import static com.torrolin.hime.main.posts.Screens.row;
import static com.torrolin.hime.main.posts.Screens.rows;
import static com.torrolin.hime.main.posts.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.CommentListActivity;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.Store;

/** A comment's thread (CommentListActivity) as the post page opens it, and what it hands back. */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    /** Taps the post page's comment row; returns the thread screen and the intent that opened it. */
    private static CommentListActivity openThread(DetailsActivity a, int position, Intent[] opened) {
        View list = a.findViewById(R.id.comment);
        // Waits until the list has more rows than position, so that row exists.
        assertTrue(Stage.idleUntil(() -> rows(list) > position, 5000));
        row(list, position).findViewById(R.id.root).performClick();
        // The intent goes out through opened[0] because the return value is the activity; the
        // caller needs it to check the id extra and to pass back into receiveResult.
        opened[0] = next(a, CommentListActivity.class);
        CommentListActivity t = Screens.open(CommentListActivity.class, opened[0]);
        // The header name fills in only after the comment loads, so an empty name means the thread
        // is not ready yet.
        assertTrue(Stage.idleUntil(() -> !text(t.getWindow().getDecorView(), R.id.name).isEmpty(), 5000));
        return t;
    }

    @Test
    public void aThreadShowsTheCommentAndPagesOfRepliesTakesAReplyAndHandsTheRepliesBack() {
        Store.User author = Screens.user();
        Store.User replier = Screens.user();
        Store.Post p = post(author, Screens.board("general"), "楼中楼");
        Store.Comment c = comment(p, null, author, "楼主的评论");
        // Twelve replies exceed a first page of ten, so reading to the end has a second page to
        // load.
        for (int i = 0; i < 12; i++) {
            comment(p, c, replier, "回复" + i);
        }
        Stage.signIn(Stage.freshPhone());
        DetailsActivity a = openPost(p);
        Intent[] opened = new Intent[1];
        CommentListActivity t = openThread(a, 0, opened);
        // The thread is opened by the comment's id in the id extra.
        assertEquals(c.id, opened[0].getStringExtra("id"));
        View root = t.getWindow().getDecorView();
        assertEquals(author.nickname, text(root, R.id.name));
        assertEquals("楼主的评论", text(root, R.id.content));
        // On a normal board the follow button shows + 关注.
        assertEquals("+ 关注", text(root, R.id.attention));

        View list = t.findViewById(R.id.listview);
        assertEquals(10, rows(list));
        Screens.readToTheEnd(list);
        // Collecting contents into a set proves paging neither repeated nor skipped: 12 rows with
        // 12 distinct texts.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < rows(list); i++) {
            shown.add(text(row(list, i), R.id.content));
        }
        assertEquals(12, rows(list));
        assertEquals(12, shown.size());

        EditText message = t.findViewById(R.id.message);
        // Send with an empty message only toasts; nothing is posted.
        t.findViewById(R.id.send).performClick();
        assertEquals("没有内容呢~", ShadowToast.getTextOfLatestToast());
        message.setText("我来回复");
        t.findViewById(R.id.send).performClick();
        assertTrue(Stage.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The new reply appears at row 0, so after reading to the end the list holds 13.
        assertTrue(Stage.idleUntil(() -> "我来回复".equals(text(row(list, 0), R.id.content)), 5000));
        Screens.readToTheEnd(list);
        assertEquals(13, rows(list));
        assertTrue(b.store.comments.stream().anyMatch(w -> c.id.equals(w.parentId) && "我来回复".equals(w.msg)));

        // Back finishes with RESULT_OK; its result intent is then handed to the post page as the
        // system would on return.
        t.findViewById(R.id.back).performClick();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        shadowOf(a).receiveResult(opened[0], Activity.RESULT_OK, shadowOf(t).getResultIntent());
        Stage.idle();
        // The first comment's nested list now holds all 13 replies with the new one first; the
        // check uses endsWith, since the row may put other text before the reply.
        RecyclerView nested = row(a.findViewById(R.id.comment), 0).findViewById(R.id.listview);
        assertEquals(13, nested.getAdapter().getItemCount());
        assertTrue(text(row(nested, 0), R.id.content).endsWith("我来回复"));
    }

    @Test
    public void aTreeHoleThreadOpensNoRepliersHomeAndAsksForAnIdentityBeforeAReply() {
        Store.User author = Screens.user();
        // These anonymous nicknames are what a treehole board shows instead of real names.
        author.anonymousNickname = "洞主";
        Store.User replier = Screens.user();
        replier.anonymousNickname = "路人";
        Store.Post p = post(author, Screens.board("treehole"), "树洞楼");
        Store.Comment c = comment(p, null, author, "树洞评论");
        comment(p, c, replier, "树洞回复");
        Stage.signIn(Stage.freshPhone());
        // A blank identity for the signed-in user makes send raise the prompt instead of posting.
        UserManager.getInstance().setAnonymity("");
        DetailsActivity a = openPost(p);
        CommentListActivity t = openThread(a, 0, new Intent[1]);
        assertEquals("洞主", text(t.getWindow().getDecorView(), R.id.name));
        // On a treehole thread the follow button is gone.
        assertEquals(View.GONE, t.findViewById(R.id.attention).getVisibility());

        View list = t.findViewById(R.id.listview);
        assertEquals("路人", text(row(list, 0), R.id.name));
        row(list, 0).findViewById(R.id.userIcon).performClick();
        // Tapping a replier's avatar starts no activity.
        assertNull(shadowOf(t).getNextStartedActivity());

        ((EditText) t.findViewById(R.id.message)).setText("匿名回复");
        t.findViewById(R.id.send).performClick();
        Stage.idle();
        Screens.assertShown(t, com.torrolin.hime.release.dialog.AnonymityFragmentDialog.class);
        // Only the seeded reply exists, so the prompt stopped the send before anything reached the
        // store.
        assertEquals(1, b.store.comments.stream().filter(w -> c.id.equals(w.parentId)).count());
    }
}
