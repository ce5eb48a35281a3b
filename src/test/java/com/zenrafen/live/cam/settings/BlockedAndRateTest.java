/*
 * Two tests of Me tab settings items, each starting from a fresh signed-in account made by
 * startAs. The first blocks a second account through the server's block endpoint, opens the
 * blocked list, lays it out so a row exists, and unblocks from that row, checking the adapter, the
 * empty view and the stub server's state. The second opens the rate dialog, fetches the page its
 * WebView loaded, pulls the store link out of the HTML, and hands it to the page's WebViewClient
 * to check that the link opens outside the app and the dialog closes.
 */
package com.zenrafen.live.cam.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.settings.activity.BlockedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BlockedAndRateTest extends MeHost {

    @Test
    public void blockedUsersAreListedAndUnblocked() throws Exception {
        startAs(1, "1988-08-08");
        // The "ot" prefix on this test's random username keeps the second account distinct per
        // run, and its display name is the text the blocked row must show later.
        StubClient other = StubClient.signUp("ot" + username, "secret2", "Blocked one", 2, "1993-03-03");
        // blocking comes with the call's menu: the same /v20/block (type 1) the app sends there
        Map<String, String> form = new HashMap<>();
        form.put("uuid2", uuid2);
        form.put("uid", "");
        form.put("userId", other.user().get("userId").getAsString());
        form.put("type", "1");
        // The block is sent from a second login as the same user, and try-with-resources closes
        // that client before the list is checked.
        try (StubClient meElsewhere = StubClient.login(username, "secret1")) {
            JsonObject reply = meElsewhere.call("POST", "v20/block", form).getAsJsonObject();
            assertEquals(1, reply.get("status").getAsInt());
        }
        other.close();
        // The server must hold exactly this one entry before the screen opens, so the count of 1
        // awaited below can only come from the server.
        assertEquals(Collections.singletonList(other.uuid2()), server.state().blocked(uuid2));

        click(main, R.id.itemBlocked);
        BlockedActivity blocked = next(main, BlockedActivity.class);
        RecyclerView list = blocked.findViewById(R.id.rvBlocked);
        // The adapter fills after the screen's request returns, so await polls until the single
        // entry arrives.
        assertTrue(await(() -> blocked.adapter.getItemCount() == 1));
        // A RecyclerView creates no child views until it is measured and laid out; the fixed
        // 480x800 size gives it room for the row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Blocked one", ((TextView) row.findViewById(R.id.tv_blocked_name)).getText().toString());

        click(row.findViewById(R.id.tv_unblock));
        assertTrue(await(() -> blocked.adapter.getItemCount() == 0));
        // Once the last row is gone, the empty-state text must be visible.
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.tvEmpty).getVisibility());
        // An empty server list shows that the unblock reached the server, not only the adapter.
        assertTrue(server.state().blocked(uuid2).isEmpty());
    }

    @Test
    public void rateUsShowsTheRatePageWhoseLinkOpensOutsideAndCloses() throws Exception {
        startAs(2, "1987-07-07");
        click(main, R.id.itemRate);
        // The rate item shows a dialog instead of starting an activity, so it is read as the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.webRate);
        String url = shadowOf(page).getLastLoadedUrl();
        // The prefix pins the user's uuid2 and ends at "p=", so the value of p is not checked.
        assertTrue(url, url.startsWith("https://www.service.example/rate_app?u=" + uuid2 + "&v=213&p="));
        String html;
        // The page is read through URL.openStream, so the stub server must serve it; the nickname
        // in it shows the request identified this user.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Nick " + username));
        // With (?s) the pattern spans newlines and replaces the whole page with its first group.
        // The greedy leading .* makes that the href of the last "Rate us" anchor. If no anchor
        // matches, the HTML comes back unchanged and the equality check below fails.
        String store = html.replaceAll("(?s).*<a href=\"([^\"]+)\">Rate us</a>.*", "$1");

        // the user taps the store link: it opens outside the app and the dialog closes
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, store));
        // Starts queued by earlier screens share this shadow, so the loop skips them until the
        // first ACTION_VIEW intent. If none is found, opened is null and the next line fails the
        // test.
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(store, opened.getDataString());
        assertFalse(dialog.isShowing());
    }
}
