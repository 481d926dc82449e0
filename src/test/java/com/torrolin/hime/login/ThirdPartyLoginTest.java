/*
 * Runs WeChat, Weibo and QQ sign-in from LoginActivity against the test backend, whose third-party
 * records are keyed as platform:uid. An unbound account is sent to BindMobileActivity, where a
 * correct SMS code links it to the phone's account and opens MainActivity. An account whose record
 * already has a userId goes straight to MainActivity. A wrong code leaves the record unbound and
 * makes no account. Each test first drops its platform's records so its sign-in counts as a first
 * one.
 */
package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.torrolin.hime.R;
import com.torrolin.hime.Stage;
import com.torrolin.hime.login.ui.BindMobileActivity;
import com.torrolin.hime.main.ui.MainActivity;
import com.torrolin.hime.network.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** WeChat / Weibo sign-in through the UMeng stand-in, with the phone binding of a first sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /** Taps a platform button on a fresh LoginActivity and returns the screen it then opens. */
    private static Intent signInWith(int button, LoginActivity login) {
        login.findViewById(button).performClick();
        // A one-element array lets the lambda hand out the intent it found, since
        // getNextStartedActivity removes it and a second call would return null.
        Intent[] next = new Intent[1];
        assertTrue(Stage.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    @Test
    public void aFirstWeiboSignInBindsAPhoneThenOpensTheTabs() {
        Backend b = Stage.backend();
        b.store.thirdParties.values().removeIf(t -> t.platform.equals("wb"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent bind = signInWith(R.id.sina, login);
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The bind intent carries a tag per platform: 12 here for Weibo, 14 below for QQ.
        assertEquals(12, bind.getIntExtra("tag", -1));
        Store.ThirdParty weibo = b.store.thirdParties.get("wb:" + bind.getStringExtra("uid"));
        // No userId yet: the record exists but is not linked to any account.
        assertNull(weibo.userId);

        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        String phone = Stage.freshPhone();
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        a.findViewById(R.id.getCode).performClick();
        assertTrue(Stage.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) a.findViewById(R.id.code)).setText(b.store.smsCode(phone));
        a.findViewById(R.id.bind).performClick();
        assertTrue(Stage.idleUntil(a::isFinishing, 5000));
        // Runs the work still posted after the finish, before the toast and the session are read.
        Stage.idle();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        Store.User u = b.store.userByMobile(phone);
        // weibo is the record object fetched before binding; it now holds the phone account's id.
        assertEquals(u.id, weibo.userId);
        assertEquals(u.token, UserManager.getInstance().getToken(a));
        assertEquals(UserManager.WB, UserManager.getInstance().getLoinType(a));
        // The display name comes from the Weibo record, not from the phone account.
        assertEquals(weibo.nickname, UserManager.getInstance().getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoundWeChatAccountSignsStraightIn() {
        Backend b = Stage.backend();
        b.store.thirdParties.values().removeIf(t -> t.platform.equals("wx"));
        Intent first = signInWith(R.id.weixin, Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(BindMobileActivity.class.getName(), first.getComponent().getClassName());
        Store.ThirdParty weChat = b.store.thirdParties.get("wx:" + first.getStringExtra("uid"));
        // bound earlier to an account of its own
        Store.User u = b.store.userForMobile(Stage.freshPhone());
        weChat.userId = u.id;

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = signInWith(R.id.weixin, login);

        // The second sign-in skips binding: MainActivity opens, the login screen finishes, and the
        // bound account's token is stored.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(u.token, UserManager.getInstance().getToken(login));
        assertEquals(UserManager.WX, UserManager.getInstance().getLoinType(login));
        assertEquals(weChat.nickname, UserManager.getInstance().getUserName());
    }

    @Test
    public void aWrongCodeLeavesTheQqAccountUnbound() {
        Backend b = Stage.backend();
        b.store.thirdParties.values().removeIf(t -> t.platform.equals("qq"));
        Intent bind = signInWith(R.id.qq, Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(14, bind.getIntExtra("tag", -1));
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        String phone = Stage.freshPhone();
        // The code is issued straight in the store, so the bind screen's code button is not
        // needed.
        b.store.issueSmsCode(phone);
        // Same mismatch rule as before: 111111 if the code is 000000, else 000000.
        String wrong = b.store.smsCode(phone).equals("000000") ? "111111" : "000000";

        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.code)).setText(wrong);
        a.findViewById(R.id.bind).performClick();
        assertTrue(Stage.idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertFalse(a.isFinishing());
        // Neither the QQ record nor any phone account changes after the rejected code.
        assertNull(b.store.thirdParties.get("qq:" + bind.getStringExtra("uid")).userId);
        assertNull(b.store.userByMobile(phone));
    }
}
