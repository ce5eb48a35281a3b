package com.zenrafen.live.cam.rooms;

import com.zenrafen.live.cam.presenter.ActivityPresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ActivityPresenter's two wheels: the free-ticket wheel and the lucky wheel in a live room. */
public class WheelsTest extends RoomsHost {

    @Test
    public void spinsTheTicketWheelOnceAndTheLuckyWheelFromTheRoomsPot() throws Exception {
        String me = signIn();
        server.state().setBalance(me, 100, 0);
        ActivityPresenter wheels = new ActivityPresenter("WheelsTest");
        List<Object> got = new ArrayList<>();

        wheels.spinWheel(got::add, 3);
        assertTrue(await(() -> got.size() == 1));
        int slot = (Integer) got.get(0);
        assertEquals(100 + server.state().seedList("ticketWheel").get(slot).getAsInt(), tokens(me));
        int afterTicket = tokens(me);
        wheels.spinWheel(got::add, 4); // the new user's only ticket is spent
        settle();
        assertEquals(1, got.size());

        StubClient anna = StubClient.login("anna", "anna1234");
        goLive(anna, "anna-wheel", "5");
        int annaDiamonds = diamonds(anna.uuid2());
        // 30 tokens: 15 to the host, 15 to the pot, which pays the dearest gift it covers (Rose, 10)
        wheels.spinLiveLuckyWheel(me, "30", "101", anna.uuid2(), "anna-wheel", "spin-1", got::add);
        assertTrue(await(() -> got.size() == 2));
        assertEquals("1", got.get(1));
        assertEquals(afterTicket - 30 + 10, tokens(me));
        assertEquals(annaDiamonds + 15, diamonds(anna.uuid2()));
        // the same spin sent again is answered alike and not charged twice
        wheels.spinLiveLuckyWheel(me, "30", "101", anna.uuid2(), "anna-wheel", "spin-1", got::add);
        assertTrue(await(() -> got.size() == 3));
        assertEquals("1", got.get(2));
        assertEquals(afterTicket - 20, tokens(me));
        // a pot of 5 + 1 covers no gift: the spin is lost
        wheels.spinLiveLuckyWheel(me, "2", "101", anna.uuid2(), "anna-wheel", "spin-2", got::add);
        assertTrue(await(() -> got.size() == 4));
        assertEquals("", got.get(3));
        assertEquals(afterTicket - 22, tokens(me));
    }
}
