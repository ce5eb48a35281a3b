/*
 * Converts each incoming camera VideoFrame to an NV12 byte array and passes it, with the frame's
 * texture, to the FaceUnity renderer on a GL thread owned by a TextureBufferHelper. It then
 * replaces the frame's buffer with the rendered RGB texture. processFrame creates the helper on
 * first use and calls the listener's onSurfaceCreated on that thread; release disables processing,
 * calls onSurfaceDestroyed there, then disposes the helper. The fields nv12Array and textureId
 * carry data from processFrame into renderTexture, which runs inside textureHelper.invoke. A false
 * return means the frame was left unchanged.
 */
package com.zenrafen.live.cam.agora.framework;

import android.graphics.Matrix;

import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.zenrafen.live.cam.faceunity.FUConfig;
import com.zenrafen.live.cam.faceunity.FURenderer;

import io.agora.base.TextureBufferHelper;
import io.agora.base.VideoFrame;
import io.agora.base.internal.video.YuvHelper;
import io.agora.rtc2.gl.EglBaseProvider;

import java.nio.ByteBuffer;

public class PreprocessorFaceUnity {

    public TextureBufferHelper textureHelper;
    public FURenderer mFURenderer = FURenderer.getInstance();
    public int rotation, textureId;
    public ByteBuffer nv12Buffer;
    public byte[] nv12Array;
    public boolean enabled = true;

    public void release() {
        enabled = false;

        if (textureHelper != null) {
            // The destroy callback runs on the helper's thread before that thread is disposed.
            textureHelper.invoke(this::onGlRelease);

            boolean isFinish = false;
            // dispose is retried every 200 ms until it finishes without throwing, and
            // interruptions during the wait are ignored.
            do {
                try {
                    textureHelper.dispose();
                    isFinish = true;
                } catch (Exception e) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e1) {

                    }
                }
            } while (!isFinish);
            textureHelper = null;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final Object onGlInit() throws InterruptedException {
        if (listener != null) listener.onSurfaceCreated();
        return null;
    }

    public final Object onGlRelease() throws InterruptedException {
        if (listener != null) listener.onSurfaceDestroyed();
        return null;
    }

    public final void updateRenderMode() {
        // The confidence score of face 0 selects the blur setting: at 0.95 or above it is type 3
        // with the mask, below it is type 2 without. Each branch checks the current type first, so
        // the setters run only when the type actually changes.
        float faceScore = FUAIKit.getInstance().getFaceProcessorGetConfidenceScore(0);
        if (faceScore >= 0.95) {
            if (FURenderKit.getInstance() != null
                    && FURenderKit.getInstance().getFaceBeauty() != null
                    && FURenderKit.getInstance().getFaceBeauty().getBlurType() != 3) {
                FURenderKit.getInstance().getFaceBeauty().setBlurType(3);
                FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(true);
            }
        } else {
            if (FURenderKit.getInstance() != null
                    && FURenderKit.getInstance().getFaceBeauty() != null
                    && FURenderKit.getInstance().getFaceBeauty().getBlurType() != 2) {
                FURenderKit.getInstance().getFaceBeauty().setBlurType(2);
                FURenderKit.getInstance().getFaceBeauty().setEnableBlurUseMask(false);
            }
        }
    }

    public boolean processFrame(VideoFrame src) {
        if (!enabled) return true;

        if (textureHelper == null) {
            textureHelper = TextureBufferHelper.create("STRender", EglBaseProvider.instance().getRootEglBase().getEglBaseContext());
            if (textureHelper != null) {
                textureHelper.invoke(this::onGlInit);
            }
        }
        boolean needReconfig = false;
        VideoFrame.Buffer buffer = src.getBuffer();
        int width = buffer.getWidth();
        int height = buffer.getHeight();

        int newRot = src.getRotation();
        Matrix transform = new Matrix();

        // The NV12 size is width times height times 1.5, rounded, e.g. 640x480 gives 460800 bytes.
        int bufferSize = (int) (width * height * 3.0F / 2.0F + 0.5F);
        // A size change reallocates both the direct buffer and the array, and flags a
        // reconfiguration.
        if (nv12Buffer == null || nv12Buffer.capacity() != bufferSize) {
            if (nv12Buffer != null) nv12Buffer.clear();
            nv12Buffer = ByteBuffer.allocateDirect(bufferSize);
            nv12Array = new byte[bufferSize];
            needReconfig = true;
        }

        VideoFrame.I420Buffer src_i420_buffer = buffer.toI420();
        YuvHelper.I420ToNV12(
                src_i420_buffer.getDataY(), src_i420_buffer.getStrideY(),
                src_i420_buffer.getDataV(), src_i420_buffer.getStrideV(),
                src_i420_buffer.getDataU(), src_i420_buffer.getStrideU(),
                nv12Buffer, width, height);
        // The array copy is what renderTexture hands to the renderer, and the I420 buffer is
        // released once it has been copied.
        nv12Buffer.position(0);
        nv12Buffer.get(nv12Array);
        src_i420_buffer.release();

        if (rotation != newRot) {
            rotation = newRot;
            needReconfig = true;
        }

        // After a size or rotation change, that first frame passes through untouched and rendering
        // resumes on the next frame with the same settings.
        if (needReconfig) return false;

        mFURenderer.setCameraOrientation(src.getRotation(), src.getSourceType() == VideoFrame.SourceType.kFrontCamera);

        // Blur switching runs only when FUConfig.deviceLevel is above 1.
        if (FUConfig.deviceLevel > 1) updateRenderMode();

        textureId = 0;
        System.nanoTime();

        // This local shadows the field. The field holds the input texture for renderTexture, and
        // the local holds the rendered output; it stays -1 for non-texture buffers, so those
        // frames end at the check below.
        int textureId = -1;

        if (textureHelper != null) {
            if (src.getBuffer() instanceof VideoFrame.TextureBuffer) {
                textureId = ((VideoFrame.TextureBuffer) src.getBuffer()).getTextureId();
                this.textureId = textureId;
                if (textureId == 0) {
                    return false;
                }

                // Renders on the helper's GL thread and keeps the source transform for the wrapped
                // output.
                textureId = textureHelper.invoke(() -> renderTexture(width, height));
                transform = ((VideoFrame.TextureBuffer) src.getBuffer()).getTransformMatrix();
            }
        }


        System.nanoTime();

        if (textureId <= 0) return false;
        if (textureHelper != null) {
            // The rendered texture is wrapped as RGB, keeping the stored rotation and the source
            // timestamp.
            src.replaceBuffer(textureHelper.wrapTextureBuffer(width, height, VideoFrame.TextureBuffer.Type.RGB, textureId, transform),
                    rotation, src.getTimestampNs());
        }
        return true;
    }

    /**
     * Reads nv12Array and the field textureId, so it only has meaning after processFrame has set
     * both.
     */
    public final Integer renderTexture(int width, int height) {
        return mFURenderer.renderFrame(nv12Array, textureId, width, height);
    }

    public void setListener(SurfaceViewListener listener) {
        this.listener = listener;
    }

    public SurfaceViewListener listener;

    /**
     * Both callbacks are invoked on the helper's GL thread, at creation and at release.
     */
    public interface SurfaceViewListener {
        void onSurfaceCreated() throws InterruptedException;

        void onSurfaceDestroyed() throws InterruptedException;
    }
}
