/*
 * Converts dp to pixels using the app's display density and rounds to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.zenrafen.live.cam.utils;

import com.zenrafen.live.cam.common.App;

public abstract class CommonUtil {
    public static int dpToPx(float dp) {
        final float scale = App.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
