/*
 * Signs in by phone number and SMS code through LoginActivity against the test backend. A correct
 * code finishes the screen, opens MainActivity and leaves the backend's session in UserManager. A
 * wrong code keeps the screen open and creates no account.
 */
package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Phone + SMS code login on the real LoginActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Shared first step: types the phone, taps the code button and waits up to five seconds for
     * the sent toast, so the backend holds a code for that number when this returns.
     */
    private LoginActivity requestCode(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        a.findViewById(R.id.get_auth_code).performClick();
        assertTrue(Stage.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        return a;
    }

    @Test
    public void smsCodeLoginStoresTheSessionTheBackendMade() {
        Backend b = Stage.backend();
        String phone = Stage.freshPhone();
        LoginActivity a = requestCode(phone);

        ((EditText) a.findViewById(R.id.authCode)).setText(b.store.smsCode(phone));
        a.findViewById(R.id.login).performClick();
        // Waits up to five seconds, polling with real sleeps so the network threads can answer,
        // for the login screen to finish.
        assertTrue(Stage.idleUntil(a::isFinishing, 5000));

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The backend made this account on the first login; each value UserManager stored must
        // match its record.
        Store.User u = b.store.userByMobile(phone);
        UserManager um = UserManager.getInstance();
        assertEquals(u.token, um.getToken(a));
        assertEquals(u.id, um.getUserId(a));
        assertEquals(u.imToken, um.getRyToken(a));
        assertEquals(phone, um.getPhone(a));
        assertEquals(u.nickname, um.getUserName());
        assertEquals(UserManager.MOBILE, um.getLoinType(a));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndStoresNothing() {
        Backend b = Stage.backend();
        String phone = Stage.freshPhone();
        LoginActivity a = requestCode(phone);
        // Picks a six-digit code that cannot match: if the issued code is 000000 it tries 111111,
        // otherwise 000000.
        String wrong = b.store.smsCode(phone).equals("000000") ? "111111" : "000000";

        ((EditText) a.findViewById(R.id.authCode)).setText(wrong);
        a.findViewById(R.id.login).performClick();
        assertTrue(Stage.idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertFalse(a.isFinishing());
        assertNull(b.store.userByMobile(phone));
        // An empty token string shows that no session was stored.
        assertEquals("", UserManager.getInstance().getToken(a));
    }
}
