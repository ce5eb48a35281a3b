// Stand-in for com.facebook.login.LoginResult of facebook-login (not on the class path); see README.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful login: the user's access token (facebook-core's real AccessToken).
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
