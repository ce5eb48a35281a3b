package com.zenrafen.live.cam.everyone;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.AppStartTexts;
import com.zenrafen.live.cam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubClient;

public class ExploreTest extends MatchHost {
    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.zenrafen.live.cam.common.App.isDebuggable = true;
        StubClient host = peer(2, true);
        host.openIm();
        startApp(1, 500, 0);
        String id = enterCall(host);
        host.joinRoom(id);
        settle();
        click(inCall(R.id.bottom_bar));
        System.out.println("TEXTDIALOG " + call().textDialog.isShowing());
        call().textDialog.getEditText().setText("hello there");
        call().textDialog.getEditText().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        settle();
        System.out.println("HOST IM " + host.nextIm(5000));
        host.sendIm("CHATROOM", id, "{\"name\":\"Peer\",\"uuid2\":\"" + host.uuid2() + "\",\"room\":\"" + id + "\",\"mess\":\"hi back\",\"type\":\"textMsg\",\"uType\":\"1\"}");
        settle();
        System.out.println("CHAT count " + call().chatAdapter.getCount());
        click(inCall(R.id.ivGift));
        System.out.println("GIFTDIALOG " + call().giftDialog.isShowing() + " gifts " + call().giftList.size());
        System.out.println("GIFT TEXTS " + AppStartTexts.texts(call().giftDialog.getWindow().getDecorView()));
        View rose = find(call().giftDialog.getWindow().getDecorView(), "Rose");
        while (!rose.hasOnClickListeners()) rose = (View) rose.getParent();
        click(rose);
        click(call().giftDialog.findViewById(R.id.but_Send));
        settle();
        System.out.println("AFTER GIFT acct " + server.state().account(me) + " host " + server.state().account(host.uuid2()));
        System.out.println("HOST IM2 " + host.nextIm(5000));
        System.out.println("DIAMONDS " + text(R.id.tvDiamonds1) + " / " + text(R.id.tvDiamonds2));
        String hash = sha256(host.uuid2() + "_" + me + "_30_YOUR_SIGN_SALT");
        System.out.println("HOSTGIFT " + host.call("POST", "sendGift", map("roomno", id, "username", host.uuid2(), "username_2", me, "amount", "30", "hash", hash, "type", "1", "gift_id", "2")));
        host.sendIm("CHATROOM", id, "{\"name\":\"Peer\",\"uuid2\":\"" + host.uuid2() + "\",\"room\":\"" + id + "\",\"mess\":\"sent 30\",\"type\":\"giftMsg\",\"amount\":\"30\",\"giftID\":\"2\",\"giftType\":\"1\",\"avatar\":\"\"}");
        settle();
        System.out.println("DIAMONDS2 " + text(R.id.tvDiamonds1) + " / " + text(R.id.tvDiamonds2) + " reward children " + ((android.view.ViewGroup) inCall(R.id.layoutReward)).getChildCount() + " " + AppStartTexts.texts((View) inCall(R.id.layoutReward)));
    }

    static java.util.Map<String, String> map(String... kv) { java.util.Map<String, String> m = new java.util.LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]); return m; }
    static String sha256(String s) throws Exception { byte[] d = java.security.MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")); StringBuilder b = new StringBuilder(); for (byte x : d) b.append(String.format("%02x", x & 0xff)); return b.toString(); }
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) { View f = find(g.getChildAt(i), text); if (f != null) return f; } }
        return null;
    }
}
