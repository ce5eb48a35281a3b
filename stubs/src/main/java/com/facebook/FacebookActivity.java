// Stand-in for com.facebook.FacebookActivity of facebook-common (Facebook's login screen, not on the class path); see README.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

/**
 * There is no Facebook app or web login here: the screen answers at once and closes. It returns
 * the account a test gave LoginManager.giveAccount (RESULT_OK with the AccessToken), otherwise
 * RESULT_CANCELED.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "com.facebook.stand-in.token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccessToken account = LoginManager.takeAccount();
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, account));
        }
        finish();
    }
}
