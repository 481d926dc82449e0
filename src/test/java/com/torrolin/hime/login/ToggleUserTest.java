/*
 * Sets up super users and linked accounts directly in the backend store, signs in through Stage,
 * and drives the profile tab and ToggleUserActivity. A switch hands the linked account's in-use
 * owner to the signed-in user, stores the linked account's token and refreshes the profile name.
 * An account another user holds is shown as unavailable, and a tap on it changes nothing.
 */
package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.fragment.MyFragment;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.Store;

/** A super user switches to a linked account from the profile tab, and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class ToggleUserTest {

    /**
     * Reads the label of a row's action button by laid-out child index, so it needs the row to be
     * attached, which holds for both short lists here.
     */
    private static String button(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.attentionType)).getText().toString();
    }

    @Test
    public void aSuperUserSwitchesToALinkedAccount() {
        Backend b = Stage.backend();
        // The signed-in account gets bL 1; the linked one keeps its default.
        Store.User boss = b.store.userForMobile(Stage.freshPhone());
        boss.bL = 1;
        Store.User other = b.store.userForMobile(Stage.freshPhone());
        // Adding the id makes the linked account's nickname differ from the boss's, so the profile
        // change can be seen.
        other.nickname = "小号" + other.id;
        // linkedAccounts maps an account id to the ids it may switch to.
        b.store.linkedAccounts.put(boss.id, new ArrayList<>(Arrays.asList(other.id)));
        Stage.signIn(boss.mobile);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tableView)).getTabAt(4).select();
        View profile = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                profile = f.getView();
            }
        }
        TextView nickname = profile.findViewById(R.id.nickname);
        View toggle = profile.findViewById(R.id.toggleUser);
        assertTrue(Stage.idleUntil(() -> boss.nickname.equals(nickname.getText().toString())
                && toggle.getVisibility() == View.VISIBLE, 5000));

        toggle.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ToggleUserActivity.class.getName(), open.getComponent().getClassName());
        ToggleUserActivity a = Robolectric.buildActivity(ToggleUserActivity.class, open).setup().get();
        RecyclerView list = a.findViewById(R.id.listview);
        // Two rows: the signed-in account first, marked as in use, then the linked one.
        assertTrue(Stage.idleUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals("使用中", button(list, 0));
        assertEquals("切换", button(list, 1));

        list.getChildAt(1).findViewById(R.id.attentionType).performClick();
        assertTrue(Stage.idleUntil(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast())
                && "使用中".equals(button(list, 1)), 5000));
        assertEquals("切换", button(list, 0));

        // accountInUse maps a linked account to the user now using it.
        assertEquals(boss.id, b.store.accountInUse.get(other.id));
        assertEquals(other.token, UserManager.getInstance().getToken(a));
        // The profile tab in MainActivity reloads and shows the linked account's nickname, while
        // the toggle stays visible.
        assertTrue(Stage.idleUntil(() -> other.nickname.equals(nickname.getText().toString()), 5000));
        assertEquals(View.VISIBLE, toggle.getVisibility());
    }

    @Test
    public void anAccountAnotherSuperUserUsesCannotBeTaken() {
        Backend b = Stage.backend();
        Store.User boss = b.store.userForMobile(Stage.freshPhone());
        boss.bL = 1;
        Store.User rival = b.store.userForMobile(Stage.freshPhone());
        rival.bL = 1;
        Store.User shared = b.store.userForMobile(Stage.freshPhone());
        b.store.linkedAccounts.put(boss.id, new ArrayList<>(Arrays.asList(shared.id)));
        // shared is already in use by rival, another bL 1 account, so boss may not take it.
        b.store.accountInUse.put(shared.id, rival.id);
        Stage.signIn(boss.mobile);

        ToggleUserActivity a = Robolectric.buildActivity(ToggleUserActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals("不可用", button(list, 1));

        // Kept to show that the tap issues no new token for shared.
        String token = shared.token;
        list.getChildAt(1).findViewById(R.id.attentionType).performClick();
        Stage.idle();
        assertEquals(rival.id, b.store.accountInUse.get(shared.id));
        assertEquals(token, shared.token);
        // The stored session stays with boss.
        assertEquals(boss.token, UserManager.getInstance().getToken(a));
    }
}
