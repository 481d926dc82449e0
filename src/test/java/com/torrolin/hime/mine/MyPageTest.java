/*
 * Robolectric tests of the 我的 tab's page in MainActivity, of the background photo editor, of the
 * photo carousels, and of the web pages opened from my page. Each test puts the user's data into
 * the store before signing in: background photo URLs, follows and grant state. It then opens
 * MainActivity, selects tab 4 and finds the page's views. Screens started by clicks are built by
 * hand from the intents Robolectric recorded, and results are passed back with receiveResult, so
 * the test walks the whole round trip.
 */
package com.torrolin.hime.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.main.ui.fragment.MyFragment;
import com.torrolin.hime.mine.ui.EditBgPhotoActivity;
import com.torrolin.hime.mine.ui.OtherHomeActivity;
import com.torrolin.hime.mine.ui.WebViewActivity;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.ShareFragmentDialog;
import com.torrolin.hime.utils.X5WebView;
import com.torrolin.hime.utils.bean.ShareData;
import com.torrolin.hime.utils.PermissionUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import backend.Backend;
import backend.Store;

/** My page (the "我的" tab) and editing its background photos. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsMyProfileAndTheBackgroundsIEdit() throws IOException {
        Backend b = Stage.backend();
        Store store = b.store;
        String phone = Stage.freshPhone();
        // The user is created and given data before Stage.signIn, so the first profile load
        // already carries the backgrounds and the follow.
        Store.User me = store.userForMobile(phone);
        String first = b.objectUrl("images/seed/welcome.png");
        String second = b.objectUrl("images/seed/avatar.png");
        me.backgroundImages.addAll(Arrays.asList(first, second));
        // Following the store's official user is what makes attentionNum read "1" further down.
        store.following(me.id).add(store.official.id);
        Stage.signIn(phone);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((TabLayout) main.findViewById(R.id.tableView)).getTabAt(4).select();
        // The loop keeps the last MyFragment found; if none is attached, my stays null and the
        // next line throws.
        MyFragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                my = (MyFragment) f;
            }
        }
        View page = my.getView();
        // The nickname appearing is the signal that the profile has loaded.
        assertTrue(Stage.idleUntil(() -> me.nickname.equals(text(page, R.id.nickname)), 5000));
        // No signature was set, so the default intro string is shown.
        assertEquals(main.getString(R.string.user_intro_deful), text(page, R.id.userIntro));
        assertEquals("Lv1", text(page, R.id.user_level));
        assertEquals("1", text(page, R.id.attentionNum));
        assertEquals("0", text(page, R.id.postNum));
        assertEquals(View.VISIBLE, page.findViewById(R.id.level_tips).getVisibility()); // not verified yet
        assertEquals(View.GONE, page.findViewById(R.id.toggleUser).getVisibility()); // not a super user
        ViewGroup carousel = page.findViewById(R.id.myImage);
        // One carousel child per background URL: two.
        assertEquals(2, carousel.getChildCount());

        // backgrounds: drop the first, add a new photo, save
        page.findViewById(R.id.images).performClick();
        // The request intent is kept so the editor's result can be fed back to MainActivity at the
        // end.
        ShadowActivity.IntentForResult toEditor = shadowOf(main).getNextStartedActivityForResult();
        EditBgPhotoActivity editor = Robolectric.buildActivity(EditBgPhotoActivity.class, toEditor.intent).setup().get();
        RecyclerView grid = editor.findViewById(R.id.listview);
        Stage.idle();
        assertEquals(3, grid.getChildCount()); // two photos and the add tile
        // A long click on a photo brings up edit mode, which shows the edit control.
        grid.getChildAt(0).performLongClick();
        Stage.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit).getVisibility());
        View delete = grid.getChildAt(0).findViewById(R.id.delete);
        delete.performClick();
        delete.performClick(); // a second quick tap finds its photo gone already
        Stage.idle();
        editor.findViewById(R.id.edit).performClick();

        File photo = new File(editor.getFilesDir(), "bg.png");
        // A small PNG from Store.png is written to the editor's files directory to act as the
        // picked and cropped photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Store.png(0x7E57C2, 90, 120));
        }
        // The permissions listed by PermissionUtils.readWriteAndCmera are granted before the add
        // tile is clicked.
        shadowOf(editor.getApplication()).grantPermissions(PermissionUtils.readWriteAndCmera());
        // After the first photo is deleted, the grid holds the second photo and then the add tile,
        // so the add tile is child 1.
        grid.getChildAt(1).findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
        // The picker's answer is delivered as a successful result whose crop-path extra points at
        // the written file.
        shadowOf(editor).receiveResult(toPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra(MatisseActivity.EXTRA_RESULT_CROP_PATH, photo.getPath()));
        Stage.idle();
        // Three children again: the kept photo, the new photo and the add tile.
        assertEquals(3, grid.getChildCount());

        editor.findViewById(R.id.save).performClick();
        // Saving uploads and then finishes the editor, which is why finishing is the signal to
        // wait for, up to 10 s.
        assertTrue(Stage.idleUntil(editor::isFinishing, 10000));
        assertEquals("图片上传服务器成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, me.backgroundImages.size());
        assertEquals(second, me.backgroundImages.get(0));
        // The store now holds the kept second URL first, then the uploaded photo's URL under the
        // OSS endpoint's /images/ path.
        assertTrue(me.backgroundImages.get(1).startsWith(b.ossEndpoint() + "/images/"));

        // The editor's result code and intent go back to MainActivity under the original request,
        // and the carousel reloads to two photos.
        shadowOf(main).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Stage.idle();
        assertEquals(2, carousel.getChildCount());
    }

    @Test
    public void myBackgroundsAndAnotherUsersStepThroughTheirOwnPhotos() {
        Backend b = Stage.backend();
        String phone = Stage.freshPhone();
        Store.User me = b.store.userForMobile(phone);
        // Two backgrounds for me and three for the other user, so each carousel has its own
        // distinct child count.
        me.backgroundImages.addAll(Arrays.asList(b.objectUrl("images/seed/welcome.png"), b.objectUrl("images/seed/avatar.png")));
        Store.User other = b.store.userForMobile(Stage.freshPhone());
        for (int i = 0; i < 3; i++) {
            other.backgroundImages.add(b.objectUrl("images/seed/welcome.png"));
        }
        Stage.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((TabLayout) main.findViewById(R.id.tableView)).getTabAt(4).select();
        ViewGroup mine = main.findViewById(R.id.myImage);
        assertTrue(Stage.idleUntil(() -> mine.getChildCount() == 2, 5000));
        OtherHomeActivity home = Robolectric.buildActivity(OtherHomeActivity.class,
                OtherHomeActivity.getStartIntent(RuntimeEnvironment.getApplication(), other.id)).setup().get();
        ViewGroup theirs = home.findViewById(R.id.myImage);
        assertTrue(Stage.idleUntil(() -> theirs.getChildCount() == 3, 5000));

        // ten cross-fades of each, every three seconds
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // After the cycling, each carousel still holds its own count, so neither took the other's
        // photos.
        assertEquals(2, mine.getChildCount());
        assertEquals(3, theirs.getChildCount());
    }

    /** What the page's script would call through the "injectedObject" bridge, once the page has started. */
    private static void fromPage(WebViewActivity a, String method) throws Exception {
        // The X5WebView wraps a platform WebView, and the shadow of that inner view holds the
        // client and the JavaScript interfaces.
        WebView web = (WebView) ((X5WebView) a.findViewById(R.id.webview)).getView();
        // onPageStarted is fired by hand with the current URL, before the bridge is used.
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        Object bridge = shadowOf(web).getJavascriptInterface("injectedObject");
        // getMethod finds only public no-argument methods; setAccessible lets the call through
        // when the bridge's class itself is not public.
        java.lang.reflect.Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        Stage.idle();
    }

    @Test
    public void invitationAndVerificationPagesFromMyPage() throws Exception {
        Store.User me = Stage.signIn(Stage.freshPhone());
        me.grantedState = null; // a profile without a grant state reads as not verified
        me.backgroundImages.add(Stage.backend().objectUrl("images/seed/welcome.png"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        ((TabLayout) main.findViewById(R.id.tableView)).getTabAt(4).select();
        Stage.idle();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                page = f.getView();
            }
        }
        ViewGroup carousel = page.findViewById(R.id.myImage);
        // One background URL gives one carousel child, and that shows the profile has loaded.
        assertTrue(Stage.idleUntil(() -> carousel.getChildCount() == 1, 5000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.level_tips).getVisibility());

        page.findViewById(R.id.nvitation_code).performClick();
        // The invitation page opens in a WebViewActivity built from the recorded intent.
        WebViewActivity invite = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Stage.idle();
        assertEquals("我的邀请码", text(invite.getWindow().getDecorView(), R.id.title));
        // The page URL is the backend's web URL plus the invitation path, with my id as uid.
        assertEquals(Stage.backend().webUrl() + "/myInvitationCode.html/?uid=" + me.id,
                ((X5WebView) invite.findViewById(R.id.webview)).getUrl());
        fromPage(invite, "copyString");
        // copyString opens the share dialog, and its description carries my invitation code "HM"
        // followed by my id.
        DialogFragment share = (DialogFragment) invite.getSupportFragmentManager().findFragmentByTag(ShareFragmentDialog.TAG);
        ShareData data = share.getArguments().getParcelable("shareData");
        assertTrue(data.getDescription(), data.getDescription().contains("HM" + me.id));

        page.findViewById(R.id.attestation).performClick();
        WebViewActivity exam = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("我的权限", text(exam.getWindow().getDecorView(), R.id.title));
        // Not granted before the exam, matching the null grant state set above.
        assertFalse(UserManager.getInstance().getIsGranted());
        fromPage(exam, "passExam");
        assertTrue(UserManager.getInstance().getIsGranted());
        // Passing the exam sets the grant in UserManager and closes the page.
        assertTrue(exam.isFinishing());
    }
}
