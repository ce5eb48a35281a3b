// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity of play-services-auth (Google's sign-in screen, cannot work here); see README.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * There is no Google account chooser here: the screen answers at once and closes, RESULT_OK with
 * the account a test gave GoogleSignIn.giveAccount (its e-mail only when asked for), otherwise
 * RESULT_CANCELED.
 */
public class SignInHubActivity extends Activity {
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_NAME = "displayName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignIn.takeAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().putExtra(EXTRA_ID, account.getId()).putExtra(EXTRA_NAME, account.getDisplayName());
            if (getIntent().getStringExtra(EXTRA_CLIENT_ID) != null) {
                data.putExtra(EXTRA_ID_TOKEN, account.getIdToken());
            }
            if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                data.putExtra(EXTRA_EMAIL, account.getEmail());
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
