/*
 * Reads and writes string settings in one private SharedPreferences file held in static fields.
 * getInstance builds the object once, but every constructor call reassigns the shared preferences
 * and editor, so all instances use the same store.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 工具类 : 保存应用设置
 */
public class SharedUitls {

    public static SharedPreferences share;
    public static SharedPreferences.Editor editor;
    public static SharedUitls instance ;

    public static SharedUitls getInstance(Context context) {

        if(instance == null){
            instance = new SharedUitls(context);
        }

            return instance;
    }

    public SharedUitls(Context context) {

        share = context.getSharedPreferences("", Context.MODE_PRIVATE);
        editor = share.edit();
    }

    /** 获取String类型的对象 */
    public String getString(String key, String defValue) {
        return share.getString(key, defValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
