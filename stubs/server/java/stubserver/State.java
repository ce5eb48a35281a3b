// Part of the stub backend (see StubServer): all in-memory state, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Accounts, login sessions with their short-lived access tokens (tokenV2), IM tokens, websocket
 * tickets, sign-in provider tokens and the upload store. Every method is safe to call from any
 * thread. Public methods are what tests use to look and act as the server.
 */
public final class State {
    /** One login: iToken identifies it, tokenV2 values are short-lived access tokens within it. */
    static final class Session {
        String iToken;
        String iTicket;
        String uuid2;
        String wsTicket;
        final Map<String, Long> access = new HashMap<>();
        String latestAccess;
    }

    /** Who called: the session found by iToken and whether its tokenV2 was valid. */
    static final class Caller {
        final Account account;
        final Session session;
        final boolean accessValid;

        Caller(Account account, Session session, boolean accessValid) {
            this.account = account;
            this.session = session;
            this.accessValid = accessValid;
        }
    }

    static final class Upload {
        final byte[] bytes;
        final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** One gift: sender and receiver uuid2, its amount (tokens spent = diamonds earned) and time. */
    static final class Gift {
        final String from;
        final String to;
        final int amount;
        final long time = System.currentTimeMillis();

        Gift(String from, String to, int amount) {
            this.from = from;
            this.to = to;
            this.amount = amount;
        }
    }

    private final JsonObject seed;
    /** The status a reply carries when the session must be renewed (the app's App.minimumCode). */
    final int expiredStatus;
    final long accessTtlMillis;
    /** Public URL of the upload store, ending in the bucket folder. */
    final String publicBase;
    private final JsonObject config;
    private final JsonObject newAccount;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> imTokenUser = new HashMap<>();
    private final Map<String, String> imTokenOf = new HashMap<>();
    private final Map<String, JsonObject> providerTokens = new HashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> activity = new HashMap<>();
    /** Who each user blocked: blocker uuid2 → blocked uuid2 in blocking order (/v20/block in MeApi). */
    private final Map<String, java.util.Set<String>> blocks = new HashMap<>();
    /** Who follows whom: a uuid2 to the uuid2s it follows, oldest first. */
    final Map<String, Set<String>> following = new HashMap<>();
    /** Every gift sent, oldest first: what the leaderboards and contributor lists add up. */
    final List<Gift> gifts = new ArrayList<>();
    /** Private chats: a uuid2 to each user it wrote to or heard from and the last message's time. */
    final Map<String, Map<String, Long>> chats = new HashMap<>();
    private int nextUserId;

    State(JsonObject seed) {
        this.seed = seed;
        expiredStatus = seed.get("sessionExpiredStatus").getAsInt();
        accessTtlMillis = seed.get("accessTokenTtlSeconds").getAsLong() * 1000L;
        publicBase = seed.get("publicBase").getAsString();
        config = seed.getAsJsonObject("loginConfig").deepCopy();
        config.remove("_comment");
        newAccount = seed.getAsJsonObject("newAccount");
        nextUserId = seed.get("firstUserId").getAsInt();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            uploads.put(e.getKey(), new Upload(png(e.getValue().getAsString()), "image/png"));
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount();
            if (o.has("uuid2")) {
                // a fixed id (e.g. the team account the app knows by name)
                accounts.remove(a.uuid2);
                a.uuid2 = str(o, "uuid2");
                accounts.put(a.uuid2, a);
            }
            a.username = str(o, "username");
            setPassword(a, str(o, "password"));
            a.nickname = str(o, "nickname");
            a.avatar = url(str(o, "avatar"));
            a.gender = o.get("gender").getAsInt();
            a.birthday = str(o, "birthday");
            a.country = str(o, "country");
            a.countrycode = str(o, "countrycode");
            a.tokens = o.has("tokens") ? o.get("tokens").getAsInt() : a.tokens;
            a.diamonds = o.has("diamonds") ? o.get("diamonds").getAsInt() : a.diamonds;
            a.userType = o.has("userType") ? o.get("userType").getAsInt() : 1;
            a.admin = o.has("admin") && o.get("admin").getAsBoolean();
            a.working = o.has("working") && o.get("working").getAsBoolean();
        }
    }

    // ---- accounts ----

    /** A new account with fresh ids and the seed's starting balance; the caller fills the rest. */
    synchronized Account newAccount() {
        Account a = new Account();
        a.uuid2 = UUID.randomUUID().toString().replace("-", "");
        a.userId = String.valueOf(nextUserId++);
        a.inviteCode = randomToken(4);
        a.tokens = newAccount.get("tokens").getAsInt();
        a.diamonds = newAccount.get("diamonds").getAsInt();
        a.freeTicket = newAccount.get("freeTicket").getAsInt();
        a.country = newAccount.get("country").getAsString();
        a.countrycode = newAccount.get("countrycode").getAsString();
        accounts.put(a.uuid2, a);
        return a;
    }

    synchronized Account byUuid2(String uuid2) {
        return accounts.get(uuid2);
    }

    synchronized List<Account> all() {
        return new ArrayList<>(accounts.values());
    }

    synchronized Account byUsername(String username) {
        for (Account a : accounts.values()) {
            if (a.username != null && a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byProvider(String provider, String id) {
        for (Account a : accounts.values()) {
            if (id.equals("fb".equals(provider) ? a.fbId : a.googleId)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The device's own account: the guest loginTmp made for it, or that guest once signupDevice
     * completed it (no username, Facebook or Google identity).
     */
    synchronized Account guestOf(String deviceUuid) {
        for (Account a : accounts.values()) {
            if (deviceUuid.equals(a.deviceUuid) && a.username == null && a.fbId == null && a.googleId == null) {
                return a;
            }
        }
        return null;
    }

    synchronized void setPassword(Account a, String password) {
        a.salt = randomToken(8);
        a.passwordHash = sha256(a.salt + password);
    }

    synchronized boolean checkPassword(Account a, String password) {
        return a.passwordHash != null && a.passwordHash.equals(sha256(a.salt + password));
    }

    synchronized void remove(Account a) {
        accounts.remove(a.uuid2);
        endSessions(a.uuid2);
        blocks.remove(a.uuid2);
        blocks.values().forEach(set -> set.remove(a.uuid2));
    }

    /** The uuid2 of the account with this uuid2 or numeric user id, or null. */
    synchronized String uuid2Of(String id) {
        for (Account a : accounts.values()) {
            if (a.uuid2.equals(id) || a.userId.equals(id)) {
                return a.uuid2;
            }
        }
        return null;
    }

    // ---- blocks ----

    public synchronized void setBlocked(String blocker, String blocked, boolean on) {
        java.util.Set<String> set = blocks.computeIfAbsent(blocker, k -> new java.util.LinkedHashSet<>());
        if (on) {
            set.add(blocked);
        } else {
            set.remove(blocked);
        }
    }

    /** Whether blocker blocked the other user; a block stops the other's pushes and gifts. */
    public synchronized boolean isBlocked(String blocker, String blocked) {
        return blocks.getOrDefault(blocker, java.util.Collections.emptySet()).contains(blocked);
    }

    /** The uuid2 of the users this user blocked, in blocking order. */
    public synchronized List<String> blocked(String blocker) {
        return new ArrayList<>(blocks.getOrDefault(blocker, java.util.Collections.emptySet()));
    }

    /** Comma-separated uuid2 of the admin accounts (the app's admin list). */
    synchronized String adminUsers() {
        StringBuilder sb = new StringBuilder();
        for (Account a : accounts.values()) {
            if (a.admin) {
                sb.append(sb.length() == 0 ? "" : ",").append(a.uuid2);
            }
        }
        return sb.toString();
    }


    // ---- sessions ----

    synchronized Session openSession(Account a) {
        Session s = new Session();
        s.uuid2 = a.uuid2;
        s.iToken = randomToken(24);
        s.iTicket = randomToken(16);
        s.wsTicket = randomToken(16);
        sessions.put(s.iToken, s);
        newAccessToken(s);
        return s;
    }

    /** Issues a new tokenV2 for the session; earlier ones stay valid until they expire. */
    synchronized String newAccessToken(Session s) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = s.access.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() <= now) {
                it.remove();
            }
        }
        String token = randomToken(24);
        s.access.put(token, now + accessTtlMillis);
        s.latestAccess = token;
        return token;
    }

    /**
     * The caller of a request by its headers: the session named by iToken (it must belong to the
     * uuid2 header) and whether tokenV2 is one of its unexpired access tokens. Null when there is no
     * such session.
     */
    synchronized Caller caller(Req req) {
        Session s = sessions.get(req.header("iToken"));
        if (s == null || !s.uuid2.equals(req.header("uuid2"))) {
            return null;
        }
        Account a = accounts.get(s.uuid2);
        if (a == null) {
            return null;
        }
        Long expiry = s.access.get(req.header("tokenV2"));
        return new Caller(a, s, expiry != null && expiry > System.currentTimeMillis());
    }

    synchronized Session sessionByWsTicket(String uuid2, String ticket) {
        for (Session s : sessions.values()) {
            if (s.uuid2.equals(uuid2) && s.wsTicket.equals(ticket)) {
                return s;
            }
        }
        return null;
    }

    /** Makes every access token of the user expire now: its next call is told to renew. */
    public synchronized void expireAccessTokens(String uuid2) {
        for (Session s : sessions.values()) {
            if (s.uuid2.equals(uuid2)) {
                for (Map.Entry<String, Long> e : s.access.entrySet()) {
                    e.setValue(0L);
                }
            }
        }
    }

    /** Ends every login session of the user (renewal then fails: log in again). */
    public synchronized void endSessions(String uuid2) {
        sessions.values().removeIf(s -> s.uuid2.equals(uuid2));
    }

    // ---- IM tokens ----

    /** A new IM token for the user: its user id, '|', a secret (what the IM stand-in reads). */
    synchronized String issueImToken(Account a) {
        String old = imTokenOf.get(a.uuid2);
        if (old != null) {
            imTokenUser.remove(old);
        }
        String token = a.uuid2 + "|" + randomToken(16);
        imTokenUser.put(token, a.uuid2);
        imTokenOf.put(a.uuid2, token);
        return token;
    }

    synchronized String userOfImToken(String token) {
        return imTokenUser.get(token);
    }

    /** The IM token last issued to the user (what its IM client connected with), or null. */
    public synchronized String imTokenOf(String uuid2) {
        return imTokenOf.get(uuid2);
    }

    // ---- sign-in providers ----

    /**
     * Issues a token that loginFb ("fb") or loginGoogle ("google") accepts for this provider
     * identity: what the sign-in stand-in gives the app when a test gives it an account.
     */
    public synchronized String issueProviderToken(String provider, String id, String name, String email) {
        if (!"fb".equals(provider) && !"google".equals(provider)) {
            throw new IllegalArgumentException("provider is fb or google");
        }
        String token = provider + "-" + randomToken(16);
        JsonObject identity = new JsonObject();
        identity.addProperty("provider", provider);
        identity.addProperty("id", id);
        identity.addProperty("name", name == null ? "" : name);
        identity.addProperty("email", email == null ? "" : email);
        providerTokens.put(token, identity);
        return token;
    }

    synchronized JsonObject providerIdentity(String provider, String token) {
        JsonObject identity = providerTokens.get(token);
        return identity != null && provider.equals(identity.get("provider").getAsString()) ? identity : null;
    }

    // ---- upload store ----

    void putUpload(String key, byte[] bytes, String contentType) {
        uploads.put(key, new Upload(bytes, contentType));
    }

    Upload upload(String key) {
        return uploads.get(key);
    }

    /** The stored bytes of a key in the bucket, or null. */
    public byte[] uploaded(String key) {
        Upload u = uploads.get(key);
        return u == null ? null : u.bytes;
    }

    /** Public URL of a stored key (a full URL is kept as it is). */
    String url(String key) {
        if (key == null || key.isEmpty() || key.contains("://")) {
            return key == null ? "" : key;
        }
        return publicBase + key;
    }

    // ---- views for tests and replies ----

    /** The settings every login reply carries (popup, forced update, links, switches). Tests may change them. */
    public JsonObject config() {
        return config;
    }

    synchronized JsonObject configCopy() {
        return config.deepCopy();
    }

    /** A seed list: "gifts", "games", "products". */
    public JsonArray seedList(String name) {
        return seed.getAsJsonArray(name).deepCopy();
    }

    public JsonObject seedObject(String name) {
        return seed.getAsJsonObject(name).deepCopy();
    }

    /** Snapshot of one account (no secrets), or null. */
    public synchronized JsonObject account(String uuid2) {
        Account a = accounts.get(uuid2);
        return a == null ? null : a.json();
    }

    public synchronized JsonObject accountByUsername(String username) {
        Account a = byUsername(username);
        return a == null ? null : a.json();
    }

    public synchronized List<JsonObject> accounts() {
        List<JsonObject> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            list.add(a.json());
        }
        return list;
    }

    public synchronized void setBalance(String uuid2, int tokens, int diamonds) {
        Account a = accounts.get(uuid2);
        a.tokens = tokens;
        a.diamonds = diamonds;
    }

    public synchronized void setFreeTicket(String uuid2, int freeTicket) {
        accounts.get(uuid2).freeTicket = freeTicket;
    }

    private static final int ACTIVITY_LIMIT = 500;

    synchronized void recordActivity(String uuid2, JsonObject entry) {
        JsonArray list = activity.computeIfAbsent(uuid2, k -> new JsonArray());
        if (list.size() >= ACTIVITY_LIMIT) {
            list.remove(0);
        }
        list.add(entry);
    }

    /** What the user's app reported through uactivity (page, type/action, event; time), oldest first. */
    public synchronized JsonArray activity(String uuid2) {
        JsonArray list = activity.get(uuid2);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    // ---- follows, gifts, chats ----

    /** a follows (on) or stops following b. */
    synchronized void follow(String a, String b, boolean on) {
        Set<String> set = following.computeIfAbsent(a, k -> new LinkedHashSet<>());
        set.remove(b);
        if (on) {
            set.add(b);
        }
    }

    public synchronized boolean isFollowing(String a, String b) {
        Set<String> set = following.get(a);
        return set != null && set.contains(b);
    }

    synchronized void recordGift(String from, String to, int amount) {
        gifts.add(new Gift(from, to, amount));
    }

    synchronized void recordChat(String a, String b) {
        if (!accounts.containsKey(a) || !accounts.containsKey(b)) {
            return;
        }
        long now = System.currentTimeMillis();
        chats.computeIfAbsent(a, k -> new HashMap<>()).put(b, now);
        chats.computeIfAbsent(b, k -> new HashMap<>()).put(a, now);
    }

    // ---- helpers ----

    String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Age in whole years on today's date of a birthday written y-m-d; -1 when unreadable. */
    static int age(String birthday) {
        try {
            String[] p = birthday.trim().split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            return born.isAfter(LocalDate.now()) ? -1 : Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A small square picture of one colour with a lighter disc: seed avatars and icons. */
    private static byte[] png(String colour) {
        Color c = Color.decode(colour);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 96, 96);
        g.setColor(c.brighter());
        g.fillOval(24, 16, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
