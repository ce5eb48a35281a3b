/*
 * Tests gifts in a call in both directions. The app opens the gift panel, picks a gift and sends
 * it, which charges it on the server, credits the host and reaches the host as a giftMsg over IM.
 * The host then pays for a gift through the sendGift call, signed with a SHA-256 hash, and
 * announces it in the room. The app must then show the amount and a reward view naming the host.
 */
package com.zenrafen.live.cam.everyone;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrafen.live.cam.R;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts in the call: the panel from show-gifts, paid on the server, shown to the receiver. */
public class GiftTest extends MatchHost {

    @Test
    public void giftsArePaidAndShownBothWays() throws Exception {
        StubClient host = peer(2, true);
        host.openIm();
        // The host gets 100 tokens of its own to pay for its gift later.
        server.state().setBalance(host.uuid2(), 100, 0);
        startApp(1, 500, 0);
        String id = enterCall(host);
        host.joinRoom(id);

        click(inCall(R.id.ivGift));
        View panel = call().giftDialog.getWindow().getDecorView();
        assertTrue(call().giftDialog.isShowing());
        click(find(panel, "Kiss"));
        click(call().giftDialog.findViewById(R.id.but_Send));
        // 500 less 60 for the first minute and 30 for the Kiss gives 440. The host's diamonds are
        // 60 + 30.
        assertTrue(await(() -> tokens(me) == 500 - 60 - 30));
        assertEquals(60 + 30, diamonds(host.uuid2()));
        JsonObject sent = JsonParser.parseString(host.nextIm(5000).get("content").getAsString()).getAsJsonObject();
        assertEquals("giftMsg", sent.get("type").getAsString());
        // The host receives the giftMsg carrying Kiss's id.
        assertEquals("2", sent.get("giftID").getAsString());
        assertTrue(await(() -> "30".equals(text(R.id.tvDiamonds2))));

        // the host sends a rose: paid on the server, announced in the room, shown by the app
        String hash = sha256(host.uuid2() + "_" + me + "_10_YOUR_SIGN_SALT");
        // LinkedHashMap keeps the form fields in the order listed.
        Map<String, String> gift = new LinkedHashMap<>();
        for (String[] kv : new String[][]{{"roomno", id}, {"username", host.uuid2()}, {"username_2", me}, {"amount", "10"},
                {"hash", hash}, {"type", "1"}, {"gift_id", "1"}}) {
            gift.put(kv[0], kv[1]);
        }
        assertEquals(1, host.call("POST", "sendGift", gift).getAsJsonObject().get("success").getAsInt());
        // The host's own 100 tokens drop by the gift's 10.
        assertEquals(90, tokens(host.uuid2()));
        host.sendIm("CHATROOM", id, "{\"name\":\"Host\",\"uuid2\":\"" + host.uuid2() + "\",\"room\":\"" + id
                + "\",\"mess\":\"sent 10\",\"type\":\"giftMsg\",\"amount\":\"10\",\"giftID\":\"1\",\"giftType\":\"1\",\"avatar\":\"\"}");
        // The app learns of the gift only from the chat room message, and shows its 10 as
        // received.
        assertTrue(await(() -> "10".equals(text(R.id.tvDiamonds1))));
        assertTrue(((ViewGroup) inCall(R.id.layoutReward)).getChildCount() > 0);
        assertTrue(find(inCall(R.id.layoutReward), "Host") != null);
    }

    /**
     * Returns the SHA-256 digest as lowercase hex. BigInteger(1, d) reads the bytes as a positive
     * number, and %064x pads to 64 digits, so a digest starting with byte 0x0a keeps its leading
     * "0a".
     */
    static String sha256(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, d));
    }
}
