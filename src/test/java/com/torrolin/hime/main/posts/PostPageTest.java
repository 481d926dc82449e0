/*
 * Tests DetailsActivity, the page for one post, by seeding users, posts and comments into b.store,
 * signing in, opening the page with Screens.openPost and reading its views. general gives the
 * default board, and image stores a PNG and returns its URL for a post. confirm walks the
 * long-press bottom sheet and its confirm dialog. report walks the report dialog from its refusal
 * with no reason to a sent reason. The tests cover rendering and related posts, comment order and
 * paging, text and image comments, the treehole prompt, likes, deletes, reports, follow then chat,
 * collecting, and server refusals.
 */
package com.torrolin.hime.main.posts;

import static com.torrolin.hime.main.posts.Screens.b;
import static com.torrolin.hime.main.posts.Screens.comment;
import static com.torrolin.hime.main.posts.Screens.next;
import static com.torrolin.hime.main.posts.Screens.openPost;
import static com.torrolin.hime.main.posts.Screens.post;
import static com.torrolin.hime.main.posts.Screens.row;
import static com.torrolin.hime.main.posts.Screens.rows;
import static com.torrolin.hime.main.posts.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.dialog.ReportDialog;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.main.ui.fragment.DeleteBottomFragmentDialog;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.dialog.AnonymityFragmentDialog;
import com.torrolin.hime.release.dialog.DeleteFragmentDialog;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.Store;
import io.rong.imkit.ConversationActivity;

/** One post's page (DetailsActivity): reading it, its comments, commenting, likes, follows, deletes and reports. */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    private static Store.Board general() {
        // The general board is the default here; treehole tests name their board directly.
        return Screens.board("general");
    }

    private static String image(String name, int rgb) {
        // Stores a 60x40 PNG of the given colour under images/test/<name>.png and returns the
        // object's URL for a post's image list.
        String key = "images/test/" + name + ".png";
        b.store.putObject(key, Store.png(rgb, 60, 40), "image/png");
        return b.objectUrl(key);
    }

    @Test
    public void aPostShowsItsAuthorTextImagesCountsAndRelatedPostsWhichOpen() {
        Store.User author = Screens.user();
        Store.Post related = post(author, general(), "同版区的帖子");
        Store.Post p = post(author, general(), "读帖标题");
        // Two images give two children in detailsImg; a drawable on the second shows its download
        // finished.
        p.images.add(image("read1", 0x336699));
        p.images.add(image("read2", 0x996633));
        // The author's own like counts, giving 点赞1; the comment and its reply both count, giving
        // 评论 2.
        p.likedBy.add(author.id);
        Store.Comment c = comment(p, null, author, "第一条");
        comment(p, c, author, "回复");
        Stage.signIn(Stage.freshPhone());

        DetailsActivity a = openPost(p);
        View root = a.getWindow().getDecorView();
        assertEquals(author.nickname, text(root, R.id.name));
        assertEquals("读帖标题", text(root, R.id.title));
        assertEquals("读帖标题的正文", text(root, R.id.detailsText));
        assertEquals("点赞1", text(root, R.id.likeBtn));
        assertEquals("评论 2", text(root, R.id.replyNum));
        assertEquals("+ 关注", text(root, R.id.attention));
        LinearLayout images = a.findViewById(R.id.detailsImg);
        assertEquals(2, images.getChildCount());
        assertTrue(Stage.idleUntil(() -> ((ImageView) images.getChildAt(1)).getDrawable() != null, 5000));

        RecyclerView strip = a.findViewById(R.id.recommendList);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rela).getVisibility());
        // positionIn looks the related post up by its title instead of assuming a position in the
        // strip.
        assertEquals(related.title, text(row(strip, positionIn(strip, related.title)), R.id.title));
        row(strip, positionIn(strip, related.title)).performClick();
        assertEquals(related.id, next(a, DetailsActivity.class).getStringExtra("id"));
    }

    /**
     * Linear scan of the strip's rows; fails if no row's title matches.
     */
    private static int positionIn(RecyclerView strip, String title) {
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            if (title.equals(text(row(strip, i), R.id.title))) {
                return i;
            }
        }
        throw new AssertionError(title + " not related");
    }

    @Test
    public void commentsComeByLikesThenByTimeWithMoreAndAnEmptyViewWithoutAny() {
        Store.User author = Screens.user();
        Store.Post p = post(author, general(), "评论排序");
        // Eleven plain comments plus a liked and a newest one make 13, more than one page of ten.
        for (int i = 0; i < 11; i++) {
            comment(p, null, author, "评论" + i);
        }
        Store.Comment liked = comment(p, null, author, "最赞评论");
        // Two likes put this comment first in the default order, ahead of newer ones.
        liked.likedBy.add("a");
        liked.likedBy.add("b");
        Store.Comment newest = comment(p, null, author, "最新评论");
        Stage.signIn(Stage.freshPhone());

        DetailsActivity a = openPost(p);
        View list = a.findViewById(R.id.comment);
        assertTrue(Stage.idleUntil(() -> rows(list) == 10, 5000));
        assertEquals("最赞评论", text(row(list, 0), R.id.content));
        // The default order comes from words/words-list-liked, the call whose failed page is
        // retried here.
        Stage.footerRetriesAFailedPage(Stage.list(list), "words/words-list-liked");
        Screens.readToTheEnd(list);
        assertEquals(13, rows(list));

        // sortTime reloads from the first page with the newest comment on top.
        a.findViewById(R.id.sortTime).performClick();
        assertTrue(Stage.idleUntil(() -> rows(list) == 10, 5000));
        assertEquals(newest.msg, text(row(list, 0), R.id.content));

        // A post without comments shows the empty view and hides the comment list.
        DetailsActivity none = openPost(post(author, general(), "没有评论"));
        assertTrue(Stage.idleUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, none.findViewById(R.id.comment).getVisibility());
    }

    @Test
    public void commentWithTextAndWithAPickedImageButNotEmpty() throws Exception {
        Store.Post p = post(Screens.user(), general(), "评论帖");
        Store.User me = Stage.signIn(Stage.freshPhone());
        DetailsActivity a = openPost(p);
        EditText message = a.findViewById(R.id.message);

        // Text of only spaces counts as empty.
        message.setText("   ");
        a.findViewById(R.id.send).performClick();
        assertEquals("没有内容呢~", ShadowToast.getTextOfLatestToast());

        message.setText("写点评论");
        a.findViewById(R.id.send).performClick();
        assertTrue(Stage.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Stage.idleUntil(() -> rows(a.findViewById(R.id.comment)) == 1, 5000));
        assertEquals("写点评论", text(row(a.findViewById(R.id.comment), 0), R.id.content));
        // A successful send clears the input.
        assertEquals("", message.getText().toString());

        a.findViewById(R.id.imageIcon).performClick();
        Intent toPicker = next(a, MatisseActivity.class);
        // The picked photo is a real 40x40 PNG file in the cache dir, so the path handed back
        // points at readable data.
        File photo = File.createTempFile("comment", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Store.png(0x55AA55, 40, 40));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The picker's result carries the chosen paths under Matisse's selection-path extra;
        // receiving it shows the preview in imageRela.
        shadowOf(a).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageRela).getVisibility());
        a.findViewById(R.id.send).performClick();
        // An image with no text still posts; the longer wait covers the upload.
        assertTrue(Stage.idleUntil(() -> rows(a.findViewById(R.id.comment)) == 2, 10000));
        Store.Comment withImage = b.store.comments.stream()
                .filter(c -> c.postId.equals(p.id) && c.msg.isEmpty()).findFirst().get();
        assertEquals(me.id, withImage.authorId);
        // The stored img is the endpoint plus a slash plus an object key, so cutting off endpoint
        // length + 1 characters leaves the key, which must exist in the store.
        assertTrue(withImage.img.startsWith(b.ossEndpoint()));
        assertTrue(b.store.object(withImage.img.substring(b.ossEndpoint().length() + 1)) != null);
        // The preview hides again after a send.
        assertEquals(View.GONE, a.findViewById(R.id.imageRela).getVisibility());
    }

    @Test
    public void aTreeHolePostAsksForAnIdentityBeforeAComment() {
        Store.User author = Screens.user();
        author.anonymousNickname = "树洞作者";
        Store.Post p = post(author, Screens.board("treehole"), "树洞帖");
        Stage.signIn(Stage.freshPhone());
        UserManager.getInstance().setAnonymity("");
        DetailsActivity a = openPost(p);
        assertEquals("树洞作者", text(a.getWindow().getDecorView(), R.id.name));
        // A treehole page shows the author's anonymous name and hides the follow button.
        assertEquals(View.GONE, a.findViewById(R.id.attention).getVisibility());

        ((EditText) a.findViewById(R.id.message)).setText("想说的话");
        a.findViewById(R.id.send).performClick();
        Stage.idle();
        Screens.assertShown(a, AnonymityFragmentDialog.class);
        // No comment reached the store, so the prompt blocks the send.
        assertFalse(b.store.comments.stream().anyMatch(c -> c.postId.equals(p.id)));
    }

    @Test
    public void likeAndUnlikeAComment() throws Exception {
        Store.User author = Screens.user();
        Store.Post p = post(author, general(), "赞评论");
        Store.Comment c = comment(p, null, author, "可以赞的评论");
        Store.User me = Stage.signIn(Stage.freshPhone());
        DetailsActivity a = openPost(p);
        View list = a.findViewById(R.id.comment);
        assertTrue(Stage.idleUntil(() -> rows(list) == 1, 5000));

        // Praise toggles: the first tap makes the count 1, selects the button and adds my id, and
        // the second tap undoes all three.
        row(list, 0).findViewById(R.id.praise).performClick();
        assertTrue(Stage.idleUntil(() -> "1".equals(text(row(list, 0), R.id.praise)), 5000));
        assertTrue(row(list, 0).findViewById(R.id.praise).isSelected());
        assertTrue(c.likedBy.contains(me.id));

        row(list, 0).findViewById(R.id.praise).performClick();
        assertTrue(Stage.idleUntil(() -> "0".equals(text(row(list, 0), R.id.praise)), 5000));
        assertFalse(row(list, 0).findViewById(R.id.praise).isSelected());
        assertFalse(c.likedBy.contains(me.id));
    }

    @Test
    public void deleteMyCommentAndReportAnothersAndThePost() {
        Store.User author = Screens.user();
        Store.Post p = post(author, general(), "删与举报");
        Store.Comment theirs = comment(p, null, author, "别人的评论");
        comment(p, theirs, author, "别人的回复");
        Store.User me = Stage.signIn(Stage.freshPhone());
        // My comment is seeded after sign-in, since its author must be the signed-in user.
        Store.Comment mine = comment(p, null, me, "我的评论");
        DetailsActivity a = openPost(p);
        View list = a.findViewById(R.id.comment);
        assertTrue(Stage.idleUntil(() -> rows(list) == 2, 5000));
        // The count includes replies: two top-level comments plus one reply give 评论 3, while the
        // list shows only the two top-level rows.
        assertEquals("评论 3", text(a.getWindow().getDecorView(), R.id.replyNum));

        // The order of the two rows isn't pinned here, so my comment is found by its text.
        int at = "我的评论".equals(text(row(list, 0), R.id.content)) ? 0 : 1;
        assertTrue("the row's click would follow the long press", row(list, at).findViewById(R.id.root).performLongClick());
        Stage.idle();
        // On my own comment the sheet offers 删除.
        confirm(a, "删除");
        assertTrue(Stage.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(mine.deleted);
        // After the delete, both the list and the count drop, to one row and 评论 2.
        assertTrue(Stage.idleUntil(() -> rows(list) == 1 && "评论 2".equals(text(a.getWindow().getDecorView(), R.id.replyNum)), 5000));

        // The row left belongs to the other user, where the sheet offers 举报 instead.
        row(list, 0).findViewById(R.id.root).performLongClick();
        Stage.idle();
        confirm(a, "举报");
        report(a, 1);
        // Reports record a target type with the target id: 3 for a comment here and 2 for the post
        // below.
        assertTrue(b.store.reports.stream().anyMatch(r -> r.userId.equals(me.id) && r.targetType.equals("3") && r.targetId.equals(theirs.id)));

        a.findViewById(R.id.report).performClick();
        Stage.idle();
        report(a, 0);
        assertTrue(b.store.reports.stream().anyMatch(r -> r.userId.equals(me.id) && r.targetType.equals("2") && r.targetId.equals(p.id)));
    }

    /** Taps the bottom sheet's one entry and confirms it. */
    private static void confirm(DetailsActivity a, String entry) {
        // The sheet has one text entry, whose label shows which action the long press offered.
        View sheet = Screens.dialog(a, DeleteBottomFragmentDialog.class).getView();
        assertEquals(entry, text(sheet, R.id.text));
        sheet.findViewById(R.id.text).performClick();
        Stage.idle();
        // The sheet and the confirm dialog are separate fragments, with an idle between them so
        // each is attached before it is looked up.
        Screens.dialog(a, DeleteFragmentDialog.class).getView().findViewById(R.id.confirm).performClick();
        Stage.idle();
    }

    /** In the report dialog: confirming without a reason is refused, then the reason at index is sent. */
    private static void report(DetailsActivity a, int index) {
        // Waits for both the dialog and its reasons adapter, which loads asynchronously.
        assertTrue(Stage.idleUntil(() -> Screens.dialog(a, ReportDialog.class) != null
                && ((RecyclerView) Screens.dialog(a, ReportDialog.class).getView().findViewById(R.id.listview)).getAdapter() != null, 5000));
        View d = Screens.dialog(a, ReportDialog.class).getView();
        d.findViewById(R.id.confirm).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        row(d.findViewById(R.id.listview), index).performClick();
        d.findViewById(R.id.confirm).performClick();
        assertTrue(Stage.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Stage.idle();
        // A successful report dismisses the dialog.
        assertTrue(Screens.dialog(a, ReportDialog.class) == null);
    }

    @Test
    public void likeThePostFollowItsAuthorThenChatWithThem() throws Exception {
        Store.User author = Screens.user();
        Store.Post p = post(author, general(), "关注作者");
        Store.User me = Stage.signIn(Stage.freshPhone());
        DetailsActivity a = openPost(p);
        View root = a.getWindow().getDecorView();

        Thread.sleep(1100); // FastDoubleClickUtils counts wall-clock time
        a.findViewById(R.id.likeBtn).performClick();
        // A like relabels the button 已赞1 and toasts 点赞成功.
        assertTrue(Stage.idleUntil(() -> "已赞1".equals(text(root, R.id.likeBtn)), 5000));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(p.likedBy.contains(me.id));

        // The attention button changes role: the first tap follows and relabels it 私聊, and the
        // second opens ConversationActivity.
        a.findViewById(R.id.attention).performClick();
        assertTrue(Stage.idleUntil(() -> "私聊".equals(text(root, R.id.attention)), 5000));
        assertTrue(b.store.following(me.id).contains(author.id));

        a.findViewById(R.id.attention).performClick();
        Intent chat = next(a, ConversationActivity.class);
        // The chat's target and title travel as query parameters of the intent's data URI.
        assertEquals(author.id, chat.getData().getQueryParameter("targetId"));
        assertEquals(author.nickname, chat.getData().getQueryParameter("title"));
    }

    @Test
    public void collectThePostThenTakeItBack() throws Exception {
        Store.Post p = post(Screens.user(), general(), "收藏的帖子");
        Store.User me = Stage.signIn(Stage.freshPhone());
        DetailsActivity a = openPost(p);
        View collect = a.findViewById(R.id.collect);
        assertFalse(collect.isSelected());

        Thread.sleep(1100); // FastDoubleClickUtils counts wall-clock time
        collect.performClick();
        assertTrue(Stage.idleUntil(collect::isSelected, 5000));
        assertTrue(p.collectedBy.contains(me.id));

        // The second tap needs the same pause of over a second as the first.
        Thread.sleep(1100);
        collect.performClick();
        assertTrue(Stage.idleUntil(() -> !collect.isSelected(), 5000));
        assertFalse(p.collectedBy.contains(me.id));
    }

    @Test
    public void refusalsShowTheServersMessageAndLeaveThePageAsItWas() {
        Store.User author = Screens.user();
        Store.Post p = post(author, general(), "出错的帖子");
        Store.User me = Stage.signIn(Stage.freshPhone());
        Store.Comment mine = comment(p, null, me, "已在别处删除");
        DetailsActivity a = openPost(p);
        View list = a.findViewById(R.id.comment);
        assertTrue(Stage.idleUntil(() -> rows(list) == 1, 5000));

        // The comment is deleted in the store after the page loaded, so the server refuses the
        // delete with 删除失败 and the row stays.
        mine.deleted = true;
        row(list, 0).findViewById(R.id.root).performLongClick();
        Stage.idle();
        confirm(a, "删除");
        assertTrue(Stage.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, rows(list));

        a.findViewById(R.id.report).performClick();
        Stage.idle();
        report(a, 0);
        // A second report on the same post, with another reason, is refused with 您已经举报过了, and my
        // reports stay at one.
        a.findViewById(R.id.report).performClick();
        Stage.idle();
        // report is not reused because it expects success, so reason 1 is picked and confirmed by
        // hand.
        assertTrue(Stage.idleUntil(() -> ((RecyclerView) Screens.dialog(a, ReportDialog.class).getView().findViewById(R.id.listview)).getAdapter() != null, 5000));
        View d = Screens.dialog(a, ReportDialog.class).getView();
        row(d.findViewById(R.id.listview), 1).performClick();
        d.findViewById(R.id.confirm).performClick();
        assertTrue(Stage.idleUntil(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(1, b.store.reports.stream().filter(r -> r.userId.equals(me.id)).count());

        // A deleted post makes send fail with 帖子不存在, and unlike a success the typed text stays in
        // the input.
        p.deleted = true;
        ((EditText) a.findViewById(R.id.message)).setText("帖子没了");
        a.findViewById(R.id.send).performClick();
        assertTrue(Stage.idleUntil(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("帖子没了", ((EditText) a.findViewById(R.id.message)).getText().toString());
    }
}
