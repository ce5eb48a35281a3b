/*
 * Shows a web game full-screen and links its page to the app through a JavaScript bridge. initData
 * loads the address from the intent, or closes at once when there is none. The page's gameCallBack
 * messages either offer the token shop, or fetch the balance, store the new tokens and diamonds,
 * post a settings refresh and finish. onResume pings the page so it can pick up tokens bought in
 * the shop. onDestroy tears the WebView down.
 */
package com.zenrafen.live.cam.module.game;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.ui.ProgressWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Full-screen token game. "weB_Url" is the game address joy/game/getToken returned. The page
 * talks back through the "cocoAndroid" bridge as WebActivity's games do: "/evoke/recharge" offers
 * the token shop, "/evoke/close" refreshes the balance and closes the game.
 */
public class GameActivity extends BaseActivity {

    public ProgressWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game;
    }

    @Override
    public void initData() {
        // The fullscreen flag plus hidden system bars give the game the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebActivity.hideSystemUi(getWindow());
        webView = findViewById(R.id.webView);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bridge is added before loadUrl because a WebView only exposes a new interface from
        // the next page load on. The name must match what the game page calls.
        webView.getWebView().addJavascriptInterface(new JavaScriptInterface(), "cocoAndroid");
        String url = getIntent().getStringExtra("weB_Url");
        // With no address there is nothing to show, so the screen closes rather than staying
        // blank.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the game's own page history first, and leaves the activity only when
        // there is none.
        if (webView != null && webView.getWebView().canGoBack()) {
            webView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tells the game that tokens may have been bought meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // A javascript: address runs rechargeSuccess inside the current page instead of
            // navigating away.
            webView.loadUrl("javascript:rechargeSuccess()");
        }
    }

    /**
     * Stores the balance from v20/getTokens, tells the settings screen and closes the game.
     */
    public final void refreshBalanceAndClose() {
        // The request runs on an io thread and its reply arrives on the main thread. The game
        // closes whether the reply succeeds, fails or carries no tokens.
        new IUserInfoBiz().getTokens(getLoginUserSafe().getUuid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed balance request still closes the game, and the stored balance
                        // stays as it was.
                        finish();
                    }

                    @Override
                    public void onNext(CommonBean commonBean) {
                        // Only a reply with a tokens part updates the stored user. Diamonds are
                        // optional and stay unchanged when absent.
                        if (commonBean != null && commonBean.getTokens() != null) {
                            UserLoginBean loginBean = LocalUserInfo.getUserInfo();
                            loginBean.setTokens(commonBean.getTokens().getToken());
                            if (commonBean.getDiamonds() != null) {
                                loginBean.setDiamonds(commonBean.getDiamonds().getDiamond());
                            }
                            LocalUserInfo.saveUserInfo(loginBean);
                            // Posted only after saveUserInfo, so listeners that read LocalUserInfo
                            // see the new numbers.
                            EventBus.getDefault().post(new EventType.updateSettingUI());
                        }
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // A blank page and cleared history stop the game page before destroy. Nulling the
            // field makes onBackPressed and onResume skip the destroyed view.
            webView.getWebView().loadUrl("about:blank");
            webView.getWebView().clearHistory();
            webView.getWebView().destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public class JavaScriptInterface {
        /**
         * Runs on the WebView's bridge thread, so the work is handed to the main thread.
         */
        @JavascriptInterface
        public void gameCallBack(String data) {
            final String eventType;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString gives "" when there is no url key, which matches neither event, so the
                // message is ignored.
                eventType = jsonObject.optString("url");
            } catch (JSONException e) {
                // Malformed JSON from the page is logged and dropped.
                e.printStackTrace();
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The screen may be closing by the time this runs; then no dialog or new
                    // screen is opened.
                    if (isFinishing()) {
                        return;
                    }
                    if (TextUtils.equals(eventType, "/evoke/recharge")) {
                        AlertDialogUtil.showMessageWithListener(GameActivity.this, getString(R.string.new_hippo_enough_token),
                                new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(CustomDialog dialog) {
                                        startActivity(new Intent(GameActivity.this, BuyTokenActivity.class));
                                    }
                                });
                    } else if (TextUtils.equals(eventType, "/evoke/close")) {
                        refreshBalanceAndClose();
                    }
                }
            });
        }
    }
}
