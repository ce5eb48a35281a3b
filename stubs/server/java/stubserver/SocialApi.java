// Part of the stub backend (see StubServer): follows, follow lists, chat history, user search,
// profiles, leaderboards, stories and promoted videos, the paid discovery call, remote config.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

/**
 * Endpoints of FollowAndBlockApiService (follow, checkIfFollow, getFollowList, getNewHistory,
 * getConfig2021), FansAndCakersApiService, VideoApiService, ApiService's promote_list2 and
 * playVideo, OnlineApiService, and UserInfoApiService's search-users, getUserInfo_2,
 * getUserProfile_detail, topContributer, v2/updateInfo_hip, ifUpdate, plus uploadScreenshot.
 * Every call but ifUpdate needs a valid session. Users are named by uuid2 or account name.
 *
 * Follows live in State.following, gifts in State.gifts (the leaderboards: fans rank senders,
 * cakers rank receivers), private chats in State.chats (the history list). getFollowList type 1
 * lists whom the user follows, 2 its followers, 3 its friends (both follow each other).
 */
final class SocialApi implements AppApi.Endpoints {
    static final String HASH_SALT = "YOUR_HASH_SALT";
    static final long DAY_MILLIS = 24L * 3600 * 1000;
    static final int PROMOTED_PAGE = 10;

    private interface Handler {
        JsonElement handle(Req req, Account me);
    }

    /** A story (recorded video): id, owner, stored file, length, price, caption, hidden flag, plays. */
    private static final class Story {
        final String sid;
        final Account owner;
        String story;
        int time;
        int price;
        String caption = "";
        int hidden;
        final long created = System.currentTimeMillis();
        final List<Long> plays = new ArrayList<>();
        final Set<String> buyers = new HashSet<>();

        Story(String sid, Account owner) {
            this.sid = sid;
            this.owner = owner;
        }
    }

    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Story> stories = new LinkedHashMap<>();
    /** Pending paid discovery calls: caller uuid2 + ">" + callee uuid2. */
    private final Set<String> discoveryCalls = new HashSet<>();
    private final List<JsonObject> screenshots = new ArrayList<>();

    SocialApi(State state) {
        this.state = state;
        routes.put("/follow", this::follow);
        routes.put("/checkIfFollow", this::checkFollow);
        routes.put("/getFollowList", this::followList);
        routes.put("/getNewHistory", this::history);
        routes.put("/search-users", this::search);
        routes.put("/getConfig2021", (req, me) -> state.seedObject("remoteConfig"));
        routes.put("/topfans", (req, me) -> ranking(me, true, 0));
        routes.put("/topfans_24h", (req, me) -> ranking(me, true, DAY_MILLIS));
        routes.put("/topcakers", (req, me) -> ranking(me, false, 0));
        routes.put("/topcakers_24h", (req, me) -> ranking(me, false, DAY_MILLIS));
        routes.put("/topVideos", (req, me) -> topVideos(me, 0));
        routes.put("/topVideos_24h", (req, me) -> topVideos(me, DAY_MILLIS));
        routes.put("/getUserProfile_detail", this::profileDetail);
        routes.put("/topContributer", this::contributors);
        routes.put("/getUserInfo_2", this::userInfo);
        routes.put("/v2/updateInfo_hip", this::updateInfo);
        routes.put("/updateUsername2", this::updateUsername);
        routes.put("/uploadScreenshot", this::screenshot);
        routes.put("/discovery-call", this::discoveryCall);
        routes.put("/story/save", this::saveStory);
        routes.put("/story/list", this::listStories);
        routes.put("/story/play", this::playStory);
        routes.put("/story/edit", this::editStory);
        routes.put("/story/remove", this::removeStory);
        routes.put("/promote_list2", this::promoted);
        routes.put("/playVideo", this::playVideo);
    }

    @Override
    public MockResponse handle(Req req) {
        if (req.path.equals("/ifUpdate")) {
            JsonObject config = state.configCopy();
            return Req.json(obj("status", 1, "force_update", config.get("force_update").getAsInt(),
                    "url", config.get("popupUrl").getAsString()));
        }
        Handler handler = routes.get(req.path);
        if (handler == null) {
            return null;
        }
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return Req.json(obj("status", state.expiredStatus, "message", "session expired"));
        }
        synchronized (state) {
            JsonElement reply = handler.handle(req, caller.account);
            return reply == null ? Req.json(403, fail("not allowed")) : Req.json(reply);
        }
    }

    // ---- follows and lists ----

    /** type 1 follows follow_username, 0 unfollows. */
    private JsonElement follow(Req req, Account me) {
        Account other = user(req.param("follow_username"));
        if (!isMe(req, "username", me) || other == null || other == me) {
            return fail("No such user.");
        }
        boolean on = "1".equals(req.param("type"));
        state.follow(me.uuid2, other.uuid2, on);
        return ok("message", (on ? "You follow " : "You no longer follow ") + other.nickname);
    }

    /** message: 2 friends, 1 username follows username2, 0 neither. */
    private JsonElement checkFollow(Req req, Account me) {
        Account a = user(req.param("username"));
        Account b = user(req.param("username2"));
        if (a == null || b == null) {
            return fail("No such user.");
        }
        return ok("message", friends(a, b) ? 2 : state.isFollowing(a.uuid2, b.uuid2) ? 1 : 0, "ifblock", 0,
                "interaction", chatted(a, b) ? 1 : 0, "gender", b.gender, "country", b.country, "countrycode", b.countrycode);
    }

    private JsonElement followList(Req req, Account me) {
        Account a = listOwner(req);
        if (a == null) {
            return null;
        }
        List<Account> list = new ArrayList<>();
        for (Account o : state.all()) {
            boolean follows = state.isFollowing(a.uuid2, o.uuid2);
            boolean follower = state.isFollowing(o.uuid2, a.uuid2);
            String type = req.param("type");
            if (type.equals("1") ? follows : type.equals("2") ? follower : follows && follower) {
                list.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (Account o : page(list, req)) {
            out.add(userJson(o, a, null));
        }
        return out;
    }

    /** The users the user chatted with privately, the latest first. */
    private JsonElement history(Req req, Account me) {
        Account a = listOwner(req);
        if (a == null) {
            return null;
        }
        Map<String, Long> chats = state.chats.getOrDefault(a.uuid2, new HashMap<>());
        List<Account> list = new ArrayList<>();
        for (String uuid2 : chats.keySet()) {
            list.add(state.byUuid2(uuid2));
        }
        list.sort(Comparator.comparing((Account o) -> chats.get(o.uuid2)).reversed());
        JsonArray out = new JsonArray();
        for (Account o : page(list, req)) {
            out.add(userJson(o, a, chats.get(o.uuid2)));
        }
        return out;
    }

    /** Users whose nickname or account name holds q (any case). */
    private JsonElement search(Req req, Account me) {
        String q = req.param("q").trim().toLowerCase();
        JsonArray users = new JsonArray();
        if (!State.sha256(req.param("q") + HASH_SALT).equals(req.param("sig"))) {
            return obj("status", 0, "users", users);
        }
        for (Account o : state.all()) {
            if (!q.isEmpty() && (o.nickname.toLowerCase().contains(q) || (o.username != null && o.username.toLowerCase().contains(q)))) {
                users.add(userJson(o, me, null));
            }
        }
        return obj("status", 1, "users", users);
    }

    // ---- profiles ----

    /** type 1 the user's followers, 2 whom it follows; sum = diamonds each gave the user. */
    private JsonElement profileDetail(Req req, Account me) {
        Account a = user(req.param("username"));
        if (a == null) {
            return new JsonArray();
        }
        List<Account> list = new ArrayList<>();
        for (Account o : state.all()) {
            if (req.param("type").equals("2") ? state.isFollowing(a.uuid2, o.uuid2) : state.isFollowing(o.uuid2, a.uuid2)) {
                list.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (Account o : page(list, req)) {
            out.add(fansInfo(o, given(o, a), me));
        }
        return out;
    }

    /** Who gave username the most, as username2 sees them. */
    private JsonElement contributors(Req req, Account me) {
        Account a = user(req.param("username"));
        Account viewer = user(req.param("username2"));
        JsonArray out = new JsonArray();
        if (a == null) {
            return out;
        }
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (State.Gift g : state.gifts) {
            if (g.to.equals(a.uuid2)) {
                sums.merge(g.from, g.amount, Integer::sum);
            }
        }
        List<String> order = new ArrayList<>(sums.keySet());
        order.sort(Comparator.comparing(sums::get).reversed());
        for (String uuid2 : order) {
            out.add(fansInfo(state.byUuid2(uuid2), sums.get(uuid2), viewer == null ? me : viewer));
        }
        return out;
    }

    private JsonElement userInfo(Req req, Account me) {
        Account a = user(req.param("username"));
        if (a == null) {
            return fail("No such user.");
        }
        int followers = 0;
        for (Account o : state.all()) {
            followers += state.isFollowing(o.uuid2, a.uuid2) ? 1 : 0;
        }
        return ok("uuid2", a.uuid2, "username", a.uuid2, "nickname", a.nickname, "image", a.avatar, "gender", a.gender,
                "country", a.country, "countrycode", a.countrycode, "invite_code", a == me ? a.inviteCode : "",
                "follower", followers, "following", state.following.getOrDefault(a.uuid2, new HashSet<>()).size(),
                "diamonds", a.diamonds, "senddiamonds", sent(a), "tokens", a == me ? a.tokens : 0,
                "iffollow", state.isFollowing(me.uuid2, a.uuid2) ? 1 : 0);
    }

    /** The caller's photo (imgurl), birthday (18+) and gender. */
    private JsonElement updateInfo(Req req, Account me) {
        String birthday = req.param("birthday");
        String gender = req.param("gender");
        if (!isMe(req, "username", me)) {
            return fail("You can only edit your own profile.");
        }
        if (!birthday.isEmpty() && State.age(birthday) < 18) {
            return fail("You must be 18 or older to use this app.");
        }
        if (!gender.isEmpty() && !gender.matches("[012]")) {
            return fail("Please choose a gender.");
        }
        me.avatar = req.param("imgurl").isEmpty() ? me.avatar : state.url(req.param("imgurl"));
        me.birthday = birthday.isEmpty() ? me.birthday : birthday;
        me.gender = gender.isEmpty() ? me.gender : Integer.parseInt(gender);
        return ok("image", me.avatar, "message", "");
    }

    /** Gives the caller the account name username2 with this password (log in with them later). */
    private JsonElement updateUsername(Req req, Account me) {
        String name = req.param("username2").trim();
        if (!isMe(req, "username", me)) {
            return fail("You can only rename your own account.");
        }
        if (!name.matches("[A-Za-z0-9_.@-]{3,30}")) {
            return fail("A username is 3 to 30 letters, digits or _ . @ -");
        }
        Account holder = state.byUsername(name);
        if (holder != null && holder != me) {
            return fail("This username is already taken.");
        }
        if (req.param("password").length() < 6) {
            return fail("The password must be at least 6 characters.");
        }
        me.username = name;
        state.setPassword(me, req.param("password"));
        return ok("username", name, "message", "");
    }

    private JsonElement screenshot(Req req, Account me) {
        if (!isMe(req, "username", me) || req.param("img_url").isEmpty()) {
            return fail("Nothing to upload.");
        }
        screenshots.add(obj("from", me.uuid2, "peer", req.param("username2"), "room", req.param("roomNo"),
                "url", state.url(req.param("img_url")), "type", req.param("type")));
        return ok("message", "");
    }

    /** c_name asks to call r_name: r_name must be at work, the caller hold the call's price, no call pending. */
    private JsonElement discoveryCall(Req req, Account me) {
        Account to = user(req.param("r_name"));
        int price = state.seedObject("remoteConfig").getAsJsonArray("liveDiscoverCall").get(0).getAsInt();
        if (!isMe(req, "c_name", me) || to == null || to == me) {
            return obj("status", 0, "msg", "This user cannot be called.");
        }
        if (!to.working) {
            return obj("status", 0, "msg", to.nickname + " is not available now.");
        }
        if (me.tokens < price) {
            return obj("status", 0, "msg", "A call costs " + price + " tokens. Please get more tokens.");
        }
        if (!discoveryCalls.add(me.uuid2 + ">" + to.uuid2)) {
            return obj("status", 0, "msg", "You already asked " + to.nickname + " for a call.");
        }
        return obj("status", 1, "msg", "Your call request was sent to " + to.nickname + ".");
    }

    // ---- leaderboards ----

    /** fans: senders by diamonds sent; cakers: receivers by diamonds got (within the window, 0 = all time). */
    private JsonElement ranking(Account me, boolean fans, long window) {
        long since = window == 0 ? 0 : System.currentTimeMillis() - window;
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (State.Gift g : state.gifts) {
            if (g.time >= since) {
                int[] s = sums.computeIfAbsent(fans ? g.from : g.to, k -> new int[2]);
                s[0] += g.amount;
                s[1]++;
            }
        }
        List<String> order = new ArrayList<>(sums.keySet());
        order.sort(Comparator.comparing((String u) -> sums.get(u)[0]).reversed());
        JsonArray out = new JsonArray();
        for (String uuid2 : order) {
            Account a = state.byUuid2(uuid2);
            JsonObject o = rankJson(a, me);
            o.addProperty(fans ? "senddiamonds" : "getdiamonds", sums.get(uuid2)[0]);
            o.addProperty(fans ? "timesenddiamonds" : "diamonds", fans ? sums.get(uuid2)[0] : a.diamonds);
            o.addProperty("totsenddiamonds", sent(a));
            o.addProperty("count", sums.get(uuid2)[1]);
            out.add(o);
        }
        return out;
    }

    /** Story owners by plays of their visible stories (within the window). */
    private JsonElement topVideos(Account me, long window) {
        long since = window == 0 ? 0 : System.currentTimeMillis() - window;
        Map<Account, int[]> sums = new LinkedHashMap<>();
        for (Story s : stories.values()) {
            if (s.hidden == 0) {
                int[] sum = sums.computeIfAbsent(s.owner, k -> new int[2]);
                sum[1]++;
                for (long t : s.plays) {
                    sum[0] += t >= since ? 1 : 0;
                }
            }
        }
        List<Account> order = new ArrayList<>(sums.keySet());
        order.sort(Comparator.comparing((Account a) -> sums.get(a)[0]).reversed());
        JsonArray out = new JsonArray();
        for (Account a : order) {
            JsonObject o = rankJson(a, me);
            o.addProperty("tot", sums.get(a)[0]);
            o.addProperty("vidCount", sums.get(a)[1]);
            out.add(o);
        }
        return out;
    }

    // ---- stories and promoted videos ----

    /** u saves story sid: its stored file (story) and length t. */
    private JsonElement saveStory(Req req, Account me) {
        String sid = req.param("sid");
        Story s = stories.get(sid);
        if (!isMe(req, "u", me) || sid.isEmpty() || req.param("story").isEmpty() || (s != null && s.owner != me)) {
            return fail("This story cannot be saved.");
        }
        if (s == null) {
            stories.put(sid, s = new Story(sid, me));
        }
        s.story = req.param("story");
        s.time = (int) number(req.param("t"));
        return ok("message", "");
    }

    /** u's stories, newest first; hidden ones only for u itself. */
    private JsonElement listStories(Req req, Account me) {
        Account a = user(req.param("u"));
        JsonArray list = new JsonArray();
        for (Story s : stories.values()) {
            if (s.owner == a && (a == me || s.hidden == 0)) {
                list.add(storyJson(s));
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        return obj("status", 1, "list", newest);
    }

    /** u plays story sid (by id or file): its owner, a free story or one u bought. */
    private JsonElement playStory(Req req, Account me) {
        Story s = story(req.param("sid"));
        if (!isMe(req, "u", me) || s == null || (s.hidden == 1 && s.owner != me)) {
            return fail("This video is no longer available.");
        }
        if (s.owner != me && s.price > 0 && !s.buyers.contains(me.uuid2)) {
            return fail("Unlock this video first.");
        }
        s.plays.add(System.currentTimeMillis());
        return ok("count", s.plays.size(), "message", "");
    }

    private JsonElement editStory(Req req, Account me) {
        Story s = stories.get(req.param("sid"));
        long price = number(req.param("price"));
        if (!isMe(req, "username", me) || s == null || s.owner != me || price < 0) {
            return fail("This story cannot be changed.");
        }
        s.price = (int) price;
        s.caption = req.param("content");
        s.hidden = "1".equals(req.param("hidden")) ? 1 : 0;
        return ok("message", "");
    }

    private JsonElement removeStory(Req req, Account me) {
        Story s = stories.get(req.param("sid"));
        if (!isMe(req, "u", me) || s == null || s.owner != me) {
            return fail("This story cannot be removed.");
        }
        stories.remove(s.sid);
        return ok("message", "");
    }

    /** Others' visible stories with a price, newest first, PROMOTED_PAGE a page. */
    private JsonElement promoted(Req req, Account me) {
        List<Story> list = new ArrayList<>();
        for (Story s : stories.values()) {
            if (s.owner != me && s.price > 0 && s.hidden == 0) {
                list.add(0, s);
            }
        }
        int from = (int) Math.max(0, (number(req.param("pageNo")) - 1) * PROMOTED_PAGE);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + PROMOTED_PAGE); i++) {
            out.add(storyJson(list.get(i)));
        }
        return out;
    }

    /** username pays for username_2's story videoUrl once (its price in tokens, the owner's diamonds). */
    private JsonElement playVideo(Req req, Account me) {
        String hash = State.md5(req.param("username") + "_" + req.param("username_2") + "_" + req.param("videoUrl") + "_" + HASH_SALT);
        Story s = story(req.param("videoUrl"));
        if (!isMe(req, "username", me) || !hash.equals(req.param("hash"))) {
            return obj("status", 0, "success", 0, "tokens", me.tokens, "message", "The request could not be verified.");
        }
        if (s == null || s.hidden == 1 || s.owner != user(req.param("username_2"))) {
            return obj("status", 1, "success", -2, "tokens", me.tokens, "message", "This video is no longer available.");
        }
        boolean pays = s.owner != me && !s.buyers.contains(me.uuid2);
        if (pays && me.tokens < s.price) {
            return obj("status", 1, "success", 0, "tokens", me.tokens, "message", "Not enough tokens to watch this video.");
        }
        if (pays) {
            me.tokens -= s.price;
            s.owner.diamonds += s.price;
            s.buyers.add(me.uuid2);
        }
        return obj("status", 1, "success", 1, "tokens", me.tokens, "amount", pays ? s.price : 0, "message", "");
    }

    // ---- helpers ----

    private Account user(String name) {
        Account a = state.byUuid2(name);
        return a != null ? a : state.byUsername(name);
    }

    private boolean isMe(Req req, String param, Account me) {
        return user(req.param(param)) == me;
    }

    /** The user a list asks about, when its hash is the app's hash of the name. */
    private Account listOwner(Req req) {
        String name = req.param("username");
        return State.sha256(name + "_" + HASH_SALT).equals(req.param("hash")) ? user(name) : null;
    }

    private Story story(String sid) {
        for (Story s : stories.values()) {
            if (s.sid.equals(sid) || state.url(s.story).equals(sid)) {
                return s;
            }
        }
        return null;
    }

    private boolean friends(Account a, Account b) {
        return state.isFollowing(a.uuid2, b.uuid2) && state.isFollowing(b.uuid2, a.uuid2);
    }

    private boolean chatted(Account a, Account b) {
        return state.chats.getOrDefault(a.uuid2, new HashMap<>()).containsKey(b.uuid2);
    }

    /** Diamonds a gave b. */
    private int given(Account a, Account b) {
        int sum = 0;
        for (State.Gift g : state.gifts) {
            sum += g.from.equals(a.uuid2) && g.to.equals(b.uuid2) ? g.amount : 0;
        }
        return sum;
    }

    /** Diamonds a gave anyone. */
    private int sent(Account a) {
        int sum = 0;
        for (State.Gift g : state.gifts) {
            sum += g.from.equals(a.uuid2) ? g.amount : 0;
        }
        return sum;
    }

    private <T> List<T> page(List<T> list, Req req) {
        int size = (int) Math.max(1, number(req.param("pageSize")));
        int from = (int) Math.max(0, (number(req.param("pageNo")) - 1) * size);
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** FollowUserBean of o, as seen by viewer (ifFriends), with the date of time when given. */
    private JsonObject userJson(Account o, Account viewer, Long time) {
        return obj("uuid2", o.uuid2, "username", o.uuid2, "nickname", o.nickname, "image", o.avatar, "gender", o.gender,
                "country", o.country, "countrycode", o.countrycode, "ifFriends", friends(viewer, o) ? "1" : "0",
                "status", o.working ? 1 : 0, "date", time == null ? "" : date(time));
    }

    private JsonObject fansInfo(Account o, int sum, Account viewer) {
        return obj("username", o.uuid2, "nickname", o.nickname, "image", o.avatar, "sum", sum,
                "iffollow", state.isFollowing(viewer.uuid2, o.uuid2) ? 1 : 0);
    }

    private JsonObject rankJson(Account a, Account me) {
        int followers = 0;
        for (Account o : state.all()) {
            followers += state.isFollowing(o.uuid2, a.uuid2) ? 1 : 0;
        }
        return obj("id", Integer.parseInt(a.userId), "username", a.uuid2, "nickname", a.nickname, "image", a.avatar,
                "gender", a.gender, "followers", followers, "iffollow", state.isFollowing(me.uuid2, a.uuid2) ? 1 : 0);
    }

    private JsonObject storyJson(Story s) {
        return obj("story_id", s.sid, "story", s.story, "url", state.url(s.story), "time", s.time, "price", s.price,
                "message", s.caption, "hidden", s.hidden, "play_times", s.plays.size(), "vendor_times", s.buyers.size(),
                "username", s.owner.uuid2, "nickname", s.owner.nickname, "image", s.owner.avatar, "status", 1,
                "create_date", date(s.created));
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject o = RoomsApi.obj(pairs);
        o.addProperty("success", 1);
        o.addProperty("status", 1);
        return o;
    }

    private static JsonObject fail(String message) {
        return RoomsApi.obj("success", 0, "status", 0, "message", message);
    }

    private static JsonObject obj(Object... pairs) {
        return RoomsApi.obj(pairs);
    }
}
