package com.zenrafen.live.cam.common.websocket.util;

import android.util.Log;

import com.zenrafen.live.cam.common.App;

/**
 * Logcat output of the socket client, only in debuggable builds (as Mlog).
 */
public abstract class LogUtil {

    public static void log(String tag, String msg) {
        if (App.isDebuggable) {
            Log.d(tag, msg);
        }
    }
}
