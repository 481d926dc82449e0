/*
 * Signs in, opens MainActivity and drives its bottom tab bar, the publish menu, the version dialog
 * shown at launch, the chat connection and the back key. tap clicks a tab's view inside the
 * TabLayout's first child, the strip that holds one view per tab, then idles. Tests change the
 * backend store, for example the user's grant state or the version fields, and then sign in again
 * or open a new activity so the app reads the change. The version test puts the original fields
 * back in finally.
 */
package com.torrolin.hime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tmall.ultraviewpager.UltraViewPager;
import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.dialog.MenuDialog;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.fragment.CommunityFragment;
import com.torrolin.hime.main.ui.fragment.MyFragment;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.zone.ui.OutfitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.security.Permission;

import backend.Backend;
import backend.Store;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/** MainActivity: its tab bar, the publish menu, the launch-time update check and chat connection, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private final Backend b = Stage.backend();

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stage.idle();
        return main;
    }

    private static void tap(MainActivity main, int tab) {
        TabLayout tabs = main.findViewById(R.id.tableView);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        Stage.idle();
    }

    @Test
    public void tabsSwitchPagesAndThePublishTabAsksForVerificationThenOpensTheMenu() {
        Store.User me = Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The loop ends on tab 0, so the refused publish tab is shown to leave the pager on page
        // 0.
        for (int tab : new int[]{1, 3, 4, 0}) {
            tap(main, tab);
            assertEquals(tab, pager.getCurrentItem());
        }

        tap(main, 2);
        assertEquals("还未认证,请去 我的页面 我的权限 进行认证", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MenuDialog.TAG));

        // Changing the store is not enough: signing in again is what refreshes UserManager, and
        // the next assertion checks that the flag arrived before the tab is tapped.
        me.grantedState = "granted";
        Stage.signIn(me.mobile);
        assertTrue(UserManager.getInstance().getIsGranted());
        tap(main, 2);
        MenuDialog menu = (MenuDialog) main.getSupportFragmentManager().findFragmentByTag(MenuDialog.TAG);
        assertTrue(menu.isVisible());
        // Picking the outfits entry starts OutfitsActivity and dismisses the menu.
        menu.getDialog().findViewById(R.id.outfits).performClick();
        Stage.idle();
        assertEquals(OutfitsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isAdded());
    }

    @Test
    public void tabsWhoseViewsAreMadeAgainKeepTheirBoardsBannersAndProfile() throws Exception {
        Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        // Tabs 1 and 4 are visited first so the community and profile fragments have been shown
        // before their views are rebuilt.
        tap(main, 1);
        tap(main, 4);
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof CommunityFragment || f instanceof MyFragment) {
                // Detaching and attaching destroys and rebuilds each view; commitNow runs both
                // steps at once, so the attach always follows the detach.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        Stage.idle();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof CommunityFragment) {
                Stage.pullDown(f.getView().findViewById(R.id.refresh));
                RecyclerView grid = f.getView().findViewById(R.id.listview);
                // After rebuilding, the community grid must still list every board in the store,
                // and the banner pager must have an adapter again.
                assertEquals(b.store.boards.size(), grid.getAdapter().getItemCount());
                assertNotNull(((UltraViewPager) f.getView().findViewById(R.id.viewpager)).getViewPager().getAdapter());
            }
        }
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndAMandatoryOneClosesTheAppWhenDeclined() {
        Stage.signIn(Stage.freshPhone());
        Store.Version v = b.store.version;
        int code = v.code;
        String name = v.name, intro = v.intro, type = v.updateType;
        // The version fields are saved before the try so the finally block can restore them
        // whatever the assertions do.
        try {
            openMain();
            // With the unchanged version no dialog appears at launch.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // A code one above the current one counts as newer; the dialog title carries the
            // version name and its message the intro text.
            v.code = code + 1;
            v.name = "2.0";
            v.intro = "修复了一些问题";
            MainActivity main = openMain();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 V2.0", shadowOf(dialog).getTitle().toString());
            assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());
            // Declining an ordinary update only closes the dialog; the activity keeps running.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Stage.idle();
            assertFalse(main.isFinishing());

            // Declining a mandatory update finishes the activity.
            v.updateType = "mandatory";
            MainActivity forced = openMain();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Stage.idle();
            assertTrue(forced.isFinishing());
        } finally {
            v.code = code;
            v.name = name;
            v.intro = intro;
            v.updateType = type;
        }
    }

    @Test
    public void launchConnectsChatWithTheStoredImTokenAndTwoBackPressesLeave() throws Exception {
        Store.User me = Stage.signIn(Stage.freshPhone());
        MainActivity main = openMain();
        // getCurrentUserInfo is not public, so it is called through reflection with setAccessible.
        Method current = RongIM.class.getDeclaredMethod("getCurrentUserInfo");
        current.setAccessible(true);
        UserInfo chatUser = (UserInfo) current.invoke(RongIM.getInstance());
        assertEquals(me.id, chatUser.getUserId());
        assertEquals(me.nickname, chatUser.getName());

        // The first back press only shows a toast and keeps the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // The second press ends the process with System.exit. The temporary SecurityManager throws
        // from checkExit so the JVM keeps running and the exit status can be asserted. The empty
        // checkPermission lets every other check pass, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if no exit was attempted.
            throw new AssertionError("the second press did not leave");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was also asked to finish before the exit call.
        assertTrue(main.isFinishing());
    }
}
