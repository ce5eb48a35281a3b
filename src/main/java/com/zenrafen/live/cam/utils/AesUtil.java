/*
 * Turns encoded payloads back into text by one of two paths. The first Base64-decodes a string and
 * zlib-inflates it. The second parses hex, pads the key string to 24 characters and AES-decrypts
 * with CBC and PKCS5 padding. decryptHex chains padKey, hexToBytes and aesDecrypt in that order,
 * while decompressBase64 stands alone.
 */
package com.zenrafen.live.cam.utils;

import com.google.android.gms.common.util.Base64Utils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {

    /**
     * 解压缩Base64编码的内容
     *
     * @param content 需要解压的内容
     * @return 解压缩的内容
     */
    public static String decompressBase64(String content, int Len) {
        long beginTime = System.currentTimeMillis();
        // 判断内容是否为空
        if (content.equals("")) {
            return null;
        }
        // 使用Base64解码内容
        byte[] contentBytes = Base64Utils.decode(content);
        // 创建Inflater对象
        Inflater decompress = new Inflater();
        // 设置解压的内容
        decompress.setInput(contentBytes);
        // 初始化返回的值
        String returnString = "";
        // 创建输出缓冲区
        byte[] outByte = null;
        // The output buffer is sized up front because inflate is called only once. With Len 0 it
        // is 12 times the compressed size (100 bytes gives 1200); otherwise it is 1.2 times Len
        // (500 gives 600). Output that does not fit is not returned.
        if (Len == 0)
            outByte = new byte[contentBytes.length * 12];
        else
            outByte = new byte[(int) (Len * 1.2)];


        // 尝试解压缩内容
        try {
            // 解压缩内容
            int outLen = decompress.inflate(outByte);
            // Only the outLen bytes actually produced are decoded as UTF-8. A malformed stream
            // goes to the catch and yields an empty string, while an empty input yields null.
            returnString = new String(outByte, 0, outLen, StandardCharsets.UTF_8);
        } catch (DataFormatException e) {
            // 异常处理
            decompress.end();
            return "";
        }
        // 结束解压缩
        decompress.end();
        long endTime = System.currentTimeMillis();
        return returnString;
    }


    public static String decryptHex(String key, String content) {
        byte[] decryptBytes = null;
        try {
            decryptBytes = aesDecrypt(padKey(key), hexToBytes(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String returnString = new String(decryptBytes);
        return returnString;
    }

    public static byte[] aesDecrypt(byte[] keyBytes, byte[] decryptBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV is the byte form of a fixed 16-character string, which matches the 16-byte AES
        // block size that CBC requires.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("1234567890123456".getBytes()));
        return cipher.doFinal(decryptBytes);
    }

    /**
     * Right-pads with '0' up to 24 characters, or cuts longer keys down to 24, so "abc" becomes
     * "abc" followed by 21 zeros. Twenty-four single-byte characters give a 192-bit AES key.
     */
    public static byte[] padKey(String key) {
        StringBuilder sb = new StringBuilder(key);
        int sourceLen = key.length();
        for (int i = sourceLen; i < 24; i++) {
            sb.append("0");
        }
        if (sourceLen > 24) {
            sb.setLength(24);
        }
        return sb.toString().getBytes();
    }

    /**
     * Reads two hex digits per byte. Null input or input shorter than 2 returns an empty array,
     * and an odd trailing digit is ignored ("abc" gives the single byte 0xab). A pair that is not
     * hex throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 2)
            return new byte[0];
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int i2 = i * 2;
            String str = hex.substring(i2, i2 + 2);
            b[i] = (byte) (Integer.parseInt(str, 16) & 0xff);
        }
        return b;
    }
}
