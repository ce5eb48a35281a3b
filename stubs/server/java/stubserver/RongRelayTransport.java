// Part of the stub backend (see StubServer): joins the RongCloud stand-in to the IM relay.
package stubserver;

import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;

import okhttp3.WebSocket;

/**
 * The IM stand-in's transport: while a user is connected to RongIMClient, a websocket to the IM
 * relay (/im) with the IM token the server last issued to that user (v20/getRcToken) carries its
 * text messages out, and messages relayed to it come back through RongIMClient.deliver. Install
 * once after StubServer.start(); a user that got no token from the server stays local.
 */
public final class RongRelayTransport implements RongIMClient.Transport {
    private WebSocket ws;

    public static RongRelayTransport install() {
        RongRelayTransport transport = new RongRelayTransport();
        RongIMClient.setTransport(transport);
        return transport;
    }

    @Override
    public void send(Message message) throws IOException {
        WebSocket socket;
        synchronized (this) {
            socket = ws;
        }
        if (socket == null) {
            throw new IOException("not connected to the IM relay");
        }
        if (!(message.getContent() instanceof TextMessage)) {
            throw new IOException("the IM relay carries text messages only");
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "send");
        frame.addProperty("type", message.getConversationType().name());
        frame.addProperty("targetId", message.getTargetId());
        frame.addProperty("content", ((TextMessage) message.getContent()).getContent());
        frame.addProperty("uid", message.getUId());
        frame.addProperty("sentTime", message.getSentTime());
        if (message.getExtra() != null) {
            frame.addProperty("extra", message.getExtra());
        }
        if (!socket.send(frame.toString())) {
            throw new IOException("the IM relay connection is closed");
        }
    }

    @Override
    public synchronized void onConnectionChanged(String userId) {
        if (ws != null) {
            ws.close(1000, "logout");
            ws = null;
        }
        StubServer server = StubServer.get();
        String token = userId == null || server == null ? null : server.state().imTokenOf(userId);
        if (token != null) {
            ws = StubClient.open(StubClient.base("wss") + "/im?token=" + token, RongRelayTransport::deliver);
        }
    }

    private static void deliver(JsonObject frame) {
        if (!"msg".equals(frame.get("op").getAsString())) {
            return;
        }
        Message m = Message.obtain(frame.get("targetId").getAsString(),
                Conversation.ConversationType.valueOf(frame.get("type").getAsString()),
                TextMessage.obtain(frame.get("content").getAsString()));
        m.setSenderUserId(frame.get("senderUserId").getAsString());
        m.setSentTime(frame.get("sentTime").getAsLong());
        if (frame.has("uid")) {
            m.setUId(frame.get("uid").getAsString());
        }
        if (frame.has("extra")) {
            m.setExtra(frame.get("extra").getAsString());
        }
        RongIMClient.deliver(m);
    }
}
