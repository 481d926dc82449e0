/*
 * Robolectric tests for the reservation calendar, goods details with reminder and discussion, my
 * reservations, the lottery tabs, taking part in a draw, and the guidelines page. Each test seeds
 * goods or draws in the backend Store before opening a screen, because screens load from the
 * backend when they open. waitFor polls for an async result by advancing the main looper and real
 * time together. texts and shown inspect only visible views, so pages hidden in a pager or tab do
 * not match. tapRow, tab and dragDown simulate user input, and next opens the activity the
 * previous screen started.
 */
package com.torrolin.hime.zone;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.zone.ui.GoodsDetailsActivity;
import com.torrolin.hime.zone.ui.GuidelinesActivity;
import com.torrolin.hime.zone.ui.LotteryActivity;
import com.torrolin.hime.zone.ui.LotteryDetailsActivity;
import com.torrolin.hime.zone.ui.MyReserveActivity;
import com.torrolin.hime.zone.ui.ReserveCalendarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reservation calendar, goods and lottery jobs, from the screens that lead to them. */
@RunWith(RobolectricTestRunner.class)
public class ZoneJobsTest {
    private Store store;

    @Before
    public void setUp() {
        // Fetched before each test so every test uses the backend's current store.
        store = Stage.backend().store;
    }

    // ---- helpers ----

    private Store.Goods goods(String name, int launchInDays) {
        // The id comes from the store, and the name is suffixed with it so two goods given the
        // same name stay distinct in on-screen text checks.
        Store.Goods g = new Store.Goods(store.nextId());
        g.name = name + g.id;
        g.intro = "测试款";
        g.downPayment = "80";
        g.finalPayment = "199";
        // Launch is today plus launchInDays, and closing is seven days after launch: with 3,
        // launch is in 3 days and closing in 10.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, launchInDays);
        g.launchDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 7);
        g.closingDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        store.goods.add(g);
        return g;
    }

    /**
     * Up to 150 rounds; each moves the main looper clock 50 ms, runs a frame and sleeps 10 ms of
     * real time so background work can finish. That is up to 7.5 s of looper time before the final
     * assert fails.
     */
    private static void waitFor(BooleanSupplier shown) {
        for (int i = 0; i < 150 && !shown.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Stage.frame();
            Stage.realSleep(10);
        }
        assertTrue("not shown in time", shown.getAsBoolean());
    }

    /** The texts shown on screen. */
    private static List<String> texts(View v) {
        // Depth-first, in child order; isShown also checks ancestors, so a hidden subtree adds
        // nothing, and empty texts are skipped.
        List<String> out = new ArrayList<>();
        if (!v.isShown()) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /**
     * Unlike findViewById, this skips views that are not shown and returns the first visible match
     * in depth-first order. Where several pages carry the same id, it finds the one on screen.
     */
    private static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The TabLayout's first child holds the tab views, so index picks the tab by position.
     */
    private static void tab(Activity a, int id, int index) {
        TabLayout tabs = a.findViewById(id);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Taps the row whose title is `title` in an expandable list on screen. */
    private static void tapRow(Activity a, String title) {
        // getChildAt only covers attached rows, so the flat position adds the first visible
        // position: with first visible 4 and i = 2, the click goes to position 6. performItemClick
        // routes the click through the list's own listeners.
        for (ExpandableListView list : lists(a.getWindow().getDecorView())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView t = row.findViewById(R.id.title);
                if (t != null && t.getText().toString().equals(title)) {
                    int flat = list.getFirstVisiblePosition() + i;
                    list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
                    return;
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<ExpandableListView> lists(View v) {
        return lists(v, ExpandableListView.class);
    }

    /**
     * A matching view is not searched further, so a list nested in another of the same type is not
     * collected.
     */
    private static <T extends View> List<T> lists(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * Starts 10 px inside the top of the view, then makes ten moves of 40 px every 40 ms and lifts
     * 400 px lower at 440 ms. Times use uptimeMillis so the events form one gesture.
     */
    private static void dragDown(Activity a, View on) {
        int[] loc = new int[2];
        on.getLocationInWindow(loc);
        float x = loc[0] + on.getWidth() / 2f;
        float y = loc[1] + 10;
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, y + 400, 0));
        Stage.frame();
    }

    /**
     * Fails unless the last started activity is of the expected class, then opens it from that
     * intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Stage.open(type, next);
    }

    // ---- jobs ----

    /** Calendar: strip and pages in step both ways; a goods row opens its details. */
    @Test
    public void reservationCalendar() {
        // Launching today puts the goods on the current month's page.
        Store.Goods g = goods("日历款", 0);
        ReserveCalendarActivity a = Stage.open(ReserveCalendarActivity.class, null);
        ViewPager pager = a.findViewById(R.id.viewpager);
        RecyclerView strip = a.findViewById(R.id.listview);
        waitFor(() -> pager.getAdapter() != null && strip.getChildCount() > 0);
        assertEquals(strip.getAdapter().getItemCount(), pager.getAdapter().getCount());
        // The pager opens on the middle page: 25 pages give page 12, and 24 give page 11 by
        // integer division.
        assertEquals((pager.getAdapter().getCount() - 1) / 2, pager.getCurrentItem());

        // Calendar.MONTH is zero-based, hence + 1 before the label's suffix.
        String thisMonth = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月";
        View month = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (texts(strip.getChildAt(i)).contains(thisMonth)) {
                month = strip.getChildAt(i);
            }
        }
        // The tapped cell's adapter position must equal the page the pager moves to.
        int page = strip.getChildAdapterPosition(month);
        month.performClick();
        waitFor(() -> pager.getCurrentItem() == page);

        waitFor(() -> texts(a).contains(g.name));
        assertTrue(texts(a).contains("¥" + g.finalPayment));
        tapRow(a, g.name);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(g.id, details.getStringExtra("id"));

        // Moves the pager to a neighbouring page (page - 1, or 1 when page is 0) to check the
        // other direction: the strip's selection must follow the pager.
        int other = page == 0 ? 1 : page - 1;
        pager.setCurrentItem(other);
        waitFor(() -> ((com.torrolin.hime.zone.adapter.ReserverCalendarAdapter) strip.getAdapter()).getSelposition() == other);
    }

    /** Goods details show; the reminder button follows the stand-in's reservation. */
    @Test
    public void goodsDetailsAndReminder() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        // Launching in 3 days keeps the goods ahead of launch.
        Store.Goods g = goods("详情款", 3);
        GoodsDetailsActivity a = Stage.open(GoodsDetailsActivity.class, GoodsDetailsActivity.getStartIntent(app(), g.id));
        waitFor(() -> text(a, R.id.contentTitle).equals(g.name));
        assertEquals("定金：¥80", text(a, R.id.subscription));
        assertEquals("尾款：¥199", text(a, R.id.payment));
        assertEquals("预约提醒～", text(a, R.id.order));

        a.findViewById(R.id.order).performClick();
        waitFor(() -> text(a, R.id.order).equals("取消预约提醒"));
        // The reminder is stored as this user's id in reservedBy, and a second tap removes it.
        assertTrue(g.reservedBy.contains(me.id));

        a.findViewById(R.id.order).performClick();
        waitFor(() -> text(a, R.id.order).equals("预约提醒～"));
        assertFalse(g.reservedBy.contains(me.id));
    }

    /** The discussion tab lists comments; a posted comment shows; an empty one is refused. */
    @Test
    public void goodsDiscussion() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Goods g = goods("讨论款", 3);
        // A details screen opened and closed before must not get in the way of the next one.
        Robolectric.buildActivity(GoodsDetailsActivity.class, GoodsDetailsActivity.getStartIntent(app(), g.id))
                .setup().pause().stop().destroy();
        GoodsDetailsActivity a = Stage.open(GoodsDetailsActivity.class, GoodsDetailsActivity.getStartIntent(app(), g.id));
        waitFor(() -> text(a, R.id.contentTitle).equals(g.name));
        // Tab index 1 is the discussion tab.
        tab(a, R.id.tabLayout, 1);

        // Text made only of spaces counts as empty and is refused before any request.
        a.<TextView>findViewById(R.id.message).setText("  ");
        a.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        a.<TextView>findViewById(R.id.message).setText("颜色好温柔");
        a.findViewById(R.id.send).performClick();
        // Success means the box is cleared and the comment is on screen; the goods are new, so the
        // first discussion entry must be this user's.
        waitFor(() -> text(a, R.id.message).isEmpty() && texts(a).contains("颜色好温柔"));
        assertEquals(me.id, g.discussion.get(0).userId);
        assertEquals("", text(a, R.id.message));
    }

    /** My reservations: the list, a pull-down refresh, the empty state. */
    @Test
    public void myReservations() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Goods first = goods("预约款", 5);
        // Reserved directly in the store, so the list must show it on first load.
        first.reservedBy.add(me.id);
        ReserveCalendarActivity calendar = Stage.open(ReserveCalendarActivity.class, null);
        calendar.findViewById(R.id.reserve).performClick();
        MyReserveActivity a = next(calendar, MyReserveActivity.class);
        waitFor(() -> texts(a).contains(first.name));

        // Added after the list loaded, so it can appear only through the pull-down refresh.
        Store.Goods second = goods("预约款", 6);
        second.reservedBy.add(me.id);
        dragDown(a, a.findViewById(R.id.listview));
        waitFor(() -> texts(a).contains(second.name));

        // A new user with no reservations must get the empty-state text.
        Stage.signIn(Stage.freshPhone());
        MyReserveActivity none = Stage.open(MyReserveActivity.class, null);
        waitFor(() -> texts(none).contains("暂无数据"));
    }

    /** The lottery tabs, from the invitation page: under way with its countdown, not started, joined. */
    @Test
    public void lotteryTabs() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Draw underway = soonestUnderway();
        // Gives the user a code in the draw under way; the joined tab must show it later.
        underway.yards.put(me.id, new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Collections.singletonList("999001")));
        // The invitation page (from the my-page tab) links to the draws through the app's bridge.
        Activity page = Stage.open(com.torrolin.hime.mine.ui.WebViewActivity.class, com.torrolin.hime.mine.ui.WebViewActivity.getInstence(app(),
                System.getProperty("hime.web.url") + "/myInvitationCode.html", com.torrolin.hime.mine.ui.WebViewActivity.NVITATION_CODE));
        // The page's script calls the object registered as injectedObject; the test invokes
        // jumpToTheDetail on it the same way, using reflection because the object's class is not
        // known here.
        Object bridge = shadowOf(lists(page.findViewById(R.id.webview), android.webkit.WebView.class).get(0)).getJavascriptInterface("injectedObject");
        try {
            java.lang.reflect.Method jump = bridge.getClass().getMethod("jumpToTheDetail");
            jump.setAccessible(true);
            jump.invoke(bridge);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LotteryActivity a = next(page, LotteryActivity.class);
        // Four tabs: under way, not started, ended, joined.
        assertTrue(texts(a.findViewById(R.id.tabLayout)).containsAll(java.util.Arrays.asList("进行中", "未开始", "已结束", "已参与")));
        String goodsName = store.goods(underway.goodsId).name;
        waitFor(() -> texts(a).contains(goodsName));
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) shown(a, R.id.webview);
        // The countdown page's query is the draw's lotteryAt value.
        assertTrue(web.getUrl(), web.getUrl().endsWith("/countDown.html?" + underway.lotteryAt));

        tab(a, R.id.tabLayout, 1);
        Store.Draw notStarted = null;
        // The not-started tab must show the draw with the earliest future startAt.
        for (Store.Draw d : store.draws) {
            if (d.startAt > System.currentTimeMillis() && (notStarted == null || d.startAt < notStarted.startAt)) {
                notStarted = d;
            }
        }
        String nextName = store.goods(notStarted.goodsId).name;
        waitFor(() -> texts(a).contains(nextName));

        tab(a, R.id.tabLayout, 3);
        waitFor(() -> texts(a).contains("999001"));
        // The joined tab shows the code and the draw's under-way status.
        assertTrue(texts(a).contains("进行中"));
    }

    /** Taking part in a draw from its details: my code shows; a second try is refused. */
    @Test
    public void drawDetailsAndTakingPart() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Draw d = soonestUnderway();
        LotteryActivity hub = Stage.open(LotteryActivity.class, null);
        // shown is used because only a visible lottery button can be tapped; the first visible one
        // in tree order opens the details.
        waitFor(() -> shown(hub, R.id.lottery) != null);
        shown(hub, R.id.lottery).performClick();
        LotteryDetailsActivity a = next(hub, LotteryDetailsActivity.class);
        waitFor(() -> text(a, R.id.goodsTitle).equals(store.goods(d.goodsId).name));

        a.findViewById(R.id.lottery).performClick();
        // Taking part stores a code list for this user, and its first code must appear on screen.
        waitFor(() -> d.yards.containsKey(me.id) && texts(a).contains(d.yards.get(me.id).get(0)));

        a.findViewById(R.id.lottery).performClick();
        waitFor(() -> "本期的扭蛋机会已用完".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the user with exactly one code.
        assertEquals(1, d.yards.get(me.id).size());
    }

    /** The guidelines page, from the lottery's "须知". */
    @Test
    public void guidelines() {
        LotteryActivity hub = Stage.open(LotteryActivity.class, null);
        waitFor(() -> shown(hub, R.id.need_know) != null);
        hub.findViewById(R.id.need_know).performClick();
        GuidelinesActivity a = next(hub, GuidelinesActivity.class);
        assertTrue(texts(a).contains("社区规范"));
    }

    /**
     * Among draws with startAt <= now < lotteryAt, picks the one with the earliest lotteryAt;
     * returns null when none qualifies.
     */
    private Store.Draw soonestUnderway() {
        Store.Draw found = null;
        long now = System.currentTimeMillis();
        for (Store.Draw d : store.draws) {
            if (d.startAt <= now && now < d.lotteryAt && (found == null || d.lotteryAt < found.lotteryAt)) {
                found = d;
            }
        }
        return found;
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
