package com.zenrafen.live.cam.faceunity;

/**
 * FaceUnity settings shared by the renderer glue.
 */
public class FUConfig {
    /**
     * Device performance grade: -1 unknown, 0 low, 1 mid, 2 high. PreprocessorFaceUnity switches
     * the skin blur mode by face confidence only above 1.
     */
    public static int deviceLevel = 1;
}
