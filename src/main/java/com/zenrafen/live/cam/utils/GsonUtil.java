/*
 * Converts between JSON and objects, building a default Gson on each call so that no settings are
 * shared between calls.
 */
package com.zenrafen.live.cam.utils;

import com.google.gson.Gson;

public abstract class GsonUtil {
    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * 转换json
     * @param json
     */
    public static  String toJson(Object json){
        Gson gson = new Gson() ;
        return gson.toJson(json);
    }


}
