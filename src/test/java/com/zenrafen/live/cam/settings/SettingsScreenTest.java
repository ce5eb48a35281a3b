/*
 * Drives the settings screen end to end through the MeHost helpers: each test starts signed in,
 * opens SettingsActivity from the main screen's settings icon, and takes each newly started
 * activity with next. One test walks About Us to the terms page and then logs out; the other
 * deletes the account through a confirmation dialog. Both end on the login screen with the main
 * screen finishing and the stored login type back at 0. They differ in whether the server still
 * holds the account afterwards.
 */
package com.zenrafen.live.cam.settings;

import android.app.Dialog;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.module.settings.activity.AboutUsActivity;
import com.zenrafen.live.cam.module.settings.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreenTest extends MeHost {

    @Test
    public void aboutUsOpensTheTermsAndLogOutReturnsToTheLoginScreen() throws Exception {
        startAs(1, "1991-02-03");
        click(main, R.id.iv_setting);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.itemAboutUs);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        click(about, R.id.itemTerms);
        WebActivity web = next(about, WebActivity.class);
        assertEquals("https://www.service.example/terms", web.getIntent().getStringExtra("weB_Url"));
        assertFalse(web.isFinishing()); // shown in the app, not handed to a browser
        about.finish();

        click(settings, R.id.tv_logout);
        next(settings, LoginInputActivity.class);
        // Logging out finishes the main screen as well as opening the login screen.
        assertTrue(main.isFinishing());
        assertEquals(0, LocalUserInfo.getLoginType());
        assertNotNull(server.state().account(uuid2)); // logging out keeps the account
    }

    @Test
    public void deleteAccountDeletesItOnTheServerAndReturnsToTheLoginScreen() throws Exception {
        startAs(2, "1992-02-03");
        click(main, R.id.iv_setting);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.itemDeleteAccount);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_confirm));
        // Deletion waits on a server reply, so the test polls until settings has started its next
        // activity; calling next straight away could find nothing started yet.
        assertTrue(await(() -> shadowOf(settings).peekNextStartedActivity() != null));
        next(settings, LoginInputActivity.class);
        // Unlike logout, deletion leaves the server with no account under uuid2.
        assertNull(server.state().account(uuid2));
        assertTrue(main.isFinishing());
        assertEquals(0, LocalUserInfo.getLoginType());
    }
}
