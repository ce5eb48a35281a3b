/*
 * Converts dp to whole pixels and reads the screen width, both from system display metrics taken
 * once when the class loads.
 */
package com.zenrafen.live.cam.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class ScreenUtil {



    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {

        // The cast truncates: 1.3 dp at density 2.0 gives 2.6, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,displayMetrics );
    }
    public static int intDpToPx(int dp) {

        return dpToPx(dp);
    }


    /**
     * 获取屏幕宽度
     */

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;//屏幕宽度
    }

}
