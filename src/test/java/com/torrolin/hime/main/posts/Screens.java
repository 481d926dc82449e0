/*
 * Shared helpers for the Robolectric tests of boards, posts and comments. They seed users, posts
 * and comments directly into the store of the backend held in b, open screens with Robolectric and
 * wait for them to settle, then read rows, footers, started intents and dialogs. A test seeds
 * first and then opens a screen, because the helpers only read what the store already holds.
 */
package com.torrolin.hime.main.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.DetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import backend.Backend;
import backend.Store;

/** What the tests of boards, posts and comments share: making content, opening screens, reading lists. */
final class Screens {
    /**
     * Fetched once when the class loads, so every helper in every test writes into this one store.
     */
    static final Backend b = Stage.backend();

    private Screens() {
    }

    static Store.Post post(Store.User author, Store.Board board, String title) {
        // The store creates the post for this author and board; only the text fields and the
        // anonymous flag are filled in here.
        Store.Post p = b.store.addPost(author.id, board.id);
        p.title = title;
        // The body is derived from the title, so a post titled "周末" gets the content "周末的正文", and
        // tests can check both without keeping extra strings.
        p.content = title + "的正文";
        // Anonymous exactly when the board's type is "treehole"; comparing from the constant side
        // makes a null type false instead of throwing.
        p.anonymous = "treehole".equals(board.type);
        return p;
    }

    static Store.Board board(String type) {
        // Returns the first board of that type in store order; a null type throws
        // NullPointerException here.
        for (Store.Board bd : b.store.boards) {
            if (type.equals(bd.type)) {
                return bd;
            }
        }
        throw new AssertionError("no " + type + " board");
    }

    static Store.Comment comment(Store.Post p, Store.Comment parent, Store.User author, String msg) {
        // A null parent passes a null parent id, which makes a top-level comment; otherwise the
        // comment is filed under that parent.
        Store.Comment c = b.store.addComment(p.id, parent == null ? null : parent.id, author.id);
        c.msg = msg;
        return c;
    }

    static Store.User user() {
        // Each call asks for the user of a new phone number from Stage, so tests do not share
        // users by accident.
        return b.store.userForMobile(Stage.freshPhone());
    }

    /** The post page as a feed row opens it. */
    static DetailsActivity openPost(Store.Post p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("id", p.id);
        intent.putExtra("expanded", true);
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits up to 5000 ms for contentRoot to become visible, then idles once more so work
        // queued behind it runs before the test reads the page.
        assertTrue(Stage.idleUntil(() -> a.findViewById(R.id.contentRoot).getVisibility() == View.VISIBLE, 5000));
        Stage.idle();
        return a;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume before the idle.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Stage.idle();
        return a;
    }

    /** The started screen of this class (skipping others), or a failure. */
    static Intent next(Activity from, Class<? extends Activity> type) {
        Intent i;
        // getNextStartedActivity consumes each intent it returns, so non-matching intents skipped
        // here are gone for later calls; intents without a component are skipped.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Rows of a pull-to-refresh list, without its footer. */
    static int rows(View ptr) {
        return Stage.rows(Stage.list(ptr));
    }

    static View row(View ptr, int position) {
        // Returns the row's item view; a holder still missing after Stage.show fails with the
        // position in the message.
        RecyclerView.ViewHolder h = Stage.show(Stage.list(ptr), position).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Pulls the footer until the list stops growing. */
    static void readToTheEnd(View ptr) {
        while (true) {
            // Each round shows the footer, which sits at the position just past the rows: with 10
            // rows it is position 10.
            int before = rows(ptr);
            RecyclerView rv = Stage.show(Stage.list(ptr), before);
            View done = rv.findViewById(R.id.refresh_complete_layout);
            // The completion layout being visible means the list has no more pages.
            if (done != null && done.getVisibility() == View.VISIBLE) {
                return;
            }
            View more = rv.findViewById(R.id.refresh_click_view);
            if (more != null && more.getVisibility() == View.VISIBLE) {
                more.performClick();
            }
            // Stops once a click adds nothing within 1500 ms, so a stuck footer cannot loop
            // forever.
            if (!Stage.idleUntil(() -> rows(ptr) > before, 1500)) {
                return;
            }
        }
    }

    static <T extends DialogFragment> T dialog(FragmentActivity a, Class<T> type) {
        // Only fragments that are still added count, so a dismissed dialog yields null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void assertShown(FragmentActivity a, Class<? extends DialogFragment> type) {
        assertNotNull(type.getSimpleName() + " not shown", dialog(a, type));
        assertEquals(true, dialog(a, type).isAdded());
    }
}
