package com.zenrafen.live.cam.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.greendao.gen.GreenDaoManager;
import com.zenrafen.live.cam.agora.rtcwithfu.RtcEngineEventHandler;
import com.zenrafen.live.cam.agora.rtcwithfu.RtcEngineEventHandlerProxy;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.model.bean.BeautyInfo;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.model.biz.UserInfoBiz;
import com.zenrafen.live.cam.model.biz.impl.IUserInfoBiz;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.utils.ActivityCollection;
import com.zenrafen.live.cam.utils.LocaleUtils;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: process-wide state, the current activity, the local database, the RTC event
 * fan-out and the activity reports sent to the backend. The context is set in attachBaseContext,
 * before any other class of the app can run, because ServiceGenerator reads it in its static
 * initialiser.
 */
public class App extends Application {

    /**
     * Server status codes. Both mean "the session token must be renewed first" (see TokenUtil).
     * The backend's own values are not in the code; 401 is the plain value chosen for both.
     */
    public static int minimumCode = 401;
    public static int tokenExpiredStatus = 401;

    /**
     * The request token sent as "hs2". MainActivity derives it and stores a copy under "app_hs2";
     * requestParam is that stored copy, reread each time an activity is created.
     */
    public static String hs2Token;
    public static String requestParam;

    /**
     * IM ids of the system accounts (conversation list, message flags) and of the team accounts
     * whose chat title is kept. Plain values chosen here; the backend must use the same ids.
     */
    public static String adminEmail = "admin@service.example";
    public static String systemEmail = "system@service.example";
    public static String teamUsername = "team";
    public static String teamUsernameAlt = "support";

    /**
     * versionName of the installed package, set in onCreate. versionName and deviceIdfaValue are
     * filled from the remote config.
     */
    public static String appVersionName = "";
    public static String versionName;
    public static String deviceIdfaValue;

    public static int userLoginState;
    public static int imInstanceType;
    /**
     * Sending is done through RongCloud only while imMode equals rongImMode.
     */
    public static int rongImMode = 1;
    public static int otherImMode = 2;
    public static int imMode = rongImMode;
    public static boolean rongInitialized = false;

    public static boolean fromPPCall;
    public static boolean ppCallComing;
    public static boolean isInRoom;
    public static boolean isMatching;
    /**
     * True while no activity of the app is started.
     */
    public static boolean inBackground = true;
    public static boolean isDebuggable;

    /**
     * 1 while no "get tokens" dialog is open.
     */
    public static int tokenDialogFlag = 1;

    // remote config values (FollowListPresenter.getConfig2021)
    public static JSONArray localJsonArray;
    public static int tokenBuy;
    public static int canUploadVid;
    public static int showCrowdFunding;
    public static double scaleFactor;
    public static double imgPurchasePercentage;
    public static int goalPriceMin;
    public static int goalPriceMax;
    public static String goalPriceErrMsg;
    public static int videoPriceWelcome;

    public static List<String> beautyParamKeys = new ArrayList<>();
    public static List<String> beautyNames = new ArrayList<>();
    public static Map<String, BeautyInfo> beautyInfoMap = new HashMap<>();
    public static List<String> sentMessageIds = new ArrayList<>();
    public static Map<String, Long> mapU = new HashMap<>();
    public static Map<String, Long> mapV = new HashMap<>();
    public static List pendingList = new ArrayList();

    public static UserInfoBiz userInfoBiz;

    public static Context appContext;
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static int startedActivities = 0;

    public RtcEngineEventHandlerProxy rtcEventProxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        LocalUserInfo.init(this);
        isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (name != null) {
                appVersionName = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The saved language also applies to texts read through the application context.
        LocaleUtils.applyLocale(this, LocaleUtils.getSavedLocale(this));
        initDeviceIds();
        hs2Token = LocalUserInfo.getString("app_hs2", "");
        requestParam = hs2Token;
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Opens the local database before GreenDaoUtil takes its DAOs.
        GreenDaoManager.getInstance();
        userInfoBiz = new IUserInfoBiz();
    }

    /**
     * The device id is made once and kept in the preferences. It is sent as the "uuid" header and
     * as the device id of sign-ups.
     */
    public final void initDeviceIds() {
        String deviceId = LocalUserInfo.getString("device_uuid", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ParamUtil.generateUuid();
            LocalUserInfo.putPreference("device_uuid", deviceId);
        }
        if (TextUtils.isEmpty(ParamUtil.getSessionId())) {
            ParamUtil.setSessionId(deviceId);
        }
        if (TextUtils.isEmpty(ParamUtil.getUid())) {
            ParamUtil.setUid(deviceId);
        }
    }

    public final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityCollection.getInstance().addActivity(activity);
            currentActivity = new WeakReference<>(activity);
            requestParam = LocalUserInfo.getString("app_hs2", "");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            inBackground = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // nothing to track
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            inBackground = startedActivities <= 0;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // nothing to track
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityCollection.getInstance().removeActivity(activity);
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The activity resumed last, or created last if none was resumed since; null when it has been
     * destroyed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The name of the process this code runs in. Falls back to the application's process name,
     * which is the package name unless the manifest sets another.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static UserLoginBean getLoginUser() {
        return LocalUserInfo.getUserInfo();
    }

    public static UserLoginBean getUserInfo() {
        return LocalUserInfo.getUserInfo();
    }

    public static void saveUserLogin(UserLoginBean bean) {
        LocalUserInfo.saveUserInfo(bean);
    }

    public void saveLoginUser(UserLoginBean bean) {
        LocalUserInfo.saveUserInfo(bean);
    }

    public void saveAccount(String account, String password) {
        LocalUserInfo.saveAccount(account, password);
    }

    /**
     * The login type: 1 account, 2 Facebook, 3 guest, 5 device sign-up, 0 none.
     */
    public int getLoginType() {
        return LocalUserInfo.getLoginType();
    }

    public int getUserType() {
        return LocalUserInfo.getLoginType();
    }

    /**
     * The login type again: a guest (3) cannot pay, so a paid minute ends its call.
     */
    public int getState() {
        return LocalUserInfo.getLoginType();
    }

    /**
     * The request token stored by the last start of MainActivity.
     */
    public String getLocalToken() {
        return LocalUserInfo.getString("app_hs2", "");
    }

    /**
     * Runs after a login or sign-up has saved the new user: state left by an earlier user is
     * dropped and the login screens are closed. The caller then opens MainActivity.
     */
    public void afterLogin() {
        sentMessageIds.clear();
        hs2Token = "";
        requestParam = "";
        ActivityCollection.getInstance().finishAllExceptSplash();
    }

    /**
     * Closes the live socket and every screen and starts again from the splash screen, which
     * restores the stored session (used after a language change).
     */
    public void logoutToSplash(Activity activity) {
        closeSocket();
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Logs the user out: the socket and IM are closed, the stored login is cleared and the login
     * screen replaces every open screen.
     */
    public static void logoutToWeb(Activity activity) {
        closeSocket();
        if (rongInitialized) {
            LiveKit.logoutRongIM();
        }
        LocalUserInfo.clearLoginInfo();
        LocalUserInfo.putPreference("app_hs2", "");
        hs2Token = "";
        requestParam = "";
        Intent intent = new Intent(activity, LoginInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void closeSocket() {
        if (WebSocketHandler.getDefault() != null) {
            WebSocketHandler.getDefault().disconnect();
            WebSocketHandler.removeDefault();
        }
    }

    /**
     * Page views, typed actions and events are reported to the backend's user-activity endpoint
     * (POST uactivity) with the user and the request token.
     */
    public static void sendPageAction(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        postUserActivity(map);
    }

    public static void sendActionWithType(String type, String action) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("action", action == null ? "" : action);
        postUserActivity(map);
    }

    public static void logEvent(String event) {
        Map<String, String> map = new HashMap<>();
        map.put("event", event);
        postUserActivity(map);
    }

    public static void postUserActivity(Map<String, String> map) {
        if (userInfoBiz == null) {
            return;
        }
        UserLoginBean user = LocalUserInfo.getUserInfo();
        String uuid2 = user == null ? null : user.getUuid2();
        map.put("uuid2", uuid2 == null ? "" : uuid2);
        map.put("hs2", hs2Token == null ? "" : hs2Token);
        Call call = userInfoBiz.postUserActivity(map);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Mlog.log("uactivity " + map + " -> " + response.code());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Mlog.log("uactivity " + map + " failed: " + t);
            }
        });
    }

    /**
     * The one proxy given to every RtcEngine.create; fragments add and remove their handlers.
     */
    public RtcEngineEventHandlerProxy getRtcEventProxy() {
        if (rtcEventProxy == null) {
            rtcEventProxy = new RtcEngineEventHandlerProxy();
        }
        return rtcEventProxy;
    }

    public void addRtcEventHandler(RtcEngineEventHandler handler) {
        getRtcEventProxy().addHandler(handler);
    }

    public void removeRtcEventHandler(RtcEngineEventHandler handler) {
        getRtcEventProxy().removeHandler(handler);
    }
}
