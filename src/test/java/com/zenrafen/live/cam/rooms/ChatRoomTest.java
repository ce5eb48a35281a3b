/*
 * Runs ChatRoomPresenter against the stub server while the signed-in user watches Anna's live
 * room. A OneOnOneFragment is passed as the view, and messages posted through LiveKit are
 * collected from a main-looper handler. The test sends text, a gift combo that can and one that
 * cannot be paid for, a like and a screenshot share. It then reads the message history over two
 * time windows.
 */
package com.zenrafen.live.cam.rooms;

import android.os.Handler;
import android.os.Looper;

import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.module.everyone.fragment.OneOnOneFragment;
import com.zenrafen.live.cam.presenter.ChatRoomPresenter;
import com.zenrafen.live.cam.presenter.LiveRoomPresenter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ChatRoomPresenter in a peer's live room, reporting to the screen that implements ChatRoomView
 * (OneOnOneFragment): chat, history, a gift combo, a like and a screenshot share.
 */
public class ChatRoomTest extends RoomsHost {

    @Test
    public void chatsSendsAComboLikesSharesAndReadsTheHistory() throws Exception {
        String me = signIn();
        // The user holds 100 tokens, so the 30-token gift leaves 70 and a 500-token gift cannot be
        // paid.
        server.state().setBalance(me, 100, 0);
        StubClient anna = StubClient.login("anna", "anna1234");
        goLive(anna, "anna-chat", "31");
        int annaDiamonds = diamonds(anna.uuid2());
        new LiveRoomPresenter(app(), me, "anna-chat").goWatch();
        assertTrue(await(() -> LiveRoomTest.watchers(anna, "anna-chat").contains(me)));
        List<Object> shown = new ArrayList<>();
        // Each message's obj is collected, so history results can be matched by their text.
        LiveKit.addHandler(new Handler(Looper.getMainLooper(), m -> shown.add(m.obj)));

        ChatRoomPresenter chat = new ChatRoomPresenter(app(), new OneOnOneFragment(), "anna-chat", me);
        long t = System.currentTimeMillis();
        chat.sendMessage("{\"text\":\"hello\"}", String.valueOf(t));
        settle();
        // The gift costs 30: the user drops from 100 to 70 tokens and Anna gains 30 diamonds.
        chat.sendGiftCombo2(anna.uuid2(), "Anna", "30", "1", "2",
                new GiftStruct(30, "Kiss", "", "1", "2", 3, new String[0]), "2", "");
        assertTrue(await(() -> tokens(me) == 70));
        assertEquals(annaDiamonds + 30, diamonds(anna.uuid2()));
        // more than the sender holds is refused and charges nothing
        chat.sendGiftCombo2(anna.uuid2(), "Anna", "500", "1", "1", null, "3", "");
        settle();
        assertEquals(70, tokens(me));

        chat.sendHeart(anna.uuid2(), null);
        chat.sendScreenshot("1", "");
        settle();
        // the peer's own like and share are counted after the app user's
        assertEquals("2", anna.call("POST", "like", map("roomno", "anna-chat", "username", anna.uuid2(),
                "like_username", anna.uuid2(), "type", "2")).getAsJsonObject().get("message").getAsString());
        assertEquals("Shared 2 times", anna.call("POST", "shareLiveRoom", map("roomno", "anna-chat",
                "username", anna.uuid2(), "type", "1", "video", "")).getAsJsonObject().get("message").getAsString());

        // The window t - 1000 to t + 1000 contains the message sent at t.
        chat.getMessage(String.valueOf(t - 1000), String.valueOf(t + 1000));
        assertTrue(await(() -> shown.contains("{\"text\":\"hello\"}")));
        // A window that starts at t + 1 leaves the message out, so nothing new is shown and the
        // count stays at 1.
        chat.getMessage(String.valueOf(t + 1), String.valueOf(t + 1000));
        settle();
        assertEquals(1, shown.size());
    }
}
