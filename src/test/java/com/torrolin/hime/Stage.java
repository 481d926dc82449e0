package com.torrolin.hime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;

import com.torrolin.hime.R;
import com.torrolin.hime.mine.bean.UserInfo;
import com.torrolin.hime.network.NetWorkApi;
import com.torrolin.hime.network.RetrofitManager;
import com.torrolin.hime.network.UserManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import backend.Backend;
import backend.Fail;
import backend.Store;

/** Shared test helper: the backend stand-in, a signed-in user, idling the main looper. */
public final class Stage {
    private static final AtomicInteger phones = new AtomicInteger();

    private Stage() {
    }

    /** Starts the stand-in (once per JVM) and points the app's settings at it. */
    public static Backend backend() {
        return Backend.shared();
    }

    /** A phone number no other test has used in this JVM. */
    public static String freshPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /**
     * Signs in through the app's own API client (SMS code, then login/mobile, which makes the
     * account on first login) and stores the session as LoginActivity does.
     */
    public static Store.User signIn(String phone) {
        Backend b = backend();
        freshClient();
        freshTapWindow();
        NetWorkApi api = RetrofitManager.getInstance().getRequestApi();
        api.getCode(phone).blockingFirst();
        UserInfo info = api.login(phone, b.store.smsCode(phone)).blockingFirst().getData();
        UserManager.getInstance().setUserInfo(info, UserManager.MOBILE);
        return b.store.userByMobile(phone);
    }

    /**
     * The app's API client is a singleton whose token header reads the prefs of the Application
     * it was made in (the first test's); each sign-in makes a new one in this test's Application.
     */
    private static void freshClient() {
        try {
            java.lang.reflect.Constructor<RetrofitManager> c = RetrofitManager.class.getDeclaredConstructor();
            c.setAccessible(true);
            RetrofitManager.RetrofitManagerHolder.mInstance = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FastDoubleClickUtils keeps the last tap's wall-clock time for the whole JVM; a new session starts without one. */
    private static void freshTapWindow() {
        try {
            java.lang.reflect.Field last = com.torrolin.hime.widget.FastDoubleClickUtils.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, a few rounds with short sleeps for other threads. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            realSleep(20);
        }
    }

    /** Idles the main looper until the condition holds; false if it did not within the time. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            realSleep(20);
        }
    }

    /** Lets the network threads run (SystemClock.sleep only moves Robolectric's clock). */
    public static void realSleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static final List<Activity> opened = new ArrayList<>();

    /** Starts the screen with the intent, as the app does, and keeps it for {@link #frame()}. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        opened.add(a);
        return a;
    }

    /**
     * What a drawn frame does (Robolectric draws none) on the screens {@link #open} started:
     * scrolls move on, and a view whose animation has run out hears of its end, as the drawing
     * pass tells it.
     */
    public static void frame() {
        for (Activity a : opened) {
            if (!a.isDestroyed()) {
                frame(a.getWindow().getDecorView());
            }
        }
    }

    private static final Map<View, Animation> animating = new WeakHashMap<>();

    private static void frame(View v) {
        v.computeScroll();
        Animation running = v.getAnimation();
        Animation before = animating.remove(v);
        if (running != null && !running.hasEnded()) {
            animating.put(v, running);
        } else if ((running != null || before != null) && (running != null ? running : before).hasEnded()) {
            try {
                java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(v);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            v.clearAnimation();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                frame(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The RecyclerView inside a pull-to-refresh list (or the list itself). */
    public static RecyclerView list(View ptr) {
        if (ptr instanceof RecyclerView) {
            return (RecyclerView) ptr;
        }
        ViewGroup g = (ViewGroup) ptr;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) g.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** Rows shown, without the pull-to-refresh list's footer row. */
    public static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - 1;
    }

    /** Scrolls the list to the position; a list in a scrolling parent is laid out as a screen. */
    public static RecyclerView show(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
        }
        return rv;
    }

    /** A finger's pull on the SwipeRefreshLayout: it spins and tells its listener. */
    public static void pullDown(View swipe) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        idle();
    }

    /**
     * The footer of a pull-to-refresh list asks for the next page while the stand-in fails that
     * call (path as in NetWorkApi): the footer then offers a retry and asks no more by itself; a
     * tap on it, with the call working again, adds the page.
     */
    public static void footerRetriesAFailedPage(RecyclerView rv, String path) {
        Backend b = backend();
        AtomicInteger asked = new AtomicInteger();
        int before = rows(rv);
        b.overrides.put(path, call -> {
            asked.incrementAndGet();
            throw new Fail(500, "服务器错误");
        });
        try {
            View more = footer(rv);
            if (asked.get() == 0 && more.getVisibility() == View.VISIBLE) {
                more.performClick();
            }
            assertTrue("the footer still loads", idleUntil(() -> asked.get() > 0
                    && footer(rv).getVisibility() == View.VISIBLE, 5000));
            idle();
            assertEquals(1, asked.get());
        } finally {
            b.overrides.remove(path);
        }
        footer(rv).performClick();
        assertTrue(idleUntil(() -> rows(rv) > before, 5000));
    }

    /** The footer's "load more" view, the list scrolled to it. */
    private static View footer(RecyclerView rv) {
        return show(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.refresh_click_view);
    }

    /** The row at the position, scrolled to. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
