/*
 * Drives two screens against the in-process backend reached through Stage: deleting one of two
 * seeded posts in MyPostActivity, and filling the wheel through its editor and then spinning it.
 * Each test signs in a fresh phone number and seeds or reads Store objects directly. It then
 * clicks views, runs the main looper through Stage, and checks the UI (rows, toasts, labels) and
 * the Store records the app changed. Robolectric only records started activities, so the test
 * takes each recorded Intent, builds the child screen from it, and feeds the child's result back
 * with receiveResult.
 */
package com.torrolin.hime.mine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.MyPostActivity;
import com.torrolin.hime.mine.dialog.DeletePostFragmentDialog;
import com.torrolin.hime.mine.dialog.WearSetFragmentDialog;
import com.torrolin.hime.mine.ui.TodayWearActivity;
import com.torrolin.hime.mine.ui.WearSettingActivity;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.Store;

/** My posts with deleting one, and the "today's outfit" wheel with its item editor. */
@RunWith(RobolectricTestRunner.class)
public class PostsAndWheelTest {

    /**
     * Takes the row'th view that FollowTest.all returns for R.id.delete and reads the title from
     * that button's parent, which is the row item. The test expects this order to match the
     * on-screen order.
     */
    private static String rowTitle(View root, int row) {
        View item = (View) FollowTest.all(root, R.id.delete).get(row).getParent();
        return ((TextView) item.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void deletingMyPostRemovesItsRowAndTheCountFollows() {
        // Both posts belong to the signed-in user and sit on the first board. The one added second
        // is expected to come first in the list, as row 0 is checked to be "新帖".
        Store store = Stage.backend().store;
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Post older = store.addPost(me.id, store.boards.get(0).id);
        older.title = "旧帖";
        older.images.add(Stage.backend().objectUrl("images/seed/welcome.png"));
        Store.Post newer = store.addPost(me.id, store.boards.get(0).id);
        newer.title = "新帖";
        newer.images.add(Stage.backend().objectUrl("images/seed/welcome.png"));

        // TYPE_MINE with an empty string opens the signed-in user's own posts.
        MyPostActivity a = Robolectric.buildActivity(MyPostActivity.class, MyPostActivity.getStartIntent(
                RuntimeEnvironment.getApplication(), MyPostActivity.TYPE_MINE, "")).setup().get();
        View root = a.getWindow().getDecorView();
        // The list fills asynchronously, so this waits up to 5000 ms for both delete buttons
        // instead of asserting right after setup.
        assertTrue(Stage.idleUntil(() -> FollowTest.all(root, R.id.delete).size() == 2, 5000));
        assertEquals("新帖", rowTitle(root, 0));

        // Idling after the click lets the dialog's fragment transaction commit, so
        // findFragmentByTag can find it.
        FollowTest.all(root, R.id.delete).get(0).performClick();
        Stage.idle();
        DialogFragment confirm = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DeletePostFragmentDialog.TAG);
        // The confirm dialog shows the clicked row's title, which ties it to post 0 and not to the
        // other post.
        assertEquals("新帖", ((TextView) confirm.getView().findViewById(R.id.title)).getText().toString());
        confirm.getView().findViewById(R.id.confirm).performClick();
        // The toast and the reloaded list are awaited separately, so neither assertion depends on
        // which of the two appears first.
        assertTrue(Stage.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Stage.idleUntil(() -> FollowTest.all(root, R.id.delete).size() == 1, 5000));
        assertEquals("旧帖", rowTitle(root, 0));
        // The Store keeps the post and only flags it as deleted. UserManager's count, held as a
        // string, drops from two to "1".
        assertTrue(newer.deleted);
        assertEquals("1", UserManager.getInstance().getMyPostCount());
    }

    @Test
    public void anEmptyWheelLeadsToItsEditorAndThenSpinsToAnItem() throws Exception {
        Store.User me = Stage.signIn(Stage.freshPhone());
        TodayWearActivity wheel = Robolectric.buildActivity(TodayWearActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TodayWearActivity.class)).setup().get();
        // With no wheel items, the wheel opens WearSetFragmentDialog by itself. The extra idle
        // lets the dialog's view be built before it is used.
        assertTrue(Stage.idleUntil(() -> wheel.getSupportFragmentManager().findFragmentByTag(WearSetFragmentDialog.TAG) != null, 5000));
        Stage.idle();
        DialogFragment prompt = (DialogFragment) wheel.getSupportFragmentManager().findFragmentByTag(WearSetFragmentDialog.TAG);
        // a volume key leaves the prompt and the wheel as they are
        prompt.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        prompt.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        Stage.idle();
        assertTrue(prompt.isAdded());
        assertFalse(wheel.isFinishing());
        // The goset button starts WearSettingActivity. The test gets that intent from the shadow
        // and builds the editor from it by hand.
        prompt.getView().findViewById(R.id.goset).performClick();
        Intent toEditor = shadowOf(wheel).getNextStartedActivity();
        assertEquals(WearSettingActivity.class.getName(), toEditor.getComponent().getClassName());

        WearSettingActivity editor = Robolectric.buildActivity(WearSettingActivity.class, toEditor).setup().get();
        TableLayout table = editor.findViewById(R.id.table);
        // Two taps add two rows to the table, but only row 0 is filled. The save is refused with
        // "未填写数据", and the empty second row keeps even the filled one out of the Store.
        editor.findViewById(R.id.add).performClick();
        editor.findViewById(R.id.add).performClick();
        ((EditText) table.getChildAt(0).findViewById(R.id.content)).setText("JSK");
        editor.findViewById(R.id.save).performClick();
        Stage.idle();
        assertEquals("未填写数据", ShadowToast.getTextOfLatestToast());
        assertTrue(me.wheelItems.isEmpty());

        ((EditText) table.getChildAt(1).findViewById(R.id.content)).setText("OP");
        // With both rows filled, the save finishes the editor, and the Store holds the items in
        // table order.
        editor.findViewById(R.id.save).performClick();
        assertTrue(Stage.idleUntil(editor::isFinishing, 5000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("JSK", "OP"), me.wheelItems);

        // The editor's result is handed back to the wheel as the system would do on return.
        shadowOf(wheel).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // animations off, as in the developer options, so the spin ends at once
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Idling one second of looper time runs the zero-length spin and its end callbacks. Only
        // membership is asserted because the landing item is not fixed. The button label then
        // reads "重置转盘".
        wheel.findViewById(R.id.image2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String landed = ((TextView) wheel.findViewById(R.id.itemWear)).getText().toString();
        assertTrue(landed, me.wheelItems.contains(landed));
        assertEquals("重置转盘", ((TextView) wheel.findViewById(R.id.click)).getText().toString());
    }
}
