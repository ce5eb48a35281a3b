/*
 * Tests the server's matching and per-minute billing rules without the app, using StubClients that
 * talk to the server directly. user() signs up a client, sets its token balance and free tickets
 * on the server, and opens its socket. For a host it also starts work and waits for the echo.
 * call() puts a host and a caller in the match queue, checks that both get the same room and has
 * both accept. The tests then drive pay agreements and filters, and read balances and rooms from
 * server state and MatchApi. Every client made is kept in users and closed after each test.
 */
package com.zenrafen.live.cam.everyone;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server's match and minute billing rules, between two clients of the server. */
public class BillingRulesTest extends AppHost {
    /**
     * Each client from user() is recorded here so close() can shut its socket even when a test
     * fails partway.
     */
    private final List<StubClient> users = new ArrayList<>();

    /**
     * The random 8-character suffix keeps sign-up names from colliding across tests. The host's
     * work start must be echoed before the client is returned, so the host is working before any
     * match request.
     */
    private StubClient user(int gender, boolean host, int tokens, int ticket) throws Exception {
        StubClient c = StubClient.signUp("b" + UUID.randomUUID().toString().substring(0, 8), "secret1", "B", gender, "1990-01-01");
        users.add(c);
        server.state().setBalance(c.uuid2(), tokens, 0);
        server.state().setFreeTicket(c.uuid2(), ticket);
        c.openSocket();
        if (host) {
            c.sendCommand("c2s_work_start", new JsonObject());
            MatchHost.next(c, "c2s_work_start");
        }
        return c;
    }

    /**
     * Reads the account JSON straight from server state, not through the socket.
     */
    private JsonObject account(StubClient c) {
        return server.state().account(c.uuid2());
    }

    /** Both ask for a match and accept it; returns the room id. */
    private String call(StubClient caller, StubClient host) throws Exception {
        // Both queue with filter "0". Both must then get match_success for the same room before
        // either accepts.
        host.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        caller.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        String room = MatchHost.next(caller, "s2c_1on1_match_success").get("room").getAsString();
        assertEquals(room, MatchHost.next(host, "s2c_1on1_match_success").get("room").getAsString());
        caller.sendCommand("c2s_1on1_match_accept", MatchHost.cmd(room));
        host.sendCommand("c2s_1on1_match_accept", MatchHost.cmd(room));
        return room;
    }

    @Test
    public void aTicketPaysTheFirstMinuteThenTokensPayEachAgreedMinute() throws Exception {
        // The caller starts with 100 tokens and 1 ticket. The host starts with nothing, so every
        // diamond it shows comes from this call.
        StubClient caller = user(1, false, 100, 1), host = user(2, true, 0, 0);
        String room = call(caller, host);
        // The ticket covers the first minute. It drops to 0, the host gets 60 diamonds, and the
        // caller's 100 tokens stay untouched.
        assertTrue(MatchHost.next(caller, "s2c_1on1_room_start").get("useTicket").getAsBoolean());
        assertEquals(0, MatchHost.next(caller, "s2c_1on1_cash_change").get("freeTicket").getAsInt());
        assertEquals(60, MatchHost.next(host, "s2c_1on1_cash_change").get("diamond").getAsInt());
        assertEquals(100, account(caller).get("tokens").getAsInt());
        host.sendCommand("c2s_1on1_pay_agree", new JsonObject()); // a host does not pay
        caller.sendCommand("c2s_1on1_pay_agree", new JsonObject());
        // The caller's agreement charges 60: 100 becomes 40, and the host goes from 60 to 120.
        assertEquals(40, MatchHost.next(caller, "s2c_1on1_cash_change").get("token").getAsInt());
        assertEquals(120, MatchHost.next(host, "s2c_1on1_cash_change").get("diamond").getAsInt());
        caller.sendCommand("c2s_1on1_pay_agree", new JsonObject());
        // 40 is below the 60 a minute costs, so the server refuses and leaves the balance at 40.
        JsonObject short1 = MatchHost.next(caller, "s2c_not_enough_cash");
        assertEquals(room, short1.get("room").getAsString());
        assertEquals(40, account(caller).get("tokens").getAsInt());
        // Topping up to 70 lets the next agreement pay: 70 - 60 = 10.
        server.state().setBalance(caller.uuid2(), 70, 0);
        caller.sendCommand("c2s_1on1_pay_agree", new JsonObject());
        assertEquals(10, MatchHost.next(caller, "s2c_1on1_cash_change").get("token").getAsInt());
        assertFalse(MatchHost.next(caller, "s2c_1on1_room_start").get("useTicket").getAsBoolean());
        // Three minutes are paid in all: one ticket minute and two token minutes, giving the host
        // 3 × 60 = 180 diamonds.
        assertEquals(3, MatchApi.current().roomOf(caller.uuid2()).get("minutesPaid").getAsInt());
        assertEquals(180, account(host).get("diamonds").getAsInt());
    }

    @Test
    public void refusingToPayEndsTheRoomForTheHost() throws Exception {
        // With 60 tokens and no ticket, only the first minute is covered, so the first agreement
        // gets s2c_not_enough_cash.
        StubClient caller = user(1, false, 60, 0), host = user(2, true, 0, 0);
        String room = call(caller, host);
        caller.sendCommand("c2s_1on1_pay_agree", new JsonObject());
        MatchHost.next(caller, "s2c_not_enough_cash");
        caller.sendCommand(" c2s_1on1_pay_cancel", new JsonObject());
        JsonObject end = MatchHost.next(host, "s2c_1on1_room_end");
        assertEquals(room, end.get("room").getAsString());
        assertEquals("payFail", end.get("type").getAsString());
        // The room is gone from the server once it ends.
        assertNull(MatchApi.current().roomOf(host.uuid2()));
        // with nothing to pay a minute with, the caller is not queued again
        caller.sendCommand("c2s_1on1_match_start", new JsonObject());
        assertTrue(MatchHost.next(caller, "s2c_not_enough_cash") != null);
        assertFalse(MatchApi.current().isWaiting(caller.uuid2()));
    }

    @Test
    public void onlyCallersAndHostsWithinEachOthersFilterArePaired() throws Exception {
        // Two gender-1 callers and one gender-2 host. The host's filter "2" admits neither caller
        // at first.
        StubClient caller = user(1, false, 500, 0), other = user(1, false, 500, 0), host = user(2, true, 0, 0);
        caller.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        other.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        host.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "2"));
        // Gives the matcher time to pair anyone it could. Both must still be waiting.
        Thread.sleep(500);
        assertTrue(MatchApi.current().isWaiting(caller.uuid2()) && MatchApi.current().isWaiting(host.uuid2()));
        // Switching the filter to "1" pairs the host with one of the two callers. Which one is not
        // fixed, so left is worked out from the room.
        host.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "1"));
        MatchHost.next(host, "s2c_1on1_match_success");
        String paired = MatchApi.current().roomOf(host.uuid2()).get("caller").getAsString();
        StubClient left = paired.equals(caller.uuid2()) ? other : caller;
        assertTrue(paired.equals(caller.uuid2()) || paired.equals(other.uuid2()));
        assertTrue(MatchApi.current().isWaiting(left.uuid2()) && MatchApi.current().roomOf(left.uuid2()) == null);
    }

    @Test
    public void aCallerNamingAUserIsPairedWithThatUserOnly() throws Exception {
        // Two working hosts. other would fit the caller's filter, but the caller names named.
        StubClient caller = user(1, false, 500, 0), other = user(2, true, 0, 0), named = user(2, true, 0, 0);
        other.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        caller.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0", "username", named.uuid2()));
        Thread.sleep(4500); // past match.recordedAfterSeconds: no recorded peer either
        assertTrue(MatchApi.current().isWaiting(caller.uuid2()) && MatchApi.current().isWaiting(other.uuid2()));
        named.sendCommand("c2s_1on1_match_start", MatchHost.cmd(null, "gender", "0"));
        MatchHost.next(named, "s2c_1on1_match_success");
        // Only the named user becomes the room's host, and other is still queued.
        assertEquals(named.uuid2(), MatchApi.current().roomOf(caller.uuid2()).get("host").getAsString());
        assertTrue(MatchApi.current().isWaiting(other.uuid2()));
    }

    /**
     * Runs after each test, closing every client made through user().
     */
    @After
    public void close() {
        for (StubClient c : users) {
            c.close();
        }
    }
}
