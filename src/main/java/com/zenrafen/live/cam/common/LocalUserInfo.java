/*
 * Persists app-wide settings and the signed-in user's state in one private SharedPreferences file,
 * held in a static field that init must fill before any other method runs, or every call throws
 * NullPointerException. Plain values are stored as ints, while lists, maps and beans are turned
 * into JSON text by Gson or GsonUtil on save and parsed back on read, with each getter falling
 * back to an empty JSON default when nothing is stored. The login methods share the login_type
 * key: each sign-in saver writes its own code, and clearLoginInfo sets it back to 0.
 */
package com.zenrafen.live.cam.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrafen.live.cam.model.bean.AdminListBean;
import com.zenrafen.live.cam.model.bean.GiftAllBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalUserInfo {

    /**
     * Shared by every method here; it stays null until init is called.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file; later calls, even with another Context, keep the
        // first instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences("Cake_p", Context.MODE_PRIVATE);
        }
    }

    public static void setMainSlideType() {
        // One-way flag: this only ever writes 1 and nothing in this class puts 0 back, so
        // getMainSlideType returns 0 only until this has run.
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("main_slide_type", 1);
        // commit writes synchronously before returning, whereas most savers below use apply, which
        // returns at once and writes in the background.
        mEdit.commit();
    }

    public static int getMainSlideType() {
        return prefs.getInt("main_slide_type", 0);
    }

    public static void setMainDianType() {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("main_dian_type", 1);
        mEdit.commit();
    }

    public static int getMainDianType() {
        return prefs.getInt("main_dian_type", 0);
    }

    /**
     * Codes written to login_type in this class: 1 by saveAccount, 2 by saveFacebookData, 3 here,
     * 4 by saveGoogleData, 5 by setLoginTypeOther, and 0 by clearLoginInfo, which matches
     * getLoginType's default.
     */
    public static void setLoginTypeThird() {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("login_type", 3);
        mEdit.commit();
    }

    public static void setLoginTypeOther() {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("login_type", 5);
        mEdit.commit();
    }

    public static void setBlurry(String uid, int value) {
        SharedPreferences.Editor mEdit = prefs.edit();
        // The key is the uid plus a '_blurry' suffix, so uid 42 maps to '42_blurry'; a uid never
        // saved reads as 0.
        mEdit.putInt(uid + "_blurry", value);
        mEdit.apply();
    }

    public static int getBlurry(String uid) {
        return prefs.getInt(uid + "_blurry", 0);
    }

    public static List getIncoming(String userId) {
        // The key joins userId and 'incoming' with no separator, e.g. '42incoming'; with nothing
        // stored, the '[]' default parses to an empty list.
        String incomings = prefs.getString(userId + "incoming", "[]");
        return new Gson().fromJson(incomings, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveIncoming(String userId, List uidList) {
        // Each save replaces the whole stored list for this user rather than appending to it.
        String value = GsonUtil.toJson(uidList);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString(userId + "incoming", value);
        mEdit.apply();
    }

    public static void savePp(String userId, List uidList) {
        String value = GsonUtil.toJson(uidList);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString(userId + "pp", value);
        mEdit.apply();
    }

    public static List getPp(String userId) {
        String incomings = prefs.getString(userId + "pp", "[]");
        return new Gson().fromJson(incomings, new TypeToken<List<String>>() {
        }.getType());
    }

    public static List getGiftsNew() {
        String pagerList = prefs.getString("gifts_new", "[]");
        return new Gson().fromJson(pagerList, new TypeToken<List<GiftAllBean>>() {
        }.getType());
    }

    public static void savePpcallDiamonds(int value) {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("ppcall_diamonds", value);
        mEdit.apply();
    }

    public static int getPpcallDiamonds() {
        // The default of 2 applies until savePpcallDiamonds has stored a value.
        return prefs.getInt("ppcall_diamonds", 2);
    }

    public static void saveMessageUidList(String userId, List uidList) {
        String value = GsonUtil.toJson(uidList);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString(userId + "messageUidList", value);
        mEdit.apply();
    }

    public static List getMessageUidList(String userId) {
        String messageUidList = prefs.getString(userId + "messageUidList", "[]");
        return new Gson().fromJson(messageUidList, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void savePayVideoToken(int serviceId, String token) {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("getPayVideoToken" + serviceId, token);
        mEdit.apply();
    }

    public static List getPayVideoToken(int serviceId) {
        Gson gson = new Gson();
        String listString = prefs.getString("getPayVideoToken" + serviceId, "[]");
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        ArrayList<Integer> list = gson.fromJson(listString, type);
        return list;
    }

    public static void saveUserInfo(UserLoginBean bean) {
        String userInfo = GsonUtil.toJson(bean);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("userInfo", userInfo);
        mEdit.apply();
    }

    public static void saveSexStatus(int sex) {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("sex_status", sex);
        mEdit.apply();
    }

    public static UserLoginBean getUserInfo() {
        // clearLoginInfo stores '{}', the same text as this default, so a cleared session and a
        // fresh install give GsonUtil identical input.
        String userInfo = prefs.getString("userInfo", "{}");
        UserLoginBean bean = (UserLoginBean) GsonUtil.fromJson(userInfo, UserLoginBean.class);
        return bean;
    }

    public static int getSexStatus() {
        return prefs.getInt("sex_status", 0);
    }

    public static int getLoginType() {
        return prefs.getInt("login_type", 0);
    }

    public static void saveFacebookData(JSONObject jo) {
        String json = jo.toString();
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("facebook_data", json);
        mEdit.putInt("login_type", 2);
        mEdit.commit();
    }

    public static JSONObject getFacebookData() {
        String json = prefs.getString("facebook_data", "{}");
        try {
            // With nothing saved, the '{}' default yields an empty JSONObject; null comes back
            // only when the stored text fails to parse.
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveAccount(String account, String pwd) {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("account", account);
        mEdit.putString("password", pwd);
        mEdit.putInt("login_type", 1);
        mEdit.commit();
    }

    public static String getAccount() {
        return prefs.getString("account", "");
    }

    public static String getPassword() {
        return prefs.getString("password", "");
    }

    /**
     * Only login keys are reset: sex_status, the per-user lists, video_map and the other settings
     * stay in place.
     */
    public static void clearLoginInfo() {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putInt("login_type", 0);
        mEdit.putString("userInfo", "{}");
        mEdit.putString("account", "");
        mEdit.putString("password", "");
        mEdit.putString("facebook_data", "{}");
        mEdit.putString("googleData", "{}");
        mEdit.commit();
    }

    public static Map<String, String> getVideoMap() {
        // An empty string marks a map that was cleared or never written; the check below returns a
        // new empty HashMap instead of parsing it.
        String json = prefs.getString("video_map", "");
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        if (TextUtils.isEmpty(json)) {
            return new HashMap();
        }
        return gson.fromJson(json, type);
    }

    public static void putVideoMap(String url, String path) {
        // Read-modify-write of the whole map: an existing url gets the new path, and the full map
        // is serialized back as one JSON string.
        Map map = getVideoMap();
        if (map == null)
            map = new HashMap();
        map.put(url, path);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("video_map", json);
        mEdit.apply();
    }

    public static void clearVideoMap() {
        SharedPreferences.Editor mEdit = prefs.edit();
        // Writing an empty string instead of removing the key works because getVideoMap treats
        // empty text as an empty map.
        mEdit.putString("video_map", "");
        mEdit.apply();
    }

    public static void putPreference(String key, String value) {
        // Keys passed here share the file with the fixed keys above, so a key such as 'account'
        // would overwrite the stored login account.
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void saveAdminList(AdminListBean bean) {
        String json = GsonUtil.toJson(bean);
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("admin_list", json);
        mEdit.apply();
    }

    public static AdminListBean getAdminList() {
        String list = prefs.getString("admin_list", "");
        // Only the exact text '{}' yields null; the '' default and any other stored text go to
        // GsonUtil.
        if (list.equals("{}"))
            return null;
        return (AdminListBean) GsonUtil.fromJson(list, AdminListBean.class);
    }

    public static List getGifList() {
        // Defaults to '[]', which gives an empty list of strings.
        String gifList = prefs.getString("gif_list", "[]");
        return new Gson().fromJson(gifList, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Like saveFacebookData for a Google sign-in: the data and login_type 4 in one edit.
     */
    public static void saveGoogleData(JSONObject jo) {
        SharedPreferences.Editor mEdit = prefs.edit();
        mEdit.putString("googleData", jo.toString());
        mEdit.putInt("login_type", 4);
        mEdit.commit();
    }

    public static JSONObject getGoogleData() {
        String json = prefs.getString("googleData", "{}");
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
