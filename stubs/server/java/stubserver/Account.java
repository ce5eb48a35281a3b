// Part of the stub backend (see StubServer): one user account.
package stubserver;

import com.google.gson.JsonObject;

/**
 * A user as the server keeps it. uuid2 is the id the app sends everywhere (headers, IM user id,
 * websocket); userId is the numeric id. Guarded by the State lock.
 */
final class Account {
    String uuid2;
    String userId;
    /** Account name for username/password login; null for guest, Facebook and Google accounts. */
    String username;
    String salt;
    String passwordHash;
    String nickname = "";
    String avatar = "";
    String birthday = "";
    String email = "";
    String country = "";
    String countrycode = "";
    String inviteCode;
    /** 0 unknown, 1 male, 2 female. */
    int gender;
    int tokens;
    int diamonds;
    int freeTicket;
    /** 1 a person, 2 a recorded peer (its call plays a clip). */
    int userType = 1;
    /** Guest made by loginTmp until signupDevice completes it. */
    boolean tmp;
    boolean admin;
    /** Set by c2s_work_start, cleared by c2s_work_end. */
    boolean working;
    String fbId;
    String googleId;
    /** The device a guest or device sign-up belongs to. */
    String deviceUuid;

    /** Public view (no secrets), as other users and tests see it. */
    JsonObject publicJson() {
        JsonObject o = new JsonObject();
        o.addProperty("uuid2", uuid2);
        o.addProperty("userId", userId);
        o.addProperty("username", username == null ? "" : username);
        o.addProperty("nickname", nickname);
        o.addProperty("avatar", avatar);
        o.addProperty("gender", gender);
        o.addProperty("birthday", birthday);
        o.addProperty("country", country);
        o.addProperty("countrycode", countrycode);
        o.addProperty("userType", userType);
        o.addProperty("working", working);
        return o;
    }

    /** Everything the server keeps but secrets: public view plus balances and flags. */
    JsonObject json() {
        JsonObject o = publicJson();
        o.addProperty("email", email);
        o.addProperty("tokens", tokens);
        o.addProperty("diamonds", diamonds);
        o.addProperty("freeTicket", freeTicket);
        o.addProperty("isTmpUser", tmp);
        o.addProperty("admin", admin);
        return o;
    }
}
