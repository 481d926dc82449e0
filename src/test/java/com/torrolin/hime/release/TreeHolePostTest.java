package com.torrolin.hime.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.db.InvitationInfo;
import com.torrolin.hime.main.dialog.MenuDialog;
import com.torrolin.hime.main.ui.AnonymityAddActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.CompileFragmentDialog;
import com.torrolin.hime.release.ui.AnonymityActivity;
import com.torrolin.hime.release.ui.SuccessfulActivity;
import com.torrolin.hime.utils.PermissionUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

/** The publish menu and the tree-hole composer: checks, identity, images, publishing, drafts. */
@RunWith(RobolectricTestRunner.class)
public class TreeHolePostTest {

    /** A picture on the phone, as the picker hands it over. */
    static String photo(String name, int rgb) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Store.png(rgb, 120, 160));
        }
        return f.getPath();
    }

    /** Taps "add image" and answers the picker with these paths. */
    static void pick(Activity a, int addId, String... paths) {
        shadowOf(a.getApplication()).grantPermissions(PermissionUtils.readWriteAndCmera());
        a.findViewById(addId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent chosen = new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(java.util.Arrays.asList(paths)));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        Stage.idle();
    }

    private static void release(AnonymityActivity a) {
        try {
            Thread.sleep(1100); // the publish button ignores double taps within a second
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(R.id.release).performClick();
        Stage.idle();
    }

    private static AnonymityActivity composerFromTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Stage.idle();
        TabLayout tabs = main.findViewById(R.id.tableView);
        tabs.getTabAt(2).select();
        Stage.idle();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(MenuDialog.TAG);
        assertTrue(menu.isVisible());
        menu.getView().findViewById(R.id.treehole).performClick();
        Intent toComposer = shadowOf(main).getNextStartedActivity();
        assertEquals(AnonymityActivity.class.getName(), toComposer.getComponent().getClassName());
        AnonymityActivity a = Robolectric.buildActivity(AnonymityActivity.class, toComposer).setup().get();
        Stage.idle();
        return a;
    }

    private static Store.User grantedUser() {
        String phone = Stage.freshPhone();
        Stage.backend().store.userForMobile(phone).grantedState = "granted";
        return Stage.signIn(phone);
    }

    @Test
    public void treeHolePostIsCheckedGetsAnIdentityAndIsPublished() throws IOException {
        Store store = Stage.backend().store;
        Store.User me = grantedUser();
        AnonymityActivity a = composerFromTheMenu();
        TextView nickname = a.findViewById(R.id.anonymity);
        assertFalse(nickname.isShown());

        release(a);
        assertEquals("请输入标题或内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.title)).setText("深夜树洞");
        ((EditText) a.findViewById(R.id.content)).setText("今天有点难过");
        release(a);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        pick(a, R.id.addImg, photo("a", 0xCC3333), photo("b", 0x33CC33));
        RecyclerView strip = a.findViewById(R.id.listview);
        assertEquals(2, strip.getAdapter().getItemCount());
        strip.getChildAt(1).findViewById(R.id.image).performLongClick();
        Stage.idle();
        DialogFragment edit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(CompileFragmentDialog.TAG);
        edit.getView().findViewById(R.id.delete).performClick();
        Stage.idle();
        assertEquals(1, strip.getAdapter().getItemCount());

        // no identity yet: the prompt leads to choosing one, and the label takes it
        release(a);
        DialogFragment prompt = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(AnonymityFragmentDialog.TAG);
        prompt.getView().findViewById(R.id.setting).performClick();
        ShadowActivity.IntentForResult toIdentity = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AnonymityAddActivity.class.getName(), toIdentity.intent.getComponent().getClassName());
        AnonymityAddActivity add = Robolectric.buildActivity(AnonymityAddActivity.class, toIdentity.intent).setup().get();
        RecyclerView icons = add.findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> icons.getChildCount() > 0, 5000));
        icons.getChildAt(0).performClick();
        add.findViewById(R.id.random).performClick();
        TextView name = add.findViewById(R.id.randomNameText);
        assertTrue(Stage.idleUntil(() -> name.getText().length() > 0, 5000));
        add.findViewById(R.id.save).performClick();
        assertTrue(Stage.idleUntil(add::isFinishing, 5000));
        shadowOf(a).receiveResult(toIdentity.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(me.anonymousNickname, nickname.getText().toString());

        release(a);
        assertTrue(Stage.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Store.Post post = store.posts.get(store.posts.size() - 1);
        assertEquals(me.id, post.authorId);
        assertTrue(post.anonymous);
        assertEquals("深夜树洞", post.title);
        assertEquals(1, post.images.size());
        assertNotNull(store.object(post.images.get(0).substring(post.images.get(0).indexOf("images/"))));
        assertEquals("", ((TextView) a.findViewById(R.id.title)).getText().toString());

        Intent toSuccess = shadowOf(a).getNextStartedActivity();
        assertEquals(SuccessfulActivity.class.getName(), toSuccess.getComponent().getClassName());
        SuccessfulActivity done = Robolectric.buildActivity(SuccessfulActivity.class, toSuccess).setup().get();
        done.findViewById(R.id.back).performClick();
        Stage.idle();
        assertTrue(done.isFinishing());
        assertTrue(a.isFinishing()); // back from the success page leaves the composer too
    }

    @Test
    public void aSavedDraftComesBackAndDiscardingDeletesIt() throws IOException {
        grantedUser();
        String phone = com.torrolin.hime.network.UserManager.getInstance().getPhone(RuntimeEnvironment.getApplication());
        AnonymityActivity a = composerFromTheMenu();
        ((EditText) a.findViewById(R.id.title)).setText("草稿标题");
        ((RadioGroup) a.findViewById(R.id.group)).check(R.id.allow);
        String[] nine = new String[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = photo("p" + i, 0x101010 * (i + 1));
        }
        pick(a, R.id.addImg, nine);
        assertEquals(View.GONE, a.findViewById(R.id.addImg).getVisibility());
        a.findViewById(R.id.addImg).performClick();
        assertEquals("最多只能选择9张图片哦~", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.back).performClick();
        Stage.idle();
        a.getSupportFragmentManager().findFragmentByTag(
                com.torrolin.hime.release.dialog.PhotoBackFragmentDialog.class.getName()).getView()
                .findViewById(R.id.saveDrafts).performClick();
        Stage.idle();
        assertTrue(a.isFinishing());
        assertEquals(1, LitePal.where("phone=? and type=?", phone, "2").find(InvitationInfo.class).size());

        AnonymityActivity again = Robolectric.buildActivity(AnonymityActivity.class,
                AnonymityActivity.getIntentStart(RuntimeEnvironment.getApplication())).setup().get();
        Stage.idle();
        assertEquals("草稿标题", ((TextView) again.findViewById(R.id.title)).getText().toString());
        assertEquals(R.id.allow, ((RadioGroup) again.findViewById(R.id.group)).getCheckedRadioButtonId());
        assertEquals(9, ((RecyclerView) again.findViewById(R.id.listview)).getAdapter().getItemCount());

        again.findViewById(R.id.back).performClick();
        Stage.idle();
        again.getSupportFragmentManager().findFragmentByTag(
                com.torrolin.hime.release.dialog.PhotoBackFragmentDialog.class.getName()).getView()
                .findViewById(R.id.exit).performClick();
        Stage.idle();
        assertTrue(again.isFinishing());
        assertEquals(Collections.emptyList(), LitePal.where("phone=? and type=?", phone, "2").find(InvitationInfo.class));
    }
}
