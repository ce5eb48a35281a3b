// Stand-in for the FaceUnity core SDK (not served, native): SDK registration, which refuses every licence; see README.
package com.faceunity.core.faceunity;

import android.content.Context;

import com.faceunity.core.callback.OperateCallback;

/**
 * The real SDK checks the licence in native code. This stand-in has none and accepts no
 * licence: every registration fails, on the calling thread.
 */
public class FURenderManager {
    private static final int AUTH_REFUSED = 10001;

    private FURenderManager() {
    }

    public static void registerFURender(Context context, byte[] auth, OperateCallback callback) {
        if (callback != null) {
            callback.onFail(AUTH_REFUSED, "licence not accepted: no FaceUnity runtime here");
        }
    }
}
