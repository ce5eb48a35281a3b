// Stand-in for the FaceUnity core SDK (not served, native): one frame handed to the render kit; see README.
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUExternalInputEnum;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;

/**
 * The frame's size, buffer, texture and render settings are stored but never read back in this
 * stub, which has no getters, unlike the FaceUnity SDK, which exposes them as properties.
 */
public class FURenderInputData {
    private final int width;
    private final int height;
    private final FURenderConfig renderConfig = new FURenderConfig();
    private FUImageBuffer imageBuffer;
    private FUTexture texture;

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setImageBuffer(FUImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public void setTexture(FUTexture texture) {
        this.texture = texture;
    }

    public FURenderConfig getRenderConfig() {
        return renderConfig;
    }

    public static class FUImageBuffer {
        public final FUInputBufferEnum inputBufferType;
        public final byte[] buffer;

        public FUImageBuffer(FUInputBufferEnum inputBufferType, byte[] buffer) {
            this.inputBufferType = inputBufferType;
            this.buffer = buffer;
        }
    }

    public static class FUTexture {
        public final FUInputTextureEnum inputTextureType;
        public final int texId;

        public FUTexture(FUInputTextureEnum inputTextureType, int texId) {
            this.inputTextureType = inputTextureType;
            this.texId = texId;
        }
    }

    public static class FURenderConfig {
        private FUExternalInputEnum externalInputType;
        private int inputOrientation;
        private int deviceOrientation;
        private CameraFacingEnum cameraFacing;

        public void setExternalInputType(FUExternalInputEnum externalInputType) {
            this.externalInputType = externalInputType;
        }

        public void setInputOrientation(int inputOrientation) {
            this.inputOrientation = inputOrientation;
        }

        public void setDeviceOrientation(int deviceOrientation) {
            this.deviceOrientation = deviceOrientation;
        }

        public void setCameraFacing(CameraFacingEnum cameraFacing) {
            this.cameraFacing = cameraFacing;
        }
    }
}
