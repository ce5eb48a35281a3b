/*
 * Signs the user in by one of three routes, and all of them end in loginSubscriber. The form posts
 * username and password together with the device fields. The Facebook and Google buttons start
 * their SDK flows, whose results reach the registered callback or onActivityResult and become
 * provider logins. The agreed flag, flipped by the terms row, gates every route, and checkInput
 * also demands both fields. On success the user and that route's re-login data are saved and the
 * main screen replaces the task. Sign-up instead carries the typed credentials on to
 * SignFinishActivity.
 */
package com.zenrafen.live.cam.module.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.NoWindowBaseActivity;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Username and password login, Facebook and Google sign-in, with links to sign-up, the terms, the
 * privacy policy and the forgotten-password page. Every login and sign-up needs the terms box ticked.
 */
public class LoginInputActivity extends NoWindowBaseActivity {

    /**
     * Pages used when the stored user carries no URL of its own.
     */
    public static final String WEB_BASE = "https://www.service.example/";
    /**
     * Marks a result as Google's in onActivityResult; every other request code goes to the
     * Facebook callbackManager.
     */
    public static final int RC_GOOGLE_SIGN_IN = 9001;

    @BindView(R.id.etUsername)
    EditText etUserName;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.btnLogin)
    TextView tvLogin;
    @BindView(R.id.tv_term)
    TextView tv_term;
    @BindView(R.id.tv_priv)
    TextView tv_priv;
    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;
    @BindView(R.id.tv_sign_up)
    TextView tv_sign_up;
    @BindView(R.id.tv_exist)
    TextView tv_exist;
    @BindView(R.id.tvforget)
    TextView tvforget;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.iv_agree)
    ImageView iv_agree;
    @BindView(R.id.ivConnectGoogle)
    ImageView ivConnectGoogle;

    /**
     * Flipped by the eye icon; true shows the password as plain text.
     */
    public boolean showPassword = false;
    /**
     * Starts false for each new screen; every login and sign-up route reads it.
     */
    public boolean agreed = false;
    public CommonPresenter presenter;
    public LoadingDialog loadingDialog;
    /**
     * Facebook's login reports back only if activity results reach this manager, which
     * onActivityResult does.
     */
    public CallbackManager callbackManager;
    public GoogleSignInClient googleSignInClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_input;
    }

    @Override
    public void initViews() {
        // The presenter and the dialog are created first because every login route uses both.
        presenter = new CommonPresenter(this);
        loadingDialog = new LoadingDialog(this);
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the username field has text.
                iv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Prefills the account name LocalUserInfo kept; the password field is not prefilled.
        etUserName.setText(LocalUserInfo.getAccount());
        iv_delete.setVisibility(etUserName.length() > 0 ? View.VISIBLE : View.GONE);
        // The password starts hidden, matching showPassword false and the closed-eye icon.
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_eye.setImageResource(R.drawable.ph_eye_closed);
        iv_agree.setImageResource(R.drawable.ph_check_off);
        callbackManager = CallbackManager.Factory.create();
        // A Facebook success goes straight on to the server login; a cancel or an SDK error only
        // shows a message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                loginWithFacebook(result.getAccessToken());
            }

            @Override
            public void onCancel() {
                AlertDialogUtil.showMessage(LoginInputActivity.this, getString(R.string.login_cancelled));
            }

            @Override
            public void onError(FacebookException error) {
                AlertDialogUtil.showMessage(LoginInputActivity.this, getString(R.string.Network_failed));
            }
        });
        // loginWithGoogle sends the ID token requested here with the server client id. The email
        // is requested so it can be sent too.
        googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_server_client_id)).requestEmail().build());
    }

    @OnClick(R.id.iv_delete)
    public void delete() {
        etUserName.setText("");
    }

    @OnClick(R.id.iv_eye)
    public void eye() {
        showPassword = !showPassword;
        etPwd.setTransformationMethod(showPassword
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        iv_eye.setImageResource(showPassword ? R.drawable.ph_eye_open : R.drawable.ph_eye_closed);
        // Puts the cursor back at the end after the transformation changes.
        etPwd.setSelection(etPwd.length());
    }

    @OnClick(R.id.ll_agree)
    public void ll_agree() {
        // Each tap flips the flag, and the icon is the only on-screen sign of its state.
        agreed = !agreed;
        iv_agree.setImageResource(agreed ? R.drawable.ph_check_on : R.drawable.ph_check_off);
    }

    /**
     * Empty fields or an unticked terms box stop here with a message.
     */
    public final boolean checkInput() {
        // Only the username is trimmed for the empty check; the password is checked as typed.
        if (TextUtils.isEmpty(etUserName.getText().toString().trim()) || TextUtils.isEmpty(etPwd.getText().toString())) {
            AlertDialogUtil.showMessage(this, getString(R.string.login_input_empty));
            return false;
        }
        if (!agreed) {
            AlertDialogUtil.showMessage(this, getString(R.string.login_agree_first));
            return false;
        }
        return true;
    }

    @OnClick(R.id.btnLogin)
    public void btnLogin() {
        if (!checkInput()) {
            return;
        }
        // The fields are read again after checkInput, so the request and the saved account use the
        // same trimmed name.
        final String username = etUserName.getText().toString().trim();
        final String password = etPwd.getText().toString();
        // Starts from the device fields, so the server gets the same ids as in the splash
        // re-login.
        Map<String, String> map = SplashActivity.deviceParams();
        map.put("username", username);
        map.put("password", password);
        // loginSubscriber dismisses the dialog in onNext and onError. When the screen is already
        // finishing, onDestroy dismisses it instead.
        loadingDialog.show();
        // save runs only after a successful reply, so credentials the server refused are never
        // kept.
        presenter.login(map, loginSubscriber(new Runnable() {
            @Override
            public void run() {
                ((App) getApplication()).saveAccount(username, password);
            }
        }));
    }

    /**
     * Handles a login reply: success 1 stores the user, runs save (what the next start logs in
     * again with) and opens the main screen; otherwise the reply's message is shown.
     */
    public final Subscriber<UserLoginBean> loginSubscriber(final Runnable save) {
        return new Subscriber<UserLoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A reply that arrives after the screen began closing is ignored, and no dialog is
                // shown on a dying activity.
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                AlertDialogUtil.showMessage(LoginInputActivity.this, getString(R.string.Network_failed));
            }

            @Override
            public void onNext(UserLoginBean bean) {
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                // Only success 1 logs in. A refusal shows the server's message, or the generic
                // failure text when the reply is null or carries no message.
                if (bean != null && bean.getSuccess() == 1) {
                    App app = (App) getApplication();
                    app.saveLoginUser(bean);
                    // Runs after saveLoginUser and before afterLogin, so the re-login data is
                    // stored before afterLogin is called.
                    save.run();
                    app.afterLogin();
                    // A guest session may still be open behind this screen; the new task replaces it.
                    Intent intent = new Intent(LoginInputActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
                    AlertDialogUtil.showMessage(LoginInputActivity.this, bean.getMessage());
                } else {
                    AlertDialogUtil.showMessage(LoginInputActivity.this, getString(R.string.loginfailed));
                }
            }
        };
    }

    /**
     * The chosen username and password go on to the profile steps, which create the account.
     */
    @OnClick(R.id.tv_sign_up)
    public void btnTvSignUp() {
        if (!checkInput()) {
            return;
        }
        // No request is sent here; the username and password are only checked for being filled in
        // and for the ticked box.
        Intent intent = new Intent(this, SignFinishActivity.class);
        intent.putExtra("username", etUserName.getText().toString().trim());
        intent.putExtra("password", etPwd.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.tv_term)
    public void tv_term() {
        openWeb(LocalUserInfo.getUserInfo().getTermsUrl(), "terms");
    }

    @OnClick(R.id.tv_priv)
    public void tv_priv() {
        openWeb(LocalUserInfo.getUserInfo().getPolicyUrl(), "privacy");
    }

    @OnClick(R.id.tvforget)
    public void toWebForgetPwd() {
        openWeb(LocalUserInfo.getUserInfo().getFaqUrl(), "forgot_password");
    }

    /**
     * Shown inside the app (use_WeB false), not in the browser.
     */
    public final void openWeb(String url, String page) {
        // Example: an empty policy address with page "privacy" becomes WEB_BASE + "privacy".
        if (TextUtils.isEmpty(url)) {
            url = WEB_BASE + page;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("weB_Url", url);
        intent.putExtra("use_WeB", false);
        startActivity(intent);
    }

    /**
     * Google's account chooser answers in onActivityResult.
     */
    @OnClick(R.id.ivConnectGoogle)
    public void GoogleLogin() {
        // The social buttons check only the terms box; the text fields are not needed.
        if (agreedFirst()) {
            startActivityForResult(googleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
        }
    }

    /**
     * Facebook's login answers through callbackManager (see initViews).
     */
    @OnClick(R.id.ivConnectFace)
    public void facebookLogin() {
        if (agreedFirst()) {
            // Only the public_profile permission is requested.
            LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
        }
    }

    public final boolean agreedFirst() {
        if (!agreed) {
            AlertDialogUtil.showMessage(this, getString(R.string.login_agree_first));
        }
        // The flag is returned so callers can stop at once; the message is shown only when it is
        // false.
        return agreed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including Facebook's, goes to callbackManager so its registered
        // callback runs.
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            // getResult throws ApiException when the user backs out or sign-in fails, and both
            // cases show the cancelled message.
            loginWithGoogle(GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class));
        } catch (ApiException e) {
            AlertDialogUtil.showMessage(this, getString(R.string.login_cancelled));
        }
    }

    /**
     * /v20/loginFb with the Facebook access token; what it sent is kept for the next start.
     */
    public final void loginWithFacebook(AccessToken token) {
        // Built once and captured by the save runnable, so what is stored is exactly what was
        // sent.
        final JSONObject data = new JSONObject();
        try {
            data.put("token", token.getToken());
            data.put("fbId", token.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        // providerParams copies token and fbId next to the device fields. The same JSON is saved
        // so SplashActivity can send it again on the next start.
        presenter.loginFb(SplashActivity.providerParams(data), loginSubscriber(new Runnable() {
            @Override
            public void run() {
                LocalUserInfo.saveFacebookData(data);
            }
        }));
    }

    /**
     * /v20/loginGoogle with the Google ID token; what it sent is kept for the next start.
     */
    public final void loginWithGoogle(GoogleSignInAccount account) {
        final JSONObject data = new JSONObject();
        try {
            data.put("token", account.getIdToken());
            data.put("googleId", account.getId());
            // A null email is sent as "", because putting null into a JSONObject would remove the
            // key.
            data.put("email", account.getEmail() == null ? "" : account.getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        presenter.loginGoogle(SplashActivity.providerParams(data), loginSubscriber(new Runnable() {
            @Override
            public void run() {
                LocalUserInfo.saveGoogleData(data);
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Covers a reply that arrived after finishing and so never closed the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.finish();
        }
        super.onDestroy();
    }
}
