/*
 * Robolectric tests of another user's home page and of the following and fans lists, run against
 * the in-process backend store. Each test seeds users, posts and follow links straight into the
 * store, signs in a fresh user, builds the activity and waits with Stage.idleUntil for the loaded
 * rows. It then clicks views and checks three things: the screen text, the store's follow and like
 * data, and the counts UserManager keeps. The helper all finds repeated row views by id, and
 * someone makes named users.
 */
package com.torrolin.hime.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.mine.ui.AttentionActivity;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.mine.ui.OtherUserInfoActivity;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.bean.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** Another user's home page and the following / fans lists with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    /** The shown views with this id, in layout order (rows of a list). */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible, so hidden or
        // detached rows are left out.
        if (root.getId() == id && root.isShown()) {
            found.add(root);
        }
        // A depth-first walk that adds each parent before its children, which yields matches in
        // layout order, top row first.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Store.User someone(Store store, String name) {
        // Nickname is set on the store object after creation, before any screen loads it.
        Store.User u = store.userForMobile(Stage.freshPhone());
        u.nickname = name;
        return u;
    }

    @Test
    public void otherUsersHomeShowsTheirPostsAndFollowsLikesAndChats() {
        Store store = Stage.backend().store;
        Store.User other = someone(store, "小樱");
        other.signature = "爱穿JSK";
        // Two posts on the first board, each with one image, give two rows and a post count of
        // "2".
        for (int i = 0; i < 2; i++) {
            Store.Post p = store.addPost(other.id, store.boards.get(0).id);
            p.title = "穿搭" + i;
            p.images.add(Stage.backend().objectUrl("images/seed/welcome.png"));
        }
        // Signing in after seeding means the profile and posts are complete by the first request.
        Store.User me = Stage.signIn(Stage.freshPhone());

        OtherHomeActivity a = Robolectric.buildActivity(OtherHomeActivity.class,
                OtherHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), other.id)).setup().get();
        View root = a.getWindow().getDecorView();
        // One like area per post row, so a count of 2 means both rows have rendered; the wait
        // allows up to 8000 ms.
        assertTrue(Stage.idleUntil(() -> all(root, R.id.likeRla).size() == 2, 8000));
        assertEquals("小樱", text(a, R.id.userName));
        assertEquals("爱穿JSK", text(a, R.id.userIntro));
        assertEquals("2", text(a, R.id.postNum));
        // "关注" shows because the signed-in user does not follow this user yet.
        assertEquals("关注", text(a, R.id.attentionBtn));

        all(root, R.id.likeRla).get(0).performClick();
        // The row order is not asserted, so any post liked by me passes.
        assertTrue(Stage.idleUntil(() -> store.posts.stream().anyMatch(p -> p.likedBy.contains(me.id)), 5000));

        all(root, R.id.share).get(0).performClick();
        Stage.idle();
        android.support.v4.app.DialogFragment share = (android.support.v4.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        assertTrue(((ShareData) share.getArguments().getParcelable("shareData")).getTitle().startsWith("穿搭"));
        // Dismissed so the later clicks reach the activity, not the dialog.
        share.dismiss();

        a.findViewById(R.id.attentionBtn).performClick();
        // After the follow, the same button reads "私聊", and that is the signal that the request
        // finished.
        assertTrue(Stage.idleUntil(() -> "私聊".equals(text(a, R.id.attentionBtn)), 5000));
        assertTrue(store.following(me.id).contains(other.id));
        assertEquals("1", text(a, R.id.followMeNum)); // their fans, now including me
        // My own following count in UserManager rises to "1" alongside their fan count.
        assertEquals("1", UserManager.getInstance().getAttentionCount());

        a.findViewById(R.id.attentionBtn).performClick();
        // Once following, the button starts a chat; the target user's id travels as the targetId
        // query parameter of the intent's data.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(other.id, chat.getData().getQueryParameter("targetId"));

        a.findViewById(R.id.userIcon).performClick();
        // Robolectric records started activities without launching them, so the profile card is
        // built from the intent the avatar click recorded.
        OtherUserInfoActivity card = Robolectric.buildActivity(OtherUserInfoActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(Stage.idleUntil(() -> "小樱".equals(text(card, R.id.name)), 5000));
        assertEquals("爱穿JSK", text(card, R.id.intros));
    }

    @Test
    public void theirPostsPageOnFromWhereTheFirstPageEnded() {
        Store store = Stage.backend().store;
        Store.User other = someone(store, "高产博主");
        // Twelve posts make the first page 10 rows and leave 2 for a second page.
        for (int i = 0; i < 12; i++) {
            Store.Post p = store.addPost(other.id, store.boards.get(0).id);
            p.title = "第" + i + "篇";
            p.images.add(Stage.backend().objectUrl("images/seed/welcome.png"));
        }
        Stage.signIn(Stage.freshPhone());
        OtherHomeActivity a = Robolectric.buildActivity(OtherHomeActivity.class,
                OtherHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), other.id)).setup().get();
        assertTrue(Stage.idleUntil(() -> a.adapter != null && a.adapter.getData().size() == 10, 8000));
        // The next page is fetched through Stage.footerRetriesAFailedPage on this list and the
        // profiles/users-posts path.
        Stage.footerRetriesAFailedPage(Stage.list(a.findViewById(R.id.listview)), "profiles/users-posts");
        assertTrue(Stage.idleUntil(() -> a.adapter.getData().size() == 12, 8000));
        // The extra idle and the repeated size check confirm that nothing more is appended after
        // the twelfth row.
        Stage.idle();
        assertEquals(12, a.adapter.getData().size());
        // Posts list from last added to first: the first page holds 第11篇 down to 第2篇, and the
        // second adds 第1篇 and 第0篇, so index 11 is 第0篇 with no repeats or gaps.
        assertEquals("第0篇", a.adapter.getData().get(11).getTitle());
    }

    @Test
    public void followListsUnfollowAndFollowBackKeepTheCountsInStep() {
        Store store = Stage.backend().store;
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.User idol = someone(store, "博主");
        Store.User fan = someone(store, "粉丝");
        store.following(me.id).add(idol.id);
        store.following(fan.id).add(me.id);

        AttentionActivity follows = Robolectric.buildActivity(AttentionActivity.class,
                AttentionActivity.getStartIntent(RuntimeEnvironment.getApplication(), "", 10, 1)).setup().get();
        View root = follows.getWindow().getDecorView();
        assertTrue(Stage.idleUntil(() -> all(root, R.id.attentionType).size() == 1, 5000));
        assertEquals("我的关注", text(follows, R.id.title));
        assertEquals("博主", ((TextView) all(root, R.id.name).get(0)).getText().toString());
        assertEquals("已关注", ((TextView) all(root, R.id.attentionType).get(0)).getText().toString());
        all(root, R.id.attentionType).get(0).performClick();
        // The toast "取消成功" is the signal that the unfollow request finished.
        assertTrue(Stage.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(store.following(me.id).contains(idol.id));
        assertEquals("0", UserManager.getInstance().getAttentionCount());
        // The unfollowed row then leaves the list.
        assertTrue(Stage.idleUntil(() -> all(root, R.id.attentionType).isEmpty(), 5000));

        AttentionActivity fans = Robolectric.buildActivity(AttentionActivity.class,
                AttentionActivity.getStartIntent(RuntimeEnvironment.getApplication(), "", 10, 2)).setup().get();
        View fansRoot = fans.getWindow().getDecorView();
        assertTrue(Stage.idleUntil(() -> all(fansRoot, R.id.attentionType).size() == 1, 5000));
        assertEquals("+ 关注", ((TextView) all(fansRoot, R.id.attentionType).get(0)).getText().toString());
        all(fansRoot, R.id.attentionType).get(0).performClick();
        // After following back, the row shows "相互关注" in place.
        assertTrue(Stage.idleUntil(() -> "相互关注".equals(
                ((TextView) all(fansRoot, R.id.attentionType).get(0)).getText().toString()), 5000));
        assertTrue(store.following(me.id).contains(fan.id));
        // One follow removed and one added leaves my following count at "1"; the fan count stays
        // "1".
        assertEquals("1", UserManager.getInstance().getAttentionCount());
        assertEquals("1", UserManager.getInstance().getFollowMeCount());
    }
}
