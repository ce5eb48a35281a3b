// Stand-in for the FaceUnity core SDK (not served, native): settings of the face beauty effect; see README.
package com.faceunity.core.model.facebeauty;

import com.faceunity.core.entity.FUBundleData;

/**
 * Keeps the settings of the beauty effect loaded from its bundle; nothing is rendered with
 * them here. Blur types: 2 fine skin, 3 equal skin.
 */
public class FaceBeauty {
    private final FUBundleData controlBundle;
    private boolean enable = true;
    private int blurType = 2;
    private boolean enableBlurUseMask;

    public FaceBeauty(FUBundleData controlBundle) {
        this.controlBundle = controlBundle;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getBlurType() {
        return blurType;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public void setEnableBlurUseMask(boolean enableBlurUseMask) {
        this.enableBlurUseMask = enableBlurUseMask;
    }
}
