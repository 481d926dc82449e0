/*
 * Tests the main screen's boards tab and a single board's screen, and holds helpers the other
 * tests in this package call. boardsTab builds MainActivity and taps the second tab, and
 * boardsView finds the CommunityFragment's view in it. openBoard waits until the grid holds every
 * board in b.store, then taps the one whose title matches and opens the CommunityClassifyActivity
 * that tap started. fragment finds a board's fragment by class. Stage.idle and idleUntil are
 * called between steps so that asynchronous loads and fragment transactions finish before views
 * are read.
 */
package com.torrolin.hime.main.posts;

import static com.torrolin.hime.main.posts.Screens.b;
import static com.torrolin.hime.main.posts.Screens.next;
import static com.torrolin.hime.main.posts.Screens.row;
import static com.torrolin.hime.main.posts.Screens.rows;
import static com.torrolin.hime.main.posts.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tmall.ultraviewpager.UltraViewPager;
import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.main.ui.CommunityClassifyActivity;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.fragment.CommunityFragment;
import com.torrolin.hime.main.ui.fragment.HotFragment;
import com.torrolin.hime.main.ui.fragment.TimeFragment;
import com.torrolin.hime.mine.ui.WebViewActivity;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.zone.ui.OutfitsActivity;
import com.torrolin.hime.zone.ui.ReserveCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Store;

/** The boards tab (boards/list) and one board's hot and latest lists (boards/index). */
@RunWith(RobolectricTestRunner.class)
public class BoardsTest {

    /**
     * Builds MainActivity through its whole lifecycle and switches tabs; openBoard goes through
     * this, so every board test starts here.
     */
    static MainActivity boardsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stage.idle();
        TabLayout tabs = main.findViewById(R.id.tableView);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Idling after the tap lets the fragment transaction run, so boardsView can then find
        // CommunityFragment.
        Stage.idle();
        return main;
    }

    static View boardsView(MainActivity main) {
        // Scans the support fragment manager and throws AssertionError instead of returning null,
        // so a missing tab fails right here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no boards tab");
    }

    /** Opens a board from the boards tab's grid, as a user taps it. */
    static CommunityClassifyActivity openBoard(Store.Board board) {
        MainActivity main = boardsTab();
        RecyclerView grid = boardsView(main).findViewById(R.id.listview);
        // Waiting for the count to equal the store's board count ensures the whole grid is bound
        // before rows are read by index.
        assertTrue(Stage.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == b.store.boards.size(), 5000));
        for (int i = 0; i < b.store.boards.size(); i++) {
            // Boards are matched on the shown title, so if two boards shared a name the first
            // would be opened.
            if (board.name.equals(text(row(grid, i), R.id.title))) {
                row(grid, i).performClick();
                // next returns the intent the tap started for CommunityClassifyActivity, and
                // Screens.open builds that activity from it.
                return Screens.open(CommunityClassifyActivity.class, next(main, CommunityClassifyActivity.class));
            }
        }
        throw new AssertionError(board.name + " not in the grid");
    }

    @Test
    public void boardsTabShowsDateBannersAndBoardsWhichOpenTheirScreens() {
        Stage.signIn(Stage.freshPhone());
        MainActivity main = boardsTab();
        View tab = boardsView(main);
        RecyclerView grid = tab.findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == b.store.boards.size(), 5000));

        // The date header follows the device clock; Calendar.MONTH is zero-based, so a month value
        // of 2 shows as 3月.
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), text(tab, R.id.day));
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", text(tab, R.id.month));
        for (int i = 0; i < b.store.boards.size(); i++) {
            assertEquals(b.store.boards.get(i).name, text(row(grid, i), R.id.title));
        }

        UltraViewPager banners = tab.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        List<String> opened = new ArrayList<>();
        // pages collects every RadiusImageView under the pager however nested, so each banner page
        // is clicked once.
        for (RadiusImageView page : pages(banners.getViewPager(), new ArrayList<>())) {
            page.performClick();
            // Each click is recorded as the target class name, a space, and its id extra or an
            // empty string, e.g. the DetailsActivity class name followed by a post id.
            Intent i = shadowOf(main).getNextStartedActivity();
            opened.add(i.getComponent().getClassName() + " " + (i.hasExtra("id") ? i.getStringExtra("id") : ""));
        }
        Store.Banner toPost = b.store.banners.get(0);
        // The first banner must open a post page with its redirect as id, and some banner must
        // open a web page; on failure the message lists what opened.
        assertTrue(opened.toString(), opened.contains(DetailsActivity.class.getName() + " " + toPost.redirect));
        assertTrue(opened.toString(), opened.stream().anyMatch(s -> s.startsWith(WebViewActivity.class.getName())));

        row(grid, 0).performClick();
        Intent board = next(main, CommunityClassifyActivity.class);
        // The board intent carries a ZoneInfo.BoardsInfo parcelable under data, whose name must be
        // the first board's.
        assertEquals(b.store.boards.get(0).name, ((ZoneInfo.BoardsInfo) board.getParcelableExtra("data")).getBoards_name());

        tab.findViewById(R.id.reserveCalendar).performClick();
        next(main, ReserveCalendarActivity.class);
    }

    /**
     * Depth-first over child views: RadiusImageViews are collected, other ViewGroups are descended
     * into, and the one out list is filled and returned.
     */
    private static List<RadiusImageView> pages(ViewGroup g, List<RadiusImageView> out) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof RadiusImageView) {
                out.add((RadiusImageView) v);
            } else if (v instanceof ViewGroup) {
                pages((ViewGroup) v, out);
            }
        }
        return out;
    }

    @Test
    public void aBoardShowsItsHeaderHotAndLatestListsPagedAndItsReleaseButton() throws Exception {
        // All posts are seeded on board index 1 before sign-in; visible below counts every
        // non-deleted post on that board, not only these.
        Store.Board board = b.store.boards.get(1);
        Store.User author = Screens.user();
        Store.Post hot = Screens.post(author, board, "最热帖");
        // Fifty likes put this post at the top of the hot list.
        for (int i = 0; i < 50; i++) {
            hot.likedBy.add("liker" + i);
        }
        // One hot, eleven filler and one latest post make thirteen, more than a first page of ten,
        // so paging is exercised.
        for (int i = 0; i < 11; i++) {
            Screens.post(author, board, "版区帖" + i);
        }
        Store.Post latest = Screens.post(author, board, "最新帖");
        Stage.signIn(Stage.freshPhone());
        long visible = b.store.posts.stream().filter(p -> p.boardId.equals(board.id) && !p.deleted).count();

        CommunityClassifyActivity a = openBoard(board);
        assertEquals(board.name, text(a.getWindow().getDecorView(), R.id.name));
        assertEquals(board.intro, text(a.getWindow().getDecorView(), R.id.intro));
        // The header count is visible followed by 篇, e.g. 13篇 if only these thirteen posts exist.
        assertEquals(visible + "篇", text(a.getWindow().getDecorView(), R.id.count));

        View hotList = fragment(a, HotFragment.class).findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> rows(hotList) == 10, 5000));
        assertEquals("最热帖", text(row(hotList, 0), R.id.title));
        // Runs Stage's failed-page footer check against the boards/index call before the rest of
        // the list is read.
        Stage.footerRetriesAFailedPage(Stage.list(hotList), "boards/index");
        // After reading to the end, every visible post is a row.
        Screens.readToTheEnd(hotList);
        assertEquals(visible, rows(hotList));

        // an answer without data shows the latest list empty; a pull brings its posts
        b.overrides.put("boards/index", call -> null);
        try {
            a.findViewById(R.id.timeTab).performClick();
            View time = fragment(a, TimeFragment.class);
            // The scroll view turning visible is taken as the latest list's empty state.
            assertTrue(Stage.idleUntil(() -> time.findViewById(R.id.scroll).getVisibility() == View.VISIBLE, 5000));
        } finally {
            b.overrides.remove("boards/index");
        }
        // With the override gone, a pull reloads ten rows with the newest post first.
        Stage.pullDown(fragment(a, TimeFragment.class).findViewById(R.id.refresh));
        View timeList = fragment(a, TimeFragment.class).findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> rows(timeList) == 10, 5000));
        assertEquals(latest.title, text(row(timeList, 0), R.id.title));

        a.findViewById(R.id.releaseBtn).performClick();
        // On a board, release opens OutfitsActivity.
        next(a, OutfitsActivity.class);
    }

    /**
     * Returns the view of the first fragment of the given class in the board's fragment manager,
     * or fails naming that class.
     */
    static View fragment(CommunityClassifyActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }
}
