package com.zenrafen.live.cam.rooms;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.login.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app started as a new user (splash, guest sign-in, main screen) and a few server helpers. */
abstract class RoomsHost extends AppHost {

    /** Starts the app as a new user and returns its uuid2 once the main screen is up. */
    String signIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(true, await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        settle();
        return LocalUserInfo.getUserInfo().getUuid2();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A peer goes live in room no with channel uid aid. */
    static void goLive(StubClient peer, String no, String aid) throws Exception {
        peer.call("GET", "get-live", map("username", peer.uuid2(), "mode", "1", "no", no));
        peer.call("GET", "update-live", map("no", no, "username", peer.uuid2(), "aid", aid));
    }

    /** The peer's GET of path with the query kv, as JSON. */
    static JsonObject get(StubClient peer, String path, String... kv) {
        try {
            return peer.call("GET", path, map(kv)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    int tokens(String uuid2) {
        return server.state().account(uuid2).get("tokens").getAsInt();
    }

    int diamonds(String uuid2) {
        return server.state().account(uuid2).get("diamonds").getAsInt();
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
