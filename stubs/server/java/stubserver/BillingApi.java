// Part of the stub backend (see StubServer): the token shop's product list and purchase reports.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * getCardList: the product ids on sale (seed "products") and the end time of each limited offer.
 * purchase_google: a purchase report. It is verified (the caller's session and hs2; the hash the
 * app computes from username, salt, card_name, data and signature; the signature, which the Play
 * Billing stand-in makes as the Base64 SHA-256 of data; data naming this app, the product
 * card_name and the purchased state) and then credits the product's tokens to the caller, once
 * per purchase token and order id: a purchase reported again is answered as done without a second
 * credit. While verification is down (setVerificationUp) reports get HTTP 503.
 */
public final class BillingApi implements AppApi.Endpoints {
    private final State state;
    private final JsonObject billing;
    private final long offerStart = System.currentTimeMillis();
    /** Credited purchases by purchase token and by order id: the uuid2 credited. */
    private final Map<String, String> creditedTokens = new HashMap<>();
    private final Map<String, String> creditedOrders = new HashMap<>();
    private final Map<String, JsonArray> purchases = new HashMap<>();
    private volatile boolean verificationUp = true;

    BillingApi(State state) {
        this.state = state;
        this.billing = state.seedObject("billing");
    }

    @Override
    public MockResponse handle(Req req) {
        switch (req.path) {
            case "/getCardList":
                return cardList(req);
            case "/purchase_google":
                return purchase(req);
            default:
                return null;
        }
    }

    /** While down, purchase reports fail with HTTP 503 (the app keeps them to send again). */
    public void setVerificationUp(boolean up) {
        verificationUp = up;
    }

    /** The purchases credited to a user, oldest first: card_name, tokens, orderId, token, type. */
    public synchronized JsonArray purchases(String uuid2) {
        JsonArray list = purchases.get(uuid2);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    private MockResponse cardList(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return status(state.expiredStatus, "session expired");
        }
        JsonObject o = new JsonObject();
        JsonArray products = new JsonArray();
        JsonArray timeouts = new JsonArray();
        for (JsonElement e : state.seedList("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(p.get("cardName").getAsString());
            if (p.has("offerHours")) {
                JsonObject t = new JsonObject();
                t.addProperty("cardName", p.get("cardName").getAsString());
                t.addProperty("timeout", offerStart + p.get("offerHours").getAsLong() * 3600_000L);
                timeouts.add(t);
            }
        }
        o.addProperty("status", 1);
        o.add("products", products);
        o.add("timeoutInfo", timeouts);
        return Req.json(o);
    }

    private MockResponse purchase(Req req) {
        State.Caller caller = state.caller(req);
        if (caller == null || !caller.accessValid) {
            return status(state.expiredStatus, "session expired");
        }
        if (!verificationUp) {
            return Req.json(503, statusJson(0, "Purchase verification is unavailable."));
        }
        Account a = caller.account;
        String username = req.param("username");
        String card = req.param("card_name");
        String data = req.param("data");
        String signature = req.param("signature");
        String problem = null;
        JsonObject json = null;
        JsonObject product = product(card);
        if (!username.equals(a.username == null ? "" : a.username)
                || !State.md5(a.inviteCode + "_" + a.uuid2).equals(req.param("hs2"))) {
            problem = "username or hs2 does not match the caller";
        } else if (!State.sha256(username + "-" + billing.get("hashSalt").getAsString() + "-" + card + "-" + data + "-" + signature)
                .equals(req.param("hash"))) {
            problem = "The purchase hash does not match.";
        } else if (!signature.equals(digest(data))) {
            problem = "The purchase signature is not valid.";
        } else if (product == null) {
            problem = "Unknown product " + card + ".";
        } else {
            try {
                json = JsonParser.parseString(data).getAsJsonObject();
            } catch (RuntimeException e) {
                problem = "The purchase data is not readable.";
            }
            if (json != null && (!card.equals(State.str(json, "productId"))
                    || !billing.get("packageName").getAsString().equals(State.str(json, "packageName"))
                    || !"0".equals(State.str(json, "purchaseState"))
                    || State.str(json, "purchaseToken").isEmpty() || State.str(json, "orderId").isEmpty())) {
                problem = "The purchase is not a completed purchase of " + card + " in this app.";
            }
        }
        if (problem != null) {
            return status(0, problem);
        }
        int tokens = product.get("tokens").getAsInt();
        String token = State.str(json, "purchaseToken");
        String orderId = State.str(json, "orderId");
        synchronized (this) {
            String done = creditedTokens.containsKey(token) ? creditedTokens.get(token) : creditedOrders.get(orderId);
            if (done != null) {
                return done.equals(a.uuid2) ? status(1, "This purchase was already credited.")
                        : status(0, "This purchase belongs to another account.");
            }
            creditedTokens.put(token, a.uuid2);
            creditedOrders.put(orderId, a.uuid2);
            synchronized (state) {
                a.tokens += tokens;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("card_name", card);
            entry.addProperty("tokens", tokens);
            entry.addProperty("orderId", orderId);
            entry.addProperty("token", token);
            entry.addProperty("type", req.param("type"));
            purchases.computeIfAbsent(a.uuid2, k -> new JsonArray()).add(entry);
        }
        return status(1, "You got " + tokens + " tokens.");
    }

    private JsonObject product(String card) {
        for (JsonElement e : state.seedList("products")) {
            if (e.getAsJsonObject().get("cardName").getAsString().equals(card)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String digest(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse status(int status, String message) {
        return Req.json(statusJson(status, message));
    }

    private static JsonObject statusJson(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }
}
