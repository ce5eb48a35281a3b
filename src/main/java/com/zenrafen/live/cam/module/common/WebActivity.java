/*
 * Opens a URL either in an external viewer or in the embedded ProgressWebView, and in the embedded
 * case lets the page talk back through a JavaScript bridge named "cocoAndroid". initData reads the
 * URL, the viewer choice and a use type from the starting intent, picks the layout, and then
 * either hands the URL off and finishes or loads the page. The page reports events to
 * JavaScriptInterface.gameCallBack, which can prompt a token purchase or refresh the stored
 * balance and close. Every resume calls the page's rechargeSuccess function, and onDestroy empties
 * and destroys the WebView.
 */
package com.zenrafen.live.cam.module.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.presenter.CommonPresenter;
import com.zenrafen.live.cam.ui.ProgressWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.game_relative)
    RelativeLayout gameRelative;

    /**
     * True by default, which sends the URL to an external viewer and finishes at once; only false
     * keeps the page inside this activity.
     */
    public boolean useWebView = true;
    /**
     * Use type 4 is the mode with the game layout, where closing leaves this activity alive and
     * brings MainActivity forward instead of finishing.
     */
    public int useType = 0;

    public CommonPresenter commonPresenter;

    @BindView(R.id.ivClose2)
    ImageView ivClose2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onBackPressed() {
        // Back only steps through the page history and never finishes the activity, so leaving
        // goes through the close buttons.
        webView.getWebView().goBack();
    }

    @Override
    public void initData() {
        // Fullscreen is set in every mode; the extra immersive flags below are applied only
        // outside use type 4.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String url = getIntent().getStringExtra("weB_Url");
        useWebView = getIntent().getBooleanExtra("use_WeB", true);
        useType = getIntent().getIntExtra("weB_useType", 0);
        if (useType == 4) {
            gameRelative.setVisibility(View.VISIBLE);
            ivClose2.setVisibility(View.GONE);
        } else {
            gameRelative.setVisibility(View.GONE);
            ivClose2.setVisibility(View.VISIBLE);
            hideSystemUi(getWindow());
        }
        commonPresenter = new CommonPresenter();
        // Registered before any load, so the page finds the cocoAndroid object from its first
        // script run.
        webView.getWebView().addJavascriptInterface(new JavaScriptInterface(), "cocoAndroid");
        if (useWebView) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri url1 = Uri.parse(url);
            intent.setData(url1);
            // If no app can show the URL, startActivity throws; the exception is dropped and the
            // activity still finishes, so nothing is shown.
            try {
                startActivity(intent);
            } catch (Exception e) {

            }
            finish();
        } else {
            webView.loadUrl(url);
        }

    }

    /**
     * Immersive sticky hides the status and navigation bars until a swipe brings them back
     * briefly. The layout flags keep the content laid out as if the bars were absent, so showing
     * them does not resize the page.
     */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
    }


    @OnClick({R.id.ivClose, R.id.ivRefresh, R.id.ivClose2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.ivClose2:
                // In use type 4 the close button brings the existing MainActivity to the front and
                // leaves this activity in the stack; in any other mode it just finishes.
                if (useType == 4) {
                    Intent intent = new Intent(WebActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.ivRefresh:
                // Refresh re-runs the whole setup: it re-reads the extras, re-registers the
                // bridge, creates a new presenter and loads the URL again, or hands it off and
                // finishes when useWebView is true.
                initData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the game id on MainActivity's billing presenter whenever this screen goes away,
        // if billing was set up.
        if (MainActivity.billingUtil != null) MainActivity.billingUtil.presenter.setGameId("");
        if (webView != null) {
            // Loading a blank page first stops the current page's scripts and media before the
            // history, the cache (disk files included) and the view itself are dropped. The field
            // is nulled so the destroyed view is not used again.
            webView.getWebView().loadUrl("about:blank");
            webView.getWebView().clearHistory();
            webView.getWebView().clearCache(true);
            webView.getWebView().destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after initData, so the page is
        // called again when the user comes back, for instance from the BuyTokenActivity opened by
        // the recharge prompt.
        webView.loadUrl("javascript:rechargeSuccess()");
    }

    /**
     * Methods exposed to page scripts as cocoAndroid; gameCallBack takes a JSON string whose "url"
     * field selects the action.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void gameCallBack(String data) {
            // The page calls from the WebView's bridge thread; dialogs and finish need the main one.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(() -> gameCallBack(data));
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Empty default: input without a "url" field, such as {"x":1}, matches no branch
                // and does nothing.
                String eventType = "";
                if (jsonObject.has("url")) {
                    eventType = jsonObject.getString("url");
                }
                if (TextUtils.equals(eventType, "/evoke/recharge")) {
                    // For {"url":"/evoke/recharge"} this shows the not-enough-tokens message; its
                    // confirm button opens BuyTokenActivity while this page stays open underneath.
                    AlertDialogUtil.showMessageWithListener(WebActivity.this, getResources().getString(R.string.new_hippo_enough_token),
                            new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick(CustomDialog dialog) {
                                    Intent intent = new Intent(WebActivity.this, BuyTokenActivity.class);
                                    startActivity(intent);
                                }
                            });
                } else if (TextUtils.equals(eventType, "/evoke/gift")) {
                    // 赠送礼物
                } else if (TextUtils.equals(eventType, "/evoke/collectGift")) {
                    // 领取礼物
                } else if (TextUtils.equals(eventType, "/evoke/close")) {

                    // For "/evoke/close" this fetches the current balance for the logged-in user
                    // on the IO scheduler and handles the answer on the main thread. The activity
                    // finishes on both success and error, so closing always waits for the request.
                    App.userInfoBiz.getTokens(getLoginUserSafe().getUuid2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the cached balance is left unchanged and the page still
                            // closes.
                            finish();
                        }

                        @Override
                        public void onNext(CommonBean commonBean) {
                            UserLoginBean loginBean = LocalUserInfo.getUserInfo();
                            // The stored user gets tokens from amount and diamonds from amount_1,
                            // and the saved copy is announced with updateSettingUI so settings
                            // screens can redraw.
                            loginBean.setTokens(commonBean.getAmount());
                            loginBean.setDiamonds(commonBean.getAmount_1());
                            LocalUserInfo.saveUserInfo(loginBean);
                            EventBus.getDefault().post(new EventType.updateSettingUI());
                            finish();
                        }
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the page gets no answer.
                e.printStackTrace();
            }
        }
    }
}
