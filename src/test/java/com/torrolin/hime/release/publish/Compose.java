/*
 * Shared steps for the publish tests: signing in a user with a granted state, opening
 * MainActivity, and reaching a composer through the menu on its third tab. openComposer chains
 * openMain, tapTab and menu, checks that the started intent targets the expected class, and builds
 * that activity. pick answers the composer's image picker with files made by photos. release then
 * nextStarted taps publish and wait for the screen the upload opens. The dialog, showing, strip
 * and stripImage helpers read a composer's fragment manager and image list.
 */
package com.torrolin.hime.release.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.dialog.MenuDialog;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.network.NetWorkApi;
import com.torrolin.hime.network.ResponseInfo;
import com.torrolin.hime.network.RetrofitManager;
import com.torrolin.hime.utils.PermissionUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import io.reactivex.Observable;

/** Steps the publish tests share: reaching a composer from the publish tab, picking images. */
final class Compose {

    /**
     * A holder of static helpers; it is never instantiated.
     */
    private Compose() {
    }

    /** A verified user (the publish tab is open to them), signed in. */
    static Store.User verifiedUser() {
        String phone = Stage.freshPhone();
        // The grant is written to the Store's user record before Stage.signIn runs.
        Stage.backend().store.userForMobile(phone).grantedState = "granted";
        return Stage.signIn(phone);
    }

    static MainActivity openMain() {
        // Built without an intent. The idle lets MainActivity's first posted work run before the
        // helper returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stage.idle();
        return main;
    }

    static void tapTab(MainActivity main, int tab) {
        // The TabLayout's child 0 is the strip that holds the tab views, so tab is a zero-based
        // index and 2 is the third tab.
        TabLayout tabs = main.findViewById(R.id.tableView);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        Stage.idle();
    }

    static MenuDialog menu(MainActivity main) {
        // Returns null when no MenuDialog is added. openComposer would then fail with a
        // NullPointerException on getDialog.
        return (MenuDialog) main.getSupportFragmentManager().findFragmentByTag(MenuDialog.TAG);
    }

    /** Opens the publish menu from the middle tab and taps one of its entries; returns the composer. */
    static <T extends Activity> T openComposer(Class<T> type, int entry) {
        return openComposer(openMain(), type, entry);
    }

    static <T extends Activity> T openComposer(MainActivity main, Class<T> type, int entry) {
        tapTab(main, 2);
        // entry is the view id of a menu item inside the dialog, for example R.id.outfits or
        // R.id.treehole.
        menu(main).getDialog().findViewById(entry).performClick();
        Stage.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T composer = Robolectric.buildActivity(type, intent).setup().get();
        Stage.idle();
        return composer;
    }

    /** Small images in the shared Pictures folder, where the picker looks. */
    static ArrayList<String> photos(int n) throws IOException {
        // The return value of mkdirs is ignored. createTempFile gives each photo a unique
        // "photo…png" name in that folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each image gets its own colour: i = 0 gives 0x204060 and i = 1 gives 0x305070.
                out.write(Store.png(0x204060 + i * 0x101010, 48, 64));
            }
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    /** Taps the composer's add button and answers the opened picker with these paths. */
    static void pick(Activity composer, ArrayList<String> paths) {
        // Permissions are granted before the tap; the helper expects the tap itself to record the
        // MatisseActivity start.
        shadowOf(composer.getApplication()).grantPermissions(PermissionUtils.readWriteAndCmera());
        composer.findViewById(R.id.addImg).performClick();
        Intent toPicker = shadowOf(composer).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), toPicker.getComponent().getClassName());
        shadowOf(composer).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        Stage.idle();
    }

    /** Taps the composer's publish button, a second after any earlier tap (faster taps count as one). */
    static void release(Activity composer) throws InterruptedException {
        // Sleeping 1100 ms leaves 100 ms beyond the one-second window, at the cost of real
        // wall-clock time in every call.
        Thread.sleep(1100);
        composer.findViewById(R.id.release).performClick();
    }

    /** The selected-images strip's item count. */
    static int strip(Activity composer) {
        RecyclerView list = composer.findViewById(R.id.listview);
        // An adapter that was never set counts as zero images.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View stripImage(Activity composer, int position) {
        RecyclerView list = composer.findViewById(R.id.listview);
        // View holders exist only after layout, so the list is measured and laid out at an exact
        // 1080 by 400. A position outside that area has no holder, and the lookup then throws a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    /** The dialog fragment shown under this class, its views. */
    static View dialog(FragmentActivity a, Class<? extends DialogFragment> type) {
        // The isAdded check skips dismissed fragments that are still listed. The first matching
        // instance wins, and none at all raises an AssertionError naming the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static boolean showing(FragmentActivity a, Class<? extends DialogFragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /** Post ids of a list page as the app's own API client reads it. */
    static List<String> ids(Observable<ResponseInfo<RecommendInfo>> call) {
        List<String> ids = new ArrayList<>();
        // blockingFirst waits for the first response of the call and rethrows its error if the
        // call fails.
        for (RecommendInfo.FallsData row : call.blockingFirst().getData().getFalls_data()) {
            ids.add(row.getPost_id());
        }
        return ids;
    }

    static NetWorkApi api() {
        return RetrofitManager.getInstance().getRequestApi();
    }

    /** Waits for the screen the composer's upload opens next. */
    static Intent nextStarted(Activity a, Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the match. Each poll consumes one recorded
        // intent, so intents for other screens are dropped along the way. The wait gives up after
        // 15000 ms.
        Intent[] next = new Intent[1];
        assertTrue(type.getSimpleName() + " not opened", Stage.idleUntil(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        }, 15000));
        return next[0];
    }
}
