/*
 * Drives the app's cold start under Robolectric. It launches StartActivity with a launcher intent,
 * grants whatever permissions it asked for and lets its delayed work run. It then builds the
 * activity that StartActivity started, from that same intent, and prints the text of that screen's
 * visible views. The backend is started first so the app's requests have somewhere to go.
 */
package com.torrolin.hime;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.main.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric is the host. Starts the backend stand-in, launches the
 * launcher activity through the app's manifest and Application, answers its permission request,
 * follows where the splash leads and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("backend stand-in at " + backend.Backend.shared().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Null when the splash asked for no permission, in which case the grant step is skipped.
        String[] asked = shadowOf(splash).getLastRequestedPermission() == null
                ? null : shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // asked permission is reported as granted.
            int[] granted = new int[asked.length];
            shadowOf(splash.getApplication()).grantPermissions(asked);
            splash.onRequestPermissionsResult(0, asked, granted);
        }
        // Advances the looper clock three seconds so that messages posted with delays up to then
        // are run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("StartActivity -> " + next.getComponent().getClassName());
        Class<? extends Activity> screen;
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity, and the
            // test fails on it.
            screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        Stage.idle();
        print(shown.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk that prints each visible TextView, or subclass, with non-empty text. A view
     * that is not VISIBLE is skipped along with its whole subtree, and indent is passed on
     * unchanged.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
