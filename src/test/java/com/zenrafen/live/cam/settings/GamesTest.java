/*
 * Tests of the games list on the Me tab and of the web game's JavaScript bridge. openGames signs
 * in and waits until the adapter holds two games, and tapGame lays the list out so rows exist.
 * Position 0 starts a GameActivity whose URL carries a token, and position 1 starts a WebActivity.
 * bridge calls the registered interface's gameCallBack from a separate thread and then settles.
 * The tests use it to check what the page commands do to finishing, the token balance and started
 * screens.
 */
package com.zenrafen.live.cam.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.game.GameActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.module.settings.activity.GamesActivity;
import com.zenrafen.live.cam.ui.ProgressWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends MeHost {

    private GamesActivity games;

    private void openGames() throws Exception {
        startAs(1, "1989-09-09");
        click(main, R.id.itemGame);
        games = next(main, GamesActivity.class);
        // Both entries are used: position 0 for the token game, position 1 for the web game.
        assertTrue(await(() -> games.adapter.getData().size() == 2));
    }

    private void tapGame(int position) throws Exception {
        RecyclerView list = games.findViewById(R.id.goodies_recyclerView);
        // Without a measure and layout pass the RecyclerView has no child views to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(position).findViewById(R.id.goodies_image));
    }

    /** The page's bridge, called from another thread as the WebView's bridge does. */
    private static void bridge(WebActivity web, String url) throws Exception {
        Object bridge = shadowOf(((ProgressWebView) web.findViewById(R.id.webView)).getWebView()).getJavascriptInterface("cocoAndroid");
        // The JSON is built by concatenation, so the url passed in must not contain quotes.
        Thread t = new Thread(() -> ((WebActivity.JavaScriptInterface) bridge).gameCallBack("{\"url\":\"" + url + "\"}"));
        t.start();
        // join waits until the callback has returned, then settle runs whatever it posted to the
        // main thread.
        t.join();
        settle();
    }

    private WebActivity openWebGame() throws Exception {
        tapGame(1);
        WebActivity web = next(games, WebActivity.class);
        assertEquals("https://games-api.service.example/play/dice?game=102&type=3", web.getIntent().getStringExtra("weB_Url"));
        return web;
    }

    @Test
    public void tokenGameAndWebGameOpenAndClosingAGameReadsTheBalance() throws Exception {
        openGames();
        tapGame(0);
        // The game screen is started only after background work, so the start is awaited before it
        // is taken.
        assertTrue(await(() -> shadowOf(games).peekNextStartedActivity() != null));
        GameActivity game = next(games, GameActivity.class);
        String url = game.getIntent().getStringExtra("weB_Url");
        assertTrue(url, url.startsWith("https://games-api.service.example/play/joy?game=1001&token="));
        // The page comes from the stub server and must name this user with the new account's zero
        // balance.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Lucky wheel") && page.contains("Nick " + username + ": 0 tokens"));
        }
        game.finish();

        WebActivity web = openWebGame();
        // the game changed the balance on the server; its close reads it and deletes nothing
        server.state().setBalance(uuid2, 77, 5);
        bridge(web, "/evoke/close");
        assertTrue(await(web::isFinishing));
        assertEquals(77, LocalUserInfo.getUserInfo().getTokens());
        assertEquals("77", ((TextView) main.findViewById(R.id.tvTokensSetting)).getText().toString());
        assertNotNull(server.state().account(uuid2));
    }

    @Test
    public void bridgeRechargeOffersTheShopAndOtherCommandsDoNothing() throws Exception {
        openGames();
        WebActivity web = openWebGame();
        // Drains all queued starts so the null check after the gift commands sees only starts they
        // cause.
        while (shadowOf(web).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        bridge(web, "/evoke/gift");
        bridge(web, "/evoke/collectGift");
        // Neither gift command starts a screen or finishes the page.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(!web.isFinishing());

        bridge(web, "/evoke/recharge");
        // Recharge shows the not-enough-tokens dialog, and its positive button starts
        // BuyTokenActivity.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(web.getString(R.string.new_hippo_enough_token),
                ((TextView) offer.findViewById(R.id.tvMessage)).getText().toString());
        click(offer.findViewById(R.id.positiveButton));
        assertEquals(BuyTokenActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
