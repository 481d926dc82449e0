/*
 * Robolectric tests that drive the outfit composer against the backend Store from Stage.backend(),
 * then read the stored post and the backend's lists directly instead of trusting the screens. The
 * first test fills the form, picks a zone, publishes, and follows the success screen into the post
 * details. The second test walks through each refusal toast in order, then through the zone
 * picker's load failure and a double tap. chooseZone returns the picker's result to the composer
 * by hand, because activities built separately by Robolectric do not deliver results to each
 * other.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.release.ui.SuccessfulActivity;
import com.torrolin.hime.release.bean.ZoneItem;
import com.torrolin.hime.release.ui.ZoneListActivity;
import com.torrolin.hime.zone.ui.OutfitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Fail;
import backend.Store;

/** The outfit composer (OutfitsActivity) from the publish menu, its zone picker and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class OutfitPostTest {

    /**
     * Assertions read this store, so they check what the app's requests actually persisted.
     */
    private final Store store = Stage.backend().store;

    /**
     * Linear scan by display name; an unknown name fails the test with that name as the message
     * rather than returning null.
     */
    private Store.Board board(String name) {
        for (Store.Board b : store.boards) {
            if (name.equals(b.name)) {
                return b;
            }
        }
        throw new AssertionError(name);
    }

    /** Picks the named zone in ZoneListActivity, opened from the composer's zone button (null: confirms as shown). */
    static void chooseZone(Activity composer, String name) {
        // The zone button must start ZoneListActivity; getNextStartedActivity removes that intent
        // from the queue, so each call sees only its own start.
        composer.findViewById(R.id.selZone).performClick();
        Intent toZones = shadowOf(composer).getNextStartedActivity();
        ZoneListActivity zones = Robolectric.buildActivity(ZoneListActivity.class, toZones).setup().get();
        RecyclerView list = zones.findViewById(R.id.listview);
        // Rows come from the backend, so this waits up to 5000 ms for the adapter and at least one
        // attached row.
        assertTrue(Stage.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000));
        // Only attached rows are searched, so a zone scrolled off screen is never tapped; with a
        // null name no row is tapped and confirm returns whatever the picker already shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name != null && name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                row.performClick();
            }
        }
        zones.findViewById(R.id.confirm).performClick();
        // The original intent is passed back so the composer can match the result to its request;
        // without this the chip list never changes.
        shadowOf(composer).receiveResult(toZones, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        // Lets the composer rebuild its chip list before zoneChip reads it.
        Stage.idle();
    }

    /**
     * Returns null when the chip list is hidden or empty, so callers can assert that no zone is
     * chosen; otherwise only the first chip is read.
     */
    static String zoneChip(Activity composer) {
        RecyclerView chips = composer.findViewById(R.id.zoneListview);
        if (chips.getVisibility() != View.VISIBLE || chips.getChildCount() == 0) {
            return null;
        }
        return ((TextView) chips.getChildAt(0).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void anOriginalOutfitPostGoesToTheChosenZoneAndTheSuccessScreenOpensIt() throws Exception {
        Store.User me = Compose.verifiedUser();
        OutfitsActivity a = Compose.openComposer(OutfitsActivity.class, R.id.outfits);
        ((EditText) a.findViewById(R.id.title)).setText("今日穿搭");
        ((EditText) a.findViewById(R.id.content)).setText("樱花JSK配白色开衫");
        // Picks add up: 2 then 1 gives 3 images in the strip.
        Compose.pick(a, Compose.photos(2));
        Compose.pick(a, Compose.photos(1));
        assertEquals(3, Compose.strip(a));
        ((CheckBox) a.findViewById(R.id.isOriginal)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.allow)).setChecked(true);
        chooseZone(a, "闲聊");
        assertEquals("闲聊", zoneChip(a));
        // Reopening the picker and confirming without a tap must keep the earlier zone.
        chooseZone(a, null);
        assertEquals("闲聊", zoneChip(a));

        Compose.release(a);
        Intent toSuccess = Compose.nextStarted(a, SuccessfulActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The success screen's intent carries the new post's id under postId, which is how the
        // stored post is found.
        Store.Post post = store.post(toSuccess.getStringExtra("postId"));
        assertEquals(me.id, post.authorId);
        assertEquals(board("闲聊").id, post.boardId);
        assertFalse(post.anonymous);
        assertTrue(post.original);
        assertEquals("今日穿搭", post.title);
        assertEquals(3, post.images.size());
        // Each image URL must name an uploaded object; the key is the URL from "images/" on, so a
        // URL without that segment makes indexOf return -1 and substring throw.
        for (String url : post.images) {
            assertNotNull(store.object(url.substring(url.indexOf("images/"))));
        }
        // Publishing clears the chosen zone from the composer.
        assertEquals(null, zoneChip(a));
        // The post must reach both the first page of the recommend feed and its zone's
        // time-ordered list.
        assertTrue(Compose.ids(Compose.api().getRecommendInfo(0, 0)).contains(post.id));
        assertTrue(Compose.ids(Compose.api().getZoneInfoDetailList(post.boardId, "time", "0")).contains(post.id));

        // the success screen: open the new post, then go back, which closes the composer too
        SuccessfulActivity done = Robolectric.buildActivity(SuccessfulActivity.class, toSuccess).setup().get();
        done.findViewById(R.id.goSee).performClick();
        Intent toPost = shadowOf(done).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), toPost.getComponent().getClassName());
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, toPost).setup().get();
        // The details screen loads asynchronously; a visible original marker shows that
        // post.original reached the page.
        assertTrue(Stage.idleUntil(() -> details.findViewById(R.id.original).getVisibility() == View.VISIBLE, 5000));
        assertEquals(post.id, toPost.getStringExtra("id"));
        // Back on the success screen must finish it and the composer beneath it.
        done.findViewById(R.id.back).performClick();
        Stage.idle();
        assertTrue(done.isFinishing());
        assertTrue(a.isFinishing());
    }

    /**
     * Each refusal is checked in the order the composer tests its inputs: text, then images, then
     * zone; nothing may be stored for this user.
     */
    @Test
    public void theOutfitChecksEachShowTheirMessage() throws Exception {
        Store.User me = Compose.verifiedUser();
        OutfitsActivity a = Compose.openComposer(OutfitsActivity.class, R.id.outfits);
        Compose.release(a);
        Stage.idle();
        assertEquals("请输入标题或者内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.title)).setText("只写了标题");
        Compose.release(a);
        Stage.idle();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // Nine is the cap: the add button hides, and a click on it still gives the limit toast.
        Compose.pick(a, Compose.photos(9));
        assertEquals(View.GONE, a.findViewById(R.id.addImg).getVisibility());
        a.findViewById(R.id.addImg).performClick();
        assertEquals("最多只能选择9张图片哦~", ShadowToast.getTextOfLatestToast());
        Compose.release(a);
        Stage.idle();
        assertEquals("请选择分区", ShadowToast.getTextOfLatestToast());
        assertTrue(store.posts.stream().noneMatch(p -> p.authorId.equals(me.id)));

        // the zone list: confirm while it failed to come does nothing; two quick taps choose a zone once
        a.findViewById(R.id.selZone).performClick();
        Intent toZones = shadowOf(a).getNextStartedActivity();
        ZoneListActivity zones;
        // Every request to this endpoint fails with 500; the finally block removes the override so
        // the second picker below gets the real list.
        Stage.backend().overrides.put("boards/posting-list", call -> {
            throw new Fail(500, "服务器错误");
        });
        try {
            zones = Robolectric.buildActivity(ZoneListActivity.class, toZones).setup().get();
            assertTrue(Stage.idleUntil(() -> "暂时不可用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            Stage.backend().overrides.remove("boards/posting-list");
        }
        // Confirming with no list loaded must leave the picker open.
        zones.findViewById(R.id.confirm).performClick();
        assertFalse(zones.isFinishing());
        ZoneListActivity again = Robolectric.buildActivity(ZoneListActivity.class, toZones).setup().get();
        RecyclerView list = again.findViewById(R.id.listview);
        // At least two rows are needed because the second row is the one tapped.
        assertTrue(Stage.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 5000));
        View row = list.getChildAt(1);
        // Two taps on the same row must still leave that row chosen, as the result checked below
        // shows.
        row.performClick();
        row.performClick();
        again.findViewById(R.id.confirm).performClick();
        assertTrue(again.isFinishing());
        // The picker returns a ZoneItem under selZoneInfo whose name matches the tapped row.
        assertEquals(((TextView) row.findViewById(R.id.text)).getText().toString(),
                ((ZoneItem) shadowOf(again).getResultIntent().getParcelableExtra("selZoneInfo")).getBoards_name());
    }
}
