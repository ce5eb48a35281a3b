package com.zenrafen.live.cam.faceunity;

import android.content.Context;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAITypeEnum;
import com.faceunity.core.enumeration.FUExternalInputEnum;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderConfig;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.faceunity.FURenderManager;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.utils.Mlog;

/**
 * Beauty renderer over the FaceUnity SDK. The SDK is registered with the licence block once, when
 * the renderer is first created. Until the SDK accepts the licence no frame is rendered:
 * renderFrame hands back the input texture, so the camera video passes through unchanged.
 */
public class FURenderer {

    private static final String BUNDLE_AI_FACE = "model/ai_face_processor.bundle";

    private static volatile FURenderer instance;

    private volatile boolean authorized;
    private int inputOrientation;
    private int deviceOrientation = 90;
    private boolean frontCamera = true;

    public static FURenderer getInstance() {
        if (instance == null) {
            synchronized (FURenderer.class) {
                if (instance == null) {
                    instance = new FURenderer();
                }
            }
        }
        return instance;
    }

    private FURenderer() {
        Context context = App.getAppContext();
        if (context == null) {
            return;
        }
        FURenderManager.registerFURender(context, authpack.buildAuthBlock(), new OperateCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                if (code == FURenderConfig.OPERATE_SUCCESS_AUTH) {
                    FUAIKit.getInstance().loadAIProcessor(BUNDLE_AI_FACE, FUAITypeEnum.FUAITYPE_FACEPROCESSOR);
                    authorized = true;
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Refused licence: no beauty, frames pass through.
                authorized = false;
                Mlog.log("FaceUnity auth failed " + errCode + " " + errMsg);
            }
        });
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * Renders one camera frame (NV21 bytes plus its texture) and returns the texture to send. When
     * the SDK is not authorised or renders nothing, texId itself is returned.
     */
    public int renderFrame(byte[] nv21, int texId, int width, int height) {
        if (!authorized || nv21 == null) {
            return texId;
        }
        FURenderInputData inputData = new FURenderInputData(width, height);
        inputData.setImageBuffer(new FURenderInputData.FUImageBuffer(FUInputBufferEnum.FU_FORMAT_NV21_BUFFER, nv21));
        inputData.setTexture(new FURenderInputData.FUTexture(FUInputTextureEnum.FU_ADM_FLAG_COMMON_TEXTURE, texId));
        FURenderInputData.FURenderConfig config = inputData.getRenderConfig();
        config.setExternalInputType(FUExternalInputEnum.EXTERNAL_INPUT_TYPE_CAMERA);
        config.setInputOrientation(inputOrientation);
        config.setDeviceOrientation(deviceOrientation);
        config.setCameraFacing(frontCamera ? CameraFacingEnum.CAMERA_FRONT : CameraFacingEnum.CAMERA_BACK);
        FURenderOutputData outputData = FURenderKit.getInstance().renderWithInput(inputData);
        if (outputData == null || outputData.getTexture() == null || outputData.getTexture().getTexId() <= 0) {
            return texId;
        }
        return outputData.getTexture().getTexId();
    }

    /**
     * rotation is the frame rotation in degrees as the camera delivers it.
     */
    public void setCameraOrientation(int rotation, boolean isFront) {
        inputOrientation = rotation;
        frontCamera = isFront;
    }

    /**
     * degrees is the device orientation: 0, 90, 180 or 270.
     */
    public void setDeviceOrientation(int degrees) {
        deviceOrientation = degrees;
    }

    /**
     * Frees the SDK's GL resources; called when the GL surface goes away.
     */
    public void release() {
        if (authorized) {
            FURenderKit.getInstance().release();
        }
    }
}
