package com.zenrafen.live.cam.utils;

import com.zenrafen.live.cam.common.App;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common request parameters that the headers do not carry: "lang", the language chosen
 * in the app, to every request that does not set it itself.
 */
public class ParameterInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url.queryParameter("lang") != null) {
            return chain.proceed(request);
        }
        Locale locale = LocaleUtils.getSavedLocale(App.getAppContext());
        String lang = (locale != null ? locale : Locale.getDefault()).getLanguage();
        HttpUrl newUrl = url.newBuilder().addQueryParameter("lang", lang).build();
        return chain.proceed(request.newBuilder().url(newUrl).build());
    }
}
