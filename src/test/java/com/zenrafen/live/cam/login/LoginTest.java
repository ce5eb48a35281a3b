/*
 * Walks the login screen through each way in against the stub server: username and password with
 * their error dialogs, Facebook and Google with a cancelled try first, and the terms, privacy and
 * forgot-password pages. toMain is the shared ending of every login: it follows the started screen
 * to MainActivity, checks the stored user is the expected account, then opens SplashActivity again
 * and checks it goes straight to MainActivity with that same user. The Facebook and Google tests
 * first have the server issue a provider token, hand it to the SDK's giveAccount, and then find
 * the account the server created by its nickname.
 */
package com.zenrafen.live.cam.login;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen's ways in, and the next start. */
public class LoginTest extends Screens {

    /** Logs in on the screen, lands on the main screen as that account; the next start goes straight there. */
    static Activity toMain(LoginInputActivity login, String uuid2) throws Exception {
        // The next screen is started only after the server answers, so the test waits for the
        // started intent before following it.
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null));
        Activity main = follow(login);
        assertSame(MainActivity.class, main.getClass());
        assertEquals(uuid2, LocalUserInfo.getUserInfo().getUuid2());
        // A fresh SplashActivity stands for the next launch: with the account stored it must start
        // MainActivity directly, and the stored user must stay the same.
        SplashActivity splash = open(SplashActivity.class);
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uuid2, LocalUserInfo.getUserInfo().getUuid2());
        return main;
    }

    @Test
    public void usernameAndPassword() throws Exception {
        LoginInputActivity login = open(LoginInputActivity.class);
        EditText user = login.findViewById(R.id.etUsername);
        EditText pwd = login.findViewById(R.id.etPwd);
        // The order of checks is empty fields, then the terms agreement, then the server's
        // wrong-password answer; each shows a dialog that is dismissed so that dialogText reads
        // the next one.
        click(login, R.id.btnLogin);
        assertTrue(dialogText().contains(login.getString(R.string.login_input_empty)));
        ShadowDialog.getLatestDialog().dismiss();
        user.setText("someone");
        // The delete icon must clear the username field.
        click(login, R.id.iv_delete);
        assertEquals("", user.getText().toString());
        user.setText("carlos");
        pwd.setText("carlos-wrong");
        click(login, R.id.btnLogin);
        assertTrue(dialogText().contains(login.getString(R.string.login_agree_first)));
        ShadowDialog.getLatestDialog().dismiss();
        // Ticking the agreement lets the next login reach the server, which answers with its error
        // text.
        click(login, R.id.ll_agree);
        click(login, R.id.btnLogin);
        assertTrue(await(() -> dialogText().contains("Incorrect username or password.")));
        ShadowDialog.getLatestDialog().dismiss();
        // The eye toggle shows the password as plain text, which the
        // HideReturnsTransformationMethod check confirms.
        click(login, R.id.iv_eye);
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        pwd.setText("carlos1234");
        click(login, R.id.btnLogin);
        // The expected uuid2 is looked up on the server by username, and the main screen must show
        // the nickname.
        Activity main = toMain(login, server.state().accountByUsername("carlos").get("uuid2").getAsString());
        assertTrue(screenText(main).contains("Carlos"));
        // Username and password give login type 1; the Facebook test expects 2.
        assertEquals(1, LocalUserInfo.getLoginType());
    }

    @Test
    public void facebook() throws Exception {
        // nanoTime keeps the provider id distinct on every run.
        String fbId = "fb" + System.nanoTime();
        String token = server.state().issueProviderToken("fb", fbId, "Fiona Fb", "fiona@example.org");
        LoginInputActivity login = open(LoginInputActivity.class);
        click(login, R.id.ll_agree);
        click(login, R.id.ivConnectFace);
        // No account has been given to LoginManager yet, so the first try comes back cancelled.
        answerForResult(login);
        assertTrue(dialogText().contains(login.getString(R.string.login_cancelled)));
        ShadowDialog.getLatestDialog().dismiss();
        // After giveAccount, the second try signs in with the token the server issued.
        LoginManager.giveAccount(new AccessToken(token, "app", fbId, Collections.singleton("public_profile"),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null));
        click(login, R.id.ivConnectFace);
        answerForResult(login);
        // The account is found by nickname because its uuid2 is only created on the server during
        // this login.
        JsonObject account = account("Fiona Fb");
        toMain(login, account.get("uuid2").getAsString());
        assertEquals(2, LocalUserInfo.getLoginType());
    }

    @Test
    public void google() throws Exception {
        String googleId = "g" + System.nanoTime();
        String token = server.state().issueProviderToken("google", googleId, "Gina Google", "gina@example.org");
        LoginInputActivity login = open(LoginInputActivity.class);
        click(login, R.id.ll_agree);
        click(login, R.id.ivConnectGoogle);
        answerForResult(login);
        assertTrue(dialogText().contains(login.getString(R.string.login_cancelled)));
        ShadowDialog.getLatestDialog().dismiss();
        // As with Facebook: the first try is cancelled, and the given account with the server
        // token makes the second one succeed.
        GoogleSignIn.giveAccount(new GoogleSignInAccount(googleId, token, "gina@example.org", "Gina Google"));
        click(login, R.id.ivConnectGoogle);
        answerForResult(login);
        JsonObject account = account("Gina Google");
        toMain(login, account.get("uuid2").getAsString());
        // The email from the Google account must reach the server account.
        assertEquals("gina@example.org", account.get("email").getAsString());
    }

    @Test
    public void termsPrivacyAndForgotPasswordPages() throws Exception {
        LoginInputActivity login = open(LoginInputActivity.class);
        // links and titles are parallel arrays: link i must open WebActivity with a URL whose page
        // has heading titles[i].
        int[] links = {R.id.tv_term, R.id.tv_priv, R.id.tvforget};
        String[] titles = {"Terms of Service", "Privacy Policy", "Forgot your password?"};
        for (int i = 0; i < links.length; i++) {
            click(login, links[i]);
            Activity web = follow(login);
            assertSame(WebActivity.class, web.getClass());
            // The URL comes from the intent extra "weB_Url" and is fetched with the app's own
            // OkHttp client.
            String url = web.getIntent().getStringExtra("weB_Url");
            try (Response page = ServiceGenerator.okHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                assertTrue(url, page.body().string().contains("<h1>" + titles[i]));
            }
        }
    }

    /**
     * Each poll scans every server account for this nickname; a one-element array carries the
     * match out of the lambda, and if several accounts share the nickname the last one wins.
     */
    static JsonObject account(String nickname) throws InterruptedException {
        JsonObject[] found = new JsonObject[1];
        assertTrue(await(() -> {
            for (JsonObject a : server().state().accounts()) {
                if (nickname.equals(a.get("nickname").getAsString())) {
                    found[0] = a;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /**
     * A static handle on the stub server, used by the static account helper.
     */
    static stubserver.StubServer server() {
        return stubserver.StubServer.get();
    }
}
