// Part of the stub backend (see StubServer): the IM relay (/im) behind the RongCloud stand-in.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * wss://www.service.example/im?token=<IM token from v20/getRcToken>. JSON frames:
 * <ul>
 * <li>client → server {"op":"send","type":"PRIVATE|CHATROOM|GROUP","targetId","content",
 * "objectName","uid","sentTime","extra"}: PRIVATE goes to the target user's connections (kept for
 * it while it is offline and delivered when it connects); CHATROOM and GROUP go to the room's
 * members, except the sender.</li>
 * <li>client → server {"op":"join","room"} / {"op":"quit","room"}: room membership. A connection
 * that never joins or quits a room gets every room's messages (its client keeps the rooms it is
 * in).</li>
 * <li>server → client {"op":"msg", the send fields, "senderUserId"}.</li>
 * </ul>
 */
public final class ImRelay {
    private static final int OFFLINE_LIMIT = 200;

    private final State state;
    private final Map<String, Set<WebSocket>> users = new ConcurrentHashMap<>();
    private final Map<WebSocket, Set<String>> rooms = new ConcurrentHashMap<>();
    /** Connections that never declared rooms: they get every room's messages. */
    private final Set<WebSocket> allRooms = new CopyOnWriteArraySet<>();
    private final Map<String, List<String>> offline = new ConcurrentHashMap<>();

    ImRelay(State state) {
        this.state = state;
    }

    public boolean isOnline(String uuid2) {
        Set<WebSocket> set = users.get(uuid2);
        return set != null && !set.isEmpty();
    }

    /** The users with a connection that joined the room. */
    public List<String> members(String room) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<WebSocket>> e : users.entrySet()) {
            for (WebSocket ws : e.getValue()) {
                Set<String> joined = rooms.get(ws);
                if (joined != null && joined.contains(room) && !list.contains(e.getKey())) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }

    /** Sends a message as the server or any user: the same routing as a client's send frame. */
    public void relay(String senderUserId, String type, String targetId, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "send");
        frame.addProperty("type", type);
        frame.addProperty("targetId", targetId);
        frame.addProperty("content", content);
        route(senderUserId, frame);
    }

    private void route(String sender, JsonObject frame) {
        frame.addProperty("op", "msg");
        frame.addProperty("senderUserId", sender);
        if (!frame.has("sentTime")) {
            frame.addProperty("sentTime", System.currentTimeMillis());
        }
        if (!frame.has("objectName")) {
            frame.addProperty("objectName", "RC:TxtMsg");
        }
        String type = frame.has("type") ? frame.get("type").getAsString() : "PRIVATE";
        String target = frame.has("targetId") ? frame.get("targetId").getAsString() : "";
        String text = frame.toString();
        if (type.equals("PRIVATE")) {
            state.recordChat(sender, target);
            Set<WebSocket> set = users.get(target);
            boolean sent = false;
            if (set != null) {
                for (WebSocket ws : set) {
                    sent |= ws.send(text);
                }
            }
            if (!sent && state.byUuid2(target) != null) {
                List<String> queue = offline.computeIfAbsent(target, k -> new ArrayList<>());
                synchronized (queue) {
                    if (queue.size() < OFFLINE_LIMIT) {
                        queue.add(text);
                    }
                }
            }
            return;
        }
        // GROUP is routed the same way as CHATROOM in this stub: only to connected users whose
        // connection joined the target room or never declared any room, and nothing is queued for
        // members who are offline. RongCloud, by contrast, delivers group messages to the group's
        // members as its server keeps them, with no join frame needed, and stores them for members
        // who are offline.
        for (Map.Entry<String, Set<WebSocket>> e : users.entrySet()) {
            if (e.getKey().equals(sender)) {
                continue;
            }
            for (WebSocket ws : e.getValue()) {
                Set<String> joined = rooms.get(ws);
                if (allRooms.contains(ws) || (joined != null && joined.contains(target))) {
                    ws.send(text);
                }
            }
        }
    }

    MockResponse upgrade(Req req) {
        final String uuid2 = state.userOfImToken(req.param("token"));
        if (uuid2 == null) {
            return Req.text(401, "unknown IM token");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                users.computeIfAbsent(uuid2, k -> new CopyOnWriteArraySet<>()).add(webSocket);
                rooms.put(webSocket, new CopyOnWriteArraySet<>());
                allRooms.add(webSocket);
                List<String> queue = offline.remove(uuid2);
                if (queue != null) {
                    synchronized (queue) {
                        for (String text : queue) {
                            webSocket.send(text);
                        }
                    }
                }
            }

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
                String room = frame.has("room") ? frame.get("room").getAsString() : "";
                if (op.equals("send")) {
                    route(uuid2, frame);
                } else if (op.equals("join") || op.equals("quit")) {
                    allRooms.remove(webSocket);
                    Set<String> joined = rooms.get(webSocket);
                    if (joined != null && op.equals("join")) {
                        joined.add(room);
                    } else if (joined != null) {
                        joined.remove(room);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                gone(webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                gone(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                gone(webSocket);
            }

            private void gone(WebSocket webSocket) {
                Set<WebSocket> set = users.get(uuid2);
                if (set != null) {
                    set.remove(webSocket);
                }
                rooms.remove(webSocket);
                allRooms.remove(webSocket);
            }
        });
    }

    void closeAll() {
        for (Set<WebSocket> set : users.values()) {
            for (WebSocket ws : set) {
                ws.close(1001, "server stopping");
            }
        }
        users.clear();
        rooms.clear();
        allRooms.clear();
    }
}
