/*
 * Checks paid-video handling in a chat against the stub server, in one sequence that shares a
 * single signed-in user, Anna's client and one open chat screen. Anna first sends a 50-token clip.
 * Unlocking it moves the tokens and lets it play. A story share of the same clip then unlocks for
 * free through the purchase check, while an unbought premium video stays locked. Last, the user
 * sends a priced video and a tip notice, and Anna's client reads both payloads.
 */
package com.zenrafen.live.cam.message;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatApi;
import stubserver.StubClient;

import static com.zenrafen.live.cam.message.GiftTest.clickUp;
import static com.zenrafen.live.cam.message.GiftTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid videos in the chat (unlock, play, purchase check), a video and a tip sent. */
public class MediaTest extends ChatHost {
    /**
     * The paid clip's address; the play intent and the stub's play counter are both checked
     * against it.
     */
    static final String CLIP = "http://storage.example/voicecall/v/anna_clip.mp4";

    @Test
    public void paidVideoIsUnlockedPlayedCheckedAndOneSent() throws Exception {
        MainActivity main = signIn();
        // Gives the user 100 tokens, so unlocking the 50-token clip leaves exactly 50 (100 - 50).
        server.state().setBalance(me(), 100, 0);
        StubClient anna = peer("anna");
        // Anna's diamonds are read before the unlock, so the check below is relative to her
        // starting balance.
        int annaDiamonds = server.state().account(anna.uuid2()).get("diamonds").getAsInt();
        // Anna posts the clip as a server video priced at 50 ("amount"), addressed to the
        // signed-in user.
        anna.call("GET", "send-1on1-video", params("u", anna.uuid2(), "v", CLIP, "v_type", RongJsonUtil.rongCodeServerVideo,
                "t", "", "to", me(), "d", "12", "hs2", "", "amount", "50", "content", ""));
        ChatSingleActivity chat = openChat(main, anna.uuid2());
        View list = layout(chat.findViewById(R.id.msglv));
        assertTrue(await(() -> text(layout(list), "Tap to unlock") != null));
        // The locked row shows its price.
        assertTrue(text(list, "50") != null);

        // unlock: the price moves from the user's tokens to Anna's diamonds; the row plays
        clickUp(text(list, "Tap to unlock"));
        assertTrue(await(() -> server.state().account(me()).get("tokens").getAsInt() == 50));
        assertEquals(annaDiamonds + 50, server.state().account(anna.uuid2()).get("diamonds").getAsInt());
        assertTrue(await(() -> text(layout(list), "Tap to unlock") == null));
        // Once unlocked, the last message in the chat turns into the unlocked-video type.
        assertEquals(String.valueOf(RongJsonUtil.rongCodeUnlockedVideo), last(chat).getType());
        // Clears earlier started activities, so the next one read is the intent fired by the play
        // button.
        shadowOf(chat).clearNextStartedActivities();
        clickUp(list.findViewById(R.id.ivPlay));
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(CLIP, play.getData().toString());
        // The stub counts one play of the clip, which shows the play was reported as well as
        // opened.
        assertTrue(await(() -> ChatApi.of(server.state()).video(CLIP).plays == 1));

        // a story share of the bought clip: the purchase check unlocks it, the dialog closes
        anna.sendIm("PRIVATE", me(), "{\"uid\":\"s1\",\"type\":\"13\",\"username\":\"" + anna.uuid2() + "\",\"nickname\":\"Anna\","
                + "\"message\":\"http://storage.example/voicecall/v/anna_clip_preview.mp4\",\"named_pricing\":\"50\","
                + "\"timestamp\":\"" + System.currentTimeMillis() + "\",\"extra\":{\"storyId\":\"" + CLIP + "\"}}");
        // The share arrives locked, even though its storyId is the clip bought above.
        assertTrue(await(() -> text(layout(list), "Tap to unlock") != null));
        clickUp(text(list, "Tap to unlock"));
        assertTrue(await(() -> text(layout(list), "Tap to unlock") == null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Still 50 tokens: the purchase check unlocked the share without a second charge.
        assertEquals(50, server.state().account(me()).get("tokens").getAsInt());

        // a premium video never bought stays locked, and the dialog closes too
        anna.sendIm("PRIVATE", me(), "{\"uid\":\"p1\",\"type\":\"14\",\"username\":\"" + anna.uuid2() + "\",\"nickname\":\"Anna\","
                + "\"message\":\"http://storage.example/voicecall/v/premium.mp4\",\"named_pricing\":\"80\","
                + "\"timestamp\":\"" + System.currentTimeMillis() + "\",\"extra\":{\"pid\":7}}");
        // The premium row shows its price of 80; clicking the price runs the purchase check.
        assertTrue(await(() -> text(layout(list), "80") != null));
        clickUp(text(list, "80"));
        // Lets the check finish before the dialog and the row are inspected.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(layout(list), "Tap to unlock") != null);

        // a video sent for a price (as the recorder posts it), then a tip notice
        String mine = "http://storage.example/voicecall/v/mia.mp4";
        // Posts the same event the recorder sends, with the asking price "40".
        EventBus.getDefault().post(new EventType.SendVideoMsg(mine, RongJsonUtil.rongCodeServerVideo, null, 9, "40", ""));
        JsonObject sent = nextPayload(anna);
        assertEquals(mine, sent.get("message").getAsString());
        assertEquals("40", sent.get("named_pricing").getAsString());
        // The stub records the signed-in user as the uploader of the sent video.
        assertEquals(me(), ChatApi.of(server.state()).video(mine).owner);
        assertEquals(mine, last(chat).getMessage());
        // The tip goes out as a notice message whose "amount" carries the price.
        EventBus.getDefault().post(new EventType.SendVideoTip("Thanks for watching", "40", anna.uuid2()));
        JsonObject tip = nextPayload(anna);
        assertEquals(RongJsonUtil.rongCodeNotice, tip.get("type").getAsString());
        assertEquals("40", tip.get("amount").getAsString());
        anna.close();
    }
}
