/*
 * Decrypts Base64 text that was encrypted with an RSA private key, using the matching public key,
 * and returns the plaintext as UTF-8. decryptByPublicKey decodes the input, gets a PublicKey from
 * generatePublicKey, then decrypts chunk by chunk and joins the results. Any failure is printed
 * through logError and becomes a null result.
 */
package com.zenrafen.live.cam.utils;

import android.os.Build;

import com.google.android.gms.common.util.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaUtils {
    public static final String logTag = RsaUtils.class.getSimpleName()+ " --> ";

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsGP+gRhCyl62FM4fxYENyVj1+NuSl+T4Y8soBRN78FIpn857B0D+hAwhJfr0pG6EcY78RBmf+XD45hojZLJoAbyRSDzO8U1F2UOMt8hZp1OX1z8gpaFtUWcDp3uwcOfXuufq4OTbqsdpq4x47Bb1uBIxDWh4Ryl2L04r2UcQ5fwIDAQAB";


    /**
     * 公钥解密
     *
     * @param encryptedData 已加密数据(BASE64编码)
     * @param publicKeyStr  公钥(BASE64编码)
     */
    public static String decryptByPublicKey(String encryptedData, String publicKeyStr) {
        try {
            byte[] encryptedBase64Bytes = Base64Utils.decode(encryptedData);
            // PKCS#1 v1.5 padding must match the padding used when the data was encrypted, or
            // doFinal throws.
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            PublicKey publicKey = generatePublicKey(publicKeyStr);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            int inputLen = encryptedBase64Bytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offset > 0) {

                // Each doFinal call takes at most 128 bytes: for 300 input bytes the loop decrypts
                // 128 at offset 0, 128 at offset 128, then the last 44 at offset 256, writing each
                // plaintext in order.
                if (inputLen - offset > 128) {
                    cache = cipher.doFinal(encryptedBase64Bytes, offset, 128);

                } else {
                    cache = cipher.doFinal(encryptedBase64Bytes, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset comes from the chunk count, not from cache.length, because each
                // decrypted chunk is shorter than the 128 bytes it came from.
                offset = i * 128;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a bad key, wrong padding or a failed provider lookup all end here, so
            // callers get null rather than an exception.
            logError(e);
            return  null;
        }
    }
    /**
     * 日志打印
     */
    public static void logError(Exception e) {
        e.printStackTrace();
        new StringBuilder().append(logTag).append(e);
    }

    /**
     * 根据Base64编码的公钥，获得公钥对象
     * @通过X509EncodedKeySpec和keyFactory生成公钥
     */
    public static PublicKey generatePublicKey(String key) throws Exception {
        try {
            byte[] byteKey = Base64Utils.decode(key);
            KeyFactory keyFactory;
            // From API 28 the platform's default RSA provider is used; older versions name the
            // Bouncy Castle provider explicitly.
            if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                keyFactory  = KeyFactory.getInstance("RSA");
            }else{
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Only these three exceptions are mapped to messages; any other exception from
            // decoding or key parsing passes through unchanged.
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

}
