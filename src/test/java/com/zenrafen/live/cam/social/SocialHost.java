package com.zenrafen.live.cam.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.PromotedListBean;
import com.zenrafen.live.cam.module.everyone.view.ChatHistoryView;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.module.message.view.PromotedView;
import com.zenrafen.live.cam.module.settings.view.ProfileView;
import com.zenrafen.live.cam.module.settings.view.RefreshView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app started as a new user, a recording view for screens the app lacks, server helpers. */
abstract class SocialHost extends AppHost {
    Activity main;

    /**
     * What the presenters hand their views, in order. No screen in the app implements these
     * interfaces (BlockedActivity's RefreshView is the blocked list), so this stands in for them.
     */
    static final class Seen implements ChatHistoryView, RefreshView, ProfileView, PromotedView {
        final List<Object> got = new ArrayList<>();

        @Override
        public void hideLoading() {
            got.add("loaded");
        }

        @Override
        public void showLastList(List list) {
            got.add(list);
        }

        @Override
        public void showRankList(List list) {
            got.add(list);
        }

        @Override
        public void showItems(List list) {
            got.add(list);
        }

        @Override
        public void showUserData(List list) {
            got.add(list);
        }

        @Override
        public void showVideos(List<PromotedListBean> list, int page) {
            got.add(list);
            got.add(page);
        }

        @Override
        public void playVideo(String videoId) {
            got.add("play " + videoId);
        }

        @Override
        public void showMessage(String message) {
            got.add(message);
        }

        /** Waits for the n-th callback and returns it. */
        @SuppressWarnings("unchecked")
        <T> T next(int n) throws InterruptedException {
            await(() -> got.size() > n);
            return (T) got.get(n);
        }
    }

    /** Starts the app as a new user and returns its uuid2 once the main screen is up. */
    String signIn() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(true, await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        return LocalUserInfo.getUserInfo().getUuid2();
    }

    /** A new account with this many tokens. */
    static StubClient newUser(String name, int tokens) throws Exception {
        StubClient c = StubClient.signUp(name + System.nanoTime() % 100000, "secret123", name, 2, "1995-01-01");
        stubserver.StubServer.get().state().setBalance(c.uuid2(), tokens, 0);
        return c;
    }

    static JsonElement post(StubClient c, String path, String... kv) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return c.call(path.startsWith("story/") && !path.equals("story/remove") ? "GET" : "POST", path, m);
    }

    /** from gives to a gift of amount tokens, as the room gift does. */
    static void gift(StubClient from, String to, int amount) throws Exception {
        String hash = sha256(from.uuid2() + "_" + to + "_" + amount + "_YOUR_SIGN_SALT");
        assertEquals(1, post(from, "sendGift", "roomno", "r", "username", from.uuid2(), "username_2", to,
                "amount", "" + amount, "hash", hash, "type", "1").getAsJsonObject().get("status").getAsInt());
    }

    static String sha256(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        return String.format("%064x", new java.math.BigInteger(1, d));
    }

    /** What the last dialog says; its OK button closes it. */
    static String dialogSays() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
        dialog.findViewById(R.id.positiveButton).performClick();
        return message;
    }
}
