/*
 * Drives the anonymous-identity screens with Robolectric against data held in b.store. The first
 * test blanks the user's identity and opens the treehole board. It taps release and follows the
 * prompt dialog into AnonymityAddActivity, checking the save toasts before a random name is saved
 * to both the backend user and UserManager. The second test starts with an identity set and goes
 * through the board's identity button to the settings list. It then hands back a result from the
 * add screen to check that the list reloads from UserManager.
 */
package com.torrolin.hime.main.posts;

import static com.torrolin.hime.main.posts.Screens.next;
import static com.torrolin.hime.main.posts.Screens.row;
import static com.torrolin.hime.main.posts.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.AnonymityAddActivity;
import com.torrolin.hime.main.ui.AnonymitySettingActivity;
import com.torrolin.hime.main.ui.CommunityClassifyActivity;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.ui.AnonymityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Anonymous identities: a tree-hole board asks for one, AnonymityAddActivity sets it, the settings screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class AnonymityTest {

    @Test
    public void aTreeHoleBoardPromptsForAnIdentityWhichIsChosenRandomisedAndSaved() {
        // Blanking the identity after sign-in is what lets the board prompt; the second test sets
        // a non-empty one and expects no dialog.
        Store.User me = Stage.signIn(Stage.freshPhone());
        UserManager.getInstance().setAnonymity("");
        CommunityClassifyActivity board = BoardsTest.openBoard(Screens.board("treehole"));
        assertEquals(View.VISIBLE, board.findViewById(R.id.anonymitySet).getVisibility());
        board.findViewById(R.id.releaseBtn).performClick();
        // Release starts AnonymityActivity, but the test stays on the board, where the prompt
        // dialog is checked.
        next(board, AnonymityActivity.class);

        Screens.assertShown(board, AnonymityFragmentDialog.class);
        // leaving the app and coming back keeps the one prompt
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // These calls run the board's lifecycle callbacks on the same instance without recreating
        // it, so any dialog logic in onStart or onResume runs again.
        app.callActivityOnPause(board);
        app.callActivityOnStop(board);
        app.callActivityOnRestart(board);
        app.callActivityOnStart(board);
        app.callActivityOnResume(board);
        Stage.idle();
        Screens.assertShown(board, AnonymityFragmentDialog.class);
        // The dialog's setting button starts AnonymityAddActivity from the board.
        Screens.dialog(board, AnonymityFragmentDialog.class).getView().findViewById(R.id.setting).performClick();
        Stage.idle();
        AnonymityAddActivity add = Screens.open(AnonymityAddActivity.class, next(board, AnonymityAddActivity.class));
        RecyclerView icons = add.findViewById(R.id.listview);
        // All six icon types must be loaded before the save checks below can pick one.
        assertTrue(Stage.idleUntil(() -> icons.getAdapter() != null && icons.getAdapter().getItemCount() == 6, 5000));

        // Save validates in order: with no type it asks for a type, and with a type but no name it
        // asks for a random name.
        add.findViewById(R.id.save).performClick();
        assertEquals("请选择一个类型", ShadowToast.getTextOfLatestToast());
        // Row index 2 is the type picked here; the save below is expected to store incarnationId
        // "3" for it.
        row(icons, 2).performClick();
        add.findViewById(R.id.save).performClick();
        assertEquals("请随机一个名字", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.random).performClick();
        TextView name = add.findViewById(R.id.randomNameText);
        // The random name arrives asynchronously, so the test waits for text before saving.
        assertTrue(Stage.idleUntil(() -> name.getText().length() > 0, 5000));
        add.findViewById(R.id.save).performClick();
        assertTrue(Stage.idleUntil(add::isFinishing, 5000));
        // A save lands in three places: the backend user's nickname and type, UserManager's
        // identity, and RESULT_OK for the caller.
        assertEquals(name.getText().toString(), me.anonymousNickname);
        assertEquals("3", me.incarnationId);
        assertEquals(me.anonymousNickname, UserManager.getInstance().getAnonymity());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void theBoardsIdentityButtonOpensTheSettingsWhichShowTheIdentityAndAddOne() {
        Stage.signIn(Stage.freshPhone());
        // With a non-empty identity, opening the board raises no prompt.
        UserManager.getInstance().setAnonymity("旧马甲");
        CommunityClassifyActivity board = BoardsTest.openBoard(Screens.board("treehole"));
        assertFalse(Screens.dialog(board, AnonymityFragmentDialog.class) != null);
        board.findViewById(R.id.anonymitySet).performClick();
        AnonymitySettingActivity settings = Screens.open(AnonymitySettingActivity.class, next(board, AnonymitySettingActivity.class));

        ListView list = settings.findViewById(R.id.listview);
        // The list has the current identity at row 0 and the add cell at row 1.
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so rows are read straight from the
        // adapter without any layout pass.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("旧马甲", text(first, R.id.name));
        View addCell = list.getAdapter().getView(1, null, list);
        addCell.findViewById(R.id.add).performClick();
        Intent toAdd = next(settings, AnonymityAddActivity.class);

        // The add screen is never run: UserManager is changed and RESULT_OK is delivered, and the
        // row-0 check shows the list re-reads the identity on that result.
        UserManager.getInstance().setAnonymity("新马甲");
        shadowOf(settings).receiveResult(toAdd, Activity.RESULT_OK, new Intent());
        Stage.idle();
        assertEquals("新马甲", text(list.getAdapter().getView(0, null, list), R.id.name));
        // Confirm just finishes the settings screen.
        settings.findViewById(R.id.confirm).performClick();
        assertTrue(settings.isFinishing());
    }
}
