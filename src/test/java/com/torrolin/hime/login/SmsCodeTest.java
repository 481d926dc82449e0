/*
 * Covers the SMS code button on LoginActivity. A request issues a code and starts a countdown in
 * seconds, and taps during it send nothing. Bad phone or code input is rejected with a toast
 * before anything reaches the backend.
 */
package com.torrolin.hime.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** Requesting an SMS code on LoginActivity, and the input checks before any request. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {

    @Test
    public void aCodeRequestCountsDownThenOffersANewCode() {
        Backend b = Stage.backend();
        String phone = Stage.freshPhone();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = a.findViewById(R.id.get_auth_code);

        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        getCode.performClick();
        assertTrue(Stage.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String sent = b.store.smsCode(phone);
        assertNotNull(sent);
        // The label must be a number followed by s, such as 59s; the assertion message shows the
        // actual text on failure.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));

        // A tap while the countdown runs sends nothing (a new request would issue a new code).
        getCode.performClick();
        Stage.idle();
        assertEquals(sent, b.store.smsCode(phone));

        // Advancing the looper 61 seconds runs the whole countdown, after which the label reads
        // 重新获取 again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void phoneAndCodeMistakesAreCaughtBeforeAnyRequest() {
        Backend b = Stage.backend();
        String phone = Stage.freshPhone();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phoneView = a.findViewById(R.id.phone);

        a.findViewById(R.id.get_auth_code).performClick();
        assertEquals(text(R.string.login_phone_noempty), ShadowToast.getTextOfLatestToast());

        // A three-digit number fails the phone format check, which shows a different message from
        // the empty case.
        phoneView.setText("138");
        a.findViewById(R.id.get_auth_code).performClick();
        assertEquals(text(R.string.login_phone_or_code_error), ShadowToast.getTextOfLatestToast());

        // A valid phone with a five-digit code is rejected at the login button itself.
        phoneView.setText(phone);
        ((EditText) a.findViewById(R.id.authCode)).setText("12345");
        a.findViewById(R.id.login).performClick();
        assertEquals(text(R.string.login_phone_code_error), ShadowToast.getTextOfLatestToast());

        // Idling first gives any stray request time to land, so the null checks show that none of
        // the three taps issued a code or made an account.
        Stage.idle();
        assertNull(b.store.smsCode(phone));
        assertNull(b.store.userByMobile(phone));
    }

    /**
     * Reads the message from the app's resources so the assertions follow the app's own strings.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
