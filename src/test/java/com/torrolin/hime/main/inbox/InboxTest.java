/*
 * Creates comments through the app's own Retrofit API, signed in as each commenter, then opens
 * MainActivity as the recipient on the chat tab's second page. It checks the reply list, the
 * dialog a row opens and the reply thread screen. Because leave changes the signed-in user,
 * openInbox signs in again as the recipient before anything is read. act connects a row tap, the
 * ChatReplyDialog and the action chosen in it, and returns the intent that action started.
 */
package com.torrolin.hime.main.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.dialog.ChatReplyDialog;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.ReplyMessageActivity;
import com.torrolin.hime.main.ui.fragment.ChatFragment;
import com.torrolin.hime.main.ui.fragment.ReplyMeFragment;
import com.torrolin.hime.network.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;
import backend.Store;
import io.rong.imkit.fragment.ConversationListFragment;

/** The chat tab: private chats, the replies left to me, and answering one of them. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private final Backend b = Stage.backend();

    /** Signs in as the user and leaves msg on a post (type 1) or under a comment (type 2), as the app does. */
    private Store.Comment leave(Store.User as, String tid, int type, String msg) {
        // Each call runs as the user who is signed in, so the comment's author is the user given.
        Stage.signIn(as.mobile);
        // blockingFirst waits for the response, so the comment is in the store before the next
        // line reads it.
        RetrofitManager.getInstance().getRequestApi().sendCommentInfo(tid, type, msg, "").blockingFirst();
        // The new comment is taken to be the last in the list; the message check confirms it.
        Store.Comment last = b.store.comments.get(b.store.comments.size() - 1);
        assertEquals(msg, last.msg);
        return last;
    }

    private Store.User user() {
        return b.store.userForMobile(Stage.freshPhone());
    }

    private Store.Post post(Store.User author, String title) {
        Store.Post p = b.store.addPost(author.id, b.store.boards.get(0).id);
        p.title = title;
        return p;
    }

    /** Opens the app as me, on the chat tab's "回复我的" page. */
    private MainActivity openInbox(Store.User me) {
        // Bottom tab 3 is the chat tab; its inner tab 1 is the page of replies to me.
        Stage.signIn(me.mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stage.idle();
        TabLayout bottom = main.findViewById(R.id.tableView);
        ((ViewGroup) bottom.getChildAt(0)).getChildAt(3).performClick();
        Stage.idle();
        TabLayout tabs = chat(main).getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        Stage.idle();
        return main;
    }

    private static ChatFragment chat(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) {
                return (ChatFragment) f;
            }
        }
        throw new AssertionError("no chat tab");
    }

    private static ReplyMeFragment inbox(MainActivity main) {
        for (Fragment f : chat(main).getChildFragmentManager().getFragments()) {
            if (f instanceof ReplyMeFragment) {
                return (ReplyMeFragment) f;
            }
        }
        throw new AssertionError("no replies page");
    }

    private static RecyclerView list(MainActivity main) {
        return Stage.list(inbox(main).getView().findViewById(R.id.listview));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text the layout shows in place of its content. */
    private static String shownText(ViewGroup layout) {
        // Returns the first visible TextView child, or "" if there is none.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }


    /** Taps the row and one action of the dialog it opens; returns the screen that action started. */
    private static Intent act(MainActivity main, int position, int action) {
        // The dialog lives in ReplyMeFragment's child manager. After the action it must be
        // dismissed, and the returned intent is null if the action started nothing.
        Stage.row(list(main), position).performClick();
        Stage.idle();
        ChatReplyDialog dialog = (ChatReplyDialog) inbox(main).getChildFragmentManager().findFragmentByTag(ChatReplyDialog.TAG);
        assertTrue(dialog.isVisible());
        dialog.getDialog().findViewById(action).performClick();
        Stage.idle();
        assertFalse(dialog.isAdded());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void chatTabHoldsPrivateChatsAndRepliesToMe() {
        Store.User me = user();
        MainActivity main = openInbox(me);
        TabLayout tabs = chat(main).getView().findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("私聊", tabs.getTabAt(0).getText().toString());
        assertEquals("回复我的", tabs.getTabAt(1).getText().toString());
        ViewPager pager = chat(main).getView().findViewById(R.id.viewpager);
        // openInbox left the pager on page 1; choosing tab 0 shows the conversation list, the
        // first child fragment.
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        Stage.idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(chat(main).getChildFragmentManager().getFragments().get(0) instanceof ConversationListFragment);
    }

    @Test
    public void repliesToMyPostAndMyCommentShowPageByPageAndRefresh() throws Exception {
        Store.User me = user();
        Store.User other = user();
        Store.Post mine = post(me, "我的帖子");
        Store.Comment myComment = leave(me, post(other, "别人的帖子").id, 1, "我的评论");
        // My own comment on another user's post must not reach my inbox. The 11 items are one
        // reply under my comment (the oldest) and ten comments on my post.
        leave(other, myComment.id, 2, "回复你的评论");
        for (int i = 0; i < 10; i++) {
            leave(other, mine.id, 1, "评论你的帖子" + i);
        }

        MainActivity main = openInbox(me);
        RecyclerView rv = list(main);
        // The first page holds the 10 newest, newest first, so the last comment on the post is row
        // 0.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 10, 5000));
        View newest = Stage.row(rv, 0);
        assertEquals(other.nickname, text(newest, R.id.userName));
        assertEquals("评论你的帖子9", text(newest, R.id.replyContent));
        // A comment on a post names the post's title as its source; a reply under a comment names
        // the comment's text.
        assertEquals("原帖: 我的帖子", text(newest, R.id.sorceData));

        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the eleventh item, the oldest reply.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 11, 5000));
        View oldest = Stage.row(rv, 10);
        assertEquals("回复你的评论", text(oldest, R.id.replyContent));
        assertEquals("回复: 我的评论", text(oldest, R.id.sorceData));

        leave(other, mine.id, 1, "刚刚的评论");
        // leave has just signed in as the other user, so the recipient signs in again before
        // refreshing.
        Stage.signIn(me.mobile);
        rv.scrollToPosition(0);
        Stage.pullDown(inbox(main).getView().findViewById(R.id.refresh));
        // The refresh goes back to one page of 10 with the newest comment first.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 10, 5000));
        assertEquals("刚刚的评论", text(Stage.row(rv, 0), R.id.replyContent));
    }

    @Test
    public void aReplyOpensItsThreadToAnswerOrItsPost() {
        Store.User me = user();
        Store.User other = user();
        Store.Post mine = post(me, "我的帖子");
        Store.Comment onPost = leave(other, mine.id, 1, "评论你的帖子");
        // The chain is: a comment on my post, my reply under it, then the other user's reply under
        // mine. Only the first and last reach my inbox, which gives two rows with the newest at
        // row 0.
        Store.Comment myComment = leave(me, onPost.id, 2, "谢谢");
        leave(other, myComment.id, 2, "不客气");

        MainActivity main = openInbox(me);
        RecyclerView rv = list(main);
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 2, 5000));
        Intent answer = act(main, 1, R.id.reply);
        assertEquals(ReplyMessageActivity.class.getName(), answer.getComponent().getClassName());
        // Both extras name the top comment, which opens that thread and is where the answer is
        // sent.
        assertEquals(onPost.id, answer.getStringExtra("id"));
        assertEquals(onPost.id, answer.getStringExtra("sendId"));

        // The reply under my comment also opens the thread of the top comment, not of my own
        // reply.
        assertEquals(onPost.id, act(main, 0, R.id.reply).getStringExtra("id"));
        Intent jump = act(main, 0, R.id.jump);
        assertEquals(DetailsActivity.class.getName(), jump.getComponent().getClassName());
        // The jump action opens the post that holds the thread.
        assertEquals(mine.id, jump.getStringExtra("id"));
    }

    @Test
    public void theThreadShowsItsRepliesAndTakesMineButNotAnEmptyOne() {
        Store.User me = user();
        Store.User other = user();
        Store.Post mine = post(me, "我的帖子");
        Store.Comment onPost = leave(other, mine.id, 1, "评论你的帖子");
        leave(other, onPost.id, 2, "补充一句");

        MainActivity main = openInbox(me);
        assertTrue(Stage.idleUntil(() -> Stage.rows(list(main)) == 1, 5000));
        Intent answer = act(main, 0, R.id.reply);
        ReplyMessageActivity thread = Robolectric.buildActivity(ReplyMessageActivity.class, answer).setup().get();
        RecyclerView replies = thread.findViewById(R.id.replyList);
        assertTrue(Stage.idleUntil(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1, 5000));
        // The thread header shows the top comment and its author; each reply row shows the
        // author's nickname and the text joined by a full-width colon.
        assertEquals("评论你的帖子", text(thread.getWindow().getDecorView(), R.id.replyContent));
        assertEquals(other.nickname, text(thread.getWindow().getDecorView(), R.id.userName));
        assertEquals(other.nickname + "：补充一句", text(Stage.row(replies, 0), R.id.content));

        int before = b.store.comments.size();
        EditText input = thread.findViewById(R.id.message);
        // Input that is only spaces sends nothing and shows no toast.
        input.setText("   ");
        thread.findViewById(R.id.send).performClick();
        Stage.idle();
        assertEquals(before, b.store.comments.size());
        assertNull(ShadowToast.getLatestToast());

        input.setText("我来回复");
        thread.findViewById(R.id.send).performClick();
        assertTrue(Stage.idleUntil(() -> replies.getAdapter().getItemCount() == 2, 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A sent reply clears the input and appears at row 0, stored with my id and the top
        // comment as its parent.
        assertEquals("", input.getText().toString());
        Store.Comment sent = b.store.comments.get(b.store.comments.size() - 1);
        assertEquals(me.id, sent.authorId);
        assertEquals(onPost.id, sent.parentId);
        assertEquals(me.nickname + "：我来回复", text(Stage.row(replies, 0), R.id.content));
    }

    @Test
    public void myOwnWordsDoNotReachMeAndAnEmptyInboxSaysSo() {
        Store.User me = user();
        Store.Post mine = post(me, "我的帖子");
        Store.Comment own = leave(me, mine.id, 1, "自己评论");
        // Neither my comment on my own post nor my reply under it reaches me, so the list stays
        // empty and the empty layout shows its text.
        leave(me, own.id, 2, "自己回复");

        MainActivity main = openInbox(me);
        ViewGroup empty = inbox(main).getView().findViewById(R.id.empty);
        assertTrue(Stage.idleUntil(() -> empty.findViewById(R.id.listview).getVisibility() == View.GONE, 5000));
        assertEquals(0, Stage.rows(list(main)));
        assertEquals("暂无数据", shownText(empty));
    }

    @Test
    public void aThreadDeletedMeanwhileSaysSoKeepsTheUnsentReplyAndLeavesTheInbox() throws Exception {
        Store.User me = user();
        Store.User other = user();
        Store.Post mine = post(me, "我的帖子");
        Store.Comment onPost = leave(other, mine.id, 1, "马上删掉");

        MainActivity main = openInbox(me);
        RecyclerView rv = list(main);
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 1, 5000));
        Stage.signIn(other.mobile);
        // The other user deletes the comment through the API after my inbox has already loaded it.
        RetrofitManager.getInstance().getRequestApi().deleteComment(onPost.id).blockingFirst();
        assertTrue(onPost.deleted);

        Stage.signIn(me.mobile);
        Intent answer = act(main, 0, R.id.reply);
        ReplyMessageActivity thread = Robolectric.buildActivity(ReplyMessageActivity.class, answer).setup().get();
        // Opening the deleted thread shows an error toast.
        assertTrue(Stage.idleUntil(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        int before = b.store.comments.size();
        // The reset makes the next wait see only a new toast from the send attempt.
        ShadowToast.reset();
        EditText input = thread.findViewById(R.id.message);
        input.setText("我来回复");
        thread.findViewById(R.id.send).performClick();
        assertTrue(Stage.idleUntil(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed send keeps the typed text and adds no comment.
        assertEquals("我来回复", input.getText().toString());
        assertEquals(before, b.store.comments.size());

        Stage.pullDown(inbox(main).getView().findViewById(R.id.refresh));
        // A refresh drops the deleted comment, leaving the list empty and hidden.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 0, 5000));
        assertEquals(View.GONE, inbox(main).getView().findViewById(R.id.listview).getVisibility());
    }
}
