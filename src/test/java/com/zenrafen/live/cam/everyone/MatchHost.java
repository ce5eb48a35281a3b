package com.zenrafen.live.cam.everyone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.everyone.fragment.OneOnOneFragment;
import com.zenrafen.live.cam.module.login.SplashActivity;

import io.agora.rtc2.RtcEngine;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.MatchApi;
import stubserver.StubClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Everyone tab, match and call tests share: the app signed in through its own start
 * screens as a new account (or a guest), other users played by StubClient, the way from the
 * Everyone tab into a call, and the app's clock.
 */
public abstract class MatchHost extends AppHost {
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    protected final List<StubClient> peers = new ArrayList<>();
    protected MainActivity main;
    protected RoomActivity room;
    protected String me;

    /** A new account with this balance, signed in by SplashActivity; null gender: a new guest. */
    protected MainActivity startApp(Integer gender, int tokens, int freeTicket) throws Exception {
        RtcEngine.destroy(); // the SDK's one engine, left by an earlier test
        LocalUserInfo.prefs = null; // kept across tests by a static: this app's own
        LocalUserInfo.init(RuntimeEnvironment.getApplication());
        if (gender != null) {
            String name = "u" + UUID.randomUUID().toString().substring(0, 8);
            StubClient account = StubClient.signUp(name, "secret1", "Me " + name, gender, "1994-05-06");
            me = account.uuid2();
            account.close();
            server.state().setBalance(me, tokens, 0);
            server.state().setFreeTicket(me, freeTicket);
            LocalUserInfo.saveAccount(name, "secret1");
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity splash = open(new Intent(app, SplashActivity.class));
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        main = (MainActivity) open(shadowOf(splash).getNextStartedActivity());
        if (gender != null) {
            assertTrue(await(() -> WebSocketHandler.getDefault() != null && WebSocketHandler.getDefault().isConnected()));
        }
        return main;
    }

    protected Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        settle();
        return c.get();
    }

    /** A new user of the given gender, online; a host is available for calls (c2s_work_start). */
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
                return f.getAsJsonObject("data");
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
        click(main.everyoneFragment.getView().findViewById(R.id.rl_match));
        room = (RoomActivity) open(shadowOf(main).getNextStartedActivity());
        return room;
    }

    /** The host asks for a match; the app matches and both accept; the host joins the channel. */
    protected String enterCall(StubClient host) throws Exception {
        host.sendCommand("c2s_1on1_match_start", cmd(null, "gender", "0"));
        if (room == null) {
            startMatching();
        }
        String id = next(host, "s2c_1on1_match_success").get("room").getAsString();
        assertTrue(await(() -> room.findViewById(R.id.call_accept).getVisibility() == View.VISIBLE));
        click(room.findViewById(R.id.call_accept));
        host.sendCommand("c2s_1on1_match_accept", cmd(id));
        assertTrue(await(() -> call() != null && call().rtcEngine2 != null && call().rtcEngine2.getChannelId() != null));
        host.joinRtc(id, 4242);
        assertTrue(await(() -> call().remoteUid == 4242));
        return id;
    }

    /** Lets the app's clock run, second by second (timers, the call's minute countdown). */
    protected static void runFor(long seconds) throws InterruptedException {
        for (long s = 0; s < seconds; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    /** Like await, with the app's clock running meanwhile (delayed closes and rematches). */
    protected static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The next RTC relay frame with this op the client gets, or null. */
    protected static JsonObject nextRtc(StubClient c, String op) throws InterruptedException {
        for (JsonObject f; (f = c.nextRtc(5000)) != null; ) {
            if (op.equals(f.get("op").getAsString())) {
                return f;
            }
        }
        return null;
    }

    protected static void click(View v) throws InterruptedException {
        v.performClick();
        settle();
    }

    protected JsonObject myRoom() {
        return MatchApi.current().roomOf(me);
    }

    protected boolean waiting() {
        return MatchApi.current().isWaiting(me);
    }

    protected OneOnOneFragment call() {
        return room.oneOnOneFragment;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T inCall(int id) {
        return (T) call().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) inCall(id)).getText().toString();
    }

    protected int tokens(String uuid2) {
        return server.state().account(uuid2).get("tokens").getAsInt();
    }

    protected int diamonds(String uuid2) {
        return server.state().account(uuid2).get("diamonds").getAsInt();
    }

    /** The view showing this text under root, made clickable by itself or a parent. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.hasOnClickListeners() ? v : root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        RtcEngine.destroy();
        LiveKit.logoutRongIM(); // closes this test's IM relay connection
        LiveKit.handlers.clear();
        App.tokenDialogFlag = 1;
        LocalUserInfo.prefs.edit().clear().commit();
        settle();
    }
}
