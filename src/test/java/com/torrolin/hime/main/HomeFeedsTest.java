/*
 * Runs MainActivity under Robolectric against a backend whose store each test seeds and edits
 * directly, then checks the home tab's recommend and following feeds and what a feed row does when
 * tapped. Helpers add posts through b.store, find the feed fragments nested inside HomeFragment,
 * and read rows through Stage. readToTheEnd keeps pulling pages until the footer shows its final
 * text. Each test signs in before opening MainActivity so the activity starts with a session.
 * Expected content is worked out from the store with the filter a feed should apply: not deleted,
 * not anonymous, author not blacklisted by the viewer.
 */
package com.torrolin.hime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.SearchActivity;
import com.torrolin.hime.main.ui.fragment.AttentionFragment;
import com.torrolin.hime.main.ui.fragment.HomeFragment;
import com.torrolin.hime.main.ui.fragment.RecommendFragment;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.bean.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import backend.Backend;
import backend.Store;


/** The home tab's two feeds and what a feed row offers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    /**
     * JUnit 4 builds a new test instance for every test method, so this initializer runs again
     * before each test.
     */
    private final Backend b = Stage.backend();

    /**
     * Every post goes to the store's first board, and its content is the title plus a fixed
     * suffix; the following-feed test rebuilds that same string when it compares the R.id.content
     * text.
     */
    private Store.Post post(Store.User author, String title) {
        Store.Post p = b.store.addPost(author.id, b.store.boards.get(0).id);
        p.title = title;
        p.content = title + "的正文";
        return p;
    }

    /**
     * The author comes from userForMobile without signing in, so the user who signs in afterwards
     * is a different viewer. Titles are prefix + index; for example, n = 12 gives prefix0 through
     * prefix11.
     */
    private Store.User authorWithPosts(int n, String prefix) {
        Store.User author = b.store.userForMobile(Stage.freshPhone());
        for (int i = 0; i < n; i++) {
            post(author, prefix + i);
        }
        return author;
    }

    /** Titles of every visible general post, as the home feed should list them. */
    private java.util.List<String> homeTitles(Store.User viewer) {
        // A null blacklist entry means the viewer blocks nobody. The order follows the store's
        // list, but callers compare the result as a set or only use its size, so order does not
        // matter.
        java.util.List<String> titles = new java.util.ArrayList<>();
        Set<String> blocked = b.store.blacklist.get(viewer.id);
        for (Store.Post p : b.store.posts) {
            if (!p.deleted && !p.anonymous && (blocked == null || !blocked.contains(p.authorId))) {
                titles.add(p.title);
            }
        }
        return titles;
    }

    /**
     * setup() takes the activity through create, start and resume; the idle call then lets the
     * startup requests finish before callers read views.
     */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stage.idle();
        return main;
    }

    /**
     * Only fragments inside HomeFragment's child manager are searched, because the feed pages live
     * there. If none matches, the AssertionError names the class, so the test fails clearly
     * instead of with a null pointer later.
     */
    private static <T extends Fragment> T child(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        return type.cast(c);
                    }
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private static RecyclerView list(Fragment f) {
        return Stage.list(f.getView().findViewById(R.id.listview));
    }

    /** Scrolls to the footer until the feed stops growing, as a reader pulls up for more. */
    private static void readToTheEnd(RecyclerView rv) {
        // An empty footer text means loading is not finished. Each round records the row count and
        // scrolls to the last adapter position to ask for another page. It then waits up to 5000
        // ms for more rows or a footer message. A page that does neither fails the assertion
        // instead of looping forever.
        while (footerText(rv).isEmpty()) {
            int before = Stage.rows(rv);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            assertTrue(Stage.idleUntil(() -> Stage.rows(rv) > before || !footerText(rv).isEmpty(), 5000));
        }
    }

    /**
     * A set makes the comparison ignore row order and duplicates; only the rows Stage.rows reports
     * are read.
     */
    private static Set<String> shownTitles(RecyclerView rv, int idTitle) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < Stage.rows(rv); i++) {
            titles.add(((TextView) Stage.row(rv, i).findViewById(idTitle)).getText().toString());
        }
        return titles;
    }


    /**
     * Returns "" while the completion layout is missing or not visible, which readToTheEnd reads
     * as still loading; otherwise returns the hint text under it.
     */
    private static String footerText(RecyclerView rv) {
        View done = rv.findViewById(R.id.refresh_complete_layout);
        return done != null && done.getVisibility() == View.VISIBLE
                ? ((TextView) rv.findViewById(R.id.refresh_hint_info)).getText().toString() : "";
    }

    @Test
    public void recommendFeedPagesThroughRexNexUntilNoMoreAndRefreshes() throws Exception {
        authorWithPosts(12, "推荐帖");
        Store.User me = Stage.signIn(Stage.freshPhone());
        java.util.List<String> expected = homeTitles(me);

        MainActivity main = openMain();
        RecyclerView rv = list(child(main, RecommendFragment.class));
        // The first load must fill exactly 10 rows, less than the 12 seeded posts, so later rows
        // can only come from paging.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 10, 5000));
        Stage.footerRetriesAFailedPage(rv, "falls/recommend");
        readToTheEnd(rv);
        // The footer must show the no-more string. The row count must equal the expected size,
        // which catches a page loaded twice; the set comparison alone would hide that.
        assertEquals(main.getString(R.string.nomore_loading), footerText(rv));
        assertEquals(expected.size(), Stage.rows(rv));
        assertEquals(new HashSet<>(expected), shownTitles(rv, R.id.title));

        // The new post comes from a user other than the viewer, so it passes the feed filter.
        // After the pull-down the list is back to one 10-row page and that post is in it, which
        // shows a refresh replaces the list instead of adding to it.
        Store.User other = b.store.userForMobile(Stage.freshPhone());
        post(other, "刚发的帖子");
        Stage.pullDown(child(main, RecommendFragment.class).getView().findViewById(R.id.refresh));
        assertEquals(10, Stage.rows(rv));
        assertTrue(shownTitles(rv, R.id.title).contains("刚发的帖子"));
    }

    @Test
    public void recommendFeedShowsTheEmptyStateWhenNoPostIsLeft() {
        // Blacklisting the author of every post in the store empties the filtered feed, so the
        // first request returns nothing.
        Store.User me = Stage.signIn(Stage.freshPhone());
        Set<String> everyone = new HashSet<>();
        for (Store.Post p : b.store.posts) {
            everyone.add(p.authorId);
        }
        b.store.blacklist.computeIfAbsent(me.id, k -> new HashSet<>()).addAll(everyone);

        MainActivity main = openMain();
        View feed = child(main, RecommendFragment.class).getView();
        // An empty result must hide the list view entirely (GONE), not just show zero rows.
        assertTrue(Stage.idleUntil(() -> feed.findViewById(R.id.listview).getVisibility() == View.GONE, 5000));
        assertEquals(0, Stage.rows(list(child(main, RecommendFragment.class))));
    }

    @Test
    public void followingFeedIsEmptyUntilIFollowSomeoneThenPagesByEx() throws Exception {
        Store.User author = authorWithPosts(12, "关注帖");
        Store.User me = Stage.signIn(Stage.freshPhone());

        MainActivity main = openMain();
        // Tapping the attention tab switches the home pager before AttentionFragment is looked up;
        // the list must be hidden while the viewer follows nobody.
        main.findViewById(R.id.attentionTab).performClick();
        Stage.idle();
        AttentionFragment attention = child(main, AttentionFragment.class);
        assertTrue(Stage.idleUntil(() -> attention.getView().findViewById(R.id.listview).getVisibility() == View.GONE, 5000));

        // The follow is written straight into the store, so only the pull-down refresh can make
        // the feed see it.
        b.store.following(me.id).add(author.id);
        Stage.pullDown(attention.getView().findViewById(R.id.refresh));
        RecyclerView rv = list(attention);
        // Twelve followed posts give a first page of 10 and leave two for the next page.
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 10, 5000));
        assertEquals(View.VISIBLE, attention.getView().findViewById(R.id.listview).getVisibility());
        // the two older posts are gone meanwhile: the empty next page ends the list
        Set<Store.Post> older = new HashSet<>();
        for (Store.Post p : b.store.posts) {
            if (p.authorId.equals(author.id) && (p.title.equals("关注帖0") || p.title.equals("关注帖1"))) {
                p.deleted = true;
                older.add(p);
            }
        }
        readToTheEnd(rv);
        assertEquals(main.getString(R.string.nomore_loading), footerText(rv));
        assertEquals(10, Stage.rows(rv));
        // With the two posts restored and the list refreshed from the top, a full pass must reach
        // all 12, checked by content text.
        older.forEach(p -> p.deleted = false);
        rv.scrollToPosition(0);
        Stage.pullDown(attention.getView().findViewById(R.id.refresh));
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) == 10, 5000));
        // Retrying a failed page is exercised on the following feed's endpoint path before reading
        // to the end.
        Stage.footerRetriesAFailedPage(rv, "falls/apage");
        readToTheEnd(rv);
        Set<String> expected = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            expected.add("关注帖" + i + "的正文");
        }
        assertEquals(expected, shownTitles(rv, R.id.content));
    }

    @Test
    public void likeFromARowShowsTheStandInsCountAndATooFastTapIsRefused() throws Exception {
        Store.User author = b.store.userForMobile(Stage.freshPhone());
        Store.Post p = post(author, "点赞帖");
        // The author likes their own post first, so the count starts at 1; the viewer's like must
        // show 2, not 1.
        p.likedBy.add(author.id);
        Store.User me = Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        RecyclerView rv = list(child(main, RecommendFragment.class));
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) > 0, 5000));
        // The row is found by title because the test does not fix where this post lands among the
        // others in the feed.
        int at = positionOf(rv, "点赞帖");

        Thread.sleep(1100); // FastDoubleClickUtils counts wall-clock time
        Stage.row(rv, at).findViewById(R.id.likeRla).performClick();
        assertTrue(Stage.idleUntil(() -> "2".equals(((TextView) Stage.row(rv, at).findViewById(R.id.likeNum)).getText().toString()), 5000));
        assertTrue(p.likedBy.contains(me.id));
        assertTrue(Stage.row(rv, at).findViewById(R.id.like).isSelected());

        // A second tap right after the first is refused with a toast and leaves the store
        // unchanged; the like from the first tap stays.
        Stage.row(rv, at).findViewById(R.id.likeRla).performClick();
        assertEquals("点太快啦~", ShadowToast.getTextOfLatestToast());
        Stage.idle();
        assertTrue(p.likedBy.contains(me.id));

        // After waiting past the interval again, the tap removes the like: the count drops back to
        // 1 and the heart is no longer selected.
        Thread.sleep(1100);
        Stage.row(rv, at).findViewById(R.id.likeRla).performClick();
        assertTrue(Stage.idleUntil(() -> "1".equals(((TextView) Stage.row(rv, at).findViewById(R.id.likeNum)).getText().toString()), 5000));
        assertFalse(p.likedBy.contains(me.id));
        assertFalse(Stage.row(rv, at).findViewById(R.id.like).isSelected());
    }

    @Test
    public void likingAPostDeletedMeanwhileShowsTheStandInsMessageAndLeavesTheRow() throws Exception {
        Store.User author = b.store.userForMobile(Stage.freshPhone());
        Store.Post p = post(author, "将被删除的帖");
        Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        RecyclerView rv = list(child(main, RecommendFragment.class));
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) > 0, 5000));
        int at = positionOf(rv, "将被删除的帖");

        // The post is deleted after the row was loaded, so the row is still on screen when the
        // like request reaches the backend.
        p.deleted = true;
        Thread.sleep(1100);
        Stage.row(rv, at).findViewById(R.id.likeRla).performClick();
        assertTrue(Stage.idleUntil(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the error the row keeps a count of 0 and an unselected heart, and the store has no
        // like, so no optimistic change survives the failure.
        assertEquals("0", ((TextView) Stage.row(rv, at).findViewById(R.id.likeNum)).getText().toString());
        assertFalse(Stage.row(rv, at).findViewById(R.id.like).isSelected());
        assertTrue(p.likedBy.isEmpty());
    }

    private static int positionOf(RecyclerView rv, String title) {
        for (int i = 0; i < Stage.rows(rv); i++) {
            if (title.equals(((TextView) Stage.row(rv, i).findViewById(R.id.title)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(title + " not in the feed");
    }

    @Test
    public void shareFromARowOpensTheShareSheetWithThePostsLink() {
        Store.User author = b.store.userForMobile(Stage.freshPhone());
        Store.Post p = post(author, "分享帖");
        Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        RecyclerView rv = list(child(main, RecommendFragment.class));
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) > 0, 5000));

        Stage.row(rv, positionOf(rv, "分享帖")).findViewById(R.id.share).performClick();
        Stage.idle();
        // For a nested fragment, getFragmentManager is the parent's child manager, which is where
        // the sheet is registered under its tag.
        android.support.v4.app.FragmentManager fm = child(main, RecommendFragment.class).getFragmentManager();
        ShareFragmentDialog sheet = (ShareFragmentDialog) fm.findFragmentByTag(ShareFragmentDialog.TAG);
        assertTrue(sheet.isAdded());
        ShareData data = sheet.getArguments().getParcelable("shareData");
        assertEquals("分享帖", data.getTitle());
        // The shared link is the backend's web address with the post page path and the post id.
        assertEquals(b.webUrl() + "/post.html?id=" + p.id, data.getWebUrl());

        // Choosing a share target shows a toast and dismisses the sheet.
        sheet.getDialog().findViewById(R.id.shareWX).performClick();
        Stage.idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void aRowOpensThePostAndItsAuthorsHomeButNotMyOwnHome() {
        Store.User author = b.store.userForMobile(Stage.freshPhone());
        Store.Post theirs = post(author, "别人的帖");
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Post mine = post(me, "我的帖");
        MainActivity main = openMain();
        RecyclerView rv = list(child(main, RecommendFragment.class));
        assertTrue(Stage.idleUntil(() -> Stage.rows(rv) > 0, 5000));

        // Tapping the content opens the details screen with expanded true; the default passed to
        // getBooleanExtra is the opposite value, so a missing extra fails the check.
        Stage.row(rv, positionOf(rv, "别人的帖")).findViewById(R.id.content).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(theirs.id, open.getStringExtra("id"));
        assertTrue(open.getBooleanExtra("expanded", false));

        // Tapping the message area opens the same post with expanded false; here the default is
        // true for the same reason.
        Stage.row(rv, positionOf(rv, "别人的帖")).findViewById(R.id.messageRel).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(theirs.id, comments.getStringExtra("id"));
        assertFalse(comments.getBooleanExtra("expanded", true));

        Stage.row(rv, positionOf(rv, "别人的帖")).findViewById(R.id.icon).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherHomeActivity.class.getName(), home.getComponent().getClassName());
        // Only the author's id is checked, by searching the extras' text, so the test does not
        // depend on the extra's key.
        assertTrue(home.getExtras().toString().contains(author.id));

        // getNextStartedActivity removes each intent it returns, so null here means tapping the
        // viewer's own avatar started nothing.
        Stage.row(rv, positionOf(rv, "我的帖")).findViewById(R.id.icon).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(me.id, mine.authorId);
    }

    @Test
    public void theHomeHeadersSearchOpensTheHotSearchLabelsWrappedOntoLines() {
        Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        main.findViewById(R.id.search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        SearchActivity search = Stage.open(SearchActivity.class, open);
        ViewGroup labels = search.findViewById(R.id.autoLineFeed);
        // The search screen shows 15 hot labels. At the default width the last label sits right
        // next to its neighbour on the same line.
        assertEquals(15, labels.getChildCount());
        assertEquals("测fdsfds试1", ((TextView) labels.getChildAt(0)).getText().toString());
        View last = labels.getChildAt(14);
        assertEquals(labels.getChildAt(13).getRight(), last.getLeft());
        // Robolectric measures a character as one pixel: a narrow row shows the wrapping.
        labels.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out 20 px wide, the last label must wrap below the first and stay inside the width.
        labels.layout(0, 0, 20, labels.getMeasuredHeight());
        assertTrue(last.getTop() > labels.getChildAt(0).getTop());
        assertTrue(last.getRight() <= 20);
        // The log is cleared first so the first entry under the tag comes from this click, which
        // logs the label's text and its position.
        ShadowLog.clear();
        labels.getChildAt(1).performClick();
        assertEquals("text.gettext()===测试2position===1", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }
}
