/*
 * Glide loader that sends every GlideUrl through OkHttp: handles accepts all URLs, and
 * buildLoadData uses the URL itself as cache key with a new OkHttpStreamFetcher. The nested
 * Factory holds one call factory and passes it to each loader it builds.
 */
package com.zenrafen.live.cam.utils.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Shared by every fetcher this loader creates, so all requests go through the same
     * Call.Factory.
     */
    public final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    // 构建加载数据，将数据返回给Glide
    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // A new fetcher per load keeps per-request state such as the call and stream separate.
        return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    // 处理所有的GlideUrl
    @Override
    public boolean handles(GlideUrl url) {
        return true;
    }

    /**
     * The default factory
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public final Call.Factory callFactory;

        /**
         * Constructor for a new Factory that runs requests using the given call factory.
         */
        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build makes a new loader, all sharing the call factory given to the
            // constructor.
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing
        }
    }
}
