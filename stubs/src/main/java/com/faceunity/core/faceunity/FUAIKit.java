// Stand-in for the FaceUnity core SDK (not served, native): AI kit that tracks no face; see README.
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

/**
 * The real kit runs native face tracking once its licence is accepted. This stand-in has no
 * native code and accepts no licence (see FURenderManager), so it loads no model and never
 * tracks a face.
 */
public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();

    private FUAIKit() {
    }

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    /**
     * Refused: models load only after an accepted licence, which never happens here.
     */
    public void loadAIProcessor(String path, FUAITypeEnum type) {
        throw new IllegalStateException("FaceUnity licence not accepted; cannot load " + path);
    }

    /**
     * Confidence that a face is tracked at faceIndex; 0 since no face is ever tracked.
     */
    public float getFaceProcessorGetConfidenceScore(int faceIndex) {
        return 0f;
    }
}
