/*
 * Drives the app's launch under Robolectric against the server's shared state. start() opens
 * SplashActivity, waits for the activity it launches and follows it, and startAsNewAccount first
 * creates and stores a username login so that start signs in with it. The tests use these to check
 * the device's guest account and its completion in the profile popup, the popup and forced-update
 * pages set by the login reply, and MainActivity's bootstrap (websocket, IM, admin list, balance,
 * pushed commands, reconnect). They also cover renewal of an expired access token and what the
 * preferences keep until logout. Tests that change server config restore it in a finally block.
 */
package com.zenrafen.live.cam.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.login.Screens;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.module.login.UpdateWebActivity;
import com.zenrafen.live.cam.ui.ProgressWebView;
import com.zenrafen.live.cam.utils.MD5Help;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the guest's profile, the main screen's background work. */
public class StartTest extends Screens {

    /** The launcher, and the screen it leads to. */
    static Activity start() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // The splash picks its destination only after its login call, so the test waits until it
        // has started another activity, then follows that one and returns it.
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return follow(splash);
    }

    /** A full account made on the server, stored on the device as a previous login left it; started. */
    static MainActivity startAsNewAccount(String nickname) throws Exception {
        // This is the lowercased nickname plus a remainder of at most six digits; "Boot" gives
        // "boot" and up to six digits, which fits the 3-to-30 character username rule of the
        // sign-up.
        String username = nickname.toLowerCase() + System.nanoTime() % 1000000;
        assertEquals(1, signUp(username, "secret-" + username, nickname).getSuccess());
        // Saving the username and password lets the splash log in with them instead of as the
        // device's guest, so the started screen belongs to this account (login type 1, as the
        // preferences test shows).
        LocalUserInfo.saveAccount(username, "secret-" + username);
        return (MainActivity) start();
    }

    /** Like await, letting delayed work (retries, reconnects) fall due as well. */
    static boolean awaitLater(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 100 rounds. Each round moves the main looper's clock on by 500 ms,
        // running whatever was posted for that time, and sleeps 50 ms of real time for work on
        // other threads, so up to 50 s of app time pass in about 5 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // The condition is asked once more, so the result reflects the state after the last round.
        return condition.getAsBoolean();
    }

    @Test
    public void newUserStartsAsGuestAndKeepsThatAccount() throws Exception {
        Activity main = start();
        // With nothing stored, the splash signs in as the device's guest and goes straight to
        // MainActivity.
        assertSame(MainActivity.class, main.getClass());
        String uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        // isTmpUser on the server and login type 3 on the device both mark the guest.
        assertTrue(server.state().account(uuid2).get("isTmpUser").getAsBoolean());
        assertEquals(3, LocalUserInfo.getLoginType());
        // A second start reuses the guest, because loginTmp finds the account kept for this device
        // instead of making a new one.
        assertSame(MainActivity.class, start().getClass());
        assertEquals(uuid2, LocalUserInfo.getUserInfo().getUuid2());
    }

    @Test
    public void guestCompletesProfileInThePopupAndKeepsItAfterLogout() throws Exception {
        MainActivity main = (MainActivity) start();
        String uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        // For a guest, tapping tv_login opens the profile popup rather than a login screen.
        click(main, R.id.tv_login);
        assertTrue(main.userInfoPop.isShowing());
        View pop = main.userInfoPop.getContentView();
        pop.findViewById(R.id.chooseimagerel).performClick();
        settle();
        pickPicture(main, Color.CYAN);
        // key is the last path segment of the uploaded image URL, the name under which the upload
        // store keeps the picture.
        String key = main.uploadedImageUrl.substring(main.uploadedImageUrl.lastIndexOf('/') + 1);
        // The female choice maps to gender 2, and the 25 choice to a birthday of January 1st, 25
        // years before the current year, as the account checks below show. An age of 25 clears the
        // server's 18+ rule.
        pop.findViewById(R.id.ll_female).performClick();
        pop.findViewById(R.id.ll_25).performClick();
        pop.findViewById(R.id.btnDone).performClick();
        // btnDone leads to signupDevice, which clears the guest flag; the test waits for that
        // before reading the profile.
        assertTrue(await(() -> !server.state().account(uuid2).get("isTmpUser").getAsBoolean()));
        JsonObject account = server.state().account(uuid2);
        assertEquals(2, account.get("gender").getAsInt());
        assertEquals((LocalDate.now().getYear() - 25) + "-01-01", account.get("birthday").getAsString());
        assertEquals(main.uploadedImageUrl, account.get("avatar").getAsString());
        assertTrue(await(() -> server.state().uploaded(key) != null));
        // Login type 5 marks the completed device account, and the popup must have closed by then.
        assertTrue(await(() -> !main.userInfoPop.isShowing() && LocalUserInfo.getLoginType() == 5));
        // now a full account: the socket and IM the guest went without
        assertTrue(await(() -> server.hub().isOnline(uuid2) && server.im().isOnline(uuid2)));
        // logged out and started again: the device's completed account, not a guest
        App.logoutToWeb(main);
        // Logging out drops the websocket, which shows as the hub marking the user offline.
        assertTrue(await(() -> !server.hub().isOnline(uuid2)));
        // The restart finds the completed account again through the device id, keeps type 5 and
        // reconnects the socket, which a guest goes without.
        assertSame(MainActivity.class, start().getClass());
        assertEquals(uuid2, LocalUserInfo.getUserInfo().getUuid2());
        assertEquals(5, LocalUserInfo.getLoginType());
        assertTrue(await(() -> server.hub().isOnline(uuid2)));
    }

    @Test
    public void startUpPageAndForcedUpdateFromTheLoginReply() throws Exception {
        // config holds the server's live login settings, which every login reply copies. The
        // finally puts both flags back to 0, so later starts against the same server see no
        // popups.
        JsonObject config = server.state().config();
        try {
            config.addProperty("popup_flag", 1);
            config.addProperty("popupUrl_cam", "https://www.service.example/faq");
            config.addProperty("force_update", 1);
            config.addProperty("popupUrl", "https://www.service.example/terms");
            Activity main = start();
            // started collects the activities main launched, keyed by class name.
            Map<String, Intent> started = started(main);
            Intent popup = started.get(WebActivity.class.getName());
            assertEquals("https://www.service.example/faq", popup.getStringExtra("weB_Url"));
            assertTrue(popup.getBooleanExtra("use_WeB", false));
            Intent intent = started.get(UpdateWebActivity.class.getName());
            // The update screen is built from the very intent the app sent, so it loads the URL
            // the login reply carried.
            Activity update = Robolectric.buildActivity(UpdateWebActivity.class, intent).setup().get();
            assertEquals("https://www.service.example/terms",
                    shadowOf(((ProgressWebView) update.findViewById(R.id.webView)).getWebView()).getLastLoadedUrl());
            // Pressing back on a forced update leaves the screen open.
            update.onBackPressed();
            assertFalse(update.isFinishing());
        } finally {
            config.addProperty("popup_flag", 0);
            config.addProperty("force_update", 0);
        }
    }

    @Test
    public void mainScreenBootstrap() throws Exception {
        MainActivity main = startAsNewAccount("Boot");
        String uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        assertTrue(await(() -> server.hub().isOnline(uuid2) && server.im().isOnline(uuid2)));
        // The seed's "support" account is the admin the list must carry, and its uuid2 alone must
        // equal the stored list's users string.
        String admin = server.state().accountByUsername("support").get("uuid2").getAsString();
        assertTrue(await(() -> MainActivity.adminUserIds.contains(admin)));
        assertEquals(admin, LocalUserInfo.getAdminList().getUsers());
        // balance refresh (what onResume runs), seen on the Me tab
        click(main, R.id.tbMe);
        // The new balance is set on the server after the Me tab is open, so the 345 that appears
        // comes from the getTokens reply that refreshUserInfo requests. In AppApi.tokens, amount
        // and amount_1 feed tokens and diamonds.
        server.state().setBalance(uuid2, 345, 7);
        main.refreshUserInfo();
        assertTrue(await(() -> screenText(main).contains("345")));
        assertEquals(7, LocalUserInfo.getUserInfo().getDiamonds());
        // a websocket command, then one after the server dropped the socket (reconnect)
        JsonObject data = new JsonObject();
        data.addProperty("avatar", "http://storage.example/voicecall/seed/emma.png");
        // Pushed over the websocket, s2c_update_userinfo changes the stored avatar URL without an
        // HTTP call.
        server.hub().send(uuid2, "s2c_update_userinfo", data);
        assertTrue(await(() -> data.get("avatar").getAsString().equals(LocalUserInfo.getUserInfo().getImageUrl())));
        // After the server drops the socket, the app's reconnect is delayed work. awaitLater
        // therefore keeps advancing the looper and repeating the send until it returns true, and
        // only then must the second avatar arrive.
        server.hub().disconnect(uuid2);
        data.addProperty("avatar", "http://storage.example/voicecall/seed/anna.png");
        assertTrue(awaitLater(() -> server.hub().send(uuid2, "s2c_update_userinfo", data)));
        assertTrue(await(() -> data.get("avatar").getAsString().equals(LocalUserInfo.getUserInfo().getImageUrl())));
    }

    @Test
    public void expiredSessionIsRenewedAndTheCallRetried() throws Exception {
        MainActivity main = startAsNewAccount("Renew");
        String uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        assertTrue(await(() -> server.hub().isOnline(uuid2)));
        String before = LocalUserInfo.getUserInfo().getTokenV2();
        // Expiring only the access token leaves the iToken session valid. getTokens answers with
        // the expired status, the app renews tokenV2 through refreshToken and retries, so the 58
        // set after expiry shows up and tokenV2 changes.
        server.state().expireAccessTokens(uuid2);
        server.state().setBalance(uuid2, 58, 0);
        main.refreshUserInfo();
        assertTrue(await(() -> LocalUserInfo.getUserInfo().getTokens() == 58));
        assertNotEquals(before, LocalUserInfo.getUserInfo().getTokenV2());
        // a renewal the server refuses (session ended) calls nobody back: no retry loop
        server.state().endSessions(uuid2);
        server.state().setBalance(uuid2, 99, 0);
        String renewed = LocalUserInfo.getUserInfo().getTokenV2();
        server.state().expireAccessTokens(uuid2);
        main.refreshUserInfo();
        // There is no change to wait for here, so the refresh and the refused renewal are just let
        // run out before the checks.
        settle();
        assertEquals(58, LocalUserInfo.getUserInfo().getTokens());
        assertEquals(renewed, LocalUserInfo.getUserInfo().getTokenV2());
    }

    @Test
    public void preferencesKeepTheLoginUntilLogout() throws Exception {
        MainActivity main = startAsNewAccount("Pref");
        // what the next start reads: the login, its hs2 and the admin list
        String uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        // Type 1 marks a username/password login, unlike type 3 for a guest.
        assertEquals(1, LocalUserInfo.getLoginType());
        assertEquals(server.state().account(uuid2).get("username").getAsString(), LocalUserInfo.getAccount());
        // app_hs2 is md5(invite code + "_" + uuid2), the same value the server's uactivity checks
        // on each report.
        assertEquals(MD5Help.md5(LocalUserInfo.getUserInfo().getInvite_code() + "_" + uuid2), LocalUserInfo.getString("app_hs2", ""));
        // The admin list arrives after start, so the test waits for it.
        assertTrue(await(() -> LocalUserInfo.getAdminList() != null));
        App.logoutToWeb(main);
        // Logout leads to the login input screen and clears both the login type (to 0) and the
        // stored account name.
        assertEquals(LoginInputActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, LocalUserInfo.getLoginType());
        assertEquals("", LocalUserInfo.getAccount());
        // With no account left, the next start falls back to the device's guest (type 3) and still
        // ends on MainActivity.
        Activity next = start();
        assertSame(MainActivity.class, next.getClass());
        assertEquals(3, LocalUserInfo.getLoginType());
    }
}
