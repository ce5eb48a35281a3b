/*
 * Builds the shared OkHttp clients and Retrofit builders once, when the class loads, and hands out
 * API interfaces bound to them. Static fields and the static block run in textual order, so
 * sslParams is loaded from the bundled raw keystore before the static block calls
 * createSocketFactory, which reads it. Each create method pairs a builder with a client, builds a
 * fresh Retrofit instance on every call, and returns the generated proxy for the requested
 * interface.
 */
package com.zenrafen.live.cam.api;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.json.JsonConverterFactory;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.utils.HeaderInterceptor;
import com.zenrafen.live.cam.utils.HttpsUtils;
import com.zenrafen.live.cam.utils.ParameterInterceptor;
import com.zenrafen.live.cam.utils.ResponseInterceptor;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ServiceGenerator {
    public static OkHttpClient okHttpClient;
    public static Retrofit.Builder hippoRetrofitBuilder;
    public static Retrofit.Builder gamesRetrofitBuilder;
    public static Retrofit.Builder jsonRetrofitBuilder;
    public static OkHttpClient loggingOkHttpClient;
    public static OkHttpClient trustAllOkHttpClient;
    public static String keyStorePassword="KEYSTORE_PASSWORD";
    public static String keyAlias = "KEY_ALIAS";
    /**
     * Requires App.getAppContext() to return a usable context the first time this class loads,
     * because the keystore resource is read at that moment; the trust manager it yields is used by
     * every client below.
     */
    public static HttpsUtils.SSLParams sslParams = HttpsUtils.createSslParams(App.getAppContext(),
            R.raw.cakingme2021,keyStorePassword,keyAlias);

    static {
        // Request interceptors run in the order they are added here: header, then parameter, then
        // response. The client retries on connection failure and uses 20-second connect, read and
        // write timeouts.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ParameterInterceptor())
                .addInterceptor(new ResponseInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(),sslParams.trustManager)
                .build();


        hippoRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://www.service.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        gamesRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://games-api.service.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        // Uses the project's JSON converter and adds no RxJava adapter, so Observable return types
        // are not supported through this builder.
        jsonRetrofitBuilder = new Retrofit.Builder()
                .baseUrl("https://www.service.example/")
                .addConverterFactory(JsonConverterFactory.create());

        // Only a 5-second connect timeout is set, so reads and writes keep OkHttp's defaults, and
        // none of the header, parameter or response interceptors run.
        loggingOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(5, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(),sslParams.trustManager)
                .build();

        // Has the same interceptors and timeouts as okHttpClient minus the response interceptor,
        // and is limited to HTTP/1.1. It uses the same socket factory and trust manager as the
        // other clients.
        trustAllOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ParameterInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(),sslParams.trustManager)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .build();
    }

    /**
     * Synchronized, like createService, because both call client() and then build() on the shared
     * hippo builder; the lock stops one thread from swapping the client between another thread's
     * two steps.
     */
    public static synchronized <T> T createUnverifiedService(Class<T> tClass) {
        return hippoRetrofitBuilder
                .client(trustAllOkHttpClient)
                .build()
                .create(tClass);
    }

    public static synchronized <T> T createService(Class<T> tClass) {
        return hippoRetrofitBuilder
                .client(okHttpClient)
                .build()
                .create(tClass);
    }

    /**
     * Pairs the games builder with the main client, so these calls get the same interceptors and
     * timeouts as services from createService.
     */
    public static <T> T createGamesService(Class<T> tClass) {
        return gamesRetrofitBuilder
                .client(okHttpClient)
                .build()
                .create(tClass);
    }

    // Socket factory that verifies servers with the trust manager built from the bundled keystore
    public static SSLSocketFactory createSocketFactory() {
        TrustManager[] trustManagers = new TrustManager[] {
                sslParams.trustManager
        };
        // Either checked exception is printed and swallowed, so callers receive null instead of an
        // exception.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is presented, and a fresh
            // SecureRandom seeds the context.
            sslContext.init(null, trustManagers, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }
}
