// Part of the stub backend (see StubServer): live rooms, their chat and gifts, the two wheels, RC groups.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * The live-room, room-chat, wheel and group endpoints (LiveRoomApiService, the room half of
 * ChatApiService, ActivityApiService's wheels, GroupApiservice). Every call needs a valid session;
 * a "username" parameter must name the caller (uuid2 or account name), except query-live's, which
 * names the host looked for. Balances are the accounts' tokens (spent) and diamonds (earned).
 *
 * A live room is live while its host beats (get-live, update-live with aid, beat-live) at least
 * every {@link #BEAT_TIMEOUT_MILLIS}; track-room or update-live without a username closes it. A
 * group comes into being when first used and whoever uses it joins it; its first user owns it (pins,
 * deleting others' media). A group's live is the live room numbered like the group.
 */
final class RoomsApi implements AppApi.Endpoints {
    static final long BEAT_TIMEOUT_MILLIS = 30_000;
    static final String GIFT_SALT = "_YOUR_SIGN_SALT";

    private interface Handler {
        JsonElement handle(Req req, Account me);
    }

    private static final class Room {
        final String no;
        final Account host;
        String agoraUid = "";
        long beat;
        boolean open = true;
        final Set<Account> watchers = new LinkedHashSet<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Integer> likes = new HashMap<>();
        final List<JsonObject> reports = new ArrayList<>();
        int shares;

        Room(String no, Account host) {
            this.no = no;
            this.host = host;
        }
    }

    private static final class Group {
        final Account owner;
        final Set<Account> members = new LinkedHashSet<>();
        final List<JsonObject> votes = new ArrayList<>();
        final Map<String, JsonObject> media = new LinkedHashMap<>();
        JsonObject pin;

        Group(Account owner) {
            this.owner = owner;
        }
    }

    private static final class Box {
        final String place;
        final JsonObject info;
        final JsonArray claims = new JsonArray();

        Box(String place, JsonObject info) {
            this.place = place;
            this.info = info;
        }
    }

    private static final class Funding {
        final String group;
        final Account creator;
        final int amount;
        final int count;
        final List<Account> joined = new ArrayList<>();

        Funding(String group, Account creator, int amount, int count) {
            this.group = group;
            this.creator = creator;
            this.amount = amount;
            this.count = count;
        }
    }

    private final State state;
    private final Hub hub;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, Box> boxes = new HashMap<>();
    private final Map<String, Funding> fundings = new HashMap<>();
    /** Lucky-wheel pot per room and each spin's reply by its uuid (a repeated spin is not charged again). */
    private final Map<String, Integer> pots = new HashMap<>();
    private final Map<String, JsonObject> spins = new HashMap<>();
    private int nextId = 1;

    RoomsApi(State state, Hub hub) {
        this.state = state;
        this.hub = hub;
        routes.put("/get-live", this::getLive);
        routes.put("/update-live", this::updateLive);
        routes.put("/show-live", this::showLive);
        routes.put("/check-live", this::checkLive);
        routes.put("/list-watch", this::listWatch);
        routes.put("/list-group-watch2", this::listWatch);
        routes.put("/agora/get-channel-key", this::channelKey);
        routes.put("/go-watch", this::goWatch);
        routes.put("/update-watch", this::leaveWatch);
        routes.put("/track-room", this::close);
        routes.put("/beat-live", this::beat);
        routes.put("/query-live", this::queryLive);
        routes.put("/reportAbuse_live", this::report);
        routes.put("/getRoomMessage", this::roomMessages);
        routes.put("/insertRoomMessage", this::insertMessage);
        routes.put("/shareLiveRoom", this::share);
        routes.put("/sendGift", this::gift);
        routes.put("/sendGift_combo", this::gift);
        routes.put("/like", this::like);
        routes.put("/spinLiveLuckyWheel", this::luckyWheel);
        routes.put("/spinTicketWheel", this::ticketWheel);
        routes.put("/rc/getRcGroupOne", this::groupOne);
        routes.put("/rc/getRcGroupUsers", this::groupUsers);
        routes.put("/rc/endRcGroupLive2", this::close);
        routes.put("/rc/createRCGroupVote", this::createVote);
        routes.put("/rc/doRCGroupVote", this::doVote);
        routes.put("/rc/getRCGroupVote", this::getVote);
        routes.put("/rc/atUserInGroup", this::atUsers);
        routes.put("/rc/sendRcGroupImg", this::sendMedia);
        routes.put("/rc/delRcGroupMedia", this::deleteMedia);
        routes.put("/rc/setPinMessage", this::setPin);
        routes.put("/rc/getPinMessage", this::getPin);
        routes.put("/rc/sendLootBox", this::sendBox);
        routes.put("/rc/sendLootBoxRoom", this::sendBox);
        routes.put("/rc/sendLootBoxParty", this::sendBox);
        routes.put("/rc/listLootBoxInfo", this::boxInfo);
        routes.put("/rc/getLootBox", this::openBox);
        routes.put("/rc/sendCrowdFunding", this::sendFunding);
        routes.put("/rc/joinCrowdFunding", this::joinFunding);
    }

    @Override
    public MockResponse handle(Req req) {
        Handler handler = routes.get(req.path);
        if (handler == null) {
            return null;
        }
        synchronized (state) {
            // The 1-on-1 call asks the same path for its channel: only live rooms' channels are served here.
            if (req.path.equals("/agora/get-channel-key") && live(req.param("c")) == null) {
                return null;
            }
        }
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return Req.json(obj("status", state.expiredStatus, "message", "session expired"));
        }
        String name = req.param("username");
        if (!req.path.equals("/query-live") && !name.isEmpty() && user(name) != caller.account) {
            return Req.json(fail("username is not the caller"));
        }
        synchronized (state) {
            return Req.json(handler.handle(req, caller.account));
        }
    }

    // ---- live rooms ----

    /** The room, when open and its host beat recently; a room whose host went quiet closes. */
    private Room live(String no) {
        Room r = rooms.get(no);
        if (r != null && r.open && System.currentTimeMillis() - r.beat > BEAT_TIMEOUT_MILLIS) {
            r.open = false;
        }
        return r != null && r.open ? r : null;
    }

    /** get-live: the caller goes live in room no (-2 when someone else is live there). */
    private JsonElement getLive(Req req, Account me) {
        String no = req.param("no").isEmpty() ? "live" + me.userId : req.param("no");
        Room r = live(no);
        if (r != null && r.host != me) {
            return obj("status", -2, "message", "Someone is already live in this room.");
        }
        if (r == null) {
            r = new Room(no, me);
            rooms.put(no, r);
        }
        r.beat = System.currentTimeMillis();
        return obj("status", 1, "no", no);
    }

    /** update-live with username and aid: the host's channel uid; without: the host closes the room. */
    private JsonElement updateLive(Req req, Account me) {
        Room r = live(req.param("no"));
        if (r == null || r.host != me) {
            return fail("You are not live in this room.");
        }
        if (req.param("username").isEmpty()) {
            r.open = false;
            return obj("status", 1, "message", "The room is closed.");
        }
        r.agoraUid = req.param("aid");
        r.beat = System.currentTimeMillis();
        return obj("status", 1, "no", r.no);
    }

    private JsonElement showLive(Req req, Account me) {
        Room r = live(req.param("no"));
        JsonObject room = r == null ? new JsonObject() : obj("talker_username1", r.host.uuid2,
                "talker_nickname1", r.host.nickname, "talker_icon1", r.host.avatar,
                "talker_id1", Integer.parseInt(r.host.userId), "agora_uid1", r.agoraUid);
        return obj("status", r == null ? 0 : 1, "room", room, "follow", new JsonArray());
    }

    private JsonElement checkLive(Req req, Account me) {
        Room r = live(req.param("no"));
        return r == null ? fail("The room is not live.") : obj("status", 1, "uid1", r.agoraUid, "uid2", "");
    }

    /** list-watch and list-group-watch2: who is on air and who watches. */
    private JsonElement listWatch(Req req, Account me) {
        Room r = live(req.param("no"));
        JsonArray watchers = new JsonArray();
        if (r == null) {
            return obj("status", 0, "watchers", watchers);
        }
        for (Account a : r.watchers) {
            watchers.add(obj("username", a.uuid2, "nick_name", a.nickname, "icon", a.avatar));
        }
        return obj("status", 1, "watchers", watchers, "onair", obj("room_no", r.no, "talker_1", 1, "talker_2", 0,
                "talker_username1", r.host.uuid2, "talker_username2", ""));
    }

    private JsonElement channelKey(Req req, Account me) {
        return obj("status", 1, "channel", req.param("c"), "uid", req.param("uid"), "recording", "");
    }

    private JsonElement goWatch(Req req, Account me) {
        Room r = live(req.param("no"));
        if (r == null) {
            return obj("status", -1, "room_no", req.param("no"), "message", "The room is not live.");
        }
        if (r.host != me) {
            r.watchers.add(me);
        }
        return obj("status", 1, "room_no", r.no, "count", r.watchers.size());
    }

    private JsonElement leaveWatch(Req req, Account me) {
        Room r = rooms.get(req.param("no"));
        return r != null && r.watchers.remove(me) ? obj("status", 1) : fail("You are not watching this room.");
    }

    /** track-room (the host leaves its room) and rc/endRcGroupLive2 (the group's live ends). */
    private JsonElement close(Req req, Account me) {
        Room r = live(req.path.startsWith("/rc/") ? req.param("groupId") : req.param("no"));
        if (r == null || r.host != me) {
            return fail("You are not live in this room.");
        }
        r.open = false;
        return ok("message", "The live has ended.");
    }

    private JsonElement beat(Req req, Account me) {
        Room r = live(req.param("no"));
        if (r != null && r.host == me) {
            r.beat = System.currentTimeMillis();
        }
        return obj("status", r == null ? 0 : 1, "diamonds", me.diamonds);
    }

    private JsonElement queryLive(Req req, Account me) {
        Account host = user(req.param("username"));
        for (Room r : rooms.values()) {
            if (r.host == host && live(r.no) != null) {
                return obj("status", 1, "no", r.no);
            }
        }
        return obj("status", -1, "message", "This user is not live.");
    }

    private JsonElement report(Req req, Account me) {
        Room r = rooms.get(req.param("roomNo"));
        Account target = user(req.param("username2"));
        if (r == null || target == null || req.param("reason").isEmpty()) {
            return fail("Nothing to report.");
        }
        r.reports.add(obj("from", me.uuid2, "user", target.uuid2, "reason", req.param("reason")));
        return obj("status", 1, "message", "Thanks, we will look into it.");
    }

    // ---- room chat, gifts, likes ----

    /** The live room the user hosts or watches, or null. */
    private Room roomOf(Account a) {
        for (Room r : rooms.values()) {
            if ((r.host == a || r.watchers.contains(a)) && live(r.no) != null) {
                return r;
            }
        }
        return null;
    }

    /** getRoomMessage: the room's messages whose time lies within start..end (an unreadable bound is open). */
    private JsonElement roomMessages(Req req, Account me) {
        Room r = rooms.get(req.param("room_no"));
        long start = number(req.param("start"), Long.MIN_VALUE);
        long end = number(req.param("end"), Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonObject m : r == null ? new ArrayList<JsonObject>() : r.messages) {
            long time = m.get("time").getAsLong();
            if (time >= start && time <= end) {
                list.add(obj("content", m.get("content").getAsString()));
            }
        }
        return list;
    }

    /** insertRoomMessage carries no room: the message goes to the room the sender is in. */
    private JsonElement insertMessage(Req req, Account me) {
        Room r = roomOf(me);
        if (r == null || req.param("message").isEmpty()) {
            return fail("You are not in a live room.");
        }
        r.messages.add(obj("content", req.param("message"), "username", me.uuid2,
                "time", number(req.param("time"), System.currentTimeMillis())));
        return obj("status", 1);
    }

    private JsonElement share(Req req, Account me) {
        Room r = live(req.param("roomno"));
        if (r == null || r.host != me && !r.watchers.contains(me)) {
            return fail("You are not in this live room.");
        }
        r.shares++;
        return ok("message", "Shared " + r.shares + " times", "alertmsg", "", "token", me.tokens, "diamond", me.diamonds);
    }

    /** sendGift and sendGift_combo: amount tokens from the sender to the receiver's diamonds. */
    private JsonElement gift(Req req, Account me) {
        Account to = user(req.param("username_2"));
        int amount = (int) number(req.param("amount"), 0);
        String hash = State.sha256(req.param("username") + "_" + req.param("username_2") + "_" + req.param("amount") + GIFT_SALT);
        if (to == null || to == me || amount <= 0 || !hash.equals(req.param("hash"))) {
            return fail("This gift cannot be sent.");
        }
        if (me.tokens < amount) {
            JsonObject o = fail("Not enough tokens.");
            o.addProperty("tokens", me.tokens);
            return o;
        }
        me.tokens -= amount;
        to.diamonds += amount;
        state.recordGift(me.uuid2, to.uuid2, amount);
        return ok("tokens", me.tokens, "diamonds", String.valueOf(to.diamonds), "senderEarn", 0,
                "combo", req.param("combo"), "uuid", req.param("free_uuid"), "message", "");
    }

    private JsonElement like(Req req, Account me) {
        Room r = live(req.param("roomno"));
        Account to = user(req.param("like_username"));
        if (r == null || to == null) {
            return fail("The room is not live.");
        }
        int likes = r.likes.merge(to.uuid2, 1, Integer::sum);
        return obj("status", 1, "message", String.valueOf(likes));
    }

    // ---- wheels ----

    /**
     * spinLiveLuckyWheel: the spinner pays amount; half goes to the host's diamonds, half to the room's
     * pot; the prize is the dearest seed gift the pot covers, paid to the spinner in tokens (none: success 0).
     */
    private JsonElement luckyWheel(Req req, Account me) {
        String uuid = req.param("uuid");
        if (spins.containsKey(me.uuid2 + uuid)) {
            return spins.get(me.uuid2 + uuid);
        }
        Account host = user(req.param("username2"));
        int amount = (int) number(req.param("amount"), 0);
        if (host == null || amount <= 0 || uuid.isEmpty() || me.tokens < amount) {
            return fail(me.tokens < amount ? "Not enough tokens." : "This wheel cannot be spun.");
        }
        me.tokens -= amount;
        host.diamonds += amount / 2;
        int pot = pots.getOrDefault(req.param("roomno"), 0) + amount - amount / 2;
        JsonObject prize = null;
        for (JsonElement group : state.seedList("gifts")) {
            for (JsonElement g : group.getAsJsonObject().getAsJsonArray("list")) {
                int price = g.getAsJsonObject().get("amount").getAsInt();
                if (price <= pot && (prize == null || price > prize.get("amount").getAsInt())) {
                    prize = g.getAsJsonObject();
                }
            }
        }
        int won = prize == null ? 0 : prize.get("amount").getAsInt();
        me.tokens += won;
        pots.put(req.param("roomno"), pot - won);
        JsonObject o = obj("success", prize == null ? 0 : 1, "gift_id", prize == null ? "" : prize.get("id").getAsString(),
                "amount", won, "tokens", me.tokens);
        spins.put(me.uuid2 + uuid, o);
        return o;
    }

    /** spinTicketWheel: one free ticket buys a spin; the slot follows from the user and the day. */
    private JsonElement ticketWheel(Req req, Account me) {
        if (me.freeTicket <= 0) {
            return fail("You have no ticket.");
        }
        JsonArray slots = state.seedList("ticketWheel");
        int result = Math.floorMod((me.uuid2 + ":" + req.param("day")).hashCode(), slots.size());
        me.freeTicket--;
        me.tokens += slots.get(result).getAsInt();
        return ok("result", result, "tokens", me.tokens);
    }

    // ---- groups ----

    private Group group(String id, Account me) {
        if (id.isEmpty()) {
            return null;
        }
        Group g = groups.computeIfAbsent(id, k -> new Group(me));
        g.members.add(me);
        return g;
    }

    private JsonElement groupOne(Req req, Account me) {
        String id = req.param("groupId");
        Group g = group(id, me);
        if (g == null) {
            return fail("No such group.");
        }
        Room r = live(id);
        JsonArray bouncers = new JsonArray();
        bouncers.add(obj("username", g.owner.uuid2));
        JsonObject o = ok("groupInfo", obj("groupId", id, "groupName", g.owner.nickname + "'s group", "icon", g.owner.avatar,
                "status", 1, "isLive", r == null ? 0 : 1, "live_cnt", r == null ? 0 : r.watchers.size(), "can_live", 1,
                "can_message", 1), "bouncers", bouncers);
        if (!g.votes.isEmpty()) {
            o.add("votes", voteView(g.votes.get(g.votes.size() - 1), me));
        }
        return o;
    }

    /** Members in join order, or online ones first when sort is 1; type 1 marks the owner. */
    private JsonElement groupUsers(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        if (g == null) {
            return fail("No such group.");
        }
        List<Account> members = new ArrayList<>(g.members);
        if (req.param("sort").equals("1")) {
            members.sort((a, b) -> Boolean.compare(hub.isOnline(b.uuid2), hub.isOnline(a.uuid2)));
        }
        JsonArray list = new JsonArray();
        for (Account a : members) {
            list.add(obj("username", a.uuid2, "nickname", a.nickname, "avatar", a.avatar, "uid", Integer.parseInt(a.userId),
                    "isOnline", hub.isOnline(a.uuid2), "type", a == g.owner ? 1 : 0));
        }
        return ok("userList", list);
    }

    /** createRCGroupVote: options are a JSON array of texts or a comma-separated list. */
    private JsonElement createVote(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        String text = req.param("options").trim();
        JsonArray given = text.startsWith("[") ? JsonParser.parseString(text).getAsJsonArray() : new JsonArray();
        if (!text.startsWith("[")) {
            for (String s : text.split(",")) {
                given.add(s.trim());
            }
        }
        JsonArray options = new JsonArray();
        for (JsonElement e : given) {
            if (!e.getAsString().trim().isEmpty()) {
                options.add(obj("option_id", options.size() + 1, "vote_option", e.getAsString().trim(), "votes", 0));
            }
        }
        if (g == null || req.param("title").trim().isEmpty() || options.size() < 2) {
            return fail("A vote needs a title and two options.");
        }
        int id = g.votes.size() + 1;
        g.votes.add(obj("id", id, "title", req.param("title").trim(), "type", (int) number(req.param("type"), 0),
                "messageId", req.param("messageId"), "options", options, "voters", new JsonObject()));
        return ok("voteId", id);
    }

    private JsonElement doVote(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        int voteId = (int) number(req.param("voteId"), 0);
        int option = (int) number(req.param("optionId"), 0);
        if (g == null || voteId < 1 || voteId > g.votes.size()) {
            return fail("No such vote.");
        }
        JsonObject vote = g.votes.get(voteId - 1);
        JsonArray options = vote.getAsJsonArray("options");
        if (vote.getAsJsonObject("voters").has(me.uuid2)) {
            return fail("You have already voted.");
        }
        if (option < 1 || option > options.size()) {
            return fail("No such option.");
        }
        JsonObject chosen = options.get(option - 1).getAsJsonObject();
        chosen.addProperty("votes", chosen.get("votes").getAsInt() + 1);
        vote.getAsJsonObject("voters").addProperty(me.uuid2, option);
        return ok();
    }

    private JsonElement getVote(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        if (g == null || g.votes.isEmpty()) {
            return fail("There is no vote in this group.");
        }
        return ok("votes", voteView(g.votes.get(g.votes.size() - 1), me));
    }

    /** The vote as members see it: voteStatus 1 once the caller has voted. */
    private static JsonObject voteView(JsonObject vote, Account me) {
        JsonObject o = vote.deepCopy();
        o.addProperty("voteStatus", o.remove("voters").getAsJsonObject().has(me.uuid2) ? 1 : 0);
        return o;
    }

    private JsonElement atUsers(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        int count = 0;
        for (String name : req.param("users").split(",")) {
            if (g == null || !g.members.contains(user(name.trim()))) {
                return fail(name.trim() + " is not in this group.");
            }
            count++;
        }
        return ok("count", count);
    }

    private JsonElement sendMedia(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        if (g == null || req.param("img").isEmpty() || req.param("messageId").isEmpty()) {
            return fail("Nothing to send.");
        }
        g.media.put(req.param("messageId"), obj("sender", me.uuid2, "url", req.param("img"),
                "charge", req.param("charge"), "price", (int) number(req.param("price"), 0)));
        return ok("count", g.media.size());
    }

    /** delRcGroupMedia: the sender or the group's owner deletes a picture (url must match). */
    private JsonElement deleteMedia(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        JsonObject m = g == null ? null : g.media.get(req.param("messageId"));
        if (m == null || !m.get("url").getAsString().equals(req.param("url"))) {
            return fail("No such picture.");
        }
        if (!m.get("sender").getAsString().equals(me.uuid2) && g.owner != me) {
            return fail("Only the sender or the group owner can delete it.");
        }
        g.media.remove(req.param("messageId"));
        return ok("count", g.media.size());
    }

    private JsonElement setPin(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        if (g == null || g.owner != me) {
            return fail("Only the group owner can pin a message.");
        }
        g.pin = ok("message", req.param("message"), "create_date", now());
        return ok("message", "");
    }

    private JsonElement getPin(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        return g == null || g.pin == null ? fail("") : g.pin;
    }

    /** sendLootBox (groupId), sendLootBoxRoom and sendLootBoxParty (room): amount tokens split into cut shares. */
    private JsonElement sendBox(Req req, Account me) {
        String place = req.param("groupId").isEmpty() ? req.param("room") : req.param("groupId");
        int amount = (int) number(req.param("amount"), 0);
        int cut = (int) number(req.param("cut"), 0);
        if (place.isEmpty() || cut < 1 || amount < cut) {
            return fail("A loot box needs at least one token a share.");
        }
        if (me.tokens < amount) {
            return fail("Not enough tokens.");
        }
        me.tokens -= amount;
        String id = String.valueOf(nextId++);
        boxes.put(id, new Box(place, obj("amount", amount, "cut", cut, "username", me.uuid2, "nickname", me.nickname,
                "image", me.avatar, "create_date", now(), "timeout", 0, "message", req.param("message"))));
        return ok("boxId", id, "tokens", me.tokens);
    }

    private JsonElement boxInfo(Req req, Account me) {
        Box b = boxes.get(req.param("boxId"));
        return b == null ? fail("No such loot box.") : boxReply(b, 1, "");
    }

    /** getLootBox: one share a user, while shares last; shares differ by at most one token. */
    private JsonElement openBox(Req req, Account me) {
        Box b = boxes.get(req.param("boxId"));
        String place = req.param("groupId").isEmpty() ? req.param("room") : req.param("groupId");
        if (b == null || !b.place.equals(place)) {
            return fail("No such loot box here.");
        }
        for (JsonElement c : b.claims) {
            if (c.getAsJsonObject().get("username").getAsString().equals(me.uuid2)) {
                return boxReply(b, 0, "You have already opened this loot box.");
            }
        }
        int amount = b.info.get("amount").getAsInt();
        int cut = b.info.get("cut").getAsInt();
        int taken = b.claims.size();
        if (taken >= cut) {
            return boxReply(b, 0, "This loot box is empty.");
        }
        int share = amount / cut + (taken < amount % cut ? 1 : 0);
        me.tokens += share;
        b.claims.add(obj("username", me.uuid2, "nickname", me.nickname, "avatar", me.avatar, "gender", me.gender,
                "amount", share, "claimed", 1, "date", now()));
        return boxReply(b, 1, "You got " + share + " tokens.");
    }

    private static JsonObject boxReply(Box b, int success, String message) {
        return obj("success", success, "status", 1, "message", message, "boxInfo", b.info, "userList", b.claims);
    }

    /** sendCrowdFunding: count places of amount tokens each; join 1 takes the first place. */
    private JsonElement sendFunding(Req req, Account me) {
        Group g = group(req.param("groupId"), me);
        int amount = (int) number(req.param("amount"), 0);
        int count = (int) number(req.param("count"), 0);
        if (g == null || amount <= 0 || count < 1) {
            return fail("A crowdfunding needs an amount and a number of places.");
        }
        String id = String.valueOf(nextId++);
        Funding f = new Funding(req.param("groupId"), me, amount, count);
        fundings.put(id, f);
        JsonObject o = req.param("join").equals("1") ? join(f, me) : ok("message", progress(f), "tokens", me.tokens);
        o.addProperty("fundingId", id);
        return o;
    }

    private JsonElement joinFunding(Req req, Account me) {
        Funding f = fundings.get(req.param("fundingId"));
        if (f == null || !f.group.equals(req.param("groupId"))) {
            return fail("No such crowdfunding here.");
        }
        group(f.group, me);
        return join(f, me);
    }

    /** Takes a place for amount tokens; the last place pays the whole sum to the creator. */
    private JsonObject join(Funding f, Account me) {
        if (f.joined.contains(me) || f.joined.size() >= f.count || me.tokens < f.amount) {
            return fail(f.joined.contains(me) ? "You have already joined." : f.joined.size() >= f.count
                    ? "This crowdfunding is complete." : "Not enough tokens.");
        }
        me.tokens -= f.amount;
        f.joined.add(me);
        if (f.joined.size() == f.count) {
            f.creator.tokens += f.amount * f.count;
        }
        return ok("message", progress(f), "tokens", me.tokens);
    }

    private static String progress(Funding f) {
        return f.joined.size() + "/" + f.count + " joined, " + f.joined.size() * f.amount + " of "
                + f.amount * f.count + " tokens raised";
    }

    // ---- helpers ----

    /** An account by uuid2 or by account name. */
    private Account user(String name) {
        Account a = state.byUuid2(name);
        return a != null ? a : state.byUsername(name);
    }

    private static long number(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("success", 1);
        o.addProperty("status", 1);
        return o;
    }

    private static JsonObject fail(String message) {
        return obj("success", 0, "status", 0, "message", message);
    }

    /** A JSON object from name, value pairs (numbers, booleans, JSON, else text). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String name = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add(name, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(name, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(name, (Boolean) v);
            } else {
                o.addProperty(name, v == null ? "" : v.toString());
            }
        }
        return o;
    }
}
