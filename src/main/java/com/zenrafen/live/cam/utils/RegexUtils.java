package com.zenrafen.live.cam.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Tells remote addresses from local file paths.
 */
public abstract class RegexUtils {

    /**
     * scheme://host[...], for example "https://a.example/x.jpg" or "ftp://h/f".
     */
    public static final Pattern URL = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^\\s/?#]+([/?#]\\S*)?$");

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && URL.matcher(text.trim()).matches();
    }

    /**
     * An http or https address.
     */
    public static boolean isNetworkUrl(String text) {
        if (!isUrl(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
