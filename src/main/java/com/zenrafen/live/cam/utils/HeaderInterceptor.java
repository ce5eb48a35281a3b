/*
 * Adds identity and session headers to every outgoing OkHttp request before passing it on. The
 * values come from the stored user, the session id and the installed app version, and each one
 * falls back to an empty string. The sid header is derived by hashing uuid2.
 */
package com.zenrafen.live.cam.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.UserLoginBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: 添加拦截器，添加请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        UserLoginBean userLoginBean = LocalUserInfo.getUserInfo();
        // With no stored user, an empty bean stands in, so the reads below still run and fall back
        // to empty strings.
        if (userLoginBean == null) {
            userLoginBean = new UserLoginBean();
        }


        // The empty-string fallbacks matter because OkHttp's addHeader rejects a null value.
        String uuid2 = TextUtils.isEmpty(userLoginBean.getUuid2()) ? "" : userLoginBean.getUuid2();
        String uuid = TextUtils.isEmpty(ParamUtil.getSessionId()) ? "" : ParamUtil.getSessionId();
        String iToken = "";
        String iTicket = "";
        String tokenV2 = "";
        // login requests go out without tokens
        if (!chain.request().url().toString().endsWith("login")) {
            iToken = TextUtils.isEmpty(userLoginBean.getiToken()) ? "" : userLoginBean.getiToken();
            iTicket = TextUtils.isEmpty(userLoginBean.getiTicket()) ? "" : userLoginBean.getiTicket();
            tokenV2 = TextUtils.isEmpty(userLoginBean.getTokenV2()) ? "" : userLoginBean.getTokenV2();
        }
        PackageManager pm = App.getAppContext().getPackageManager();
        String v = "";
        try {
            // If the package lookup fails, v stays an empty string.
            v = pm.getPackageInfo(App.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // sid is the MD5 of three strings joined in order: uuid2, a fixed string, and the MD5 of
        // uuid2. With no user, the empty uuid2 is hashed the same way.
        String suuid2Md5 = MD5Help.md5(uuid2);
        String uuidssss = uuid2 + "SID_SALT_PLACEHOLDER" + suuid2Md5;
        String sid = MD5Help.md5(uuidssss);
        Request request = chain.request()
                .newBuilder()
                .addHeader("uuid2", uuid2)
                .addHeader("uuid", uuid)
                .addHeader("sid", sid)
                .addHeader("v", v)
                .addHeader("iToken", iToken)
                .addHeader("iTicket", iTicket)
                .addHeader("tokenV2", tokenV2)
                .addHeader("platform", ParamUtil.platform)
                .addHeader("version", ParamUtil.appId)
                .build();

        Mlog.log("request----url:" + request.url() + "---method:" + request.method());

        return chain.proceed(request);

    }

}
