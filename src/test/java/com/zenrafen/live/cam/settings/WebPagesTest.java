/*
 * Checks WebActivity in the two modes chosen by the use_WeB extra, which page sets to the negation
 * of its inApp flag, next to the terms URL in weB_Url. In-app mode loads the URL into the
 * ProgressWebView's inner WebView, whose Robolectric shadow records loaded URLs, back navigations
 * and history. External mode hands the URL to a browser with an ACTION_VIEW intent and finishes at
 * once. The in-app test steps the lifecycle through an ActivityController so the view can be
 * inspected between create and resume.
 */
package com.zenrafen.live.cam.settings;

import android.content.Intent;
import android.webkit.WebView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.ui.ProgressWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends MeHost {
    private static final String TERMS = "https://www.service.example/terms";

    private static Intent page(boolean inApp) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("weB_Url", TERMS).putExtra("use_WeB", !inApp);
    }

    @Test
    public void inAppPageLoadsRefreshesGoesBackAndCloses() throws Exception {
        // a page opened before the main screen ever was (from the login screen)
        MainActivity.billingUtil = null;
        // Only create runs here, so the first loaded URL can be checked before start and resume
        // load anything else.
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, page(true)).create();
        WebView view = ((ProgressWebView) controller.get().findViewById(R.id.webView)).getWebView();
        assertEquals(TERMS, shadowOf(view).getLastLoadedUrl());
        // The shadow WebView only records loads, so the same URL is fetched directly to show that
        // it serves a terms page.
        try (InputStream in = new URL(TERMS).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of Service"));
        }
        WebActivity web = controller.start().resume().get();
        // After resume the last load is the rechargeSuccess JavaScript call rather than the page,
        // so it is the refresh below that makes TERMS the last URL again.
        assertEquals("javascript:rechargeSuccess()", shadowOf(view).getLastLoadedUrl());

        click(web, R.id.ivRefresh);
        assertEquals(TERMS, shadowOf(view).getLastLoadedUrl());

        // a link led to a second page: Back returns to the first within the page
        shadowOf(view).pushEntryToHistory(TERMS);
        // With two history entries the shadow can go back, so onBackPressed calls goBack once and
        // the activity stays open instead of finishing.
        shadowOf(view).pushEntryToHistory("https://www.service.example/privacy");
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        click(web, R.id.ivClose2);
        assertTrue(web.isFinishing());
        // Runs the rest of the lifecycle so the activity is torn down when the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void externalPageGoesToTheBrowser() {
        // setup runs create through resume, and by then the browser intent has already been
        // started.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page(false)).setup().get();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(TERMS, browser.getDataString());
        assertTrue(web.isFinishing());
    }
}
