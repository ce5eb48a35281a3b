package com.zenrafen.live.cam.faceunity.data;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.zenrafen.live.cam.faceunity.FURenderer;

/**
 * The beauty data bound to the render kit. index is the selected extra effect, -1 for beauty only.
 */
public class FaceUnityDataFactory {

    private static final String BUNDLE_FACE_BEAUTIFICATION = "graphics/face_beautification.bundle";

    public int currentFunctionIndex;
    public final BeautyState state = new BeautyState();

    public FaceUnityDataFactory(int index) {
        currentFunctionIndex = index;
    }

    /**
     * Binds the beauty model to the render kit. Runs on the GL thread once the surface exists; does
     * nothing while the SDK has not accepted the licence.
     */
    public void prepare() {
        if (!FURenderer.getInstance().isAuthorized()) {
            return;
        }
        state.bind();
    }

    /**
     * Whether the beauty effect is applied to the frames.
     */
    public static class BeautyState {
        private FaceBeauty faceBeauty;
        private boolean enabled;

        void bind() {
            if (faceBeauty == null) {
                faceBeauty = new FaceBeauty(new FUBundleData(BUNDLE_FACE_BEAUTIFICATION));
            }
            faceBeauty.setEnable(enabled);
            FURenderKit.getInstance().setFaceBeauty(faceBeauty);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (faceBeauty != null) {
                faceBeauty.setEnable(enabled);
            }
        }
    }
}
