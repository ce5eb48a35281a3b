/*
 * Sets Glide's app-wide configuration. It registers a String to ByteBuffer loader ahead of the
 * built-in ones and sends GlideUrl loads through its own OkHttp client with 10 second timeouts and
 * retry. Default requests skip animation and decode to RGB_565 without hardware bitmaps, and a
 * 50-thread source executor fetches data.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zenrafen.live.cam.utils.glide.Base64ModelLoaderFactory;
import com.zenrafen.live.cam.utils.glide.OkHttpUrlLoader;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpGlideMoudle extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend puts this loader ahead of the built-in String loaders, so it is tried first.
        registry.prepend(String.class, ByteBuffer.class, new Base64ModelLoaderFactory());
        HttpsUtils.init();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        // replace removes Glide's default network loader for GlideUrl, so every URL load uses the
        // client built above.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

    }
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions().dontAnimate().format(
                DecodeFormat.PREFER_RGB_565
        ).disallowHardwareConfig();

        builder.setDefaultRequestOptions(requestOptions)
                .setLogLevel(2)
                .setSourceExecutor(GlideExecutor.newSourceExecutor(50, "source", GlideExecutor.UncaughtThrowableStrategy.THROW));

    }
}
