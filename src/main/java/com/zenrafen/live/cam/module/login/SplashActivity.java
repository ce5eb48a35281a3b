/*
 * Picks a re-login route from the stored login type and runs it once on start. Each route builds
 * its request from deviceParams, sends it through CommonPresenter and hands the reply to a
 * LoginSubscriber. Success saves the user and that route's re-login data, then opens MainActivity.
 * A refusal, an error or missing provider data opens LoginInputActivity. Any unmatched type,
 * including type 1 with no stored account, falls to the device login. deviceParams and
 * providerParams are static and shared with LoginInputActivity.
 */
package com.zenrafen.live.cam.module.login;

import android.content.Intent;
import android.text.TextUtils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.NoWindowBaseActivity;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Launcher. Logs in again with what LocalUserInfo kept (login_type 1 account, 2 Facebook, 3 guest,
 * 4 Google, 5 device sign-up; 0 is a new user, who starts as a guest) and opens MainActivity, or
 * LoginInputActivity when that login fails.
 */
public class SplashActivity extends NoWindowBaseActivity {

    public CommonPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        presenter = new CommonPresenter(this);
        int loginType = LocalUserInfo.getLoginType();
        // Example: type 1 with an empty stored account skips to loginWithDevice rather than
        // sending a blank username.
        if (loginType == 1 && !TextUtils.isEmpty(LocalUserInfo.getAccount())) {
            loginWithAccount(LocalUserInfo.getAccount(), LocalUserInfo.getPassword());
        } else if (loginType == 2) {
            loginWithFacebook(LocalUserInfo.getFacebookData());
        } else if (loginType == 4) {
            loginWithGoogle(LocalUserInfo.getGoogleData());
        } else {
            loginWithDevice();
        }
    }

    /**
     * The device fields every login request carries, as the sign-up requests send them. The ids
     * are set up by App.initDeviceIds.
     */
    public static Map<String, String> deviceParams() {
        Map<String, String> map = new HashMap<>();
        // A missing uid is sent as "", so both device keys are always present, and both carry the
        // same value.
        String uid = TextUtils.isEmpty(ParamUtil.getUid()) ? "" : ParamUtil.getUid();
        map.put("deviceIdfa", uid);
        map.put("deviceUuid", uid);
        map.put("version", ParamUtil.appId);
        map.put("platform", ParamUtil.platform);
        return map;
    }

    public final void loginWithAccount(final String account, final String password) {
        Map<String, String> map = deviceParams();
        map.put("username", account);
        map.put("password", password);
        presenter.login(map, new LoginSubscriber() {
            @Override
            public void onLoggedIn(UserLoginBean bean) {
                App app = (App) getApplication();
                app.saveLoginUser(bean);
                // Stores again the credentials that just worked, for the next start.
                app.saveAccount(account, password);
                app.afterLogin();
            }
        });
    }

    /**
     * The device fields with what a Facebook or Google sign-in kept (token and ids).
     */
    public static Map<String, String> providerParams(JSONObject data) {
        Map<String, String> map = deviceParams();
        Iterator<String> keys = data.keys();
        // Every key the sign-in saved is copied as a string, and a key with a device field's name
        // would replace that field.
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, data.optString(key));
        }
        return map;
    }

    public final void loginWithFacebook(final JSONObject data) {
        // A null or empty record leads to the login screen without sending any request.
        if (data == null || data.length() == 0) {
            toLogin();
            return;
        }
        presenter.loginFb(providerParams(data), new LoginSubscriber() {
            @Override
            public void onLoggedIn(UserLoginBean bean) {
                App app = (App) getApplication();
                app.saveLoginUser(bean);
                // Saved again after success, so the same data is used on the next start.
                LocalUserInfo.saveFacebookData(data);
                app.afterLogin();
            }
        });
    }

    public final void loginWithGoogle(final JSONObject data) {
        if (data == null || data.length() == 0) {
            toLogin();
            return;
        }
        presenter.loginGoogle(providerParams(data), new LoginSubscriber() {
            @Override
            public void onLoggedIn(UserLoginBean bean) {
                App app = (App) getApplication();
                app.saveLoginUser(bean);
                LocalUserInfo.saveGoogleData(data);
                app.afterLogin();
            }
        });
    }

    /**
     * v20/loginTmp by device id: the reply says which account the device has; a temporary one is
     * the guest (type 3), a completed one (a device sign-up) is type 5 again.
     */
    public final void loginWithDevice() {
        presenter.v2_login(deviceParams(), new LoginSubscriber() {
            @Override
            public void onLoggedIn(UserLoginBean bean) {
                App app = (App) getApplication();
                app.saveLoginUser(bean);
                // The flag sets the type stored for the next start: false gives the device sign-up
                // type, true gives the guest type.
                if (!bean.getIsTmpUser()) {
                    LocalUserInfo.setLoginTypeOther();
                } else {
                    LocalUserInfo.setLoginTypeThird();
                }
                app.afterLogin();
            }
        });
    }

    public final void toMain() {
        // finish removes the splash, so back does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void toLogin() {
        startActivity(new Intent(this, LoginInputActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.finish();
        }
        super.onDestroy();
    }

    /**
     * success 1 stores the user and opens MainActivity; anything else opens the login screen.
     */
    public abstract class LoginSubscriber extends Subscriber<UserLoginBean> {
        /**
         * Each route supplies only what to store on success; the shared onNext decides which
         * screen comes next.
         */
        public abstract void onLoggedIn(UserLoginBean bean);

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // After an error the login screen opens, unless the splash is already closing.
            if (!isFinishing()) {
                toLogin();
            }
        }

        @Override
        public void onNext(UserLoginBean bean) {
            // A reply that arrives after the splash began closing is dropped, so no second screen
            // opens.
            if (isFinishing()) {
                return;
            }
            if (bean != null && bean.getSuccess() == 1) {
                // onLoggedIn saves first, so MainActivity starts with the new user already stored.
                onLoggedIn(bean);
                toMain();
            } else {
                toLogin();
            }
        }
    }
}
