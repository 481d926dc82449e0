/*
 * Checks what leaving a composer with unsaved input does. PhotoBackFragmentDialog offers
 * continuing, saving a draft or exiting. Saved drafts are InvitationInfo rows in the local LitePal
 * database, matched by the user's phone and a type string. These tests count outfit drafts as type
 * "1" and tree-hole drafts as type "2". Reopening the same composer brings the draft back.
 * Publishing removes it, and so does exiting from the dialog. The last test recreates the screen
 * while the dialog is up.
 */
package com.torrolin.hime.release.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.db.InvitationInfo;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.release.dialog.PhotoBackFragmentDialog;
import com.torrolin.hime.release.ui.AnonymityActivity;
import com.torrolin.hime.release.ui.SuccessfulActivity;
import com.torrolin.hime.utils.PermissionUtils;
import com.torrolin.hime.zone.ui.OutfitsActivity;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

/** Leaving a composer with input: save a draft that comes back, discard it, or stay. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    private static int drafts(Store.User me, String type) {
        // Counts this user's draft rows of one type, matched on phone and type through LitePal's
        // where clause.
        return LitePal.where("phone=? and type=?", me.mobile, type).find(InvitationInfo.class).size();
    }

    private static String text(android.app.Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOutfitDraftComesBackWithItsZoneAndPublishingClearsIt() throws Exception {
        Store.User me = Compose.verifiedUser();
        // The draft is given a title, two picked photos, the original flag and the zone "穿搭"
        // before leaving, so each of these can be checked after reopening.
        OutfitsActivity a = Compose.openComposer(OutfitsActivity.class, R.id.outfits);
        ((EditText) a.findViewById(R.id.title)).setText("草稿标题");
        Compose.pick(a, Compose.photos(2));
        ((CheckBox) a.findViewById(R.id.isOriginal)).setChecked(true);
        OutfitPostTest.chooseZone(a, "穿搭");

        a.findViewById(R.id.back).performClick();
        Stage.idle();
        // continueEditing only closes the dialog, and the composer stays open.
        Compose.dialog(a, PhotoBackFragmentDialog.class).findViewById(R.id.continueEditing).performClick();
        Stage.idle();
        assertFalse(Compose.showing(a, PhotoBackFragmentDialog.class));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.back).performClick();
        Stage.idle();
        // saveDrafts finishes the composer and writes one row of type "1".
        Compose.dialog(a, PhotoBackFragmentDialog.class).findViewById(R.id.saveDrafts).performClick();
        Stage.idle();
        assertTrue(a.isFinishing());
        assertEquals(1, drafts(me, "1"));

        // This goes through a new MainActivity and menu tap, and the draft's fields come back. The
        // zone chip is awaited because it fills in asynchronously.
        OutfitsActivity again = Compose.openComposer(OutfitsActivity.class, R.id.outfits);
        assertEquals("草稿标题", text(again, R.id.title));
        assertEquals(2, Compose.strip(again));
        shadowOf(again.getApplication()).grantPermissions(PermissionUtils.readWriteAndCmera());
        // The picker settings are read from the SelectionSpec singleton after tapping add: nine
        // minus the two restored images gives 7.
        again.findViewById(R.id.addImg).performClick();
        assertEquals(7, SelectionSpec.getInstance().maxSelectable); // the draft's two count toward the nine
        assertTrue(((CheckBox) again.findViewById(R.id.isOriginal)).isChecked());
        assertTrue(Stage.idleUntil(() -> "穿搭".equals(OutfitPostTest.zoneChip(again)), 5000));

        Compose.release(again);
        // Once the upload has opened SuccessfulActivity, the draft row is gone and the Store holds
        // one post for the user.
        Compose.nextStarted(again, SuccessfulActivity.class);
        assertEquals(0, drafts(me, "1"));
        assertEquals(1, Stage.backend().store.postCount(me.id));
    }

    @Test
    public void aTreeHoleDraftIsSavedWithTheBackKeyAndDiscardedOnExit() {
        Store.User me = Compose.verifiedUser();
        AnonymityActivity a = Compose.openComposer(AnonymityActivity.class, R.id.treehole);
        ((EditText) a.findViewById(R.id.content)).setText("还没想好标题");
        ((RadioGroup) a.findViewById(R.id.group)).check(R.id.allow);
        // Calls onKeyDown with the Back key directly, rather than the on-screen back button used
        // in the outfit test.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Stage.idle();
        Compose.dialog(a, PhotoBackFragmentDialog.class).findViewById(R.id.saveDrafts).performClick();
        Stage.idle();
        assertTrue(a.isFinishing());

        AnonymityActivity again = Compose.openComposer(AnonymityActivity.class, R.id.treehole);
        assertEquals("还没想好标题", text(again, R.id.content));
        // The allow choice in the radio group is restored along with the text.
        assertEquals(R.id.allow, ((RadioGroup) again.findViewById(R.id.group)).getCheckedRadioButtonId());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Stage.idle();
        // Exit finishes the screen and deletes the saved draft, so no rows of type "2" remain.
        Compose.dialog(again, PhotoBackFragmentDialog.class).findViewById(R.id.exit).performClick();
        Stage.idle();
        assertTrue(again.isFinishing());
        assertEquals(0, drafts(me, "2"));
    }

    @Test
    public void theLeaveDialogShownAgainOnAScreenMadeAnewStillAnswers() {
        Compose.verifiedUser();
        MainActivity main = Compose.openMain();
        Compose.tapTab(main, 2);
        Compose.menu(main).getDialog().findViewById(R.id.treehole).performClick();
        Stage.idle();
        // The controller is kept so the same screen can be recreated later.
        ActivityController<AnonymityActivity> screen = Robolectric.buildActivity(AnonymityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Stage.idle();
        ((EditText) screen.get().findViewById(R.id.content)).setText("转屏前写的");
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Stage.idle();
        assertTrue(Compose.showing(screen.get(), PhotoBackFragmentDialog.class));

        // recreate destroys the activity and builds a new one. The dialog is then looked up on the
        // new instance, and its continueEditing button must still close it without finishing the
        // screen.
        screen.recreate();
        Stage.idle();
        AnonymityActivity again = screen.get();
        Compose.dialog(again, PhotoBackFragmentDialog.class).findViewById(R.id.continueEditing).performClick();
        Stage.idle();
        assertFalse(Compose.showing(again, PhotoBackFragmentDialog.class));
        assertFalse(again.isFinishing());
    }
}
