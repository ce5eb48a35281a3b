/*
 * Enumerates three scale modes, FIT_XY, FIT_CENTER and CENTER_CROP, carrying no extra data.
 */
package com.yy.yyeva.util;

/**
 * Description: <EvaScaleType><br>
 */
public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP;
}
