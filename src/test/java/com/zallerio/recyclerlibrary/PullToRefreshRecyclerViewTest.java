/*
 * Tests the list library on real screens under Robolectric, backed by the shared in-process
 * backend. Each test puts draws or posts straight into the backend's Store, opens an activity
 * through Stage, and drives it with synthetic touch drags and clicks. Helpers walk the view tree
 * to find the list on screen, read its row titles and footer text, and poll with waitFor until a
 * condition holds. Nothing here clears the Store, so data added by one test is still there in the
 * next.
 */
package com.zallerio.recyclerlibrary;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.zone.ui.LotteryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list library's jobs, through the finished-draws tab of the lottery screen (a
 * PullToRefreshRecyclerView in a SwipeRefreshLayout, paged by its footer) and the user's own posts
 * (item clicks).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {
    private Store store;

    @Before
    public void setUp() {
        // Backend.shared() starts the server on its first call and sets the app's URL properties,
        // so this must run before any screen opens.
        store = Backend.shared().store;
    }

    /** A finished draw of a new goods item, drawn `minutesAgo` ago. */
    private Store.Draw finishedDraw(String name, long minutesAgo) {
        // Each draw gets its own goods record, so the draw's goodsId points at an entry in
        // store.goods.
        Store.Goods g = new Store.Goods(store.nextId());
        g.name = name;
        g.launchDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        g.closingDate = g.launchDate;
        g.downPayment = "1";
        g.finalPayment = "2";
        store.goods.add(g);
        Store.Draw d = new Store.Draw(store.nextId());
        d.name = name + " 扭蛋";
        d.goodsId = g.id;
        d.originalPrice = "2";
        d.drawPrice = "1";
        // The times go backwards from now: lotteryAt, then endAt one minute earlier, then startAt
        // one more minute earlier. For example, minutesAgo 0 gives lotteryAt now, endAt now−60 s
        // and startAt now−120 s, which makes it a finished draw.
        d.lotteryAt = System.currentTimeMillis() - minutesAgo * 60_000L;
        d.endAt = d.lotteryAt - 60_000L;
        d.startAt = d.endAt - 60_000L;
        store.draws.add(d);
        return d;
    }

    private int finishedCount() {
        int n = 0;
        for (Store.Draw d : store.draws) {
            // A draw counts as finished when its lottery time is not after now, so a draw made
            // with minutesAgo 0 counts.
            if (d.lotteryAt <= System.currentTimeMillis()) {
                n++;
            }
        }
        return n;
    }

    /** Opens the lottery screen on its "已结束" tab and waits for the first page. */
    private PullToRefreshRecyclerView openFinished(Activity[] out) {
        Activity a = Stage.open(LotteryActivity.class, null);
        out[0] = a;
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        waitFor(() -> rows(a).size() > 0);
        return list(a);
    }

    private static PullToRefreshRecyclerView list(Activity a) {
        // Several lists can sit in the tree at once, so the first one that is both shown and at
        // the window's left edge is taken.
        for (PullToRefreshRecyclerView v : all(a.getWindow().getDecorView(), PullToRefreshRecyclerView.class)) {
            if (onScreen(v)) {
                return v;
            }
        }
        throw new AssertionError("no list shown");
    }

    private static boolean onScreen(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Requiring x == 0 skips a list that is laid out to the side, even if isShown() is true.
        return v.isShown() && loc[0] == 0;
    }

    /** Titles of the rows shown in the visible list. */
    private static List<String> rows(Activity a) {
        List<String> titles = new ArrayList<>();
        for (PullToRefreshRecyclerView v : all(a.getWindow().getDecorView(), PullToRefreshRecyclerView.class)) {
            if (onScreen(v)) {
                for (TextView t : all(v, TextView.class)) {
                    // Only shown views with id title are counted, in tree order, so hidden rows
                    // don't add to the result.
                    if (t.getId() == R.id.title && t.isShown()) {
                        titles.add(t.getText().toString());
                    }
                }
            }
        }
        return titles;
    }

    private static String footerText(PullToRefreshRecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // When the footer isn't in the list's tree, the result is "".
        View footer = list.findViewById(R.id.footer);
        if (footer != null) {
            for (TextView t : all(footer, TextView.class)) {
                // Only visible texts are joined, so the result reads as a single footer state such
                // as "没有更多了" or "正在加载…".
                if (t.isShown()) {
                    sb.append(t.getText());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Walks depth-first, parent before children, and includes v itself when it matches.
     */
    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    static void waitFor(BooleanSupplier shown) {
        // Runs at most 200 rounds. Each round advances the looper clock by 50 ms, draws a frame
        // and sleeps 10 ms of real time so the backend's HTTP threads can answer. That is at most
        // 10 s of looper time before the assertion fails.
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Stage.frame();
            Stage.realSleep(10);
        }
        assertTrue("not shown in time", shown.getAsBoolean());
    }

    /** A finger drag over the view by dy pixels (positive = down). */
    static void drag(Activity a, View on, int dy) {
        int[] loc = new int[2];
        on.getLocationInWindow(loc);
        float x = loc[0] + on.getWidth() / 2f;
        // A downward drag starts a fifth of the way down and an upward drag four fifths down, so
        // the finger stays on the view. For example, with height 1000 and dy 400 the finger moves
        // from y 200 to 600.
        float y = loc[1] + (dy > 0 ? on.getHeight() / 5f : on.getHeight() * 4 / 5f);
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at the same x, each a tenth of dy and 40 ms apart, then an UP at 440 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, y + dy, 0));
        Stage.frame();
        // Gives animations and any loads 10 × 50 ms of looper time to settle.
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Stage.frame();
        }
    }

    /** Drags up until the footer row is on screen. */
    private static void scrollToFooter(Activity a, PullToRefreshRecyclerView list) {
        RecyclerView rv = all(list, RecyclerView.class).get(0);
        // Drags up by half the height, at most 20 times, until the RecyclerView can't scroll
        // further down, which leaves the footer row in view.
        for (int i = 0; i < 20 && rv.canScrollVertically(1); i++) {
            drag(a, list, -list.getHeight() / 2);
        }
    }

    @Test
    public void pullDownReloadsTheList() {
        Activity[] a = new Activity[1];
        PullToRefreshRecyclerView list = openFinished(a);
        String name = "刷新款" + store.nextId();
        // Added after the first page loaded, so it appears only after a reload. With minutesAgo 0
        // it is expected at the top.
        finishedDraw(name, 0);
        assertTrue(!rows(a[0]).contains(name));

        // A 400 px drag down from near the top of the list is the pull that refreshes it.
        drag(a[0], list, 400);

        waitFor(() -> !rows(a[0]).isEmpty() && rows(a[0]).get(0).equals(name));
    }

    @Test
    public void footerLoadsTheNextPage() {
        finishedDraw("翻页款" + store.nextId(), 60 * 24 * 365);
        Activity[] a = new Activity[1];
        PullToRefreshRecyclerView list = openFinished(a);
        RecyclerView rv = all(list, RecyclerView.class).get(0);
        // The adapter holds one extra item, the footer, so the data rows are the count minus one.
        // The first page is expected to hold 5.
        int firstPage = rv.getAdapter().getItemCount() - 1;
        assertEquals(5, firstPage);

        scrollToFooter(a[0], list);

        // Passes once the adapter has grown beyond the first page.
        waitFor(() -> rv.getAdapter().getItemCount() - 1 > firstPage);
    }

    @Test
    public void lastPageShowsNoMore() {
        Activity[] a = new Activity[1];
        PullToRefreshRecyclerView list = openFinished(a);
        RecyclerView rv = all(list, RecyclerView.class).get(0);
        // Counted before paging, since the test expects every finished draw in the Store to be
        // listed by the end.
        int total = finishedCount();

        // Scrolled to the end again after each page, until the footer tells there is no more.
        for (int i = 0; i < 10 && !footerText(list).equals("没有更多了"); i++) {
            scrollToFooter(a[0], list);
            waitFor(() -> !footerText(list).equals("正在加载…"));
        }

        assertEquals("没有更多了", footerText(list));
        assertEquals(total, rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void itemClickReportsTheAdapterPosition() {
        Store.User me = com.torrolin.hime.Stage.signIn(com.torrolin.hime.Stage.freshPhone());
        Store.Post older = store.addPost(me.id, store.boards.get(0).id);
        older.title = "较早的帖子";
        Store.Post newer = store.addPost(me.id, store.boards.get(0).id);
        newer.title = "较新的帖子";
        older.images.add(store.goods.get(0).mainImage);
        newer.images.add(store.goods.get(0).mainImage);
        Activity a = Stage.open(com.torrolin.hime.main.ui.MyPostActivity.class, com.torrolin.hime.main.ui.MyPostActivity.getStartIntent(
                        org.robolectric.RuntimeEnvironment.getApplication(),
                        com.torrolin.hime.main.ui.MyPostActivity.TYPE_MINE, me.id));
        // Waits for the older post, since the test expects it after the newer one.
        waitFor(() -> rows(a).contains("较早的帖子"));
        RecyclerView rv = all(list(a), RecyclerView.class).get(0);

        // The test expects the newer post at position 0, so position 1 should be the older post,
        // and the click must report that position.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the started intent instead of launching DetailsActivity.
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.torrolin.hime.main.ui.DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The id extra must be the id of the post at the clicked adapter position.
        assertEquals(older.id, next.getStringExtra("id"));
    }
}
