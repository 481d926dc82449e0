package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** A request the stand-in rejects for its token sends the user back to login in a fresh task. */
@RunWith(RobolectricTestRunner.class)
public class TokenRejectedTest {

    @Test
    public void aRejectedTokenOpensLoginInAClearedTask() {
        Backend b = Stage.backend();
        Store.User u = Stage.signIn(Stage.freshPhone());
        b.store.newSession(u); // signed in elsewhere: the stored token no longer works

        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(Stage.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null, 5000));

        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clearTask, next[0].getFlags() & clearTask);
    }
}
