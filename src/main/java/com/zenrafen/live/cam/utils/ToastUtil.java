/*
 * Shows messages through one shared Toast made from the application context on first call; later
 * calls reset its text and duration and show it again.
 */
package com.zenrafen.live.cam.utils;

import android.widget.Toast;

import com.zenrafen.live.cam.common.App;

public abstract class ToastUtil {
    public static Toast toast;

    public static void showToast(String msg, int longOrShort) {
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), msg, longOrShort);
        } else {
            // Reuse the single toast but show the current message
            toast.setText(msg);
            toast.setDuration(longOrShort);
        }
        toast.show();
    }
}
