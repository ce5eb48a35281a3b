/*
 * Tests LiveRoomPresenter against the stub server in both roles. As a watcher, it finds Anna's
 * room by her name, checks her stream uid and leaves again. Each step is confirmed through the
 * stub's watcher list, and the uid check arrives as an EventBus event. As a host, it opens a room
 * that Carlos cannot take, publishes a uid for Carlos to watch, and closes the room. The static
 * helpers read room state as the peer sees it.
 */
package com.zenrafen.live.cam.rooms;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.presenter.LiveRoomPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LiveRoomPresenter: watch a peer's live room, and host one that a peer watches. */
public class LiveRoomTest extends RoomsHost {
    /**
     * CheckLiveSuccess events caught by the subscriber below, and only while this test is
     * registered with EventBus.
     */
    final List<EventType.CheckLiveSuccess> checks = new ArrayList<>();

    @Subscribe
    public void on(EventType.CheckLiveSuccess e) {
        checks.add(e);
    }

    @Test
    public void watchesAPeersLiveRoomAndLeavesIt() throws Exception {
        String me = signIn();
        StubClient anna = StubClient.login("anna", "anna1234");
        goLive(anna, "anna-live", "777");
        EventBus.getDefault().register(this);

        // No room number is given; queryLive finds the room from Anna's name.
        LiveRoomPresenter watch = new LiveRoomPresenter(app(), me, "");
        watch.queryLive("anna");
        assertTrue(await(() -> watchers(anna, "anna-live").contains(me)));
        watch.checkLiveWatch(777);
        assertTrue(await(() -> !checks.isEmpty()));
        // The event carries the uid 777 that Anna went live with.
        assertEquals(777, checks.get(0).trueUid1);

        watch.leaveWatch();
        assertTrue(await(() -> !watchers(anna, "anna-live").contains(me)));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void hostsALiveRoomThatAPeerWatchesUntilItCloses() throws Exception {
        String me = signIn();
        StubClient carlos = StubClient.login("carlos", "carlos1234");
        LiveRoomPresenter host = new LiveRoomPresenter(app(), me, "stage-1");
        host.getNewLive();
        assertTrue(await(() -> me.equals(talker(carlos, "stage-1"))));
        // someone else cannot take the room while it is live
        assertEquals(-2, get(carlos, "get-live", "username", carlos.uuid2(), "mode", "1", "no", "stage-1").get("status").getAsInt());

        host.joinRoomSuccess("4242");
        // The uid 4242 from joinRoomSuccess is what check-live reports to a watcher.
        assertTrue(await(() -> "4242".equals(str(get(carlos, "check-live", "no", "stage-1", "username", carlos.uuid2()), "uid1"))));
        assertEquals(1, get(carlos, "go-watch", "no", "stage-1", "username", carlos.uuid2()).get("status").getAsInt());
        assertTrue(watchers(carlos, "stage-1").contains(carlos.uuid2()));

        host.closeRoom();
        // After the room closes, query-live for the user returns status -1.
        assertTrue(await(() -> -1 == get(carlos, "query-live", "username", me, "type", "1").get("status").getAsInt()));
    }

    /**
     * Returns the watcher array as JSON text, so contains is a substring match on the ids.
     */
    static String watchers(StubClient peer, String no) {
        return get(peer, "list-watch", "no", no).get("watchers").toString();
    }

    static String talker(StubClient peer, String no) {
        return str(get(peer, "show-live", "no", no, "username", peer.uuid2()).getAsJsonObject("room"), "talker_username1");
    }

    /**
     * Gives "" for a missing field, so a comparison simply fails instead of throwing.
     */
    static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }
}
