package com.zenrafen.live.cam.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.ChatRongJsonBean;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.module.message.activity.SayHiActivity;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuListView;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import stubserver.StubClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tests' start: the app from its launcher to the main screen as a new guest, with its
 * IM client on the relay; other users are StubClient sessions of the same server.
 */
abstract class ChatHost extends AppHost {

    /** The screens a test opened, destroyed after it so that none stays subscribed to the bus. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** A new process: the app's message singleton (paging cursors) starts afresh. */
    @org.junit.Before
    public void freshProcess() {
        com.zenrafen.live.cam.utils.MessageUtils.instance = null;
    }

    @org.junit.After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        opened.clear();
    }

    /**
     * A new account (signed up on the server) whose login the app has stored: Splash logs it in →
     * MainActivity, IM connected. Guests get no IM connection (MainActivity.fetchRongToken).
     */
    MainActivity signIn() throws Exception {
        String name = "u" + Long.toHexString(System.nanoTime());
        StubClient.signUp(name, "secret12", "Mia", 2, "1999-05-05").close();
        LocalUserInfo.saveAccount(name, "secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = null;
        while (!(activity instanceof MainActivity)) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            opened.add(screen);
            activity = screen.get();
            settle();
            Activity current = activity;
            await(() -> shadowOf(current).peekNextStartedActivity() != null || current instanceof MainActivity);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue("IM connected", await(() -> RongIMClient.getInstance().getCurrentUserId() != null
                && server.im().isOnline(me())));
        return (MainActivity) activity;
    }

    /** Messages tab → inbox → the row of this user → the chat with that user. */
    static ChatSingleActivity openChat(MainActivity main, String userId) throws Exception {
        main.findViewById(R.id.tbMessage).performClick();
        settle();
        SayHiActivity inbox = next(main);
        SwipeMenuListView lv = inbox.findViewById(R.id.sayhilv);
        assertTrue(await(() -> row(inbox, userId) >= 0));
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        int row = row(inbox, userId);
        lv.performItemClick(lv.getChildAt(row), row, row);
        ChatSingleActivity chat = next(inbox);
        inbox.finish();
        return chat;
    }

    static int row(SayHiActivity inbox, String userId) {
        for (int i = 0; inbox.adapter != null && i < inbox.adapter.getCount(); i++) {
            if (userId.equals(((MessageListBean) inbox.adapter.getItem(i)).getTargetId())) {
                return i;
            }
        }
        return -1;
    }

    /** The chat's messages as the adapter shows them. */
    static java.util.List<ChatRongJsonBean> shown(ChatSingleActivity chat) {
        return chat.messageAdapter.getData();
    }

    static ChatRongJsonBean last(ChatSingleActivity chat) {
        java.util.List<ChatRongJsonBean> list = shown(chat);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static String me() {
        return App.getLoginUser().getUuid2();
    }

    /** Another user, signed in with its IM connection open. */
    StubClient peer(String name) throws Exception {
        StubClient peer = StubClient.login(name, name + "1234");
        peer.openIm();
        return peer;
    }

    /** The peer writes to the user as its app does: the private chat payload, then the push call. */
    static void say(StubClient peer, String to, String text) throws Exception {
        JsonObject u = peer.user();
        peer.sendIm("PRIVATE", to, RongJsonUtil.buildPrivateChatJson(java.util.UUID.randomUUID().toString(), text,
                RongJsonUtil.rongCodeText, peer.uuid2(), u.get("nickname").getAsString(), u.get("gender").getAsString(),
                u.get("avatar").getAsString(), to, "", "", "0", "" + System.currentTimeMillis()));
        peer.call("POST", "apns/send", params("toUsername", to, "message", text, "type", RongJsonUtil.rongCodeText));
    }

    /** The next IM message the peer gets from the user, as its payload (others' are skipped). */
    static JsonObject nextPayload(StubClient peer) throws InterruptedException {
        JsonObject frame = null;
        for (int i = 0; i < 100 && frame == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            frame = peer.nextIm(50);
            if (frame != null && !me().equals(frame.get("senderUserId").getAsString())) {
                frame = null;
            }
        }
        return frame == null ? null : com.google.gson.JsonParser.parseString(frame.get("content").getAsString()).getAsJsonObject();
    }

    /** Builds and starts the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        T activity = (T) screen.get();
        settle();
        return activity;
    }

    static java.util.Map<String, String> params(String... kv) {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The first shown view under root with exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
