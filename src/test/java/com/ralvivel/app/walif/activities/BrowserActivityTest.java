/*
 * Builds BrowserActivity_ through its generated intent builder with a title and the terms URL,
 * then checks the action bar title and the URL loaded in the WebView. It also checks that back
 * steps through page history before finishing. Robolectric's WebView shadow records the loaded URL
 * and the goBack calls and lets the test set whether history exists.
 */
package com.ralvivel.app.walif.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.CoreApplication;
import com.ralvivel.app.walif.utils.StaticPagesUtils;

/** The static pages (terms, help, about) open in BrowserActivity_ under the application. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so the views and the action
     * bar exist before the tests read them.
     */
    private ActivityController<BrowserActivity_> start() {
        Intent intent = BrowserActivity_.intent(RuntimeEnvironment.getApplication())
                .title("Terms and conditions")
                .mainUrl(StaticPagesUtils.TERMS_URL)
                .get();
        return Robolectric.buildActivity(BrowserActivity_.class, intent).setup();
    }

    @Test
    public void showsTheTitleAndLoadsThePage() {
        // Confirms the activity runs under the app's own CoreApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        BrowserActivity_ activity = start().get();

        assertEquals("Terms and conditions", activity.getSupportActionBar().getTitle());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(StaticPagesUtils.TERMS_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughThePageHistoryBeforeClosing() {
        BrowserActivity_ activity = start().get();
        WebView webView = activity.findViewById(R.id.webView);
        // With history faked, the first back press should call goBack instead of finishing the
        // activity.
        shadowOf(webView).setCanGoBack(true);

        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Once no history is left, back falls through to finishing the activity.
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
