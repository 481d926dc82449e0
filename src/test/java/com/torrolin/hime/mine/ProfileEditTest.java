/*
 * Edits the signed-in user's profile from UserInfoActivity and checks each change both on screen
 * and in the backend Store's user record. The nickname and intro editors and the image picker are
 * never started by Robolectric. The test takes each recorded Intent, builds or answers the child
 * itself, and passes the result back through returnResult or receiveResult. Saves reach the
 * backend asynchronously, so checks wait with Stage.idleUntil and a timeout rather than asserting
 * right away.
 */
package com.torrolin.hime.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.mine.ui.EditNameActvity;
import com.torrolin.hime.mine.ui.IntrosActivity;
import com.torrolin.hime.mine.ui.UserInfoActivity;
import com.torrolin.hime.network.dialog.UploadProgressDialog;
import com.torrolin.hime.utils.PermissionUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

/** Editing my profile on UserInfoActivity (reached from my page's avatar). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Returns the current text of the TextView with this id on a, as a String for equality checks.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Finishes the started child screen's result back into the parent, as the system would. */
    private static void returnResult(Activity parent, Intent started, Activity child) {
        // This reads whatever the child last passed to setResult. The tests call it only after
        // waiting for the child's isFinishing.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void nicknameGenderBirthdayAndAvatarAreSavedAndShown() throws IOException {
        Store.User u = Stage.signIn(Stage.freshPhone());
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The profile loads asynchronously, so this waits until the shown name matches the Store's
        // nickname. After that, the phone label shows the user's mobile.
        assertTrue(Stage.idleUntil(() -> u.nickname.equals(text(a, R.id.name)), 5000));
        assertEquals(u.mobile, text(a, R.id.phone));

        // nickname
        a.findViewById(R.id.nameRela).performClick();
        // The name row hands the current nickname to the editor in the "name" extra.
        Intent toName = shadowOf(a).getNextStartedActivity();
        assertEquals(u.nickname, toName.getStringExtra("name"));
        EditNameActvity edit = Robolectric.buildActivity(EditNameActvity.class, toName).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("穿搭小能手");
        edit.findViewById(R.id.complete).performClick();
        assertTrue(Stage.idleUntil(edit::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The name label is checked only after the editor's result has been handed back to the
        // profile screen.
        returnResult(a, toName, edit);
        assertEquals("穿搭小能手", text(a, R.id.name));
        assertEquals("穿搭小能手", u.nickname);

        // gender, from the bottom sheet
        a.findViewById(R.id.sexRela).performClick();
        Stage.idle();
        // The sheet is found without a tag, as the last fragment in the manager. This depends on
        // nothing else being added after the sex row is clicked.
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        ((RadioButton) sheet.getView().findViewById(R.id.woman)).setChecked(true);
        sheet.getView().findViewById(R.id.confirm).performClick();
        assertTrue(Stage.idleUntil(() -> "女".equals(text(a, R.id.sex)), 5000));
        assertEquals("女", u.gender);

        // birthday, from the date picker
        a.findViewById(R.id.birthdayRela).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed to updateDate counts from zero, so (2001, 2, 5) means 5 March. It is
        // shown and stored as "2001-03-05".
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Stage.idleUntil(() -> "2001-03-05".equals(text(a, R.id.birthday)), 5000));
        assertEquals("2001-03-05", u.birthday);

        // avatar: picker with crop, OSS upload, update-icon; a crop whose file is gone fails to upload
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.readWriteAndCmera());
        // The first attempt returns the path of gone.png, which the test never writes. The upload
        // fails with "头像修改失败", and the UploadProgressDialog, found by its class name tag, must be
        // gone afterwards.
        a.findViewById(R.id.resetIcon).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(MatisseActivity.EXTRA_RESULT_CROP_PATH, new File(a.getCacheDir(), "gone.png").getPath()));
        assertTrue(Stage.idleUntil(() -> "头像修改失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Stage.idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag(UploadProgressDialog.class.getName()));
        a.findViewById(R.id.resetIcon).performClick();
        Intent toPicker = shadowOf(a).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), toPicker.getComponent().getClassName());
        // The second attempt writes a real 64 by 64 PNG of colour 0x3366CC from Store.png, and the
        // picker result points at it.
        File cropped = new File(a.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(Store.png(0x3366CC, 64, 64));
        }
        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra(MatisseActivity.EXTRA_RESULT_CROP_PATH, cropped.getPath()));
        assertTrue(Stage.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The stored icon is a URL, and the object key starts at "images/". Without that segment,
        // indexOf gives -1 and substring throws instead of failing the assertion.
        String key = u.icon.substring(u.icon.indexOf("images/"));
        assertNotNull(Stage.backend().store.object(key));
    }

    @Test
    public void introMustHaveTextAndIsSavedWhenItHas() {
        Store.User u = Stage.signIn(Stage.freshPhone());
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        Stage.idle();
        a.findViewById(R.id.introsRela).performClick();
        Intent toIntro = shadowOf(a).getNextStartedActivity();
        IntrosActivity intro = Robolectric.buildActivity(IntrosActivity.class, toIntro).setup().get();

        ((EditText) intro.findViewById(R.id.content)).setText("   ");
        intro.findViewById(R.id.complete).performClick();
        Stage.idle();
        assertEquals("请输入文字~", ShadowToast.getTextOfLatestToast());
        assertEquals("", u.signature);

        ((EditText) intro.findViewById(R.id.content)).setText("喜欢复古风");
        // The counter shows the number of characters typed: "喜欢复古风" has five characters, so it
        // reads "5".
        assertEquals("5", text(intro, R.id.count));
        intro.findViewById(R.id.complete).performClick();
        assertTrue(Stage.idleUntil(intro::isFinishing, 5000));
        returnResult(a, toIntro, intro);
        assertEquals("喜欢复古风", text(a, R.id.intros));
        assertEquals("喜欢复古风", u.signature);
    }

    @Test
    public void anEmptyNicknameIsRefusedWithTheServersMessage() {
        Store.User u = Stage.signIn(Stage.freshPhone());
        String before = u.nickname;
        EditNameActvity edit = Robolectric.buildActivity(EditNameActvity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditNameActvity.class).putExtra("name", before)).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("  ");
        edit.findViewById(R.id.complete).performClick();
        // The refusal toast is awaited rather than checked at once, so it arrives asynchronously.
        // The Store's nickname stays as it was, and the editor stays open.
        assertTrue(Stage.idleUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before, u.nickname);
        assertFalse(edit.isFinishing());
    }
}
