package com.zenrafen.live.cam.everyone;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LiveKit;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app as a host: a call the caller leaves ends with a new match (otherClose, code 1000); a
 * call the caller would not pay for ends the match screen (payFail, code 1002).
 */
public class EndReasonsTest extends MatchHost {

    private String accepted(StubClient caller) throws Exception {
        caller.sendCommand("c2s_1on1_match_start", cmd(null));
        String id = next(caller, "s2c_1on1_match_success").get("room").getAsString();
        assertTrue(await(() -> call() == null && room.findViewById(R.id.call_accept).isShown()));
        click(room.findViewById(R.id.call_accept));
        caller.sendCommand("c2s_1on1_match_accept", cmd(id));
        caller.joinRtc(id, 77);
        assertTrue(await(() -> call() != null && call().remoteUid == 77));
        return id;
    }

    @Test
    public void otherCloseMatchesAgainAndPayFailLeaves() throws Exception {
        startApp(2, 0, 0);
        LiveKit.sendSocketCommand(LiveKit.workStartCmd, new JSONObject()); // the Me tab's work switch
        StubClient caller = peer(1, false);
        server.state().setBalance(caller.uuid2(), 500, 0);
        assertTrue(until(() -> server.state().account(me).get("working").getAsBoolean()));
        startMatching();

        accepted(caller);
        caller.sendCommand("c2s_1on1_match_stop", new JsonObject());
        assertTrue(until(() -> call() == null && waiting()));
        assertFalse(room.isFinishing());

        caller.leaveRtc();
        accepted(caller);
        assertTrue(await(() -> diamonds(me) == 120)); // a minute of each call
        caller.sendCommand(" c2s_1on1_pay_cancel", new JsonObject());
        assertTrue(until(() -> room.isFinishing()));
        assertFalse(waiting());
    }
}
