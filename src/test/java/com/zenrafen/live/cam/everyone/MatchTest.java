/*
 * Drives the random match screen against stub peers over the websocket, checking both what the app
 * shows and the match state the stub server keeps. The first test queues two hosts before the app
 * starts, so the app's first request is paired at once. It then skips from the app, is skipped by
 * the peer and finally cancels, checking after each step whether the app is still in the waiting
 * pool. The second test sets uLevel in the server config, lets the app's three-second auto-accept
 * run by advancing the main looper, and checks that the free ticket pays for the call.
 */
package com.zenrafen.live.cam.everyone;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;

import org.junit.Test;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Random match over the websocket: the matched card, skip from either side, cancel, auto-accept. */
public class MatchTest extends MatchHost {

    @Test
    public void matchedCardSkipFromEitherSideAndCancel() throws Exception {
        // Both peers sign up, open their sockets and start work, then ask for a match before the
        // app exists, so they are already waiting when the app's request arrives.
        StubClient male = peer(1, true);
        StubClient female = peer(2, true);
        male.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        female.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        // The sex status is saved after sign-in but before startMatching taps the button.
        startApp(1, 500, 0);
        LocalUserInfo.saveSexStatus(2);
        startMatching();
        // the filter passes over the male host
        JsonObject matched = next(female, "s2c_1on1_match_success");
        // The peer's notice carries the app user's nickname, which ties this match to the app and
        // not to the other peer.
        assertEquals(server.state().account(me).get("nickname").getAsString(), matched.get("nickname").getAsString());
        assertTrue(await(() -> room.findViewById(R.id.call_skip).getVisibility() == View.VISIBLE));
        String nickname = server.state().account(female.uuid2()).get("nickname").getAsString();
        assertEquals(nickname, ((TextView) room.findViewById(R.id.tvName2)).getText().toString());
        assertEquals("United States", ((TextView) room.findViewById(R.id.tvCountry2)).getText().toString());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_gender2).getVisibility());

        // A skip from the app must reach the peer as s2c_1on1_match_skip for the same room, while
        // the app returns to waiting without leaving the screen.
        click(room.findViewById(R.id.call_skip));
        assertEquals(matched.get("room").getAsString(), next(female, "s2c_1on1_match_skip").get("room").getAsString());
        assertTrue(await(() -> waiting()));

        // Now the peer asks again and skips from its side; the app must still be waiting, with no
        // room, so a peer's skip does not end the app's matching.
        female.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        String second = next(female, "s2c_1on1_match_success").get("room").getAsString();
        female.sendCommand("c2s_1on1_match_skip", cmd(second));
        assertTrue(await(() -> waiting() && myRoom() == null));

        // Closing the screen takes the app out of the server's waiting pool and finishes the
        // activity.
        click(room.findViewById(R.id.ivClose));
        assertTrue(await(() -> !waiting()));
        assertTrue(room.isFinishing());
    }

    @Test
    public void aFirstLevelUserAcceptsAfterThreeSecondsWithItsFreeTicket() throws Exception {
        // Set before the app starts; the finally block removes it so the change does not carry
        // into later tests that use the same server config.
        server.state().config().addProperty("uLevel", 1);
        try {
            StubClient host = peer(2, true);
            host.sendCommand("c2s_1on1_match_start", cmd(null));
            // No tokens and one free ticket, so the ticket is the only way to pay; the last checks
            // expect the ticket spent and tokens still at 0.
            startApp(1, 0, 1);
            startMatching();
            String id = next(host, "s2c_1on1_match_success").get("room").getAsString();
            // The accept label ends in the countdown, so "(3)" means auto-accept has started.
            assertTrue(await(() -> ((TextView) room.findViewById(R.id.tv_accept)).getText().toString().endsWith("(3)")));
            // Three seconds of main-looper time run the countdown to zero, which accepts and opens
            // the call fragment with no click.
            runFor(3);
            assertNotNull(call());
            host.sendCommand("c2s_1on1_match_accept", cmd(id));
            assertTrue(await(() -> inCall(R.id.tv_free).getVisibility() == View.VISIBLE));
            // shown on screen (it and each parent), counting down the paid minute once the host is seen
            assertTrue(inCall(R.id.tv_free).isShown());
            host.joinRtc(id, 4242);
            assertTrue(await(() -> call().remoteUid == 4242));
            runFor(2);
            // After two seconds with the host seen, the label reads 00:00:5x (for example
            // 00:00:58); the regex is built from the app's own format string and leaves a second
            // or so of timing slack.
            assertTrue(text(R.id.tv_free).matches(String.format(main.getString(R.string.new_hippo_free), "00:00:5\\d")));
            assertEquals(0, server.state().account(me).get("freeTicket").getAsInt());
            assertEquals(0, tokens(me));
            assertTrue(myRoom().get("started").getAsBoolean());
        } finally {
            server.state().config().remove("uLevel");
        }
    }
}
