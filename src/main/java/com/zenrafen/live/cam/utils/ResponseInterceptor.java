/*
 * Rewrites each HTTP response body after the network call. When the body is a JSON object with no
 * "success" key and has one of the fields "encode", "encodeNew", "encodeV2", "rsa" or "compress",
 * checked in that order, the body becomes the decrypted or decompressed text of the first match.
 * Other bodies pass through unchanged.
 */
package com.zenrafen.live.cam.utils;

import android.text.TextUtils;

import com.zenrafen.live.cam.common.LocalUserInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对服务端返回的加密或压缩消息进行解密、解压
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Response originalResponse = chain.proceed(chain.request());
        MediaType mediaType = originalResponse.body().contentType();
        // string() reads and consumes the body, so the response is rebuilt with a new body at the
        // end, keeping the original media type.
        String content = originalResponse.body().string();
        try {
            JSONObject contentJsonObject = new JSONObject(content);
            if (contentJsonObject.has("encode") && !contentJsonObject.has("success")) {
                // 用邀请码作为密钥，邀请码为空时不解密
                String code = "";
                // The invite code is the AES key; with an empty code the body is left as received.
                if (!TextUtils.isEmpty(LocalUserInfo.getUserInfo().getInvite_code())) {
                    code = LocalUserInfo.getUserInfo().getInvite_code();
                }
                if (!TextUtils.isEmpty(code))
                    content = AesUtil.decryptHex(code, contentJsonObject.getString("encode"));
            }  else if (contentJsonObject.has("encodeNew") && !contentJsonObject.has("success")) {
                if (!TextUtils.isEmpty("YOUR_RESPONSE_KEY"))
                    content = AesUtil.decryptHex("YOUR_RESPONSE_KEY", contentJsonObject.getString("encodeNew"));
            } else if (contentJsonObject.has("encodeV2") && !contentJsonObject.has("success")) {
                String code = "";
                if (!TextUtils.isEmpty(LocalUserInfo.getUserInfo().getInvite_code())) {
                    // The key is the invite code followed by the fixed response key string, and it
                    // is used only when the invite code is not empty.
                    code = LocalUserInfo.getUserInfo().getInvite_code()+"YOUR_RESPONSE_KEY";
                }
                if (!TextUtils.isEmpty(code))
                    content = AesUtil.decryptHex(code, contentJsonObject.getString("encodeV2"));
            } else if (contentJsonObject.has("rsa") && !contentJsonObject.has("success")) {
                String code = "";
                if (!TextUtils.isEmpty(LocalUserInfo.getUserInfo().getInvite_code())) {
                    code = LocalUserInfo.getUserInfo().getInvite_code();
                }
                // The invite code only gates this step; decryption uses RsaUtils.publicKey.
                if (!TextUtils.isEmpty(code))
                    content = RsaUtils.decryptByPublicKey(contentJsonObject.getString("rsa"), RsaUtils.publicKey);
            } else if (contentJsonObject.has("compress") && !contentJsonObject.has("success")) {
                String ct = contentJsonObject.getString("compress");
                if (contentJsonObject.has("length")) {
                    content = AesUtil.decompressBase64(ct, contentJsonObject.getInt("length"));
                } else {
                    content = AesUtil.decompressBase64(ct, 0);
                }
            }
        } catch (JSONException e) {
            // A body that does not parse as a JSON object is logged here and returned as received.
            e.printStackTrace();
        }
        return originalResponse.newBuilder().body(
                ResponseBody.create(mediaType, content)).build();
    }
}
