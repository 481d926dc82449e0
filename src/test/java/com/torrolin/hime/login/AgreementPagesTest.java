package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torrolin.hime.R;
import com.torrolin.hime.login.ui.BindMobileActivity;
import com.torrolin.hime.mine.ClauseActivity;
import com.torrolin.hime.mine.ui.DisclaimerActivity;
import com.torrolin.hime.mine.ui.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement, liability and privacy links of the login and bind screens open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    private static void assertLinks(Activity a) {
        int[] links = {R.id.agreement, R.id.liability, R.id.intimacy};
        Class<?>[] pages = {ClauseActivity.class, DisclaimerActivity.class, PrivacyActivity.class};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loginAndBindScreensOpenTheAgreementDisclaimerAndPrivacyPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertLinks(login);
        assertLinks(Robolectric.buildActivity(BindMobileActivity.class,
                BindMobileActivity.getIntentStart(login, 13, "wx-uid")).setup().get());
    }
}
