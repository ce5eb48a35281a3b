// Part of the stub backend (see StubServer): the app's command websocket (/ws).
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
 * The websocket the app opens from xmpp/getHippoServer: wss://www.service.example/ws?uid=&ticket=
 * (the ticket belongs to the user's login session). Connections are kept per user. Frames are JSON
 * {"cmd", "ackId", "data"} from the app and {"cmd", "to", "data"} to it (data is always an object).
 *
 * c2s_work_start / c2s_work_end set the user's working flag and are echoed to the user's
 * connections (the app switches its work toggle on the echo). Every other command goes to the
 * handler registered for it with {@link #on(String, CommandHandler)} — the extension point for the
 * match queue and rooms (c2s_1on1_*); a command without a handler is ignored.
 */
public final class Hub {
    /** Handles one command from a user. */
    public interface CommandHandler {
        void handle(Hub hub, String uuid2, String cmd, JsonObject data);
    }

    private final State state;
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    private final Map<String, CommandHandler> handlers = new ConcurrentHashMap<>();

    Hub(State state) {
        this.state = state;
        on("c2s_work_start", this::work);
        on("c2s_work_end", this::work);
    }

    public void on(String cmd, CommandHandler handler) {
        handlers.put(cmd, handler);
    }

    /** Sends {"cmd", "to": uuid2, "data"} to every connection of the user; false when none. */
    public boolean send(String uuid2, String cmd, JsonObject data) {
        return send(uuid2, cmd, data, uuid2);
    }

    /** As send, with "to" naming another user (the app reads a match's peer from it). */
    public boolean send(String uuid2, String cmd, JsonObject data, String to) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("to", to);
        frame.add("data", data == null ? new JsonObject() : data);
        String text = frame.toString();
        boolean sent = false;
        for (WebSocket ws : connections(uuid2)) {
            sent |= ws.send(text);
        }
        return sent;
    }

    public boolean isOnline(String uuid2) {
        return !connections(uuid2).isEmpty();
    }

    public List<String> onlineUsers() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Set<WebSocket>> e : sockets.entrySet()) {
            if (!e.getValue().isEmpty()) {
                list.add(e.getKey());
            }
        }
        return list;
    }

    /** Closes the user's connections (e.g. after sending cmd-logout). */
    public void disconnect(String uuid2) {
        for (WebSocket ws : connections(uuid2)) {
            ws.close(1000, "bye");
        }
    }

    private Set<WebSocket> connections(String uuid2) {
        Set<WebSocket> set = sockets.get(uuid2);
        return set == null ? new CopyOnWriteArraySet<>() : set;
    }

    private void work(Hub hub, String uuid2, String cmd, JsonObject data) {
        synchronized (state) {
            Account a = state.byUuid2(uuid2);
            if (a != null) {
                a.working = cmd.equals("c2s_work_start");
            }
        }
        send(uuid2, cmd, new JsonObject());
    }

    MockResponse upgrade(Req req) {
        final String uuid2 = req.param("uid");
        if (state.sessionByWsTicket(uuid2, req.param("ticket")) == null) {
            return Req.text(401, "unknown user or ticket");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.computeIfAbsent(uuid2, k -> new CopyOnWriteArraySet<>()).add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject frame;
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (!e.isJsonObject() || !e.getAsJsonObject().has("cmd")) {
                        return; // heartbeats and other non-commands
                    }
                    frame = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    return;
                }
                String cmd = frame.get("cmd").getAsString();
                JsonObject data = frame.has("data") && frame.get("data").isJsonObject()
                        ? frame.getAsJsonObject("data") : new JsonObject();
                CommandHandler handler = handlers.get(cmd);
                if (handler != null) {
                    handler.handle(Hub.this, uuid2, cmd, data);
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
                connections(uuid2).remove(webSocket);
            }
        });
    }

    void closeAll() {
        for (Set<WebSocket> set : sockets.values()) {
            for (WebSocket ws : set) {
                ws.close(1001, "server stopping");
            }
        }
        sockets.clear();
    }
}
