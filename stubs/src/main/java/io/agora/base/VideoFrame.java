// Stand-in for Agora RTC 4.x (served, but native only): a video frame and its buffer types; see README.
package io.agora.base;

import android.graphics.Matrix;

import java.nio.ByteBuffer;

/**
 * Holds a buffer with its rotation, timestamp and source type; unlike the SDK's frame, it has no
 * retain or release of its own, and only replaceBuffer releases a buffer.
 */
public class VideoFrame {

    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void release();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES, RGB
        }

        int getTextureId();

        Matrix getTransformMatrix();
    }

    public enum SourceType {
        kFrontCamera, kBackCamera, kUnspecified
    }

    private Buffer buffer;
    private int rotation;
    private long timestampNs;
    private final SourceType sourceType;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs, SourceType sourceType) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        this.sourceType = sourceType;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * Puts a new buffer in the frame and releases the old one.
     */
    public void replaceBuffer(Buffer buffer, int rotation, long timestampNs) {
        Buffer old = this.buffer;
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
        if (old != null && old != buffer) {
            old.release();
        }
    }
}
