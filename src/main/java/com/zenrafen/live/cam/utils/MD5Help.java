package com.zenrafen.live.cam.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a string, as 32 lowercase hex digits. null is hashed as "".
 */
public abstract class MD5Help {

    public static String md5(String text) {
        return digest("MD5", text);
    }

    /** The digest of the UTF-8 bytes of a string (null hashed as ""), as lowercase hex digits. */
    static String digest(String algorithm, String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMD5(String text) {
        return md5(text);
    }
}
