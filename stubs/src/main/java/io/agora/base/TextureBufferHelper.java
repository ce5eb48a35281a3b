// Stand-in for Agora RTC 4.x (served, but native only): GL-thread helper, which cannot be made without EGL; see README.
package io.agora.base;

import android.graphics.Matrix;

import io.agora.base.internal.video.EglBase;

import java.util.concurrent.Callable;

/**
 * The real helper owns a GL thread with an EGL context shared with sharedContext. No EGL
 * context exists in this JVM, so create gives null, as the real one does when its context
 * cannot be made; callers go without texture processing.
 */
public class TextureBufferHelper {

    private TextureBufferHelper() {
    }

    public static TextureBufferHelper create(String threadName, EglBase.Context sharedContext) {
        return null;
    }

    public <V> V invoke(Callable<V> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public VideoFrame.TextureBuffer wrapTextureBuffer(int width, int height, VideoFrame.TextureBuffer.Type type,
                                                      int textureId, Matrix transformMatrix) {
        throw new IllegalStateException("no EGL context");
    }

    public void dispose() {
        // Nothing was allocated.
    }
}
