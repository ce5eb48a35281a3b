// Stand-in for com.facebook.login.LoginManager of facebook-login (not on the class path); see README.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Login through facebook-core's real CallbackManager: logIn starts the (stand-in) FacebookActivity
 * for result with the login request code, the caller hands the result to its CallbackManager, and
 * the callback registered here answers onSuccess with the account a test gave (giveAccount),
 * otherwise onCancel. The current AccessToken is not set (that needs an initialised FacebookSdk).
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken givenAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test hook: the next login answers with this account (once); without it a login is cancelled. */
    public static synchronized void giveAccount(AccessToken account) {
        givenAccount = account;
    }

    /** The account given for the next login, or null; taken once. */
    public static synchronized AccessToken takeAccount() {
        AccessToken account = givenAccount;
        givenAccount = null;
        return account;
    }

    /**
     * The login request code with FacebookSdk's default offset (0xface + Login's 0), as
     * RequestCodeOffset.Login.toRequestCode() gives it once FacebookSdk is initialised (it is not here).
     */
    private static int requestCode() {
        return 0xface;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode(), new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                AccessToken token = data == null ? null : (AccessToken) data.getParcelableExtra(FacebookActivity.EXTRA_TOKEN);
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), requestCode());
    }
}
