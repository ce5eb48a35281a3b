/*
 * Sends a gift from the chat's gift panel and claims one received from a peer, checking tokens,
 * claims and diamonds on the server. To send, the user starts with 100 tokens and picks the Rose
 * in the NewGiftDialog. Anna's IM payload then carries the gift id and a message
 * "claimId_x_amount", which is checked against the server's claim. To receive, Anna pays through
 * sendChatGift and sends the matching IM gift message; tapping Receive credits diamonds and marks
 * the stored message's extra. layout gives views a fixed size so their lists create rows, and
 * clickUp climbs to the ancestor that handles the click.
 */
package com.zenrafen.live.cam.message;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.dialog.NewGiftDialog;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.utils.MD5Help;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import stubserver.ChatApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gift sent from the chat's gift panel, and a received gift claimed. */
public class GiftTest extends ChatHost {

    @Test
    public void giftIsSentFromThePanelAndAReceivedOneClaimed() throws Exception {
        MainActivity main = signIn();
        // The user gets 100 tokens, so the 10-token Rose should leave 90.
        server.state().setBalance(me(), 100, 0);
        StubClient anna = peer("anna");
        say(anna, me(), "hi");
        ChatSingleActivity chat = openChat(main, anna.uuid2());

        chat.findViewById(R.id.ivdiamonds).performClick();
        settle();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof NewGiftDialog && panel.isShowing());
        // The panel's decor view is measured and laid out so that its gift list creates rows that
        // text can find.
        View root = layout(panel.getWindow().getDecorView());
        assertTrue(await(() -> text(layout(root), "Rose") != null));
        // The Rose label may not listen for clicks itself, so clickUp climbs to the view that
        // does.
        clickUp(text(root, "Rose"));
        panel.findViewById(R.id.but_Send).performClick();
        JsonObject gift = nextPayload(anna);
        assertEquals(RongJsonUtil.rongCodeGift, gift.get("type").getAsString());
        assertEquals("1", gift.get("giftID").getAsString());
        // The message has the form "claimId_x_amount", so part 0 is the claim id and part 1 is the
        // amount.
        String[] parts = gift.get("message").getAsString().split("_x_");
        assertEquals("10", parts[1]);
        // tokens left the sender; the claim waits for Anna
        assertEquals(90, server.state().account(me()).get("tokens").getAsInt());
        ChatApi.Claim sent = ChatApi.of(server.state()).claim(parts[0]);
        assertEquals(anna.uuid2(), sent.to);
        assertEquals(10, sent.amount);
        assertTrue(await(() -> RongJsonUtil.rongCodeGift.equals(last(chat).getType()) && last(chat).getSender() == 0));

        // Anna's gift to the user, as her app sends it
        int annaTokens = server.state().account(anna.uuid2()).get("tokens").getAsInt();
        // The hash is the md5 of sender, receiver, a constant, the amount 30 and the type 1,
        // joined by dashes, and it is sent with the same amount and type.
        JsonObject reply = anna.call("POST", "sendChatGift", params("username", anna.uuid2(), "username_2", me(),
                "hash", MD5Help.md5(anna.uuid2() + "-" + me() + "-SIGN_SALT_PLACEHOLDER-30-1"), "amount", "30", "type", "1",
                "gift_id", "2", "free_uuid", "", "hs2", "")).getAsJsonObject();
        assertEquals(1, reply.get("success").getAsInt());
        // On success, the reply's message field carries the new claim id.
        String claimId = reply.get("message").getAsString();
        assertEquals(annaTokens - 30, server.state().account(anna.uuid2()).get("tokens").getAsInt());
        // The payload "claimId_x_30" follows the same form as the gift the user sent.
        anna.sendIm("PRIVATE", me(), RongJsonUtil.buildChatJson(java.util.UUID.randomUUID().toString(), claimId + "_x_30", "",
                RongJsonUtil.rongCodeGift, anna.uuid2(), "Anna", "2", "", "0", "" + System.currentTimeMillis(), "2", "1"));
        assertTrue(await(() -> last(chat).getSender() == 1 && RongJsonUtil.rongCodeGift.equals(last(chat).getType())));
        // The message list is laid out so the gift row, with its Receive button, exists.
        View list = layout(chat.findViewById(R.id.msglv));
        text(list, "Receive").performClick();
        assertTrue(await(() -> ChatApi.of(server.state()).claim(claimId).claimed));
        assertEquals(30, server.state().account(me()).get("diamonds").getAsInt());
        // The list is laid out again so that rebuilt rows show the new Received label.
        assertTrue(await(() -> text(layout(list), "Received") != null));
        assertEquals(null, text(list, "Receive"));
        // the stored message is marked claimed
        Message[] stored = new Message[1];
        // The stored message is read back by the uid of the last shown one to check its extra.
        RongIMClient.getInstance().getMessageByUid(last(chat).getNowMessageUid(), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                stored[0] = message;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        assertTrue(await(() -> stored[0] != null && stored[0].getExtra() != null));
        // An itemStatus of 1 in the extra marks the gift claimed.
        assertTrue(stored[0].getExtra().contains("\"itemStatus\":1"));
        anna.close();
    }

    static View layout(View view) {
        // A fixed 480 by 6000 size, tall enough for many rows, makes list views create their
        // children at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 6000);
        return view;
    }

    /** Clicks the view or the nearest parent that listens for clicks. */
    static void clickUp(View view) {
        // Walks up the parents until one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
