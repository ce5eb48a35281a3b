/*
 * Contract for scale strategies: given layout and video sizes, return adjusted FrameLayout
 * parameters, and report scale details as an untyped Pair.
 */
package com.yy.yyeva.util;

import android.widget.FrameLayout;

import kotlin.Pair;

/**
 * Description: <IScaleType><br>
 */
public interface IScaleType {
    /**
     * 调整视频viewParams
     */
    FrameLayout.LayoutParams adjustLayoutParams(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight,
                                                FrameLayout.LayoutParams layoutParams);

    Pair getScaleInfo();
}
