/*
 * Holds process-wide request parameters and session values in static fields, loads network images
 * into views through GlideApp with a fallback placeholder, and makes random identifiers and
 * numeric codes. The setters and getters read and write the same static fields, so a value set
 * once is seen by every later caller until it is set again.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.widget.ImageView;

import com.zenrafen.live.cam.R;

import java.security.SecureRandom;
import java.util.UUID;

public abstract class ParamUtil {
    public static String appId = "213";
    public static String platform = "4";
    public static String version = "4";
    public static String channel = "3";
    public static String uid;
    public static String token;
    public static String sessionId;
    public static String deviceId;

    /**
     * Passes -1, which loadImageWithPlaceholder replaces with getDefaultPlaceholder.
     */
    public static void loadImage(String imgUrl,Context context,ImageView imageView){
        loadImageWithPlaceholder(imgUrl,context,imageView,-1);
    }

    /**
     * 访问网络图片 ,加载带有占位符
     */
    public static void loadImageWithPlaceholder(String imgUrl,Context context,ImageView imageView,int placeholderResId){
        // -1 marks that no placeholder was given; any other value is used as a resource id as it
        // is.
        if (placeholderResId==-1){
            placeholderResId=getDefaultPlaceholder();
        }
        // 加载中和加载失败都使用同一张占位图
        GlideApp.with(context).load(imgUrl)
                .thumbnail(.5f)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .dontAnimate()
                .into(imageView);
    }

    public static int getDefaultPlaceholder(){
        return R.mipmap.sign_icon_enter_photo;
    }

    public static String getUid() {
        return uid;
    }

    public static String getToken() {
        return token;
    }

    public static void setUid(String uid) {
        ParamUtil.uid = uid;
    }

    public static void setToken(String token) {
        ParamUtil.token = token;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        ParamUtil.sessionId = sessionId;
    }

    public static void setDeviceId(String deviceId) {
        ParamUtil.deviceId = deviceId;
    }

    /**
     * Builds six digits by string concatenation, each from nextInt(10) in 0..9, so leading zeros
     * stay, as in "047213", and the result is always six characters long.
     */
    public static String generateRandomCode(){
        // 产生一个[0,10)之间的随机整数，也就是随机产生一位
        SecureRandom rand = new SecureRandom();
        String code="";
        for (int i=0;i<6;i++){
            code = code + rand.nextInt(10);
        }
        return code;
    }
}
