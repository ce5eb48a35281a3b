// Part of the stub backend (see StubServer): the app's HTTP API and the upload store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

/**
 * The endpoints of https://www.service.example/ the app calls, computed from the request and the
 * State, plus http://storage.example/ serving stored uploads.
 *
 * Sessions: every login reply carries iToken (the login session), iTicket and tokenV2 (an access
 * token that expires after accessTokenTtlSeconds). The app sends them back as headers with uuid2.
 * Calls whose callers handle renewal (getRcToken, getHippoServer, getAdminList, getTokens) need a
 * valid tokenV2 and otherwise answer {"status": sessionExpiredStatus}; v20/refreshToken renews it
 * from the iToken session alone. editProfile and signupDevice need the iToken session only.
 */
final class AppApi {
    /** A group of endpoints added beside these (one per area of the app); null for paths it does not serve. */
    interface Endpoints {
        MockResponse handle(Req req);
    }

    /** Further endpoint groups, asked in turn for a path this class does not serve. */
    final java.util.List<Endpoints> more = new java.util.ArrayList<>();
    private final State state;
    private final Hub hub;

    AppApi(State state, Hub hub) {
        this.state = state;
        this.hub = hub;
    }

    MockResponse api(Req req) {
        switch (req.path) {
            case "/v20/login":
                return login(req);
            case "/v20/signUp":
                return signUp(req);
            case "/v20/loginFb":
                return providerLogin(req, "fb");
            case "/v20/loginGoogle":
                return providerLogin(req, "google");
            case "/v20/loginTmp":
                return loginTmp(req);
            case "/v20/signupDevice":
                return signupDevice(req);
            case "/v20/getRcToken":
                return rcToken(req);
            case "/xmpp/getHippoServer":
                return hippoServer(req);
            case "/getAdminList":
                return adminList(req);
            case "/v20/getTokens":
                return tokens(req);
            case "/v20/refreshToken":
                return refreshToken(req);
            case "/v20/editProfile":
                return editProfile(req);
            case "/uactivity":
                return userActivity(req);
            case "/terms":
            case "/privacy":
            case "/faq":
                return page(req.path.substring(1));
            case "/forgot_password":
                return page("faq");
            case "/stub/providerToken":
                return providerToken(req);
            default:
                return more(req);
        }
    }

    MockResponse games(Req req) {
        return more(req);
    }

    private MockResponse more(Req req) {
        for (Endpoints endpoints : more) {
            MockResponse response = endpoints.handle(req);
            if (response != null) {
                return response;
            }
        }
        return notServed(req);
    }

    // ---- login and sign-up ----

    private MockResponse login(Req req) {
        String username = req.param("username").trim();
        String password = req.param("password");
        if (username.isEmpty() || password.isEmpty()) {
            return fail("Please enter your username and password.");
        }
        synchronized (state) {
            Account a = state.byUsername(username);
            if (a == null || !state.checkPassword(a, password)) {
                return fail("Incorrect username or password.");
            }
            return Req.json(loginReply(a, state.openSession(a)));
        }
    }

    private MockResponse signUp(Req req) {
        String username = req.param("username").trim();
        String password = req.param("password");
        if (username.isEmpty() || password.isEmpty()) {
            return fail("Please enter your username and password.");
        }
        if (!username.matches("[A-Za-z0-9_.@-]{3,30}")) {
            return fail("A username is 3 to 30 letters, digits or _ . @ -");
        }
        if (password.length() < 6) {
            return fail("The password must be at least 6 characters.");
        }
        String problem = profileProblem(req.param("birthday"), req.param("gender"));
        if (problem != null) {
            return fail(problem);
        }
        synchronized (state) {
            if (state.byUsername(username) != null) {
                return fail("This username is already taken.");
            }
            Account a = state.newAccount();
            a.username = username;
            state.setPassword(a, password);
            String nickname = req.param("nickname").trim();
            a.nickname = nickname.isEmpty() ? username : nickname;
            applyProfile(a, req.param("gender"), req.param("birthday"), req.param("avatar"));
            a.deviceUuid = req.param("deviceUuid");
            return Req.json(loginReply(a, state.openSession(a)));
        }
    }

    /**
     * loginFb / loginGoogle: "token" must be one the server issued for that provider (what the
     * sign-in stand-in gives the app); the account is found or made for the provider's user id.
     */
    private MockResponse providerLogin(Req req, String provider) {
        String name = "fb".equals(provider) ? "Facebook" : "Google";
        JsonObject identity = state.providerIdentity(provider, req.param("token"));
        if (identity == null) {
            return fail(name + " sign-in failed. Please try again.");
        }
        synchronized (state) {
            String id = identity.get("id").getAsString();
            Account a = state.byProvider(provider, id);
            if (a == null) {
                a = state.newAccount();
                if ("fb".equals(provider)) {
                    a.fbId = id;
                } else {
                    a.googleId = id;
                }
                String nickname = identity.get("name").getAsString();
                a.nickname = nickname.isEmpty() ? name + " user " + a.userId : nickname;
                a.email = identity.get("email").getAsString();
                a.avatar = req.param("avatar");
                a.deviceUuid = req.param("deviceUuid");
            }
            return Req.json(loginReply(a, state.openSession(a)));
        }
    }

    /** Guest login for a device: the device's guest (or device sign-up) account, made on first use. */
    private MockResponse loginTmp(Req req) {
        String device = device(req);
        if (device.isEmpty()) {
            return fail("Missing device id.");
        }
        synchronized (state) {
            Account a = state.guestOf(device);
            if (a == null) {
                a = state.newAccount();
                a.tmp = true;
                a.deviceUuid = device;
                a.nickname = state.seedObject("newAccount").get("guestNickname").getAsString() + a.userId;
            }
            return Req.json(loginReply(a, state.openSession(a)));
        }
    }

    /**
     * Completes the calling guest's profile (or, without a session, the device's guest, made if
     * needed): gender, birthday (18+), avatar; the account stops being a guest.
     */
    private MockResponse signupDevice(Req req) {
        String problem = profileProblem(req.param("birthday"), req.param("gender"));
        if (problem == null && req.param("birthday").isEmpty()) {
            problem = "Please choose your age.";
        }
        if (problem != null) {
            return fail(problem);
        }
        synchronized (state) {
            State.Caller caller = state.caller(req);
            Account a = caller != null ? caller.account : state.guestOf(device(req));
            if (a == null) {
                if (device(req).isEmpty()) {
                    return fail("Missing device id.");
                }
                a = state.newAccount();
                a.deviceUuid = device(req);
            }
            a.tmp = false;
            String nickname = req.param("nickname").trim();
            if (!nickname.isEmpty()) {
                a.nickname = nickname;
            } else if (a.nickname.isEmpty()) {
                a.nickname = state.seedObject("newAccount").get("guestNickname").getAsString() + a.userId;
            }
            applyProfile(a, req.param("gender"), req.param("birthday"), req.param("avatar"));
            return Req.json(loginReply(a, state.openSession(a)));
        }
    }

    private MockResponse editProfile(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null) {
            return expired();
        }
        if (!caller.account.uuid2.equals(req.param("uuid2"))) {
            return fail("You can only edit your own profile.");
        }
        String nickname = req.param("nickname").trim();
        if (nickname.isEmpty()) {
            return fail("Please enter a nickname.");
        }
        String problem = profileProblem(req.param("birthday"), req.param("gender"));
        if (problem != null) {
            return fail(problem);
        }
        boolean avatarChanged;
        JsonObject reply;
        synchronized (state) {
            Account a = caller.account;
            String before = a.avatar;
            a.nickname = nickname;
            applyProfile(a, req.param("gender"), req.param("birthday"), req.param("imgurl"));
            avatarChanged = !before.equals(a.avatar);
            reply = loginReply(a, caller.session);
        }
        if (avatarChanged) {
            JsonObject data = new JsonObject();
            data.addProperty("avatar", reply.get("avatar").getAsString());
            hub.send(caller.account.uuid2, "s2c_update_userinfo", data);
        }
        return Req.json(reply);
    }

    // ---- session bootstrap ----

    private MockResponse rcToken(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        if (!caller.account.uuid2.equals(req.param("userId"))) {
            o.addProperty("code", 403);
            o.addProperty("message", "userId is not the caller");
            return Req.json(o);
        }
        o.addProperty("code", 200);
        o.addProperty("token", state.issueImToken(caller.account));
        return Req.json(o);
    }

    private MockResponse hippoServer(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject o = new JsonObject();
        o.addProperty("server", state.seedObject("urls").get("websocket").getAsString()
                + "?uid=" + caller.account.uuid2 + "&ticket=" + caller.session.wsTicket);
        return Req.json(o);
    }

    private MockResponse adminList(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject admins = new JsonObject();
        admins.addProperty("users", state.adminUsers());
        admins.addProperty("version", state.seedObject("adminList").get("version").getAsInt());
        JsonArray list = new JsonArray();
        list.add(admins);
        return Req.json(list);
    }

    private MockResponse tokens(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        if (!caller.account.uuid2.equals(req.param("uuid2"))) {
            return fail("uuid2 is not the caller");
        }
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("success", 1);
            o.addProperty("status", 1);
            // CommonBean.getTokens() wraps "amount", getDiamonds() wraps "amount_1".
            o.addProperty("amount", caller.account.tokens);
            o.addProperty("amount_1", caller.account.diamonds);
        }
        return Req.json(o);
    }

    /** Renews the access token from the login session (iToken) alone; also the hourly refresh. */
    private MockResponse refreshToken(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null) {
            return fail("Your session has ended. Please log in again.");
        }
        if (!caller.account.uuid2.equals(req.param("uuid2"))) {
            return fail("uuid2 is not the caller");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("status", 1);
        o.addProperty("tokenV2", state.newAccessToken(caller.session));
        return Req.json(o);
    }

    /**
     * uactivity: a page view, action or event the app reports; kept per user (State.activity).
     * hs2 must be md5(invite_code + "_" + uuid2) of the caller, as the app derives it.
     */
    private MockResponse userActivity(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject o = new JsonObject();
        if (!caller.account.uuid2.equals(req.param("uuid2"))
                || !State.md5(caller.account.inviteCode + "_" + caller.account.uuid2).equals(req.param("hs2"))) {
            o.addProperty("status", 0);
            o.addProperty("message", "uuid2 or hs2 does not match the caller");
            return Req.json(o);
        }
        JsonObject entry = new JsonObject();
        for (java.util.Map.Entry<String, String> e : req.form.entrySet()) {
            if (!e.getKey().equals("uuid2") && !e.getKey().equals("hs2")) {
                entry.addProperty(e.getKey(), e.getValue());
            }
        }
        entry.addProperty("time", System.currentTimeMillis());
        state.recordActivity(caller.account.uuid2, entry);
        o.addProperty("status", 1);
        o.addProperty("message", "");
        return Req.json(o);
    }

    // ---- pages and test support ----

    private MockResponse page(String name) {
        JsonObject page = state.seedObject("pages").getAsJsonObject(name);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page.get("title").getAsString())).append("</title></head><body><h1>")
                .append(escape(page.get("title").getAsString())).append("</h1>");
        for (com.google.gson.JsonElement p : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(escape(p.getAsString())).append("</p>");
        }
        html.append("</body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }

    /** POST provider (fb|google), id, name, email: a token loginFb/loginGoogle accepts (for tests and curl). */
    private MockResponse providerToken(Req req) {
        try {
            JsonObject o = new JsonObject();
            o.addProperty("token", state.issueProviderToken(req.param("provider"), req.param("id"),
                    req.param("name"), req.param("email")));
            return Req.json(o);
        } catch (IllegalArgumentException e) {
            return Req.json(400, failJson(e.getMessage()));
        }
    }

    private MockResponse notServed(Req req) {
        return Req.json(404, failJson("not served: " + req.method + " " + req.host + req.path));
    }

    // ---- upload store (http://storage.example/) ----

    MockResponse storage(Req req) {
        if (!req.path.startsWith("/" + StubServer.BUCKET + "/")
                || !(req.method.equals("GET") || req.method.equals("HEAD"))) {
            return Req.text(404, "not found");
        }
        State.Upload u = state.upload(req.path.substring(StubServer.BUCKET.length() + 2));
        if (u == null) {
            return Req.text(404, "not found");
        }
        MockResponse r = new MockResponse().setHeader("Content-Type", u.contentType);
        if (req.method.equals("HEAD")) {
            return r.setHeader("Content-Length", u.bytes.length);
        }
        return r.setBody(new okio.Buffer().write(u.bytes));
    }

    // ---- helpers ----

    /** The fields of UserLoginBean for this account and session, with the login settings. */
    private JsonObject loginReply(Account a, State.Session s) {
        JsonObject o = state.configCopy();
        o.addProperty("success", 1);
        o.addProperty("status", 1);
        o.addProperty("message", "");
        o.addProperty("uuid2", a.uuid2);
        o.addProperty("userId", a.userId);
        o.addProperty("username", a.username == null ? "" : a.username);
        o.addProperty("nickname", a.nickname);
        o.addProperty("avatar", a.avatar);
        o.addProperty("gender", a.gender);
        o.addProperty("birthday", a.birthday);
        o.addProperty("email", a.email);
        o.addProperty("country", a.country);
        o.addProperty("countrycode", a.countrycode);
        o.addProperty("tokens", a.tokens);
        o.addProperty("diamonds", a.diamonds);
        o.addProperty("freeTicket", a.freeTicket);
        o.addProperty("invite_code", a.inviteCode);
        o.addProperty("isTmpUser", a.tmp);
        o.addProperty("iToken", s.iToken);
        o.addProperty("iTicket", s.iTicket);
        o.addProperty("tokenV2", s.latestAccess);
        o.addProperty("sessionToken", s.iToken);
        return o;
    }

    /** Why a birthday / gender pair is refused, or null: birthday empty or 18+, gender 0, 1 or 2. */
    private static String profileProblem(String birthday, String gender) {
        if (!birthday.isEmpty()) {
            int age = State.age(birthday);
            if (age < 0) {
                return "Please enter a valid birthday.";
            }
            if (age < 18) {
                return "You must be 18 or older to use this app.";
            }
        }
        if (!gender.isEmpty() && !gender.matches("[012]")) {
            return "Please choose a gender.";
        }
        return null;
    }

    private void applyProfile(Account a, String gender, String birthday, String avatar) {
        if (!gender.isEmpty()) {
            a.gender = Integer.parseInt(gender);
        }
        if (!birthday.isEmpty()) {
            a.birthday = birthday.trim();
        }
        if (!avatar.isEmpty()) {
            a.avatar = state.url(avatar);
        }
    }

    private static String device(Req req) {
        String d = req.param("deviceUuid");
        return d.isEmpty() ? req.param("deviceIdfa") : d;
    }

    private MockResponse expired() {
        JsonObject o = new JsonObject();
        o.addProperty("status", state.expiredStatus);
        o.addProperty("message", "session expired");
        return Req.json(o);
    }

    private static MockResponse fail(String message) {
        return Req.json(failJson(message));
    }

    private static JsonObject failJson(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("message", message);
        return o;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
