// Part of the stub backend (see StubServer): the Everyone tab, the 1-on-1 match queue and the call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

/**
 * v20/listAccounts, the match queue and rooms over the websocket (c2s_1on1_*), agora/get-channel-key,
 * per-minute billing, show-gifts and sendGift, reportAbuse_New and /v20/block.
 *
 * A match pairs a caller with a host (a user who sent c2s_work_start), each within the other's
 * gender filter (0 both, 1 male, 2 female) and neither blocking the other. A caller left waiting
 * match.recordedAfterSeconds with no host is matched with a recorded peer (userType 2), whose clip
 * is in the upload store. A room starts when both accepted (a recorded peer accepts at once); the
 * caller then pays matchCost a minute, which goes to the host's diamonds: the first minute at the
 * start (a free ticket pays it when the caller has one), each c2s_1on1_pay_agree the next. A caller
 * who cannot pay gets s2c_not_enough_cash (before queueing, or in the room until a pay_agree pays,
 * which starts the room again, or " c2s_1on1_pay_cancel" ends it with type payFail). Calls with a
 * recorded peer are free. Every frame about a room carries its id in data.room; a match success
 * names the peer in "to", where the app reads it. A caller whose request names a user ("username": a
 * uuid2, a call from the chat) is paired with that host only, whatever the filters, and never with a
 * recorded peer.
 */
public final class MatchApi implements AppApi.Endpoints {
    static final String OTHER_CLOSE = "otherClose";
    static final String PAY_FAIL = "payFail";

    private static final class Waiting {
        final int filter;
        final int nextId;
        final String callee;

        Waiting(int filter, int nextId, String callee) {
            this.filter = filter;
            this.nextId = nextId;
            this.callee = callee;
        }
    }

    private static final class Room {
        final String id;
        final String caller;
        final String host;
        final boolean recorded;
        final Set<String> accepted = new HashSet<>();
        final Map<String, Integer> beats = new HashMap<>();
        final Map<String, String> keys = new HashMap<>();
        boolean started;
        boolean useTicket;
        boolean awaitingPay;
        int minutesPaid;

        Room(String id, String caller, String host, boolean recorded) {
            this.id = id;
            this.caller = caller;
            this.host = host;
            this.recorded = recorded;
        }

        String other(String uuid2) {
            return uuid2.equals(caller) ? host : caller;
        }
    }

    private static volatile MatchApi current;

    private final State state;
    private final Hub hub;
    private final int cost;
    private final long recordedAfterMillis;
    private final List<JsonObject> clips = new ArrayList<>();
    private final Map<String, Waiting> waiting = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Room> roomOf = new HashMap<>();
    private final JsonArray reports = new JsonArray();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "match-timer");
        t.setDaemon(true);
        return t;
    });
    private int nextRoom = 1;

    MatchApi(State state, Hub hub) {
        this.state = state;
        this.hub = hub;
        JsonObject match = state.seedObject("match");
        cost = state.config().get("matchCost").getAsInt();
        recordedAfterMillis = match.get("recordedAfterSeconds").getAsLong() * 1000L;
        for (JsonElement e : match.getAsJsonArray("clips")) {
            JsonObject clip = e.getAsJsonObject();
            String key = clip.get("key").getAsString();
            // The player stand-in decodes nothing: an MP4 header box and the key as its media data.
            byte[] media = key.getBytes(StandardCharsets.UTF_8);
            byte[] bytes = new byte[24 + media.length];
            System.arraycopy(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0}, 0, bytes, 0, 16);
            bytes[19] = (byte) (8 + media.length);
            System.arraycopy("mdat".getBytes(StandardCharsets.UTF_8), 0, bytes, 20, 4);
            System.arraycopy(media, 0, bytes, 24, media.length);
            state.putUpload(key, bytes, "video/mp4");
            clips.add(clip);
        }
        hub.on("c2s_1on1_match_start", this::start);
        hub.on("c2s_1on1_match_cancel", (h, u, c, d) -> cancel(u));
        hub.on("c2s_1on1_match_accept", (h, u, c, d) -> accept(u, str(d, "room")));
        hub.on("c2s_1on1_match_skip", (h, u, c, d) -> skip(u, str(d, "room")));
        hub.on("c2s_1on1_match_stop", (h, u, c, d) -> end(u, OTHER_CLOSE));
        hub.on("c2s_1on1_match_beat", (h, u, c, d) -> beat(u, str(d, "room")));
        hub.on("c2s_1on1_pay_agree", (h, u, c, d) -> payAgree(u));
        hub.on(" c2s_1on1_pay_cancel", (h, u, c, d) -> end(u, PAY_FAIL));
        current = this;
    }

    /** The running server's match queue and rooms, for tests. */
    public static MatchApi current() {
        return current;
    }

    @Override
    public MockResponse handle(Req req) {
        switch (req.path) {
            case "/v20/listAccounts":
                return listAccounts(req);
            case "/update-queue":
                return updateQueue(req);
            case "/agora/get-channel-key":
                return channelKey(req);
            case "/show-gifts":
                return showGifts(req);
            case "/sendGift":
                return sendGift(req);
            case "/reportAbuse_New":
                return report(req);
            case "/v20/block":
                return block(req);
            default:
                return null;
        }
    }

    // ---- views for tests ----

    public synchronized boolean isWaiting(String uuid2) {
        return waiting.containsKey(uuid2);
    }

    /** The user's room: id, caller, host, recorded, started, minutesPaid, awaitingPay, beats; or null. */
    public synchronized JsonObject roomOf(String uuid2) {
        Room r = roomOf.get(uuid2);
        if (r == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("caller", r.caller);
        o.addProperty("host", r.host);
        o.addProperty("recorded", r.recorded);
        o.addProperty("started", r.started);
        o.addProperty("minutesPaid", r.minutesPaid);
        o.addProperty("awaitingPay", r.awaitingPay);
        o.addProperty("beats", r.beats.getOrDefault(uuid2, 0));
        return o;
    }

    public boolean blocked(String uuid2, String other) {
        return state.isBlocked(uuid2, other);
    }

    public synchronized JsonArray reports() {
        return reports.deepCopy();
    }

    // ---- the queue ----

    private void start(Hub h, String uuid2, String cmd, JsonObject data) {
        synchronized (this) {
            Account me = state.byUuid2(uuid2);
            if (me == null) {
                return;
            }
            endRoom(uuid2, OTHER_CLOSE);
            if (!me.working && !canPay(me)) {
                send(uuid2, "s2c_not_enough_cash", new JsonObject(), null);
                return;
            }
            int filter = data.has("gender") ? data.get("gender").getAsInt() : 0;
            Waiting w = new Waiting(filter, data.has("nextId") ? data.get("nextId").getAsInt() : -1, me.working ? "" : str(data, "username"));
            waiting.put(uuid2, w);
            for (String other : new ArrayList<>(waiting.keySet())) {
                Account them = state.byUuid2(other);
                Waiting tw = waiting.get(other);
                if (them != null && me.working != them.working && (me.working ? fits(them, tw, me, w) : fits(me, w, them, tw))
                        && !blocked(uuid2, other) && !blocked(other, uuid2) && hub.isOnline(other)) {
                    pair(me.working ? them : me, me.working ? me : them, null);
                    return;
                }
            }
            if (!me.working && w.callee.isEmpty()) {
                timer.schedule(() -> recorded(uuid2, w), recordedAfterMillis, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Still waiting with the same request: a recorded peer within the filter. */
    private synchronized void recorded(String uuid2, Waiting w) {
        if (waiting.get(uuid2) != w) {
            return;
        }
        for (int i = 0; i < clips.size(); i++) {
            JsonObject clip = clips.get((Math.max(w.nextId, 0) + i) % clips.size());
            Account peer = state.byUsername(clip.get("username").getAsString());
            if (peer != null && fits(w.filter, peer.gender) && !blocked(uuid2, peer.uuid2)) {
                pair(state.byUuid2(uuid2), peer, clip);
                return;
            }
        }
    }

    /** Opens a room for caller and host (a recorded peer when clip is set) and tells the live members. */
    private void pair(Account caller, Account host, JsonObject clip) {
        Room r = new Room("1v1-" + (nextRoom++) + "-" + state.randomToken(3), caller.uuid2, host.uuid2, clip != null);
        int nextId = waiting.containsKey(caller.uuid2) ? waiting.get(caller.uuid2).nextId : -1;
        waiting.remove(caller.uuid2);
        waiting.remove(host.uuid2);
        rooms.put(r.id, r);
        roomOf.put(caller.uuid2, r);
        roomOf.put(host.uuid2, r);
        JsonObject toCaller = peerData(r, host);
        toCaller.addProperty("showCost", r.recorded ? 0 : 1);
        if (clip != null) {
            JsonObject next = clips.get((clips.indexOf(clip) + 1) % clips.size());
            r.accepted.add(host.uuid2);
            toCaller.addProperty("recording", state.url(clip.get("key").getAsString()));
            toCaller.addProperty("lastTime", clip.get("lastTime").getAsInt());
            toCaller.addProperty("nextId", clips.indexOf(next));
            toCaller.addProperty("nextUrl", state.url(next.get("key").getAsString()));
        } else {
            toCaller.addProperty("nextId", Math.max(0, nextId));
            send(host.uuid2, "s2c_1on1_match_success", peerData(r, caller), caller.uuid2);
        }
        send(caller.uuid2, "s2c_1on1_match_success", toCaller, host.uuid2);
    }

    private JsonObject peerData(Room r, Account peer) {
        JsonObject o = new JsonObject();
        o.addProperty("room", r.id);
        o.addProperty("nickname", peer.nickname);
        o.addProperty("avatar", peer.avatar);
        o.addProperty("gender", peer.gender);
        o.addProperty("country", peer.country);
        o.addProperty("countrycode", peer.countrycode);
        o.addProperty("userId", peer.userId);
        o.addProperty("userType", peer.userType);
        o.addProperty("cost", r.recorded ? 0 : cost);
        return o;
    }

    private synchronized void cancel(String uuid2) {
        waiting.remove(uuid2);
        Room r = roomOf.get(uuid2);
        if (r != null && !r.started) {
            skip(uuid2, r.id);
        }
    }

    private synchronized void accept(String uuid2, String room) {
        Room r = rooms.get(room);
        if (r == null || !roomOf.containsKey(uuid2) || roomOf.get(uuid2) != r || r.started) {
            return;
        }
        r.accepted.add(uuid2);
        if (r.accepted.size() < 2) {
            return;
        }
        r.started = true;
        if (!r.recorded) {
            Account caller = state.byUuid2(r.caller);
            r.useTicket = caller.freeTicket > 0;
        }
        roomStart(r, r.caller);
        roomStart(r, r.host);
        if (!r.recorded) {
            charge(r);
        }
    }

    private void roomStart(Room r, String member) {
        JsonObject o = new JsonObject();
        o.addProperty("room", r.id);
        o.addProperty("cost", r.recorded ? 0 : cost);
        o.addProperty("useTicket", r.useTicket && r.minutesPaid == 0);
        send(member, "s2c_1on1_room_start", o, null);
    }

    private synchronized void skip(String uuid2, String room) {
        Room r = roomOf.get(uuid2);
        if (r == null || !r.id.equals(room)) {
            return;
        }
        close(r);
        JsonObject o = new JsonObject();
        o.addProperty("room", r.id);
        send(r.other(uuid2), "s2c_1on1_match_skip", o, null);
    }

    private synchronized void beat(String uuid2, String room) {
        Room r = roomOf.get(uuid2);
        if (r != null && r.id.equals(room) && r.started) {
            r.beats.merge(uuid2, 1, Integer::sum);
        }
    }

    private synchronized void payAgree(String uuid2) {
        Room r = roomOf.get(uuid2);
        if (r != null && r.started && !r.recorded && uuid2.equals(r.caller)) {
            charge(r);
        }
    }

    /** Pays one minute (a free ticket for the first when the room uses one) or asks for tokens. */
    private void charge(Room r) {
        Account caller = state.byUuid2(r.caller);
        Account host = state.byUuid2(r.host);
        synchronized (state) {
            if (r.useTicket && r.minutesPaid == 0 && caller.freeTicket > 0) {
                caller.freeTicket--;
            } else if (caller.tokens >= cost) {
                caller.tokens -= cost;
            } else {
                r.awaitingPay = true;
                JsonObject o = new JsonObject();
                o.addProperty("room", r.id);
                o.addProperty("cost", cost);
                o.addProperty("token", caller.tokens);
                send(r.caller, "s2c_not_enough_cash", o, null);
                return;
            }
            host.diamonds += cost;
            r.minutesPaid++;
            cashChange(r, caller);
            cashChange(r, host);
            if (r.awaitingPay) {
                // the app stops paying each minute on s2c_not_enough_cash until the room starts again
                r.awaitingPay = false;
                roomStart(r, r.caller);
            }
        }
    }

    private void cashChange(Room r, Account a) {
        JsonObject o = new JsonObject();
        if (r != null) {
            o.addProperty("room", r.id);
        }
        o.addProperty("token", a.tokens);
        o.addProperty("diamond", a.diamonds);
        o.addProperty("freeTicket", a.freeTicket);
        o.addProperty("msg", "");
        send(a.uuid2, "s2c_1on1_cash_change", o, null);
    }

    private synchronized void end(String uuid2, String reason) {
        waiting.remove(uuid2);
        endRoom(uuid2, reason);
    }

    /** Closes the user's room and tells the other member why (s2c_1on1_room_end, data.type). */
    private void endRoom(String uuid2, String reason) {
        Room r = roomOf.get(uuid2);
        if (r == null) {
            return;
        }
        close(r);
        JsonObject o = new JsonObject();
        o.addProperty("room", r.id);
        o.addProperty("type", reason);
        send(r.other(uuid2), r.started ? "s2c_1on1_room_end" : "s2c_1on1_match_skip", o, null);
    }

    private void close(Room r) {
        rooms.remove(r.id);
        roomOf.remove(r.caller, r);
        roomOf.remove(r.host, r);
    }

    // ---- HTTP ----

    private MockResponse listAccounts(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonArray users = new JsonArray();
        for (JsonObject a : state.accounts()) {
            String uuid2 = a.get("uuid2").getAsString();
            if (!uuid2.equals(caller.account.uuid2) && !a.get("isTmpUser").getAsBoolean() && !a.get("admin").getAsBoolean()
                    && !blocked(caller.account.uuid2, uuid2)) {
                JsonObject u = new JsonObject();
                for (String key : new String[]{"uuid2", "userId", "nickname", "avatar", "gender", "country"}) {
                    u.add(key, a.get(key));
                }
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("users", users);
        return Req.json(o);
    }

    /** update-queue status 1: the user leaves the match queue. */
    private MockResponse updateQueue(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        if (!caller.account.uuid2.equals(req.param("username"))) {
            return status(0, "username is not the caller");
        }
        if ("1".equals(req.param("status"))) {
            synchronized (this) {
                waiting.remove(caller.account.uuid2);
            }
        }
        return status(1, "");
    }

    /** The RTC token of a member of room c (ChannelBean: recording is the token). */
    private MockResponse channelKey(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject o = new JsonObject();
        synchronized (this) {
            Room r = rooms.get(req.param("c"));
            if (r == null) {
                return null; // not a 1-on-1 room: a live room's channel (RoomsApi)
            }
            if (!roomOf.containsKey(caller.account.uuid2) || roomOf.get(caller.account.uuid2) != r) {
                o.addProperty("status", 0);
                o.addProperty("message", "not a member of this room");
                return Req.json(o);
            }
            String key = r.keys.computeIfAbsent(caller.account.uuid2, k -> "rtc-" + state.randomToken(16));
            o.addProperty("status", 1);
            o.addProperty("channel", r.id);
            o.addProperty("uid", req.param("uid"));
            o.addProperty("recording", key);
        }
        return Req.json(o);
    }

    /** NewGiftBean[]: the call's gift boxes (type 1); the chat's (2) and the games (3) are ChatApi's and MeApi's. */
    private MockResponse showGifts(Req req) {
        if ("2".equals(req.param("type")) || "3".equals(req.param("type"))) {
            return null;
        }
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        return Req.json(state.seedList("gifts"));
    }

    /**
     * A gift from username to username_2 in their room: amount must be the gift's price and hash
     * sha256(username_username_2_amount_ + the sign text the app sends); tokens move to the
     * receiver's diamonds.
     */
    private MockResponse sendGift(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        synchronized (this) {
            if (!rooms.containsKey(req.param("roomno"))) {
                return null; // not a 1-on-1 room: a live room's gift (RoomsApi)
            }
        }
        String from = req.param("username"), to = req.param("username_2"), amount = req.param("amount");
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        if (!caller.account.uuid2.equals(from) || !State.sha256(from + "_" + to + "_" + amount + "_YOUR_SIGN_SALT").equals(req.param("hash"))) {
            return gift(o, 0, "The gift request is not valid.");
        }
        JsonObject gift = gift(req.param("gift_id"));
        if (gift == null || !gift.get("amount").getAsString().equals(amount)) {
            return gift(o, 0, "No such gift.");
        }
        synchronized (this) {
            Room r = rooms.get(req.param("roomno"));
            Account sender = caller.account, receiver = state.byUuid2(to);
            if (r == null || receiver == null || roomOf.get(from) != r || !r.other(from).equals(to)) {
                return gift(o, 0, "The call has ended.");
            }
            int price = Integer.parseInt(amount);
            synchronized (state) {
                if (sender.tokens < price) {
                    o.addProperty("tokens", sender.tokens);
                    return gift(o, 0, "Not enough tokens.");
                }
                sender.tokens -= price;
                receiver.diamonds += price;
                state.recordGift(sender.uuid2, receiver.uuid2, price);
                o.addProperty("tokens", sender.tokens);
                o.addProperty("diamonds", amount);
                o.addProperty("userDiamonds", String.valueOf(receiver.diamonds));
                cashChange(r, sender);
                cashChange(r, receiver);
            }
        }
        return gift(o, 1, "");
    }

    private JsonObject gift(String id) {
        for (JsonElement box : state.seedList("gifts")) {
            for (JsonElement g : box.getAsJsonObject().getAsJsonArray("list")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static MockResponse gift(JsonObject o, int success, String message) {
        o.addProperty("success", success);
        o.addProperty("message", message);
        return Req.json(o);
    }

    /** reportAbuse_New: username is the reported user; the report is kept and their shared room ends. */
    private MockResponse report(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("reporter", caller.account.uuid2);
        entry.addProperty("reported", req.param("username"));
        entry.addProperty("room", req.param("roomNo"));
        entry.addProperty("reason", req.param("reason"));
        synchronized (this) {
            reports.add(entry);
            endShared(caller.account.uuid2, req.param("username"));
        }
        return status(1, "");
    }

    /**
     * /v20/block: a block (type 1) ends the call the two share; the block itself is kept in State and
     * answered by MeApi, so this hands the request on (null).
     */
    private MockResponse block(Req req) {
        State.Caller caller = state.caller(req);
        String other = state.uuid2Of(req.param("userId").isEmpty() ? req.param("uid") : req.param("userId"));
        if (caller != null && caller.accessValid && other != null && "1".equals(req.param("type"))) {
            synchronized (this) {
                endShared(caller.account.uuid2, other);
            }
        }
        return null;
    }

    private void endShared(String uuid2, String other) {
        Room r = roomOf.get(uuid2);
        if (r != null && other.equals(r.other(uuid2))) {
            endRoom(uuid2, OTHER_CLOSE);
        }
    }

    // ---- helpers ----

    private boolean canPay(Account a) {
        synchronized (state) {
            return a.freeTicket > 0 || a.tokens >= cost;
        }
    }

    /** Caller c and host h: the named user when c names one, else each within the other's filter. */
    private static boolean fits(Account c, Waiting cw, Account h, Waiting hw) {
        return cw.callee.isEmpty() ? fits(cw.filter, h.gender) && fits(hw.filter, c.gender) : cw.callee.equals(h.uuid2);
    }

    private static boolean fits(int filter, int gender) {
        return filter == 0 || filter == gender;
    }

    /** Sends cmd with data to the user; "to" names the peer where the app reads it (match success). */
    private void send(String uuid2, String cmd, JsonObject data, String to) {
        hub.send(uuid2, cmd, data, to == null ? uuid2 : to);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static MockResponse status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return Req.json(o);
    }

    private MockResponse expired() {
        return status(state.expiredStatus, "session expired");
    }
}
