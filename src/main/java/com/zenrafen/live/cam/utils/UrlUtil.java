/*
 * Holds a base URL as a mutable static string.
 */
package com.zenrafen.live.cam.utils;

public abstract class UrlUtil {
    public static String baseUrl = "http://storage.example/voicecall/";

}
