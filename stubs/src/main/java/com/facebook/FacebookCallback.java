// Stand-in for com.facebook.FacebookCallback of facebook-common (Facebook login, not on the class path); see README.
package com.facebook;

/**
 * What a login answers: onSuccess with the result, onCancel when the user gave up (the stand-in's
 * answer unless a test gave it an account), onError when it failed.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
