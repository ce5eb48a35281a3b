// Part of the stub backend (see StubServer): a second user talking to the server like the app does.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Another user of the stub server, for tests: logs in over HTTPS with the app's headers, then
 * opens the command websocket (/ws), the IM relay (/im) and the RTC relay (/rtc) as that user.
 * Incoming frames queue up and are read with the next* methods. Works with or without the hosts
 * file (every host resolves to 127.0.0.1).
 */
public final class StubClient implements Closeable {
    private static OkHttpClient shared;

    private final String device = UUID.randomUUID().toString();
    private JsonObject user;
    private WebSocket socket;
    private WebSocket im;
    private WebSocket rtc;
    private final BlockingQueue<JsonObject> socketIn = new LinkedBlockingQueue<>();
    private final BlockingQueue<JsonObject> imIn = new LinkedBlockingQueue<>();
    private final BlockingQueue<JsonObject> rtcIn = new LinkedBlockingQueue<>();

    private StubClient() {
    }

    public static StubClient login(String username, String password) throws IOException {
        return session("v20/login", params("username", username, "password", password));
    }

    /** Signs up (gender 1 male / 2 female, birthday y-m-d) and is logged in as the new account. */
    public static StubClient signUp(String username, String password, String nickname, int gender, String birthday)
            throws IOException {
        return session("v20/signUp", params("username", username, "password", password, "nickname", nickname,
                "gender", String.valueOf(gender), "birthday", birthday, "avatar", ""));
    }

    /** Logs in with a Facebook (provider "fb") or Google ("google") identity the server vouches for. */
    public static StubClient loginWith(String provider, String id, String name) throws IOException {
        StubClient issuer = new StubClient();
        String token = issuer.send("POST", "stub/providerToken", params("provider", provider, "id", id, "name", name))
                .getAsJsonObject().get("token").getAsString();
        return session("fb".equals(provider) ? "v20/loginFb" : "v20/loginGoogle", params("token", token));
    }

    private static StubClient session(String path, Map<String, String> form) throws IOException {
        StubClient c = new StubClient();
        form.put("deviceUuid", c.device);
        JsonObject reply = c.call("POST", path, form).getAsJsonObject();
        if (!reply.has("success") || reply.get("success").getAsInt() != 1) {
            throw new IOException(path + " refused: " + reply);
        }
        c.user = reply;
        return c;
    }

    /** The login reply (UserLoginBean fields), access token updated on renewal. */
    public JsonObject user() {
        return user;
    }

    public String uuid2() {
        return user.get("uuid2").getAsString();
    }

    /**
     * Calls the API with the session headers (GET: params in the query, POST: form). A reply asking
     * for renewal renews through v20/refreshToken and repeats the call once, as the app does.
     */
    public JsonElement call(String method, String path, Map<String, String> params) throws IOException {
        JsonElement reply = send(method, path, params);
        if (user != null && reply.isJsonObject() && reply.getAsJsonObject().has("status")
                && reply.getAsJsonObject().get("status").getAsInt() == expiredStatus()) {
            JsonObject renewed = send("POST", "v20/refreshToken", params("uuid2", uuid2())).getAsJsonObject();
            if (renewed.has("tokenV2")) {
                user.add("tokenV2", renewed.get("tokenV2"));
                reply = send(method, path, params);
            }
        }
        return reply;
    }

    private JsonElement send(String method, String path, Map<String, String> params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(base("https")).newBuilder(path);
        Request.Builder b = new Request.Builder();
        if (method.equals("GET")) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            b.get();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            b.post(form.build());
        }
        b.url(url.build()).header("uuid", device).header("platform", "4").header("version", "213");
        if (user != null) {
            b.header("uuid2", uuid2()).header("iToken", user.get("iToken").getAsString())
                    .header("iTicket", user.get("iTicket").getAsString())
                    .header("tokenV2", user.get("tokenV2").getAsString());
        }
        try (Response r = client().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string());
        }
    }

    // ---- command websocket ----

    /** Opens the websocket getHippoServer names, as this user. */
    public void openSocket() throws IOException {
        JsonObject reply = call("GET", "xmpp/getHippoServer", params()).getAsJsonObject();
        if (!reply.has("server")) {
            throw new IOException("getHippoServer refused: " + reply);
        }
        socket = open(reply.get("server").getAsString(), socketIn);
    }

    public void sendCommand(String cmd, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("cmd", cmd);
        frame.addProperty("ackId", String.valueOf(System.currentTimeMillis()));
        frame.add("data", data == null ? new JsonObject() : data);
        socket.send(frame.toString());
    }

    /** The next frame the server sent on the command websocket, or null after the timeout. */
    public JsonObject nextCommand(long timeoutMillis) throws InterruptedException {
        return socketIn.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    // ---- IM relay ----

    /** Gets an IM token (v20/getRcToken) and connects to the IM relay with it. */
    public void openIm() throws IOException {
        JsonObject t = call("GET", "v20/getRcToken", params("userId", uuid2(), "last_platform", "4",
                "version", "1", "name", user.get("nickname").getAsString())).getAsJsonObject();
        if (!t.has("token")) {
            throw new IOException("getRcToken refused: " + t);
        }
        im = open(base("wss") + "/im?token=" + t.get("token").getAsString(), imIn);
    }

    public void joinRoom(String room) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "join");
        frame.addProperty("room", room);
        im.send(frame.toString());
    }

    public void quitRoom(String room) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "quit");
        frame.addProperty("room", room);
        im.send(frame.toString());
    }

    /** Sends a text message ("PRIVATE" to a user's uuid2, "CHATROOM" to a room). */
    public void sendIm(String type, String targetId, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "send");
        frame.addProperty("type", type);
        frame.addProperty("targetId", targetId);
        frame.addProperty("content", content);
        frame.addProperty("uid", UUID.randomUUID().toString());
        frame.addProperty("sentTime", System.currentTimeMillis());
        im.send(frame.toString());
    }

    public JsonObject nextIm(long timeoutMillis) throws InterruptedException {
        return imIn.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    // ---- RTC relay ----

    public void joinRtc(String channel, int uid) {
        if (rtc == null) {
            rtc = open(base("wss") + "/rtc", rtcIn);
        }
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "join");
        frame.addProperty("channel", channel);
        frame.addProperty("uid", uid);
        rtc.send(frame.toString());
    }

    public void leaveRtc() {
        if (rtc != null) {
            rtc.send("{\"op\":\"leave\"}");
        }
    }

    public JsonObject nextRtc(long timeoutMillis) throws InterruptedException {
        return rtcIn.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        for (WebSocket ws : new WebSocket[]{socket, im, rtc}) {
            if (ws != null) {
                ws.close(1000, "bye");
            }
        }
        socket = im = rtc = null;
    }

    // ---- shared plumbing (also used by the relay bridges) ----

    static String base(String scheme) {
        StubServer s = StubServer.get();
        int port = s == null ? 443 : s.httpsPort();
        return scheme + "://" + StubServer.API_HOST + (port == 443 ? "" : ":" + port);
    }

    private static int expiredStatus() throws IOException {
        StubServer s = StubServer.get();
        return s != null ? s.state().expiredStatus : StubServer.loadSeed().get("sessionExpiredStatus").getAsInt();
    }

    static synchronized OkHttpClient client() {
        if (shared == null) {
            shared = new OkHttpClient.Builder()
                    .sslSocketFactory(StubServer.clientTlsContext().getSocketFactory(), StubServer.trustManager())
                    .dns(host -> Collections.singletonList(InetAddress.getByAddress(host, InetAddress.getByName(StubServer.API_HOST).getAddress())))
                    .build();
        }
        return shared;
    }

    static WebSocket open(String url, BlockingQueue<JsonObject> in) {
        return open(url, (Consumer<JsonObject>) in::add);
    }

    /** Opens a websocket whose JSON object frames go to the consumer; waits until it is open. */
    static WebSocket open(String url, final Consumer<JsonObject> in) {
        final CountDownLatch opened = new CountDownLatch(1);
        WebSocket ws = client().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened.countDown();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    in.accept(JsonParser.parseString(text).getAsJsonObject());
                } catch (RuntimeException ignored) {
                    // not a JSON object
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                opened.countDown();
            }
        });
        try {
            opened.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ws;
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }
}
