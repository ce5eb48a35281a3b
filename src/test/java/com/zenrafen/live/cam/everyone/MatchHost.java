package com.zenrafen.live.cam.everyone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.everyone.fragment.OneOnOneFragment;
import com.zenrafen.live.cam.module.login.SplashActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the match and call tests share: the app signed in (through its own start) as a new account,
 * hosts and callers played by StubClient, and the way from the Everyone tab into a call.
 */
public abstract class MatchHost extends AppHost {
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    protected final List<StubClient> peers = new ArrayList<>();
    protected MainActivity main;
    protected RoomActivity room;
    protected String me;

    /** A new account on the server with this balance, signed in by the app's start screens. */
    protected MainActivity startApp(int gender, int tokens, int freeTicket) throws Exception {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        StubClient account = StubClient.signUp(name, "secret1", "Me " + name, gender, "1994-05-06");
        me = account.uuid2();
        account.close();
        server.state().setBalance(me, tokens, 0);
        if (freeTicket == 0) {
            server.state().setFreeTicket(me, 0);
        }
        LocalUserInfo.saveAccount(name, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity splash = open(new Intent(app, SplashActivity.class));
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        main = (MainActivity) open(shadowOf(splash).getNextStartedActivity());
        assertTrue("socket", await(() -> WebSocketHandler.getDefault() != null && WebSocketHandler.getDefault().isConnected()));
        return main;
    }

    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** A user of the given gender, online, available for calls (a host) or not (a caller). */
    protected StubClient peer(int gender, boolean host) throws Exception {
        String name = "p" + UUID.randomUUID().toString().substring(0, 8);
        StubClient c = StubClient.signUp(name, "secret1", "Peer " + name, gender, "1996-02-03");
        peers.add(c);
        c.openSocket();
        if (host) {
            c.sendCommand("c2s_work_start", new JsonObject());
            next(c, "c2s_work_start");
        }
        return c;
    }

    /** The next websocket command named cmd the client gets (others are skipped), or null. */
    protected static JsonObject next(StubClient c, String cmd) throws InterruptedException {
        for (JsonObject f; (f = c.nextCommand(8000)) != null; ) {
            if (cmd.equals(f.get("cmd").getAsString())) {
                return f;
            }
        }
        return null;
    }

    protected static JsonObject cmd(String room, String... kv) {
        JsonObject o = new JsonObject();
        if (room != null) {
            o.addProperty("room", room);
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Taps "Start matching" on the Everyone tab and opens the match screen it starts. */
    protected RoomActivity startMatching() throws Exception {
        main.everyoneFragment.getView().findViewById(R.id.rl_match).performClick();
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        room = (RoomActivity) open(next);
        return room;
    }

    /**
     * The host asks for a match, the app starts matching and both accept; the host joins the call
     * channel. Returns the room id once the app shows the host's video.
     */
    protected String enterCall(StubClient host) throws Exception {
        host.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        if (room == null) {
            startMatching();
        }
        String id = next(host, "s2c_1on1_match_success").getAsJsonObject("data").get("room").getAsString();
        assertTrue(await(() -> room.findViewById(R.id.call_accept).getVisibility() == View.VISIBLE));
        click(room.findViewById(R.id.call_accept));
        host.sendCommand("c2s_1on1_match_accept", cmd(id));
        assertTrue(await(() -> call() != null && call().rtcEngine2 != null && call().rtcEngine2.getChannelId() != null));
        host.joinRtc(id, 4242);
        assertTrue(await(() -> call().remoteUid == 4242));
        return id;
    }

    /** Lets the app's clock run (timers and the call's minute countdown). */
    protected static void runFor(long seconds) throws InterruptedException {
        for (long s = 0; s < seconds; s++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        settle();
    }

    protected static void click(View v) throws InterruptedException {
        v.performClick();
        settle();
    }

    protected JsonObject myRoom() {
        return MatchApi.current().roomOf(me);
    }

    protected OneOnOneFragment call() {
        return room.oneOnOneFragment;
    }

    /** A view of the call screen. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T inCall(int id) {
        return (T) call().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((android.widget.TextView) inCall(id)).getText().toString();
    }

    @After
    public void closeAll() throws Exception {
        for (StubClient c : peers) {
            c.close();
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().disconnect();
            WebSocketHandler.removeDefault();
        }
        settle();
    }
}
