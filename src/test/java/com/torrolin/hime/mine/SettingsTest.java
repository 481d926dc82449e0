/*
 * Exercises SettingActivity: the cache-size label and its clear dialog, the links to the
 * disclaimer and privacy pages, the block list with unblocking, and logging out. Tests write state
 * straight into the app's cache directory and the backend Store before opening the screen. They
 * then check labels, recorded intents, toasts and the Store. Each call to open builds a new
 * SettingActivity through setup.
 */
package com.torrolin.hime.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.login.LoginActivity;
import com.torrolin.hime.mine.dialog.ClearCacheDialog;
import com.torrolin.hime.mine.dialog.ExitFragmentDialog;
import com.torrolin.hime.mine.ui.BlackListActivity;
import com.torrolin.hime.mine.ui.DisclaimerActivity;
import com.torrolin.hime.mine.ui.PrivacyActivity;
import com.torrolin.hime.mine.ui.SettingActivity;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import backend.Store;

/** The settings screen (from my page's "设置"): cache, pages, block list and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds a new SettingActivity from a plain intent and runs it through setup (create, start,
     * resume) on every call.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static String cacheLabel(SettingActivity a) {
        return ((TextView) a.findViewById(R.id.getCacheSize)).getText().toString();
    }

    @Test
    public void clearsTheCacheOpensThePagesAndLogsOutForGood() throws IOException {
        Stage.signIn(Stage.freshPhone());
        // Writing 4096 bytes into the cache directory before opening makes the size label differ
        // from "0K".
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.jpg"))) {
            out.write(new byte[4096]);
        }
        SettingActivity a = open();
        assertFalse("0K".equals(cacheLabel(a)));

        // The clear is confirmed through ClearCacheDialog, after which the label reads "0K".
        a.findViewById(R.id.clearCache).performClick();
        Stage.idle();
        DialogFragment clear = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(ClearCacheDialog.TAG);
        clear.getView().findViewById(R.id.confirm).performClick();
        Stage.idle();
        assertEquals("0K", cacheLabel(a));
        // A second tap with the cache already empty shows no dialog at all.
        a.findViewById(R.id.clearCache).performClick();
        Stage.idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(ClearCacheDialog.TAG));

        // Each page row only starts its activity. The recorded intent is taken from the shadow and
        // checked by class name.
        a.findViewById(R.id.disclaimer).performClick();
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.exit).performClick();
        Stage.idle();
        DialogFragment exit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(ExitFragmentDialog.TAG);
        // Confirming the exit starts LoginActivity, finishes the settings screen, and leaves the
        // stored token and user id as empty strings.
        exit.getView().findViewById(R.id.confirm).performClick();
        Stage.idle();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // a new task without the old screens, so Back does not return to them
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(a.isFinishing());
        assertEquals("", UserManager.getInstance().getToken(a));
        assertEquals("", UserManager.getInstance().getUserId(a));
    }

    @Test
    public void unblockingRemovesTheUserFromTheBlockList() {
        Store store = Stage.backend().store;
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.User other = store.userForMobile(Stage.freshPhone());
        // The blacklist maps a user id to a concurrent set of blocked ids. computeIfAbsent creates
        // me's set the first time, then other is added to it.
        store.blacklist.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet()).add(other.id);

        SettingActivity settings = open();
        settings.findViewById(R.id.blackList).performClick();
        // The block list is built from the intent that the blackList row recorded.
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.listview);
        // The list loads asynchronously. This waits for its single row, which shows the blocked
        // user's nickname.
        assertTrue(Stage.idleUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals(other.nickname, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.attentionType).performClick();
        assertTrue(Stage.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Uses get directly, so it relies on me's set staying in the map after its last id is
        // removed. A null here would throw instead of failing the assertion.
        assertFalse(store.blacklist.get(me.id).contains(other.id));
        // the reloaded, empty list gives way to the empty state
        assertTrue(Stage.idleUntil(() -> !list.isShown(), 5000));
    }
}
