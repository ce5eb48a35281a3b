/*
 * Glide loader for JPEG data URIs: it uses the full string as cache key and pairs it with a
 * Base64DataFetcher.
 */
package com.zenrafen.live.cam.utils.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.nio.ByteBuffer;

public final class Base64ModelLoader implements ModelLoader<String, ByteBuffer> {

    @Override
    public LoadData<ByteBuffer> buildLoadData(String model, int width, int height, Options options) {
        return new LoadData<ByteBuffer>(new ObjectKey(model), new Base64DataFetcher(model));
    }

    @Override
    public boolean handles(String model) {
        // The prefix check is case-sensitive, so other image types fall through to other loaders.
        return model.startsWith("data:image/jpeg;base64,");
    }

}
