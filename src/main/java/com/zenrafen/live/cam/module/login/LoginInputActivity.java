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

import java.util.Map;

import rx.Subscriber;

/**
 * Username and password login, with links to sign-up, the terms, the privacy policy and the
 * forgotten-password page. Login and sign-up both need the terms box ticked.
 */
public class LoginInputActivity extends NoWindowBaseActivity {

    /**
     * Pages used when the stored user carries no URL of its own.
     */
    public static final String WEB_BASE = "https://www.service.example/";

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

    public boolean showPassword = false;
    public boolean agreed = false;
    public CommonPresenter presenter;
    public LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_input;
    }

    @Override
    public void initViews() {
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
                iv_delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        etUserName.setText(LocalUserInfo.getAccount());
        iv_delete.setVisibility(etUserName.length() > 0 ? View.VISIBLE : View.GONE);
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_eye.setImageResource(R.drawable.ph_eye_closed);
        iv_agree.setImageResource(R.drawable.ph_check_off);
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
        etPwd.setSelection(etPwd.length());
    }

    @OnClick(R.id.ll_agree)
    public void ll_agree() {
        agreed = !agreed;
        iv_agree.setImageResource(agreed ? R.drawable.ph_check_on : R.drawable.ph_check_off);
    }

    /**
     * Empty fields or an unticked terms box stop here with a message.
     */
    public final boolean checkInput() {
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
        final String username = etUserName.getText().toString().trim();
        final String password = etPwd.getText().toString();
        Map<String, String> map = SplashActivity.deviceParams();
        map.put("username", username);
        map.put("password", password);
        loadingDialog.show();
        presenter.login(map, new Subscriber<UserLoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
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
                if (bean != null && bean.getSuccess() == 1) {
                    App app = (App) getApplication();
                    app.saveLoginUser(bean);
                    app.saveAccount(username, password);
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
        });
    }

    /**
     * The chosen username and password go on to the profile steps, which create the account.
     */
    @OnClick(R.id.tv_sign_up)
    public void btnTvSignUp() {
        if (!checkInput()) {
            return;
        }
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
        if (TextUtils.isEmpty(url)) {
            url = WEB_BASE + page;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("weB_Url", url);
        intent.putExtra("use_WeB", false);
        startActivity(intent);
    }

    /**
     * No Google sign-in library is part of this build, so the choice only says so.
     */
    @OnClick(R.id.ivConnectGoogle)
    public void GoogleLogin() {
        AlertDialogUtil.showMessage(this, getString(R.string.login_google_unavailable));
    }

    /**
     * No Facebook login library is part of this build, so the choice only says so.
     */
    @OnClick(R.id.ivConnectFace)
    public void facebookLogin() {
        AlertDialogUtil.showMessage(this, getString(R.string.login_facebook_unavailable));
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.finish();
        }
        super.onDestroy();
    }
}
