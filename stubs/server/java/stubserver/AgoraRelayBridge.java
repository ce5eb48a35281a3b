// Part of the stub backend (see StubServer): joins the Agora stand-in to the RTC relay.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.agora.rtc2.RtcEngine;

import okhttp3.WebSocket;

/**
 * The RTC stand-in's channel listener: when the engine joins a channel it joins it on the RTC
 * relay (/rtc) too, and the other members' joins and leaves come back to the engine's handler
 * (injectUserJoined / injectUserOffline). Install once after StubServer.start().
 */
public final class AgoraRelayBridge implements RtcEngine.ChannelListener {
    private WebSocket ws;

    public static AgoraRelayBridge install() {
        AgoraRelayBridge bridge = new AgoraRelayBridge();
        RtcEngine.setChannelListener(bridge);
        return bridge;
    }

    @Override
    public synchronized void onJoinChannel(final RtcEngine engine, String channelId, int uid) {
        close();
        ws = StubClient.open(StubClient.base("wss") + "/rtc", frame -> onFrame(engine, frame));
        JsonObject join = new JsonObject();
        join.addProperty("op", "join");
        join.addProperty("channel", channelId);
        join.addProperty("uid", uid);
        ws.send(join.toString());
    }

    @Override
    public synchronized void onLeaveChannel(RtcEngine engine, String channelId, int uid) {
        close();
    }

    private void close() {
        if (ws != null) {
            ws.send("{\"op\":\"leave\"}");
            ws.close(1000, "left");
            ws = null;
        }
    }

    private static void onFrame(RtcEngine engine, JsonObject frame) {
        String op = frame.get("op").getAsString();
        if (op.equals("members")) {
            for (JsonElement uid : frame.getAsJsonArray("uids")) {
                engine.injectUserJoined(uid.getAsInt(), 0);
            }
        } else if (op.equals("joined")) {
            engine.injectUserJoined(frame.get("uid").getAsInt(), frame.get("elapsed").getAsInt());
        } else if (op.equals("left")) {
            engine.injectUserOffline(frame.get("uid").getAsInt(), frame.get("reason").getAsInt());
        }
    }
}
