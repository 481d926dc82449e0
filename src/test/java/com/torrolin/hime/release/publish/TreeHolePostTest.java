/*
 * Robolectric tests for the publish menu on the main screen's tab and for the anonymous tree-hole
 * composer, checked against the backend Store from Stage.backend(). The first test gives the user
 * an anonymous identity, toggles the menu, and fills the composer. It removes one image from the
 * preview screen and one by long press, publishes, and checks the stored anonymous post, its
 * lists, and the cleared form. The second test starts with no identity: after the text and image
 * refusals, publishing opens a prompt that leads to AnonymityAddActivity. The identity saved there
 * is shown on the composer, and the post then goes out with all nine images.
 */
package com.torrolin.hime.release.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.AnonymityAddActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.CompileFragmentDialog;
import com.torrolin.hime.release.dialog.DeleteFragmentDialog;
import com.torrolin.hime.release.ui.AnonymityActivity;
import com.torrolin.hime.release.ui.PreviewImageActivity;
import com.torrolin.hime.release.ui.SuccessfulActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.Store;

/** The publish menu and the tree-hole composer (AnonymityActivity), reached from the publish tab. */
@RunWith(RobolectricTestRunner.class)
public class TreeHolePostTest {

    /**
     * Assertions read this store directly, so they check what the backend saved.
     */
    private final Store store = Stage.backend().store;

    /**
     * Both fields are always overwritten, so passing "" clears a field.
     */
    private static void type(Activity a, String title, String content) {
        ((EditText) a.findViewById(R.id.title)).setText(title);
        ((EditText) a.findViewById(R.id.content)).setText(content);
    }

    @Test
    public void theMenuTogglesAndATreeHolePostWithPreviewedAndDeletedImagesIsPublished() throws Exception {
        Store.User me = Compose.verifiedUser();
        // Setting these on the stored user before the composer opens is what makes it show this
        // nickname, checked below.
        me.anonymousNickname = "晚风的旅人";
        me.incarnationId = "2";

        // the publish tab opens the menu, a second tap closes it
        MainActivity main = Compose.openMain();
        // Tab index 2 is the publish tab; a second tap must remove the menu, and the assertion
        // accepts the menu fragment being either gone or detached.
        Compose.tapTab(main, 2);
        assertTrue(Compose.menu(main).isVisible());
        Compose.tapTab(main, 2);
        assertFalse(Compose.menu(main) != null && Compose.menu(main).isAdded());

        AnonymityActivity a = Compose.openComposer(main, AnonymityActivity.class, R.id.treehole);
        // The nickname loads asynchronously from the backend, hence the wait of up to 5000 ms.
        assertTrue(Stage.idleUntil(() -> "晚风的旅人".equals(((TextView) a.findViewById(R.id.anonymity)).getText().toString()), 5000));
        type(a, "深夜的心事", "说给树洞听");
        Compose.pick(a, Compose.photos(4));
        assertEquals(4, Compose.strip(a));

        // preview the second image and delete it there
        Compose.stripImage(a, 1).performClick();
        Intent toPreview = shadowOf(a).getNextStartedActivity();
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, toPreview).setup().get();
        assertEquals("2/4", ((TextView) preview.findViewById(R.id.num)).getText().toString());
        preview.findViewById(R.id.delete).performClick();
        Stage.idle();
        assertEquals("要删除这张照片吗?", ((TextView) Compose.dialog(preview, DeleteFragmentDialog.class).findViewById(R.id.content)).getText().toString());
        // Deletion happens only after the confirm dialog's button is pressed.
        Compose.dialog(preview, DeleteFragmentDialog.class).findViewById(R.id.confirm).performClick();
        Stage.idle();
        preview.findViewById(R.id.back).performClick();
        // The preview's result is handed back by hand; the composer then drops the deleted image,
        // leaving 3.
        shadowOf(a).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        Stage.idle();
        assertEquals(3, Compose.strip(a));

        // long-press the first image and delete it
        Compose.stripImage(a, 0).performLongClick();
        Stage.idle();
        Compose.dialog(a, CompileFragmentDialog.class).findViewById(R.id.delete).performClick();
        Stage.idle();
        assertEquals(2, Compose.strip(a));

        Compose.release(a);
        Intent toSuccess = Compose.nextStarted(a, SuccessfulActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Store.Post post = store.post(toSuccess.getStringExtra("postId"));
        assertEquals(me.id, post.authorId);
        assertTrue(post.anonymous);
        // A tree-hole post goes to a board whose type is "treehole", not to a chosen zone.
        assertEquals("treehole", store.board(post.boardId).type);
        assertEquals("深夜的心事", post.title);
        assertEquals("说给树洞听", post.content);
        assertEquals(2, post.images.size());
        // Each URL must name an uploaded object; the key starts at "images/", and a URL without it
        // would make substring throw.
        for (String url : post.images) {
            assertNotNull(store.object(url.substring(url.indexOf("images/"))));
        }
        // it shows in the tree hole's board and in my posts
        assertTrue(Compose.ids(Compose.api().getZoneInfoDetailList(post.boardId, "time", "0")).contains(post.id));
        assertTrue(Compose.ids(Compose.api().getPostList(me.id, "0")).contains(post.id));
        // the form is cleared for the next post
        assertEquals("", ((EditText) a.findViewById(R.id.title)).getText().toString());
        assertEquals(0, Compose.strip(a));
    }

    /**
     * This user has no anonymous identity, so publishing ends at the identity prompt until one is
     * saved.
     */
    @Test
    public void theTreeHoleChecksEachShowTheirMessage() throws Exception {
        Store.User me = Compose.verifiedUser();
        AnonymityActivity a = Compose.openComposer(AnonymityActivity.class, R.id.treehole);

        Compose.release(a);
        Stage.idle();
        // This toast text differs from the outfit composer's, so each screen's own text is
        // asserted.
        assertEquals("请输入标题或内容", ShadowToast.getTextOfLatestToast());

        type(a, "", "只有正文");
        Compose.release(a);
        Stage.idle();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // no identity yet: the prompt leads to setting one
        Compose.pick(a, Compose.photos(9));
        assertEquals(View.GONE, a.findViewById(R.id.addImg).getVisibility());
        a.findViewById(R.id.addImg).performClick();
        assertEquals("最多只能选择9张图片哦~", ShadowToast.getTextOfLatestToast());
        // With text and nine images present, publishing opens the identity prompt instead of
        // posting; the assertion after the setting tap shows nothing was stored.
        Compose.release(a);
        Stage.idle();
        assertEquals(a.getString(R.string.anonymity_post_hint),
                ((TextView) Compose.dialog(a, AnonymityFragmentDialog.class).findViewById(R.id.contentHint)).getText().toString());
        Compose.dialog(a, AnonymityFragmentDialog.class).findViewById(R.id.setting).performClick();
        Stage.idle();
        assertTrue(store.posts.stream().noneMatch(p -> p.authorId.equals(me.id)));

        // the identity set there shows on the composer, and the post goes out under it
        Intent toIdentity = shadowOf(a).getNextStartedActivityForResult().intent;
        AnonymityAddActivity identity = Robolectric.buildActivity(AnonymityAddActivity.class, toIdentity).setup().get();
        RecyclerView icons = identity.findViewById(R.id.listview);
        assertTrue(Stage.idleUntil(() -> icons.getChildCount() > 0, 5000));
        // An icon must be chosen and a random name generated before saving; the name arrives
        // asynchronously.
        icons.getChildAt(0).performClick();
        identity.findViewById(R.id.random).performClick();
        TextView name = identity.findViewById(R.id.randomNameText);
        assertTrue(Stage.idleUntil(() -> name.getText().length() > 0, 5000));
        identity.findViewById(R.id.save).performClick();
        // Saving finishes the screen only after the backend call returns, so this waits for
        // isFinishing.
        assertTrue(Stage.idleUntil(identity::isFinishing, 5000));
        shadowOf(a).receiveResult(toIdentity, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        TextView label = a.findViewById(R.id.anonymity);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label must show the nickname now held by the stored user, which shows the identity
        // was saved to the backend.
        assertEquals(me.anonymousNickname, label.getText().toString());
        Compose.release(a);
        Store.Post post = store.post(Compose.nextStarted(a, SuccessfulActivity.class).getStringExtra("postId"));
        // Publishing now goes through, carrying all nine images.
        assertEquals(9, post.images.size());
    }
}
