/*
 * Takes the app into a call with one host, blocks that host from the more menu, and checks that
 * the server records the block and tells the host the room ended with type otherClose. The blocked
 * host then asks for a match while the app waits, and after a second of app time the app is still
 * waiting. A second call with another host is ended by a report, which the server stores with its
 * room, the reported user and the reason, along with a block.
 */
package com.zenrafen.live.cam.everyone;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Report or block the peer from the call's more menu; either ends the call. */
public class ReportBlockTest extends MatchHost {

    @Test
    public void blockingOrReportingThePeerEndsTheCall() throws Exception {
        // Both hosts are online from the start; enterCall uses only the one passed to it, so the
        // other stays free for the second call.
        StubClient host = peer(2, true);
        StubClient other = peer(2, true);
        startApp(1, 1000, 0);
        String id = enterCall(host);
        click(inCall(R.id.ivMore));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_block));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.positiveButton));
        assertTrue(await(() -> MatchApi.current().blocked(me, host.uuid2())));
        assertEquals("otherClose", next(host, "s2c_1on1_room_end").get("type").getAsString());
        assertTrue(until(() -> call() == null && waiting()));
        // a blocked user is not matched again
        host.leaveRtc();
        host.sendCommand("c2s_1on1_match_start", cmd(null));
        runFor(1);
        assertTrue(waiting());

        String second = enterCall(other);
        click(inCall(R.id.ivMore));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_report));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_abuse_btn1));
        assertTrue(await(() -> MatchApi.current().reports().size() > 0
                && MatchApi.current().blocked(me, other.uuid2())));
        // The list can hold more than one report, so the one for this call is picked by its room
        // id.
        JsonObject report = null;
        for (com.google.gson.JsonElement e : MatchApi.current().reports()) {
            if (e.getAsJsonObject().get("room").getAsString().equals(second)) {
                report = e.getAsJsonObject();
            }
        }
        assertEquals(other.uuid2(), report.get("reported").getAsString());
        // The first abuse button sends reason "1".
        assertEquals("1", report.get("reason").getAsString());
        assertTrue(until(() -> call() == null));
    }
}
