/*
 * Tests LiveKit's socket listener by feeding it raw command frames and recording the EventBus
 * events it posts. A match_success sets the current room. Room commands naming a different room
 * are dropped, while frames with no room field still get through. The Heard subscriber appends one
 * tag per event, and the test compares the whole sequence at once.
 */
package com.zenrafen.live.cam.everyone;

import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.model.bean.EventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** LiveKit's socket listener: a match sets the room; commands naming another room are dropped. */
public class LiveKitRoomFilterTest extends AppHost {

    /**
     * One handler per event type. Each appends a short tag with the field that shows which frame
     * produced it.
     */
    public static class Heard {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void match(EventType.MatchSuccsess e) {
            events.add("match " + e.socketBean.getSocketDataBean().getRoom());
        }

        @Subscribe
        public void cash(EventType.CashChange e) {
            events.add("cash " + e.socketBean.getSocketDataBean().getTokens());
        }

        @Subscribe
        public void end(EventType.RoomEnd e) {
            events.add("end " + e.socketBean.getCmd() + " " + e.socketBean.getSocketDataBean().getFailType());
        }

        @Subscribe
        public void noCash(EventType.NoCash e) {
            events.add("noCash");
        }

        @Subscribe
        public void work(EventType.ChangeWork e) {
            events.add("work");
        }
    }

    /**
     * Wraps the command and data in a frame addressed to "x" and passes it to onMessage with no
     * socket.
     */
    private static void frame(String cmd, String data) {
        LiveKit.socketListener.onMessage("{\"cmd\":\"" + cmd + "\",\"to\":\"x\",\"data\":" + data + "}", null);
    }

    @Test
    public void onlyTheMatchedRoomsCommandsGetThrough() {
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            // Starts with no room, so the first cash change for r1 is dropped.
            LiveKit.setRoomId(null);
            frame("s2c_1on1_cash_change", "{\"room\":\"r1\",\"token\":5}");
            frame("s2c_1on1_match_success", "{\"room\":\"r1\",\"nickname\":\"A\"}");
            assertEquals("r1", LiveKit.getRoomId());
            // Only r1's cash change (7) and the one without a room (8) pass. The r0 frames here
            // and below are dropped.
            frame("s2c_1on1_cash_change", "{\"room\":\"r0\",\"token\":6}");
            frame("s2c_1on1_cash_change", "{\"room\":\"r1\",\"token\":7}");
            frame("s2c_1on1_cash_change", "{\"token\":8}");
            frame("c2s_work_start", "{}");
            // A pay agreement produces none of the recorded events.
            frame("c2s_1on1_pay_agree", "{\"room\":\"r1\"}");
            frame("s2c_not_enough_cash", "{\"room\":\"r0\"}");
            frame("s2c_not_enough_cash", "{\"room\":\"r1\"}");
            frame("s2c_1on1_room_end", "{\"room\":\"r0\",\"type\":\"payFail\"}");
            frame("s2c_1on1_room_end", "{\"room\":\"r1\",\"type\":\"payFail\"}");
            // The accept timeout arrives as a RoomEnd carrying its own command and no fail type.
            frame("s2c_1on1_room_accept_timeout", "{\"room\":\"r1\"}");
            // A new match moves the room to r2, so the later room_end for r1 is dropped.
            frame("s2c_1on1_match_success", "{\"room\":\"r2\"}");
            frame("s2c_1on1_room_end", "{\"room\":\"r1\",\"type\":\"otherClose\"}");
            assertEquals("[match r1, cash 7, cash 8, work, noCash, end s2c_1on1_room_end payFail,"
                    + " end s2c_1on1_room_accept_timeout null, match r2]", heard.events.toString());
        } finally {
            // Unregisters and clears the room so later tests start with no room set.
            EventBus.getDefault().unregister(heard);
            LiveKit.setRoomId(null);
        }
    }
}
