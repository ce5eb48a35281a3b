// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount of play-services-auth (Google sign-in, cannot work here); see README.
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account: its id, the ID token for the app's server, e-mail and name.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
