// Stand-in for the FaceUnity core SDK (not served, native): render kit that renders nothing; see README.
package com.faceunity.core.faceunity;

import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.model.facebeauty.FaceBeauty;

/**
 * Holds the effect set on it. Rendering needs the native SDK and an accepted licence; this
 * stand-in has neither (see FURenderManager), so no frame is ever rendered.
 */
public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();
    private FaceBeauty faceBeauty;

    private FURenderKit() {
    }

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    /**
     * Gives null: nothing is rendered without the native SDK.
     */
    public FURenderOutputData renderWithInput(FURenderInputData input) {
        return null;
    }

    /** Drops the effects set on the kit. */
    public void release() {
        faceBeauty = null;
    }
}
