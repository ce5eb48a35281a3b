/*
 * Acts as the post-login home screen: it sets up shared session state, starts background
 * connections and hosts a two-page pager driven by tab buttons. initData runs the setup in order:
 * hashes and nonces, the IM token fetch and connect, the websocket host lookup, replay of stored
 * unchecked purchases, loading of the admin list, the pager, and billing. Several network calls
 * share one retry pattern: when the server answers with status App.minimumCode, TokenUtil fetches
 * a new session token and the same method runs again. The avatar flow runs from showPhotoPickerPop
 * through pickerClickListener and onActivityResult to uploadImageToS3 and compressImage, ending in
 * userInfoPop. EventBus subscribers, registered in initData and unregistered in onDestroy, let
 * other screens switch tabs, show badges, prompt token purchases and retry the socket.
 */
package com.zenrafen.live.cam.module;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.BaseActivity;
import com.zenrafen.live.cam.common.LiveKit;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.common.dialog.AlertDialogUtil;
import com.zenrafen.live.cam.common.dialog.CustomDialog;
import com.zenrafen.live.cam.common.dialog.LoadingDialog;
import com.zenrafen.live.cam.common.dialog.UserInfoPop;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.common.websocket.WebSocketManager;
import com.zenrafen.live.cam.common.websocket.WebSocketSetting;
import com.zenrafen.live.cam.model.bean.AdminListBean;
import com.zenrafen.live.cam.model.bean.CommonBean;
import com.zenrafen.live.cam.model.bean.EventMessRefresh;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.FaceAppRequest;
import com.zenrafen.live.cam.model.bean.TokenBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.RxApiManager;
import com.zenrafen.live.cam.model.greendaobean.PurchaseGreen;
import com.zenrafen.live.cam.module.common.WebActivity;
import com.zenrafen.live.cam.module.everyone.EveryoneFragment;
import com.zenrafen.live.cam.module.login.UpdateWebActivity;
import com.zenrafen.live.cam.module.settings.SettingsFragment;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;
import com.zenrafen.live.cam.presenter.BuyTokensPresenter;
import com.zenrafen.live.cam.module.message.activity.SayHiActivity;
import com.zenrafen.live.cam.presenter.FollowListPresenter;
import com.zenrafen.live.cam.ui.NoScrollViewPager;
import com.zenrafen.live.cam.ui.TabButton;
import com.zenrafen.live.cam.utils.ActivityUtil;
import com.zenrafen.live.cam.utils.AmazonS3;
import com.zenrafen.live.cam.utils.CakeLogoAsyncTaks;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.ImageUtils;
import com.zenrafen.live.cam.utils.MD5Help;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.PictureHelper;
import com.zenrafen.live.cam.utils.RegexUtils;
import com.zenrafen.live.cam.utils.ShowDialogUtil;
import com.zenrafen.live.cam.utils.TokenUtil;
import com.zenrafen.live.cam.utils.UrlUtil;
import com.zenrafen.live.cam.utils.Utils;
import com.zenrafen.live.cam.utils.billing.BillingUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fields adminUserIds, webSocketManager and billingUtil are static, so they outlive this
 * instance and are shared with any later MainActivity that runs initData again.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tbEveryone)
    TabButton tbEveryone;

    @BindView(R.id.tbMe)
    TabButton tbMe;

    @BindView(R.id.tbMessage)
    TabButton tbMessage;

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    @BindView(R.id.bottom)
    LinearLayout bottom;

    /**
     * Both lists are filled in the same order in initData, so index i in tabButtons and index i in
     * pageFragments describe the same tab; selectTab depends on that. tbMessage is not in either
     * list because it opens a separate screen instead of a page.
     */
    public List<TabButton> tabButtons = new ArrayList<>();
    public List<Fragment> pageFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public EveryoneFragment everyoneFragment;

    public SettingsFragment settingsFragment;

    /**
     * Filled by getAdminUser from a comma-separated id string; entries are only appended and never
     * cleared here.
     */
    public static List adminUserIds = new ArrayList();

    /**
     * deviceUuid and idfa are read from ParamUtil; nonce is regenerated on every initData, and
     * nonceHash is md5(nonce + deviceUuid).
     */
    public String deviceUuid;
    public String idfa;
    public String nonce;
    public String nonceHash;
    public CallbackManager callbackManager;

    public UserInfoPop userInfoPop;

    /**
     * Set only when the camera entry in pickerClickListener is tapped; onActivityResult reads it
     * for request code 1.
     */
    public Uri photoUri;
    public Dialog pickerDialog;

    public Intent serviceIntentOne;
    public Intent serviceIntentTwo;

    public LoadingDialog loadingDialog;

    /**
     * Set by uploadImageToS3 before the upload task runs, then passed to compressImage as the
     * contentKey for the preview.
     */
    public String uploadedImageUrl;

    public int tabIndex = 0;

    /**
     * IM 相关
     */
    public String rongToken;
    /**
     * Built in fetchRongToken after a code-200 token reply; the callbacks in connectRongIM hand it
     * to LiveKit.
     */
    public UserInfo rongUserInfo;

    public LoginApiService loginApiService;
    public FollowListPresenter followListPresenter;

    public Map messageUidMap = new HashMap<>();

    /**
     * Replaced each time connectWebSocket gets a server host; any earlier default handler is
     * disconnected first.
     */
    public static WebSocketManager webSocketManager;

    public UserInfoBiz userInfoBiz;
    public static BillingUtil billingUtil;

    @Override
    public void initData() {
        // EventBus registration comes first so that events posted later in setup, such as the
        // delayed RefreshCamera, reach this activity's subscribers.
        App.userLoginState = 1;
        EventBus.getDefault().register(MainActivity.this);
        // hs2Token is md5(invite_code + "_" + uuid2); it is kept both in App and in preferences
        // under "app_hs2".
        App.hs2Token = MD5Help.md5(getLoginUserSafe().getInvite_code() + "_" + getLoginUserSafe().getUuid2());
        LocalUserInfo.putPreference("app_hs2", App.hs2Token);

        // The pending message uid list is stored per user uuid2; saveMessageUidList writes it back
        // under the same key.
        App.pendingList = LocalUserInfo.getMessageUidList(getLoginUserSafe().getUuid2());
        Mlog.log("-------appkey=" + getResources().getString(R.string.app_rong_id));
        LiveKit.initRongIM(getApplicationContext(), getResources().getString(R.string.app_rong_id), getLoginUserSafe().getRongcloud_switch());
        FirebaseAnalytics.getInstance(this).setUserId(LocalUserInfo.getUserInfo().getUserId());
        // Any instance type other than 2 is mapped to 1.
        if (getLoginUserSafe().getIm_instance_type() != 2) {
            App.imInstanceType = 1;
        } else {
            App.imInstanceType = 2;
        }
        // Every file path recorded in the video map is deleted if it still exists, and the map is
        // then cleared, so no cached video entry carries over into this session.
        for (int i = 0; i < LocalUserInfo.getVideoMap().size(); i++) {
            for (Map.Entry<String, String> entry : LocalUserInfo.getVideoMap().entrySet()) {
                File file = new File(entry.getValue());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        LocalUserInfo.clearVideoMap();
        // The loginApiService field must exist before connectWebSocket and
        // trackFacebookAppRequests run, because both read it.
        loginApiService = ServiceGenerator.createService(LoginApiService.class);
        followListPresenter = new FollowListPresenter(this);
        followListPresenter.getConfig2021(getLoginUserSafe().getUuid2(), this);
        loadingDialog = new LoadingDialog(this);
        deviceUuid = ParamUtil.getSessionId();
        idfa = ParamUtil.getUid();
        nonce = ParamUtil.generateRandomCode();
        ParamUtil.setDeviceId(nonce);

        // Example: nonce "abc" and deviceUuid "d1" give nonceHash = md5("abcd1").
        nonceHash = MD5Help.md5(nonce + deviceUuid);
        // Activity results whose request code is not 1, 3 or 100 are passed to this manager in
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        fetchRongToken();
        /*获取全局的hippo server */
        connectWebSocket();
        checkGreenPurchases();
        LiveKit.setLiveId(getLoginUserSafe().getUuid2());
        everyoneFragment = EveryoneFragment.newInstance();
        settingsFragment = new SettingsFragment();
        tabButtons.add(tbEveryone);
        tabButtons.add(tbMe);
        pageFragments.add(everyoneFragment);
        pageFragments.add(settingsFragment);
        // With paging disabled, pages change only through selectTab; an offscreen limit equal to
        // the page count (2) keeps both fragments alive.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(pageFragments.size());
        // The adapter returns the fragments already built above instead of creating new ones per
        // position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pageFragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the checked state of the tab buttons in step with the page shown.
                selectTab(position);
            }
        });
        selectTab(0);
        userInfoBiz = new IUserInfoBiz();
        // Needs userInfoBiz, which is assigned on the line just above.
        getAdminUser();
        /***
         * CAKE 创建 默认 logo
         */
        if (!new File(Utils.logoPath + ".png").exists()) {
            Mlog.log("camlogo  不存在");
            new CakeLogoAsyncTaks(this).execute(new String[]{getLoginUserSafe().getTwitterLiveShareImg()});
        } else {
            Mlog.log("camlogo 存在");
        }
        // RefreshCamera is posted here after 1000 ms, from onStart after 1500 ms and from onResume
        // at once, so subscribers can get several refreshes on launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventType.RefreshCamera());
            }
        }, 1000);
        // Facebook app requests are read only for login type 2 when the user's sendFBDM flag is 1.
        if (getAppInstance().getLoginType() == 2) {
            if (getLoginUserSafe().getSendFBDM() == 1) {
                trackFacebookAppRequests();
            }
        }

        // The popup page opens only when popup_flag is 1 and the URL is non-empty and passes
        // Utils.isValidUrl.
        if (getLoginUserSafe().getPopup_flag() == 1) {
            String url = getLoginUserSafe().getPopupUrl_cam();
            if (!TextUtils.isEmpty(url) && Utils.isValidUrl(url)) {
                openWebPage(url, true);
            }
        }
        // A forced update opens UpdateWebActivity with the same "weB_Url" extra key that
        // openWebPage uses.
        if (getLoginUserSafe().getForce_update() == 1) {
            if (!TextUtils.isEmpty(getLoginUserSafe().getPopupUrl())) {
                Intent intent = new Intent(this, UpdateWebActivity.class);
                intent.putExtra("weB_Url", getLoginUserSafe().getPopupUrl());
                startActivity(intent);
            }
        }
        // The static billingUtil is replaced each time initData runs, and onDestroy releases it.
        billingUtil = new BillingUtil(this, getAppInstance().getLocalToken());
        billingUtil.initBilling();
        App.beautyParamKeys.add("blur_level");
        App.beautyParamKeys.add("color_level");
        App.beautyParamKeys.add("red_level");
        App.beautyParamKeys.add("eye_bright");
        App.beautyParamKeys.add("tooth_whiten");
        App.beautyParamKeys.add("remove_pouch_strength");
        App.beautyParamKeys.add("remove_nasolabial_folds_strength");
        App.beautyParamKeys.add("cheek_thinning");
        App.beautyParamKeys.add("cheek_v");
        App.beautyParamKeys.add("cheek_narrow");
        App.beautyParamKeys.add("cheek_small");
        App.beautyParamKeys.add("eye_enlarging");
        App.beautyParamKeys.add("intensity_chin");
        App.beautyParamKeys.add("intensity_forehead");
        App.beautyParamKeys.add("intensity_nose");
        App.beautyParamKeys.add("intensity_mouth");
        App.beautyParamKeys.add("intensity_canthus");
        App.beautyParamKeys.add("intensity_eye_space");
        App.beautyParamKeys.add("intensity_eye_rotate");
        App.beautyParamKeys.add("intensity_long_nose");
        App.beautyParamKeys.add("intensity_philtrum");
        App.beautyParamKeys.add("intensity_smile");
        // Permissions are requested last; onResume creates the app folders only once
        // ActivityUtil.checkPermissions passes.
        ActivityUtil.checkAndRequestPermissions(this);
    }

    /**
     * Reads the current token's pending app requests from the Graph API. When at least one exists,
     * it posts a JSON summary built from the first request to loginApiService.postJson, then
     * issues a DELETE for every request id so they are not read again.
     */
    public final void trackFacebookAppRequests() {
        GraphRequest graphRequest1 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/apprequests", null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                if (graphResponse != null && graphResponse.getJSONObject() != null) {
                    Mlog.log("TrackFacebookRequest----------------" + graphResponse.getJSONObject().toString());
                    // The parsed FaceAppRequest is used without a null check on getData(), so the
                    // response is expected to contain a data array.
                    FaceAppRequest faceAppRequest = (FaceAppRequest) GsonUtil.fromJson(graphResponse.getJSONObject().toString(), FaceAppRequest.class);
                    if (faceAppRequest.getData().size() > 0) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("media_source", "fb2");
                            // campaign comes from the first request's application category, and
                            // click_time and install_time both take that request's created_time.
                            json.put("campaign", faceAppRequest.getData().get(0).getApplication().getCategory());
                            json.put("af_sub1", getLoginUserSafe().getUuid2());
                            json.put("click_time", faceAppRequest.getData().get(0).getCreated_time());
                            json.put("install_time", faceAppRequest.getData().get(0).getCreated_time());
                            json.put("idfa", ParamUtil.getUid());
                            json.put("uuid", ParamUtil.getSessionId());
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
                            loginApiService.postJson(body).enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    Mlog.log("FaceBook GameRequest跟踪已通知");
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The deletes are started right after the JSON post is queued and do not
                        // wait for its result.
                        for (FaceAppRequest.DataBean f : faceAppRequest.getData()) {
                            String requestId = f.getId();
                            new GraphRequest(AccessToken.getCurrentAccessToken(), requestId, null, HttpMethod.DELETE, new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse graphResponse) {
                                    Mlog.log("请求已删除----" + graphResponse.getJSONObject().toString());
                                }
                            }).executeAsync();
                        }
                    }
                }
            }
        });
        graphRequest1.executeAsync();
    }

    /**
     * Example: selectTab(1) moves the pager to the settings page and checks only tbMe. An index at
     * or beyond the page count skips the pager move, but the loop still unchecks every button
     * whose position differs.
     */
    public void selectTab(int i) {
        if (i < pageFragments.size()) {
            viewPager.setCurrentItem(i, false);
        }
        for (int position = 0; position < tabButtons.size(); position++) {
            if (position == i) {
                tabButtons.get(position).setChecked(true);
            } else {
                tabButtons.get(position).setChecked(false);
            }
        }
    }

    /**
     * Loads locally stored unchecked purchases on the io thread, splits the list into single items
     * with flatMap, and on the main thread passes each item whose type is "token" to
     * BuyTokensPresenter.checkPurchase. Items of other types are ignored, and an empty list emits
     * nothing.
     */
    public final void checkGreenPurchases() {
        BuyTokensPresenter buyTokensPresenter = new BuyTokensPresenter(getAppInstance().getLocalToken());
        Observable.create(new Observable.OnSubscribe<List<PurchaseGreen>>() {

            @Override
            public void call(Subscriber<? super List<PurchaseGreen>> subscriber) {
                List<PurchaseGreen> list = GreenDaoUtil.queryUncheckedPurchases();
                Mlog.log("购买记录" + list.size());
                subscriber.onNext(list);
            }
        }).flatMap(new Func1<List<PurchaseGreen>, Observable<PurchaseGreen>>() {
            @Override
            public Observable<PurchaseGreen> call(List<PurchaseGreen> purchaseGreens) {
                return Observable.from(purchaseGreens);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PurchaseGreen>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(PurchaseGreen s) {
                if (TextUtils.equals(s.getItemType(), "token")) {
                    buyTokensPresenter.checkPurchase(s);
                }
            }
        });
    }

    /**
     * Connects only in the main process, by comparing the package name with the current process
     * name; in any other process the call does nothing. All three callbacks set LiveKit's current
     * user from rongUserInfo, so LiveKit gets the user even when the connection fails.
     */
    public final void connectRongIM(String rongToken) {
        if (getApplicationInfo().packageName.equals(App.getCurrentProcessName(getApplicationContext()))) {
            RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                    LiveKit.setCurrentUser(rongUserInfo);
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode e) {
                    LiveKit.setCurrentUser(rongUserInfo);
                    Mlog.log("融云获取Token错误");
                }

                @Override
                public void onSuccess(String s) {
                    LiveKit.setCurrentUser(rongUserInfo);
                }
            });
        }
    }

    /**
     * Skipped for login type 3. Asks the server for a websocket host, builds settings with a 15000
     * ms connect timeout, heartbeat 60, reconnect count 60 and auto-reconnect, and starts it as
     * the default handler. A parse error, a missing "server" key or a network failure schedules
     * another attempt after 3000 ms, with no limit on attempts.
     */
    public void connectWebSocket() {
        if (LocalUserInfo.getLoginType() == 3) {
            return;
        }
        loginApiService.getHippoServer().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String map = response.body().string();
                    JSONObject jsonObject = new JSONObject(map);
                    // A status equal to App.minimumCode means the session token must be renewed;
                    // the whole lookup is repeated once TokenUtil reports success.
                    if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                        TokenUtil.getInstance().getSessionToken(getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                connectWebSocket();
                            }
                        });
                    } else {
                        String host = jsonObject.getString("server");

                        WebSocketSetting setting = new WebSocketSetting();
                        setting.setConnectUrl(host);
                        setting.setConnectTimeout(15000);
                        setting.setHeartbeatInterval(60);
                        setting.setReconnectCount(60);
                        setting.setAutoReconnect(true);
                        // The old default handler is disconnected and removed before init, so only
                        // one default socket is active.
                        if (WebSocketHandler.getDefault() != null) {
                            WebSocketHandler.getDefault().disconnect();
                            WebSocketHandler.removeDefault();
                        }
                        webSocketManager = WebSocketHandler.init(setting);
                        //连接websocket
                        webSocketManager.start();
                        // The listener and context are attached after start, on the handler
                        // returned by getDefault.
                        WebSocketHandler.getDefault().addListener(LiveKit.socketListener);
                        WebSocketHandler.registerContext(MainActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // handler is an instance field initialised at construction, so it is available
                    // inside these callbacks.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectWebSocket();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectWebSocket();
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void setFullscreenFlag() {
        super.setFullscreenFlag();
    }

    /**
     * 获取融云 token
     */
    public void fetchRongToken() {
        if (LocalUserInfo.getLoginType() == 3) {
            return;
        }
        String uuid = getLoginUserSafe().getUuid2();
        final String nickName = getLoginUserSafe().getNickname();
        LoginApiService loginApiService = ServiceGenerator.createService(LoginApiService.class);
        loginApiService.getRcToken(uuid, ParamUtil.platform, App.appVersionName, nickName).enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                TokenBean tokenBean = response.body();
                if (tokenBean != null && tokenBean.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object data) {
                            fetchRongToken();
                        }
                    });
                    return;
                }
                if (tokenBean != null) {
                    int code = tokenBean.getCode();
                    if (code == 200) {
                        rongToken = tokenBean.getToken();
                        if (!TextUtils.isEmpty(rongToken)) {
                            // Connecting is skipped for an empty token. rongUserInfo is assigned
                            // right after the connect call, and the connect callbacks read the
                            // field when they fire.
                            connectRongIM(rongToken);
                        }
                        rongUserInfo = new UserInfo(uuid, nickName, Uri.parse(getLoginUserSafe().getImageUrl()));
                    } else {
                        showToast("Failed to get rong token");
                    }
                } else {
                    showToast("Failed to get token");
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 100 is only passed on to super
        if (requestCode != 100) {
            // Request 1 relies on photoUri, which is only set when the camera entry is tapped in
            // pickerClickListener.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (photoUri == null) {
                    return;
                }
                // The URI is turned into a file path: a null path shows the nopicture dialog, a
                // URL path shows the downloadpicture dialog, and only a local path goes on to
                // upload and preview.
                String uriPath = ShowDialogUtil.getRealPathFromUri(this, photoUri);
                if (uriPath == null) {
                    AlertDialogUtil.showSimpleDialog(MainActivity.this, getResources().getString(R.string.nopicture), getResources().getString(R.string.dialog_ok));
                } else if (RegexUtils.isUrl(uriPath)) {
                    // Judge if the uri is remote uri
                    AlertDialogUtil.showSimpleDialog(MainActivity.this, getResources().getString(R.string.downloadpicture), getResources().getString(R.string.dialog_ok));
                } else {
                    // The upload must come first because it sets uploadedImageUrl, which
                    // compressImage then passes on as the preview's contentKey.
                    uploadImageToS3(uriPath);
                    final String filePath = uriPath;
                    compressImage(filePath, uploadedImageUrl);
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                handleGalleryResult(data);
            } else {
                // This branch also receives codes 1 and 3 when the result is not RESULT_OK.
                callbackManager.onActivityResult(requestCode, resultCode, data);// facebook
            }
        }
        // super is called for every request code, including 100.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gallery path of the avatar flow: the picked URI is resolved through PictureHelper, then
     * uploaded and previewed in the same order as the camera path.
     */
    public final void handleGalleryResult(Intent data) {
        String filePath = PictureHelper.getImagePath(this, data.getData());
        uploadImageToS3(filePath);
        final String finalFilePath = filePath;
        compressImage(finalFilePath, uploadedImageUrl);
    }


    /**
     * @describe 压缩图片
     */
    public final void compressImage(String filePath, String contentKey) {
        if (filePath != null) {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, newOpts);
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // returns no pixels, which is enough to choose the sample size.
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filePath, newOpts);
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;

            float hh = 800f;
            float ww = 480f;

            int be = 1;
            // Example: a 3000x2000 landscape image gives be = (int)(3000 / 480) = 6, and a
            // 1080x1920 portrait gives (int)(1920 / 800) = 2. A square image matches neither
            // branch and keeps be = 1.
            if (w > h && w > ww) {
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {
                be = (int) (newOpts.outHeight / hh);
            }
            // Ensures the sample size is at least 1.
            if (be <= 0) {
                be = 1;
            }
            newOpts.inSampleSize = be;//设置采样率
            newOpts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, newOpts);

            //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // The integer division means the loop runs while the output is at least 103424 bytes.
            // The first pass re-encodes at quality 100, then 90, 80 and so on, because options is
            // lowered after each encode.
            while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();//重置baos即让下一次的写入覆盖之前的内容
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // The preview shows the re-decoded compressed JPEG, so it reflects the quality loss
            // from the loop.
            Bitmap bip = BitmapFactory.decodeStream(isBm, null, null);
            showPhotoPreview(bip, filePath, contentKey);
        } else {
            showAlert(getString(R.string.imagefailed));
        }
    }

    /**
     * The bitmap goes to userInfoPop only if that popup has been created; otherwise it is dropped.
     */
    public void showPhotoPreview(Bitmap bip, String photoPath, String contentKey) {
        if (userInfoPop != null) {
            userInfoPop.updateHeadImage(bip, photoPath, contentKey);
        }
    }

    /**
     * 选择头像
     */
    public void showPhotoPickerPop() {
        if (userInfoPop == null) {
            userInfoPop = new UserInfoPop(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back
                    userInfoPop.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Photo picker
                    pickerDialog = ShowDialogUtil.showPictureDialog(MainActivity.this, pickerClickListener);
                }
            });
        }

        userInfoPop.showAtBottom(viewPager);
    }

    /**
     * Needs pickerDialog to be set by showPhotoPickerPop before a click arrives. The camera entry
     * stores the URI returned by takePhoto for onActivityResult, the phone entry starts image
     * picking, and any other view id is ignored.
     */
    public View.OnClickListener pickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.ll_camera:
                    photoUri = PictureHelper.takePhoto(MainActivity.this);
                    pickerDialog.dismiss();
                    break;

                case R.id.ll_phone:
                    PictureHelper.pickImage(MainActivity.this);
                    pickerDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * WebActivity reads the URL from the "weB_Url" extra and the web-view choice from "use_WeB".
     */
    public void openWebPage(String url, boolean useWebView) {
        Intent intent = new Intent(MainActivity.this, WebActivity.class);
        intent.putExtra("weB_Url", url);
        intent.putExtra("use_WeB", useWebView);
        startActivity(intent);
    }

    /**
     * The extension runs from the last '.' and includes it, so "/sdcard/a.b.jpg" gives ".jpg".
     * Compressed bytes are written to a temp file. The public URL is built as UrlUtil.baseUrl +
     * random uuid + extension before the AmazonS3 task starts. On IOException it returns early and
     * uploadedImageUrl keeps its previous value.
     */
    public final void uploadImageToS3(String filePath) {

        File tempFile = null;
        String endName = filePath.substring(filePath.lastIndexOf("."));
        try {
            byte[] data = ImageUtils.loadCompressedBytes(filePath);
            tempFile = Utils.createTempFile(data, endName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String generateUuid = ParamUtil.generateUuid();
        String fileName = generateUuid + endName;
        uploadedImageUrl = UrlUtil.baseUrl + fileName;
        // start updating
        new AmazonS3(this, tempFile, fileName).execute();
    }

    /**
     * Back sends the whole task to the background instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onDestroy() {
        // Each service is stopped only if its intent field has been set.
        if (serviceIntentOne != null) stopService(serviceIntentOne);
        if (serviceIntentTwo != null) stopService(serviceIntentTwo);
        // Unregistering here balances the register call in initData; billingUtil is then released.
        EventBus.getDefault().unregister(MainActivity.this);
        if (billingUtil != null) {
            billingUtil.destroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMain(EventType.FinishMain finishMain) {
        finish();
    }


    /**
     * Shows the token-purchase dialog after 100 ms, only while App.tokenDialogFlag is 1. The flag
     * drops to 0 while the dialog is up and returns to 1 on dismiss, so repeated events never
     * stack dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buyToken(EventType.MainBuyToken mainBuyToken) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.tokenDialogFlag == 1) {
                    App.tokenDialogFlag = 0;
                    AlertDialogUtil.showDismissableDialog(MainActivity.this, getResources().getString(R.string.new_hippo_enough_token), getResources().getString(R.string.gettokens), new CustomDialog.Builder.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            startActivity(new Intent(MainActivity.this, BuyTokenActivity.class));
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            App.tokenDialogFlag = 1;

                        }
                    });
                }
            }
        }, 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSex(EventType.Sex sex) {
        // Stores the value carried by the Sex event in the sex field declared below.
        this.sex = sex.sex;
    }

    public int sex = 0;

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * As a sticky subscriber, this also receives the last posted ConnectSocket event as soon as
     * the activity registers, and each delivery starts a new connectWebSocket attempt.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void retryConnectSocket(EventType.ConnectSocket consumChat) {
        connectWebSocket();
    }

    @Override
    public void onResume() {
        // Folders are created only once permissions are granted; RefreshCamera, a user info
        // refresh and page action "3" follow on every resume.
        if (ActivityUtil.checkPermissions(this)) {
            Utils.initFolders();
        }
        EventBus.getDefault().post(new EventType.RefreshCamera());
        refreshUserInfo();
        getAppInstance().sendPageAction("3");
        super.onResume();
    }

    @Override
    public void onStart() {
        // This runs 500 ms later than the RefreshCamera posted from initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventType.RefreshCamera());
            }
        }, 1500);
        super.onStart();
    }

    public Handler handler = new Handler();

    /**
     * Always fetches the token and diamond balances, writes them into the locally stored user info
     * and posts updateSettingUI. A second request renews tokenV2 only when refreshTime is 0 or
     * older than 3600000 ms. For example, a refreshTime 5000000 ms in the past qualifies, while
     * one 1800000 ms in the past does not.
     */
    public void refreshUserInfo() {
        userInfoBiz.getTokens(getLoginUserSafe().getUuid2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // On session-expiry status both requests re-run the whole method once the session
                // token is renewed, not just the request that failed.
                if (commonBean != null && commonBean.getStatus() == App.minimumCode) {
                    TokenUtil.getInstance().getSessionToken(getClass().getSimpleName(), new IRequestListener() {
                        @Override
                        public void onRequestSuccess(Object data) {
                            refreshUserInfo();
                        }
                    });
                    return;
                }
                if (commonBean != null) {
                    UserLoginBean userLoginBean = LocalUserInfo.getUserInfo();
                    userLoginBean.setTokens(commonBean.getTokens().getToken());
                    userLoginBean.setDiamonds(commonBean.getDiamonds().getDiamond());
                    LocalUserInfo.saveUserInfo(userLoginBean);
                    EventBus.getDefault().post(new EventType.updateSettingUI());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        if (getLoginUserSafe().getRefreshTime() == 0 || System.currentTimeMillis() - getLoginUserSafe().getRefreshTime() > 1000 * 60 * 60) {
            userInfoBiz.refreshToken(getLoginUserSafe().getUuid2()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean != null && commonBean.getStatus() == App.minimumCode) {
                        TokenUtil.getInstance().getSessionToken(getClass().getSimpleName(), new IRequestListener() {
                            @Override
                            public void onRequestSuccess(Object data) {
                                refreshUserInfo();
                            }
                        });
                        return;
                    }
                    if (commonBean != null) {
                        // tokenV2 and the new refresh time are saved through the app instance's
                        // login record, not through LocalUserInfo as the balances are.
                        UserLoginBean userLoginBean = getLoginUserSafe();
                        userLoginBean.setTokenV2(commonBean.getTokenV2());
                        userLoginBean.setRefreshTime(System.currentTimeMillis());
                        getAppInstance().saveUserLogin(userLoginBean);
                    }
                }
            });
        }
    }

    public List extraList = new ArrayList();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toEveryOne(EventType.ToEveryOne toEveryOne) {
        selectTab(0);
    }

    /**
     * Only type 1 events change the badge. A count of 0 hides it, 1 to 99 are shown as is, and 100
     * or more show "99+"; for example, 150 displays "99+".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshbadage(EventMessRefresh.NoReadRefresh convRefresh) {
        if (convRefresh.type == 1) {
            int noReadNum = convRefresh.noReadNum;
            Mlog.log("noReadNum" + noReadNum);
            if (noReadNum != 0) {
                tvBadage.setVisibility(View.VISIBLE);
                if (noReadNum >= 100) {
                    tvBadage.setText("99+");
                } else {
                    tvBadage.setText(noReadNum + "");
                }
            } else {
                tvBadage.setVisibility(View.GONE);
            }
        }
    }

    @BindView(R.id.tvBadage)
    TextView tvBadage;

    /**
     * Loads the admin id list and appends its comma-separated users to adminUserIds; for example,
     * "a,b,c" adds three ids. On a request error, the list stored by LocalUserInfo is used
     * instead. The subscription is registered with RxApiManager under this class's simple name.
     */
    public void getAdminUser() {
        Subscription subscription = userInfoBiz.getAdminList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                AdminListBean adminListBean = LocalUserInfo.getAdminList();
                if (adminListBean != null && !TextUtils.isEmpty(adminListBean.getUsers())) {
                    String s[] = adminListBean.getUsers().split(",");
                    adminUserIds.addAll(Arrays.asList(s));
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String adminlistString = responseBody.string();
                    // The body is first parsed as an object to detect the session-expiry status. A
                    // JSON array makes that parse throw, the exception is ignored, and parsing
                    // continues as an array.
                    try {
                        JSONObject jsonObject = new JSONObject(adminlistString);
                        if (jsonObject.has("status") && jsonObject.getInt("status") == App.minimumCode) {
                            TokenUtil.getInstance().getSessionToken(MainActivity.this.getClass().getSimpleName(), new IRequestListener() {
                                @Override
                                public void onRequestSuccess(Object data) {
                                    getAdminUser();
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        // not a status object; parsed as an array below
                    }
                    JSONArray jsonArray = new JSONArray(adminlistString);
                    // Only the first element of the array is read.
                    AdminListBean adminListBean = (AdminListBean) GsonUtil.fromJson(jsonArray.getJSONObject(0).toString(), AdminListBean.class);
                    AdminListBean local = LocalUserInfo.getAdminList();
                    // The server list is saved locally when none is stored or its version differs
                    // from the stored one. If it parses to null, the stored list supplies the ids.
                    if (adminListBean != null) {
                        if (local == null) {
                            LocalUserInfo.saveAdminList(adminListBean);
                        } else {
                            if (local.getVersion() != adminListBean.getVersion()) {
                                LocalUserInfo.saveAdminList(adminListBean);
                            }
                        }
                        if (!TextUtils.isEmpty(adminListBean.getUsers())) {
                            String s[] = adminListBean.getUsers().split(",");
                            adminUserIds.addAll(Arrays.asList(s));
                        }
                    } else {
                        if (local != null && !TextUtils.isEmpty(local.getUsers())) {
                            String s[] = local.getUsers().split(",");
                            adminUserIds.addAll(Arrays.asList(s));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        RxApiManager.getInstance().addSubscription(getClass().getSimpleName(), subscription);
    }

    /**
     * tbMessage reaches this screen through this event rather than through the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMessage(EventType.ToMessage toMessage) {
        startActivity(new Intent(this, SayHiActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveMessageUidList(EventType.SaveMessageUidList saveMessageUidList) {
        // Writes App.pendingList under the current user's uuid2, the same key initData loads it
        // from.
        LocalUserInfo.saveMessageUidList(getLoginUserSafe().getUuid2(), App.pendingList);
    }

    @OnClick({
            R.id.tbEveryone,
            R.id.tbMe,
            R.id.tbMessage,
    })
    public void onViewClicked(View v) {
        // Tabs 0 and 1 switch pager pages; the message tab posts ToMessage, which toMessage
        // handles.
        switch (v.getId()) {
            case R.id.tbEveryone:
                selectTab(0);
                break;
            case R.id.tbMe:
                selectTab(1);
                break;
            case R.id.tbMessage:
                EventBus.getDefault().post(new EventType.ToMessage());
                break;
        }
    }
}
