// Part of the stub backend (see StubServer): private chat, its gifts and paid videos.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * What the private chat calls: the other user's profile and relation (getUserInfo_3,
 * checkIfFollow_new, getUserDiscoverInfo, follow, /v20/block), the gift panel (show-gifts type 2),
 * gifts sent and claimed (sendChatGift, receiveChatGift: tokens leave the sender, the receiver
 * claims them as diamonds), paid videos (send-1on1-video, playVideo, checkIfPurchasedVideo,
 * story/play) and the push call (apns/send). Users are uuid2; every call needs the caller's
 * session and answers as that caller. Two users are friends when both follow each other or both
 * have written to the other.
 */
public final class ChatApi implements AppApi.Endpoints {
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    private static final Map<State, ChatApi> BY_STATE = new WeakHashMap<>();

    /** A gift sent in a chat, claimed once by its receiver. */
    public static final class Claim {
        public final String from;
        public final String to;
        public final int amount;
        public boolean claimed;

        Claim(String from, String to, int amount) {
            this.from = from;
            this.to = to;
            this.amount = amount;
        }
    }

    /** A video one user sent another through the server, with its price in tokens. */
    public static final class Video {
        public final String owner;
        public final int price;
        public int plays;

        Video(String owner, int price) {
            this.owner = owner;
            this.price = price;
        }
    }

    private final State state;
    private final ImRelay im;
    private final Set<String> wrote = new HashSet<>();
    private final Map<String, Claim> claims = new HashMap<>();
    private final Map<String, Video> videos = new HashMap<>();
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Map<String, List<JsonObject>> pushes = new HashMap<>();

    ChatApi(State state, ImRelay im) {
        this.state = state;
        this.im = im;
        synchronized (BY_STATE) {
            BY_STATE.put(state, this);
        }
    }

    /** The chat state of a server's State (for tests). */
    public static ChatApi of(State state) {
        synchronized (BY_STATE) {
            return BY_STATE.get(state);
        }
    }

    @Override
    public MockResponse handle(Req req) {
        switch (req.path) {
            case "/getUserInfo_3":
                return userInfo(req);
            case "/checkIfFollow_new":
                return checkFollow(req);
            case "/getUserDiscoverInfo":
                return discoverInfo(req);
            case "/show-gifts":
                return "2".equals(req.param("type")) ? gifts(req) : null;
            case "/sendChatGift":
                return sendGift(req);
            case "/receiveChatGift":
                return receiveGift(req);
            case "/send-1on1-video":
                return sendVideo(req);
            case "/playVideo":
                // the chat's unlock carries propsType; the promoted feed's is SocialApi's
                return req.param("propsType").isEmpty() ? null : playVideo(req);
            case "/checkIfPurchasedVideo":
                return checkPurchased(req);
            case "/story/play":
                return storyPlay(req);
            case "/apns/send":
                return push(req);
            default:
                return null;
        }
    }

    // ---- profile and relation ----

    private MockResponse userInfo(Req req) {
        Account me = caller(req, "username2");
        if (me == null) {
            return expired();
        }
        Account other = state.byUuid2(req.param("username"));
        if (other == null) {
            return fail("No such user.");
        }
        JsonObject o = new JsonObject();
        synchronized (this) {
            o.addProperty("status", 1);
            o.addProperty("uuid2", other.uuid2);
            o.addProperty("username", other.username == null ? "" : other.username);
            o.addProperty("nickname", other.nickname);
            o.addProperty("image", other.avatar);
            o.addProperty("gender", other.gender);
            o.addProperty("country", other.country);
            o.addProperty("countrycode", other.countrycode);
            o.addProperty("diamonds", other.diamonds);
            o.addProperty("iffollow", state.isFollowing(me.uuid2, other.uuid2) ? 1 : 0);
            o.addProperty("ifblock", state.isBlocked(me.uuid2, other.uuid2) ? 1 : 0);
        }
        return Req.json(o);
    }

    /** message: 2 friends, 1 the caller follows the other, 0 neither; interaction: either wrote. */
    private MockResponse checkFollow(Req req) {
        Account me = caller(req, "username");
        if (me == null) {
            return expired();
        }
        Account other = state.byUuid2(req.param("username2"));
        if (other == null) {
            return fail("No such user.");
        }
        JsonObject o = new JsonObject();
        synchronized (this) {
            boolean iBlocked = state.isBlocked(me.uuid2, other.uuid2);
            boolean blockedMe = state.isBlocked(other.uuid2, me.uuid2);
            o.addProperty("status", 1);
            o.addProperty("message", friends(me.uuid2, other.uuid2) ? 2 : state.isFollowing(me.uuid2, other.uuid2) ? 1 : 0);
            o.addProperty("interaction", wrote.contains(me.uuid2 + ">" + other.uuid2) || wrote.contains(other.uuid2 + ">" + me.uuid2) ? 1 : 0);
            o.addProperty("ifblock", iBlocked || blockedMe ? 1 : 0);
            o.addProperty("message2", iBlocked ? "You blocked " + other.nickname + "."
                    : blockedMe ? other.nickname + " does not accept your messages." : "");
            o.addProperty("country", other.country);
            o.addProperty("countrycode", other.countrycode);
            o.addProperty("gender", other.gender);
        }
        return Req.json(o);
    }

    private MockResponse discoverInfo(Req req) {
        Account me = caller(req, "selfname");
        if (me == null) {
            return expired();
        }
        Account other = state.byUuid2(req.param("username"));
        if (other == null) {
            return fail("No such user.");
        }
        JsonObject o = new JsonObject();
        synchronized (this) {
            o.addProperty("status", 1);
            o.addProperty("username", other.uuid2);
            o.addProperty("id", Integer.parseInt(other.userId));
            o.addProperty("nickname", other.nickname);
            o.addProperty("avatar", other.avatar);
            o.addProperty("gender", other.gender);
            o.addProperty("country", other.country);
            o.addProperty("country_code", other.countrycode);
            o.addProperty("isFriend", friends(me.uuid2, other.uuid2));
            o.addProperty("isBlock", state.isBlocked(me.uuid2, other.uuid2) || state.isBlocked(other.uuid2, me.uuid2));
            o.addProperty("isOnline", other.working);
            o.addProperty("online_status", other.working ? 1 : 0);
        }
        return Req.json(o);
    }

    /** Whether the two users are friends: both follow the other, or both wrote to the other. */
    public synchronized boolean friends(String a, String b) {
        return (state.isFollowing(a, b) && state.isFollowing(b, a))
                || (wrote.contains(a + ">" + b) && wrote.contains(b + ">" + a));
    }

    // ---- gifts ----

    /** The seed's gift boxes as NewGiftBean: name, timeout, list of gifts (none free). */
    private MockResponse gifts(Req req) {
        if (caller(req, "username") == null) {
            return expired();
        }
        JsonArray boxes = new JsonArray();
        for (JsonElement e : state.seedList("gifts")) {
            JsonObject box = e.getAsJsonObject();
            for (JsonElement g : box.getAsJsonArray("list")) {
                // free gifts carry the ids of the user's free items; none here
                g.getAsJsonObject().add("freeGiftUUID", new JsonArray());
            }
            boxes.add(box);
        }
        return Req.json(boxes);
    }

    private static JsonObject gift(State state, String id) {
        for (JsonElement box : state.seedList("gifts")) {
            for (JsonElement g : box.getAsJsonObject().getAsJsonArray("list")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Charges the sender the gift's amount in tokens and keeps a claim for the receiver; the reply's
     * message is the claim id the app puts in its gift message.
     */
    private MockResponse sendGift(Req req) {
        Account me = caller(req, "username");
        if (me == null) {
            return expired();
        }
        String to = req.param("username_2");
        String amountText = req.param("amount");
        JsonObject gift = gift(state, req.param("gift_id"));
        if (state.byUuid2(to) == null || to.equals(me.uuid2)) {
            return giftFail("No such user.", me);
        }
        if (gift == null || !gift.get("amount").getAsString().equals(amountText)) {
            return giftFail("This gift is not available.", me);
        }
        int amount = Integer.parseInt(amountText);
        if (!State.md5(me.uuid2 + "-" + to + "-" + SIGN_SALT + "-" + amount + "-" + req.param("type")).equals(req.param("hash"))) {
            return giftFail("The request could not be verified.", me);
        }
        if (state.isBlocked(to, me.uuid2)) {
            return giftFail("This user does not accept your gifts.", me);
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        synchronized (state) {
            if (me.tokens < amount) {
                return giftFail("Not enough tokens. Please get more tokens.", me);
            }
            me.tokens -= amount;
        }
        state.recordGift(me.uuid2, to, amount);
        synchronized (this) {
            claims.put(id, new Claim(me.uuid2, to, amount));
            wrote.add(me.uuid2 + ">" + to);
        }
        JsonObject o = balance(me);
        o.addProperty("success", 1);
        o.addProperty("message", id);
        return Req.json(o);
    }

    /** The receiver claims a gift once: its amount is added to the receiver's diamonds. */
    private MockResponse receiveGift(Req req) {
        Account me = caller(req, "username");
        if (me == null) {
            return expired();
        }
        Claim claim;
        synchronized (this) {
            claim = claims.get(req.param("uuid"));
            if (claim == null || !claim.to.equals(me.uuid2)) {
                return giftFail("This gift is not for you.", me);
            }
            if (claim.claimed) {
                return giftFail("This gift has already been received.", me);
            }
            claim.claimed = true;
        }
        synchronized (state) {
            me.diamonds += claim.amount;
        }
        JsonObject o = balance(me);
        o.addProperty("success", 1);
        o.addProperty("amount", claim.amount);
        o.addProperty("message", "");
        return Req.json(o);
    }

    public synchronized Claim claim(String id) {
        return claims.get(id);
    }

    // ---- paid videos ----

    /**
     * Keeps the video with its price and sends it to "to" as the sender's chat message (the app
     * shows it without sending it itself).
     */
    private MockResponse sendVideo(Req req) {
        Account me = caller(req, "u");
        if (me == null) {
            return expired();
        }
        Account to = state.byUuid2(req.param("to"));
        String url = req.param("v");
        int price = req.param("amount").matches("\\d+") ? Integer.parseInt(req.param("amount")) : 0;
        JsonObject o = new JsonObject();
        if (to == null || url.isEmpty() || price <= 0) {
            o.addProperty("status", 0);
            o.addProperty("message", "Choose a video, a receiver and a price.");
            return Req.json(o);
        }
        synchronized (this) {
            videos.put(url, new Video(me.uuid2, price));
            wrote.add(me.uuid2 + ">" + to.uuid2);
        }
        JsonObject m = new JsonObject();
        m.addProperty("uid", UUID.randomUUID().toString());
        m.addProperty("message", url);
        m.addProperty("type", req.param("v_type"));
        m.addProperty("username", me.uuid2);
        m.addProperty("nickname", me.nickname);
        m.addProperty("gender", String.valueOf(me.gender));
        m.addProperty("avatar", me.avatar);
        m.addProperty("to_username", to.uuid2);
        m.addProperty("to_nickname", to.nickname);
        m.addProperty("to_avatar", to.avatar);
        m.addProperty("named_pricing", String.valueOf(price));
        m.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        m.addProperty("duration", req.param("d").matches("\\d+") ? Integer.parseInt(req.param("d")) : 0);
        im.relay(me.uuid2, "PRIVATE", to.uuid2, m.toString());
        o.addProperty("status", 1);
        o.addProperty("message", "");
        return Req.json(o);
    }

    /**
     * Unlocks a video for the caller: its price moves from the caller's tokens to the owner's
     * diamonds, once. success 1 unlocked, -2 no such video, 0 not enough tokens.
     */
    private MockResponse playVideo(Req req) {
        Account me = caller(req, "username");
        if (me == null) {
            return expired();
        }
        String encoded = req.param("videoUrl");
        String url = decode(encoded);
        JsonObject o = new JsonObject();
        if (!State.md5(me.uuid2 + "_" + req.param("username_2") + "_" + encoded + "_" + SIGN_SALT).equals(req.param("hash"))) {
            o.addProperty("success", 0);
            o.addProperty("tokens", me.tokens);
            o.addProperty("message", "The request could not be verified.");
            return Req.json(o);
        }
        Video video;
        boolean already;
        synchronized (this) {
            video = videos.get(url);
            already = unlocks(me.uuid2).contains(url);
        }
        if (video == null) {
            o.addProperty("success", -2);
            o.addProperty("message", "This video is no longer available.");
            return Req.json(o);
        }
        Account owner = state.byUuid2(video.owner);
        synchronized (state) {
            if (!already && me.tokens < video.price) {
                o.addProperty("success", 0);
                o.addProperty("tokens", me.tokens);
                o.addProperty("message", "Not enough tokens. Please get more tokens.");
                return Req.json(o);
            }
            if (!already) {
                me.tokens -= video.price;
                if (owner != null) {
                    owner.diamonds += video.price;
                }
            }
            o.addProperty("tokens", me.tokens);
        }
        synchronized (this) {
            unlocks(me.uuid2).add(url);
            if (!req.param("pid").isEmpty()) {
                unlocks(me.uuid2).add("pid:" + req.param("pid"));
            }
        }
        o.addProperty("success", 1);
        o.addProperty("amount", already ? 0 : video.price);
        o.addProperty("message", "");
        return Req.json(o);
    }

    /** purchased 1 when the caller unlocked the video (storyid: its url or story id) or the pid. */
    private MockResponse checkPurchased(Req req) {
        Account me = caller(req, "username");
        if (me == null) {
            return expired();
        }
        boolean purchased;
        synchronized (this) {
            Set<String> mine = unlocks(me.uuid2);
            String story = decode(req.param("storyid"));
            purchased = (!story.isEmpty() && mine.contains(story))
                    || (!req.param("pid").isEmpty() && mine.contains("pid:" + req.param("pid")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("purchased", purchased ? 1 : 0);
        return Req.json(o);
    }

    /** Counts a play of a video; a paid one (v=1) plays only once unlocked. */
    private MockResponse storyPlay(Req req) {
        Account me = caller(req, "u");
        if (me == null) {
            return expired();
        }
        String url = req.param("sid");
        JsonObject o = new JsonObject();
        synchronized (this) {
            Video video = videos.get(url);
            if (video == null) {
                return null; // not a chat video: a story (SocialApi)
            }
            boolean allowed = video != null && (video.owner.equals(me.uuid2) || !"1".equals(req.param("v"))
                    || unlocks(me.uuid2).contains(url));
            if (allowed) {
                video.plays++;
            }
            o.addProperty("status", allowed ? 1 : 0);
            o.addProperty("plays", video == null ? 0 : video.plays);
        }
        return Req.json(o);
    }

    public synchronized Video video(String url) {
        return videos.get(url);
    }

    private Set<String> unlocks(String uuid2) {
        return unlocked.computeIfAbsent(uuid2, k -> new HashSet<>());
    }

    // ---- push ----

    /** A push to toUsername about the caller's message; none while toUsername blocks the caller. */
    private MockResponse push(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        String from = caller.account.uuid2;
        String to = req.param("toUsername");
        JsonObject o = new JsonObject();
        if (state.byUuid2(to) == null || state.isBlocked(to, from)) {
            o.addProperty("status", 0);
            return Req.json(o);
        }
        JsonObject push = new JsonObject();
        push.addProperty("from", from);
        push.addProperty("nickname", caller.account.nickname);
        push.addProperty("message", req.param("message"));
        push.addProperty("type", req.param("type"));
        synchronized (this) {
            wrote.add(from + ">" + to);
            pushes.computeIfAbsent(to, k -> new ArrayList<>()).add(push);
        }
        o.addProperty("status", 1);
        return Req.json(o);
    }

    /** The pushes sent to the user, oldest first. */
    public synchronized List<JsonObject> pushes(String uuid2) {
        return new ArrayList<>(pushes.getOrDefault(uuid2, new ArrayList<>()));
    }

    // ---- helpers ----

    /**
     * The caller's account when its session is valid and the named parameter is the caller; null
     * otherwise (the reply then asks for renewal).
     */
    private Account caller(Req req, String param) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid || !caller.account.uuid2.equals(req.param(param))) {
            return null;
        }
        return caller.account;
    }

    private JsonObject balance(Account a) {
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("token", a.tokens);
            o.addProperty("diamond", a.diamonds);
        }
        return o;
    }

    private MockResponse giftFail(String message, Account a) {
        JsonObject o = balance(a);
        o.addProperty("success", 0);
        o.addProperty("message", message);
        return Req.json(o);
    }

    private MockResponse expired() {
        JsonObject o = new JsonObject();
        o.addProperty("status", state.expiredStatus);
        o.addProperty("message", "session expired");
        return Req.json(o);
    }

    private static MockResponse ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "");
        return Req.json(o);
    }

    private static MockResponse fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", message);
        return Req.json(o);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
