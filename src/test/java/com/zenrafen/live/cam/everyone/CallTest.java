package com.zenrafen.live.cam.everyone;

import android.app.Dialog;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call with a host, billed each minute, its pay cover and how it ends. */
public class CallTest extends MatchHost {

    @Test
    public void callIsBilledEachMinuteUntilTheTokensRunOut() throws Exception {
        StubClient host = peer(2, true);
        startApp(1, 130, 0);
        enterCall(host);
        FrameLayout big = inCall(R.id.surface);
        assertTrue(big.getChildAt(big.getChildCount() - 1) instanceof SurfaceView);
        assertEquals("60", text(R.id.tv_coin));
        // the first minute is paid when the room starts, the next at the end of the minute
        assertEquals(70, tokens(me));
        assertEquals(60, diamonds(host.uuid2()));
        runFor(60);
        assertEquals(10, tokens(me));
        assertEquals(120, diamonds(host.uuid2()));
        assertTrue(myRoom().get("beats").getAsInt() >= 60);
        // the third minute cannot be paid: the call ends and the app offers tokens
        runFor(61);
        assertTrue(until(() -> room.isFinishing() && ShadowDialog.getLatestDialog() != null));
        assertTrue(myRoom().get("awaitingPay").getAsBoolean());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.new_hippo_enough_token), ((TextView) prompt.findViewById(R.id.tvMessage)).getText().toString());
        click(prompt.findViewById(R.id.positiveButton));
        assertEquals(BuyTokenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nextRtc(host, "left") != null);
    }

    @Test
    public void payCoverAsksTheCallerToPayOrEnd() throws Exception {
        StubClient host = peer(2, true);
        startApp(1, 60, 0);
        host.sendCommand("c2s_1on1_match_start", cmd(null));
        startMatching();
        String id = next(host, "s2c_1on1_match_success").get("room").getAsString();
        host.joinRtc(id, 4242);
        server.state().setBalance(me, 0, 0); // spent on another device before the call starts
        click(room.findViewById(R.id.call_accept));
        host.sendCommand("c2s_1on1_match_accept", cmd(id));
        assertTrue(await(() -> call() != null && inCall(R.id.cl_surfaceCover).getVisibility() == View.VISIBLE));
        assertFalse(room.isFinishing());
        server.state().setBalance(me, 200, 0); // bought
        click(inCall(R.id.tv_tip_ok));
        assertTrue(await(() -> inCall(R.id.cl_surfaceCover).getVisibility() == View.GONE));
        assertEquals(140, tokens(me));
        // a minute later the server is asked again and refuses; the caller ends the call
        server.state().setBalance(me, 0, 0);
        runFor(61);
        assertTrue(await(() -> inCall(R.id.cl_surfaceCover).getVisibility() == View.VISIBLE));
        click(inCall(R.id.tv_tip_cancel));
        assertEquals("payFail", next(host, "s2c_1on1_room_end").get("type").getAsString());
        // matching again, the server finds nothing to pay with: back to the tab
        assertTrue(until(() -> room.isFinishing()));
        assertFalse(waiting());
    }

    @Test
    public void callEndsFromEitherSideAndTheAppMatchesAgain() throws Exception {
        StubClient host = peer(2, true);
        startApp(1, 1000, 0);
        // the host leaves the channel
        enterCall(host);
        host.leaveRtc();
        assertTrue(until(() -> call() == null && waiting()));
        assertNull(myRoom());
        // the app closes the call
        enterCall(host);
        click(inCall(R.id.ivClose));
        assertEquals("otherClose", next(host, "s2c_1on1_room_end").get("type").getAsString());
        assertTrue(until(() -> call() == null && waiting()));
        // the host stops the call
        host.leaveRtc();
        enterCall(host);
        host.sendCommand("c2s_1on1_match_stop", new JsonObject());
        assertTrue(until(() -> call() == null && waiting()));
        assertFalse(room.isFinishing());
    }
}
