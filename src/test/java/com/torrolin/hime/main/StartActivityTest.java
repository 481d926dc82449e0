/*
 * Finds the launcher activity through the package manager, starts it under Robolectric and grants
 * the permissions it asks for. It then moves the main looper past the splash delay and checks
 * which screen comes next, depending on whether a session exists. With a session, MainActivity is
 * built from that intent and its five tabs and pages are checked.
 */
package com.torrolin.hime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.login.LoginActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.StartActivity;
import com.torrolin.hime.main.ui.fragment.ChatFragment;
import com.torrolin.hime.main.ui.fragment.CommunityFragment;
import com.torrolin.hime.main.ui.fragment.EmptyFragment;
import com.torrolin.hime.main.ui.fragment.HomeFragment;
import com.torrolin.hime.main.ui.fragment.MyFragment;
import com.torrolin.hime.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;

/** The launcher, as the manifest names it: the splash leads to login or, with a session, to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Resolves the launcher intent through the manifest, starts it, answers the permission ask, waits out the splash. */
    private Intent launch() {
        // Limiting the intent to the app's package means only this app's manifest entries can
        // match, and exactly one must.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(StartActivity.class.getName(), found.get(0).activityInfo.name);

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The splash must ask for exactly as many permissions as
        // PermissionUtils.readWriteAndCmera() lists.
        assertEquals(PermissionUtils.readWriteAndCmera().length, asked.length);
        shadowOf(splash.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        splash.onRequestPermissionsResult(0, asked, new int[asked.length]);
        // Three seconds on the main looper lets the splash's delayed step run; the finishing
        // assertion confirms it did.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutASessionTheSplashOpensLogin() {
        // The backend is set up but nobody signs in, so no session exists.
        Stage.backend();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withASessionTheSplashOpensTheFiveTabs() {
        Stage.signIn(Stage.freshPhone());
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Stage.idle();
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tableView)).getTabCount());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            pages.add(f.getClass());
        }
        // All five page classes must be among the created fragments, whatever their order.
        for (Class<?> page : new Class<?>[]{HomeFragment.class, CommunityFragment.class, EmptyFragment.class,
                ChatFragment.class, MyFragment.class}) {
            assertTrue(page.getSimpleName() + " created", pages.contains(page));
        }
        assertNotNull(main.findViewById(R.id.sliding));
    }
}
