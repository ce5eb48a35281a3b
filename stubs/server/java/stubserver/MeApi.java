// Part of the stub backend (see StubServer): the Me tab's calls (account, games, blocks, rate page).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * v20/delAccount (deletes the caller), show-gifts type 3 (the games list), joy/game/getToken and
 * the game pages on the games host, /v20/getUserBlock and /v20/block (State.blocks, shared with the
 * call's block), and the rate page (rate_app).
 */
final class MeApi implements AppApi.Endpoints {
    private final State state;
    private final Hub hub;
    /** Game token → {uuid2, gameId}, issued by joy/game/getToken and read by the game page. */
    private final Map<String, String[]> gameTokens = new ConcurrentHashMap<>();

    MeApi(State state, Hub hub) {
        this.state = state;
        this.hub = hub;
    }

    @Override
    public MockResponse handle(Req req) {
        boolean games = req.host.equals(StubServer.GAMES_HOST);
        if (games && req.path.equals("/joy/game/getToken")) {
            return gameToken(req);
        }
        if (games && req.path.startsWith("/play/")) {
            return gamePage(req);
        }
        if (games) {
            return null;
        }
        switch (req.path) {
            case "/v20/delAccount":
                return delAccount(req);
            case "/show-gifts":
                return "3".equals(req.param("type")) ? gameList(req) : null;
            case "/v20/getUserBlock":
                return blockList(req);
            case "/v20/block":
                return block(req);
            case "/rate_app":
                return ratePage(req);
            default:
                return null;
        }
    }

    /** Deletes the calling account; "uuid" must be the device id the call comes from (header uuid). */
    private MockResponse delAccount(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        if (req.param("uuid").isEmpty() || !req.param("uuid").equals(req.header("uuid"))) {
            return result(0, "uuid is not this device");
        }
        state.remove(caller.account);
        hub.disconnect(caller.account.uuid2);
        return result(1, "");
    }

    /** The games boxes (NewGiftBean list) for a caller whose hs2 matches. */
    private MockResponse gameList(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        Account a = caller.account;
        if (!State.md5(a.inviteCode + "_" + a.uuid2).equals(req.param("hs2"))) {
            return Req.json(new JsonArray());
        }
        return Req.json(state.seedList("games"));
    }

    /** A game address for the caller (uid) and a game of the list with a joyGameID. */
    private MockResponse gameToken(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        JsonObject game = game("joyGameID", req.param("gameId"));
        if (!caller.account.uuid2.equals(req.param("uid")) || game == null || req.param("gameId").equals("0")) {
            return result(0, "no such game for this user");
        }
        String token = state.randomToken(12);
        gameTokens.put(token, new String[]{caller.account.uuid2, req.param("gameId")});
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.addProperty("url", "https://" + StubServer.GAMES_HOST + "/play/joy?game=" + req.param("gameId") + "&token=" + token);
        return Req.json(o);
    }

    /** The game page: the game's name, the player's balance (token games) and the bridge buttons. */
    private MockResponse gamePage(Req req) {
        String[] owner = gameTokens.get(req.param("token"));
        JsonObject game = owner != null ? game("joyGameID", owner[1]) : game("id", req.param("game"));
        if (game == null) {
            return Req.text(404, "no such game");
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(game.get("name").getAsString()).append("</title></head><body><h1>")
                .append(game.get("name").getAsString()).append("</h1>");
        JsonObject player = owner == null ? null : state.account(owner[0]);
        if (player != null) {
            html.append("<p>").append(player.get("nickname").getAsString()).append(": ")
                    .append(player.get("tokens").getAsInt()).append(" tokens</p>");
        }
        html.append(button("Get tokens", "/evoke/recharge")).append(button("Close", "/evoke/close"))
                .append("<script>function rechargeSuccess(){}</script></body></html>");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }

    private static String button(String text, String url) {
        return "<button onclick='cocoAndroid.gameCallBack(JSON.stringify({url:\"" + url + "\"}))'>" + text + "</button>";
    }

    /** The users the caller blocked, newest last (BlockedList). */
    private MockResponse blockList(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        if (!caller.account.uuid2.equals(req.param("uuid2"))) {
            return result(0, "uuid2 is not the caller");
        }
        JsonArray list = new JsonArray();
        for (String uuid2 : state.blocked(caller.account.uuid2)) {
            JsonObject a = state.account(uuid2);
            if (a != null) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", a.get("userId").getAsString());
                o.addProperty("uid", uuid2);
                o.addProperty("nickname", a.get("nickname").getAsString());
                o.addProperty("avatar", a.get("avatar").getAsString());
                o.addProperty("gender", a.get("gender").getAsInt());
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.add("list", list);
        return Req.json(o);
    }

    /** Blocks (type 1) or unblocks (type 0) the user named by userId (user id or uuid2), else uid. */
    private MockResponse block(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return expired();
        }
        if (!caller.account.uuid2.equals(req.param("uuid2"))) {
            return result(0, "uuid2 is not the caller");
        }
        String other = state.uuid2Of(req.param("userId").isEmpty() ? req.param("uid") : req.param("userId"));
        if (other == null || other.equals(caller.account.uuid2)) {
            return result(0, "no such user to block");
        }
        String type = req.param("type");
        if (!type.equals("0") && !type.equals("1")) {
            return result(0, "type is 1 (block) or 0 (unblock)");
        }
        state.setBlocked(caller.account.uuid2, other, type.equals("1"));
        return result(1, type.equals("1") ? "blocked" : "unblocked");
    }

    /** The rate page for user u: the store link and todo://close (RateDialog opens links outside). */
    private MockResponse ratePage(Req req) {
        JsonObject a = state.account(req.param("u"));
        if (a == null) {
            return Req.text(404, "no such user");
        }
        String store = state.configCopy().get("rateUrl_android").getAsString();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Rate us</title></head><body><h1>Enjoying the app, "
                + a.get("nickname").getAsString() + "?</h1><p><a href=\"" + store + "\">Rate us</a></p>"
                + "<p><a href=\"todo://close\">Not now</a></p></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private JsonObject game(String field, String value) {
        for (JsonElement box : state.seedList("games")) {
            for (JsonElement g : box.getAsJsonObject().getAsJsonArray("list")) {
                if (g.getAsJsonObject().get(field).getAsString().equals(value)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static MockResponse result(int success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("status", success);
        o.addProperty("message", message);
        return Req.json(o);
    }

    private MockResponse expired() {
        JsonObject o = new JsonObject();
        o.addProperty("status", state.expiredStatus);
        o.addProperty("message", "session expired");
        return Req.json(o);
    }
}
