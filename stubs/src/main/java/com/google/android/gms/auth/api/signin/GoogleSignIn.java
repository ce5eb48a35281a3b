// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of play-services-auth (Google sign-in, cannot work here); see README.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point: a client for the options, and the account read back from the sign-in screen's
 * result (play-services-tasks' real Task). Without an account given by a test (giveAccount) the
 * screen answers "cancelled": the task fails with ApiException 12501 (SIGN_IN_CANCELLED).
 */
public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount givenAccount;

    private GoogleSignIn() {
    }

    /** Test hook: the next sign-in answers with this account (once); without it a sign-in is cancelled. */
    public static synchronized void giveAccount(GoogleSignInAccount account) {
        givenAccount = account;
    }

    /** The account given for the next sign-in, or null; taken once. */
    public static synchronized GoogleSignInAccount takeAccount() {
        GoogleSignInAccount account = givenAccount;
        givenAccount = null;
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInHubActivity.EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(SignInHubActivity.EXTRA_ID),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN), data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_NAME)));
    }
}
