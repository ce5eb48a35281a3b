// Part of the stub backend (see StubServer): the RTC relay (/rtc) behind the Agora stand-in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * wss://www.service.example/rtc: who is in which call channel; no media. JSON frames:
 * client → server {"op":"join","channel","uid"} and {"op":"leave"}; server → client
 * {"op":"members","channel","uids":[…]} to the joiner, {"op":"joined","channel","uid","elapsed"}
 * and {"op":"left","channel","uid","reason"} (0 quit, 1 dropped) to the other members. One
 * connection is in at most one channel, as an engine is; joining another leaves the first.
 */
public final class RtcRelay {
    private static final class Member {
        final WebSocket ws;
        final int uid;
        final long since = System.currentTimeMillis();

        Member(WebSocket ws, int uid) {
            this.ws = ws;
            this.uid = uid;
        }
    }

    private final Map<String, List<Member>> channels = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> channelOf = new ConcurrentHashMap<>();

    /** The uids in the channel, in join order. */
    public synchronized List<Integer> members(String channel) {
        List<Integer> uids = new ArrayList<>();
        List<Member> list = channels.get(channel);
        if (list != null) {
            for (Member m : list) {
                uids.add(m.uid);
            }
        }
        return uids;
    }

    private synchronized void join(WebSocket ws, String channel, int uid) {
        leave(ws, 0);
        List<Member> list = channels.computeIfAbsent(channel, k -> new ArrayList<>());
        JsonArray uids = new JsonArray();
        for (Member m : list) {
            uids.add(m.uid);
            m.ws.send(frame("joined", channel, uid, "elapsed", 0));
        }
        JsonObject members = new JsonObject();
        members.addProperty("op", "members");
        members.addProperty("channel", channel);
        members.add("uids", uids);
        ws.send(members.toString());
        list.add(new Member(ws, uid));
        channelOf.put(ws, channel);
    }

    private synchronized void leave(WebSocket ws, int reason) {
        String channel = channelOf.remove(ws);
        List<Member> list = channel == null ? null : channels.get(channel);
        if (list == null) {
            return;
        }
        Member gone = null;
        for (Member m : list) {
            if (m.ws == ws) {
                gone = m;
            }
        }
        list.remove(gone);
        if (list.isEmpty()) {
            channels.remove(channel);
        }
        for (Member m : list) {
            m.ws.send(frame("left", channel, gone.uid, "reason", reason));
        }
    }

    private static String frame(String op, String channel, int uid, String extra, long value) {
        JsonObject o = new JsonObject();
        o.addProperty("op", op);
        o.addProperty("channel", channel);
        o.addProperty("uid", uid);
        o.addProperty(extra, value);
        return o.toString();
    }

    MockResponse upgrade(Req req) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject frame;
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject() || !e.getAsJsonObject().has("op")) {
                        return;
                    }
                    frame = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                String op = frame.get("op").getAsString();
                if (op.equals("join") && frame.has("channel") && frame.has("uid")) {
                    join(webSocket, frame.get("channel").getAsString(), frame.get("uid").getAsInt());
                } else if (op.equals("leave")) {
                    leave(webSocket, 0);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                leave(webSocket, 0);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                leave(webSocket, 0);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                leave(webSocket, 1);
            }
        });
    }

    synchronized void closeAll() {
        for (WebSocket ws : channelOf.keySet()) {
            ws.close(1001, "server stopped"); // a server-side socket has no call to cancel
        }
        channels.clear();
        channelOf.clear();
    }
}
