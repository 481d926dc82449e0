/*
 * Checks that the agreement, liability and privacy links on LoginActivity and BindMobileActivity
 * each start their page. From the login screen it also checks that each page loads its bundled
 * HTML asset.
 */
package com.torrolin.hime.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torrolin.hime.R;
import com.torrolin.hime.login.ui.BindMobileActivity;
import com.torrolin.hime.mine.ClauseActivity;
import com.torrolin.hime.mine.ui.DisclaimerActivity;
import com.torrolin.hime.mine.ui.PrivacyActivity;
import com.torrolin.hime.utils.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement, liability and privacy links of the login and bind screens open their pages. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    /**
     * The three arrays are read by one index, so link i must open pages[i], which must show
     * assets[i]. With openPages false, only the started class is compared.
     */
    private static void assertLinks(Activity a, boolean openPages) {
        int[] links = {R.id.agreement, R.id.liability, R.id.intimacy};
        Class<?>[] pages = {ClauseActivity.class, DisclaimerActivity.class, PrivacyActivity.class};
        String[] assets = {"clause.html", "disclaimer.html", "privacy.html"};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent only.
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
            if (!openPages) {
                continue;
            }
            Activity shown = Robolectric.buildActivity(pages[i].asSubclass(Activity.class), page).setup().get();
            assertEquals("file:///android_asset/" + assets[i], ((X5WebView) shown.findViewById(R.id.webview)).getUrl());
        }
    }

    @Test
    public void loginAndBindScreensOpenTheAgreementDisclaimerAndPrivacyPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertLinks(login, true);
        // The bind screen links to the same page classes already opened from the login screen, so
        // only its link targets are checked here.
        assertLinks(Robolectric.buildActivity(BindMobileActivity.class,
                BindMobileActivity.getIntentStart(login, 13, "wx-uid")).setup().get(), false);
    }
}
