/*
 * Factory Glide calls to get string-to-ByteBuffer loaders; each build returns a new
 * Base64ModelLoader, and teardown has nothing to release.
 */
package com.zenrafen.live.cam.utils.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.nio.ByteBuffer;

public class Base64ModelLoaderFactory implements ModelLoaderFactory<String, ByteBuffer> {

    @Override
    public void teardown() {
        // nothing
    }

    @Override
    public ModelLoader<String, ByteBuffer> build(MultiModelLoaderFactory factory) {
        return new Base64ModelLoader();
    }

}
