/*
 * Carries the account, session and server-configuration values returned at login as one
 * Serializable object of mutable fields with accessors. Gson annotations map JSON keys that differ
 * from field names, and toString turns the whole object back into JSON through GsonUtil. A few
 * getters normalise what they return: token, ticket and avatar reads give an empty string instead
 * of null, var1 gives the text "null", discover_call_cost_time is filled with "0" on first read,
 * and getUsername falls back to the account held by LocalUserInfo. Values read through those
 * getters can therefore differ from the stored fields that toString prints.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the Java-computed one changes whenever fields are added,
 * removed or retyped, and previously serialized instances then fail to load; the boolean fields
 * declared further down count toward that shape too.
 */
public class UserLoginBean implements Serializable {
    private String avatar;
    private String birthday;//生日
    private String country;//国家
    private String countrycode;//国家code
    private int diamonds;//钻石数量
    private String email;
    private String faqUrl;//网页链接
    private String filterwords_alert;
    /**
     * Flags such as this are ints, not booleans, so any value the server sends is kept as is; no
     * accessor here maps them to true or false.
     */
    private int force_update;
    private int freeTicket;//ticket 数量
    private int gender;
    private String iToken;
    private int im_instance_type;
    private String invite_code;
    private int matchCost;
    private String message;
    private String nickname;//昵称
    private int oneone_acceptbtm_android;
    private String policyUrl;//隐私链接
    private String popupUrl;
    private int popup_flag;
    private String post_twitter_text;
    private String post_twitter_url;
    private String profileshare_url;
    private int rongcloud_switch;//融云开关
    private int sendFBDM;
    private int sendTwitterDM;
    private String sessionToken;
    private int show_mobilePage;
    private String signup_confirm_url_cam;
    private int status;
    private int success;
    private String system_banner;
    private String system_url;
    private String termsUrl;//条款链接
    private String tokenV2;
    private int tokens;
    private String twitterLiveShareImg;
    private int uLevel;
    private int updateInfo_hip;
    private String uuid2;
    private String var1;
    private int vid_record_max;
    private String userId;
    private int discover_call_charge_flag_v2;
    private int discover_call_charge_amount_v2;
    private int discover_call_charge_time_v2;
    private String discover_call_cost_time;
    private String discovercall_amount_cost;
    private int discover_call_countdown_v2;
    private int discover_call_charge_amount_2_v2;
    private String notRightGenderNote;//非指定性别弹框
    /**
     * Gson writes this field under the key username and, when reading, accepts either username or
     * uname, so both server spellings land here; if both keys appear in one object, the one read
     * last wins.
     */
    @SerializedName(value = "username", alternate = "uname")
    private String uname;//用户名

    private int charge_time;

    private String rateUrl_android;

    private String popupUrl_cam;

    private String iTicket;

    /**
     * A Java identifier cannot start with a digit, so the JSON key 1o1skip is bound to
     * value1o1skip through this annotation; renaming the field is harmless, but changing the
     * annotation string breaks the mapping.
     */
    @SerializedName("1o1skip")
    private int value1o1skip;

    private int cam_showtab_flag;

    private int game_flag;

    private int fuzz_mission;
    private int fuzz_mission_flag;

    private int hipp_showAdv_adv;
    private String hipp_showAdv_link_android;

    private int discover_call_checkbox_hidden;

    /**
     * The explicit 0 matches the default for long; the accessors call it refresh time, yet Gson by
     * default matches the field name refreshData, so a key named refreshTime would not fill it.
     */
    private long refreshData = 0;

    public int getCharge_time() {
        return charge_time;
    }

    public void setCharge_time(int charge_time) {
        this.charge_time = charge_time;
    }

    public String getNotRightGenderNote() {
        return notRightGenderNote;
    }

    public void setNotRightGenderNote(String notRightGenderNote) {
        this.notRightGenderNote = notRightGenderNote;
    }


    public int getDiscover_call_charge_flag_v2() {
        return discover_call_charge_flag_v2;
    }

    public void setDiscover_call_charge_flag_v2(int discover_call_charge_flag_v2) {
        this.discover_call_charge_flag_v2 = discover_call_charge_flag_v2;
    }

    public int getDiscover_call_charge_amount_v2() {
        return discover_call_charge_amount_v2;
    }

    public void setDiscover_call_charge_amount_v2(int discover_call_charge_amount_v2) {
        this.discover_call_charge_amount_v2 = discover_call_charge_amount_v2;
    }

    public int getDiscover_call_charge_time_v2() {
        return discover_call_charge_time_v2;
    }

    public void setDiscover_call_charge_time_v2(int discover_call_charge_time_v2) {
        this.discover_call_charge_time_v2 = discover_call_charge_time_v2;
    }

    /**
     * Replaces null with "0" and stores it, so the first read changes the object: later reads, and
     * the JSON from toString, then show "0". Only null is replaced; an empty string is returned as
     * is. Example: null in, "0" out and kept; "" in, "" out.
     */
    public String getDiscover_call_cost_time() {
        if (discover_call_cost_time == null) {
            discover_call_cost_time = "0";
        }
        return discover_call_cost_time;
    }

    public void setDiscover_call_cost_time(String discover_call_cost_time) {
        this.discover_call_cost_time = discover_call_cost_time;
    }

    /**
     * Unlike the cost-time getter, this returns the field as stored, null included, and no setter
     * is declared, so the value is filled only from outside the accessors, such as by
     * deserialization.
     */
    public String getDiscovercall_amount_cost() {
        return discovercall_amount_cost;
    }

    public int getDiscover_call_countdown_v2() {
        return discover_call_countdown_v2;
    }

    public void setDiscover_call_countdown_v2(int discover_call_countdown_v2) {
        this.discover_call_countdown_v2 = discover_call_countdown_v2;
    }

    public int getDiscover_call_charge_amount_2_v2() {
        return discover_call_charge_amount_2_v2;
    }

    public void setDiscover_call_charge_amount_2_v2(int discover_call_charge_amount_2_v2) {
        this.discover_call_charge_amount_2_v2 = discover_call_charge_amount_2_v2;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getRefreshTime() {
        return refreshData;
    }

    public void setRefreshTime(long refreshData) {
        this.refreshData = refreshData;
    }

    /**
     * Returns the four-letter text "null" when var1 is null or empty, so callers always get a
     * non-null string but cannot tell a missing value from a server value that is literally
     * "null"; the field itself is left unchanged, unlike the cost-time getter.
     */
    public String getVar1() {
        if (TextUtils.isEmpty(var1)) {
            return "null";
        }
        return var1;
    }

    public void setVar1(String var1) {
        this.var1 = var1;
    }

    public int getSendFBDM() {
        return sendFBDM;
    }

    public void setSendFBDM(int sendFBDM) {
        this.sendFBDM = sendFBDM;
    }

    public int getSendTwitterDM() {
        return sendTwitterDM;
    }

    public void setSendTwitterDM(int sendTwitterDM) {
        this.sendTwitterDM = sendTwitterDM;
    }

    public String getPost_twitter_url() {
        return post_twitter_url;
    }

    public void setPost_twitter_url(String post_twitter_url) {
        this.post_twitter_url = post_twitter_url;
    }

    public String getPost_twitter_text() {
        return post_twitter_text;
    }

    public void setPost_twitter_text(String post_twitter_text) {
        this.post_twitter_text = post_twitter_text;
    }

    public int getVid_record_max() {
        return vid_record_max;
    }

    public void setVid_record_max(int vid_record_max) {
        this.vid_record_max = vid_record_max;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public String getProfileshare_url() {
        return profileshare_url;
    }

    public void setProfileshare_url(String profileshare_url) {
        this.profileshare_url = profileshare_url;
    }

    public int getPopup_flag() {
        return popup_flag;
    }

    public void setPopup_flag(int popup_flag) {
        this.popup_flag = popup_flag;
    }

    public String getFilterwords_alert() {
        return filterwords_alert;
    }

    public void setFilterwords_alert(String filterwords_alert) {
        this.filterwords_alert = filterwords_alert;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getTwitterLiveShareImg() {
        return twitterLiveShareImg;
    }

    public void setTwitterLiveShareImg(String twitterLiveShareImg) {
        this.twitterLiveShareImg = twitterLiveShareImg;
    }

    public int getUpdateInfo_hip() {
        return updateInfo_hip;
    }

    public void setUpdateInfo_hip(int updateInfo_hip) {
        this.updateInfo_hip = updateInfo_hip;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Never returns null: null or empty yields ""; iToken is assigned nowhere in this class, so
     * its value comes from deserialization.
     */
    public String getiToken() {
        if (TextUtils.isEmpty(iToken)) {
            return "";
        }
        return iToken;
    }

    public int getIm_instance_type() {
        return im_instance_type;
    }

    public void setIm_instance_type(int im_instance_type) {
        this.im_instance_type = im_instance_type;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getOneone_acceptbtm_android() {
        return oneone_acceptbtm_android;
    }

    public void setOneone_acceptbtm_android(int oneone_acceptbtm_android) {
        this.oneone_acceptbtm_android = oneone_acceptbtm_android;
    }

    public String getRateUrl_android() {
        return rateUrl_android;
    }

    public void setRateUrl_android(String rateUrl_android) {
        this.rateUrl_android = rateUrl_android;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getCam_showtab_flag() {
        return cam_showtab_flag;
    }

    public void setCam_showtab_flag(int cam_showtab_flag) {
        this.cam_showtab_flag = cam_showtab_flag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFreeTicket() {
        return freeTicket;
    }

    public void setFreeTicket(int freeTicket) {
        this.freeTicket = freeTicket;
    }

    /**
     * isReView is declared lower down; Java lets methods use a field declared later, and as a
     * primitive boolean it reads false until set.
     */
    public boolean getIsReView() {
        return isReView;
    }

    public void setIsReView(boolean isReView) {
        this.isReView = isReView;
    }

    public boolean getIsTmpUser() {
        return isTmpUser;
    }

    public void setIsTmpUser(boolean isTmpUser) {
        this.isTmpUser = isTmpUser;
    }

    public int getTokens() {
        return tokens;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    public int getRongcloud_switch() {
        return rongcloud_switch;
    }

    public void setRongcloud_switch(int rongcloud_switch) {
        this.rongcloud_switch = rongcloud_switch;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Same null-to-empty rule as getiToken, but a setter exists; storing "" or null reads back
     * identically as "".
     */
    public String getTokenV2() {
        if (TextUtils.isEmpty(tokenV2)) {
            return "";
        }
        return tokenV2;
    }

    public void setTokenV2(String tokenV2) {
        this.tokenV2 = tokenV2;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getUuid2() {
        return uuid2;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Primitive booleans default to false, so an object never passed through setIsReView or
     * setIsTmpUser reports false for both.
     */
    private boolean isReView;
    private boolean isTmpUser;

    public String getPopupUrl_cam() {
        return popupUrl_cam;
    }

    public void setPopupUrl_cam(String popupUrl_cam) {
        this.popupUrl_cam = popupUrl_cam;
    }

    /**
     * Like getiToken, null or empty becomes "" and iTicket is assigned nowhere in this class.
     */
    public String getiTicket() {
        if (TextUtils.isEmpty(iTicket)) {
            return "";
        }
        return iTicket;
    }

    public String getSignup_confirm_url_cam() {
        return signup_confirm_url_cam;
    }

    public void setSignup_confirm_url_cam(String signup_confirm_url_cam) {
        this.signup_confirm_url_cam = signup_confirm_url_cam;
    }

    public String getSystem_url() {
        return system_url;
    }

    public void setSystem_url(String system_url) {
        this.system_url = system_url;
    }

    public int getValue1o1skip() {
        return value1o1skip;
    }

    public void setValue1o1skip(int value1o1skip) {
        this.value1o1skip = value1o1skip;
    }

    public int getGame_flag() {
        return game_flag;
    }

    public void setGame_flag(int game_flag) {
        this.game_flag = game_flag;
    }

    public int getFuzz_mission() {
        return fuzz_mission;
    }

    public void setFuzz_mission(int fuzz_mission) {
        this.fuzz_mission = fuzz_mission;
    }

    public int getFuzz_mission_flag() {
        return fuzz_mission_flag;
    }

    public void setFuzz_mission_flag(int fuzz_mission_flag) {
        this.fuzz_mission_flag = fuzz_mission_flag;
    }

    public int getHipp_showAdv_adv() {
        return hipp_showAdv_adv;
    }

    public void setHipp_showAdv_adv(int hipp_showAdv_adv) {
        this.hipp_showAdv_adv = hipp_showAdv_adv;
    }

    public String getHipp_showAdv_link_android() {
        return hipp_showAdv_link_android;
    }

    public void setHipp_showAdv_link_android(String hipp_showAdv_link_android) {
        this.hipp_showAdv_link_android = hipp_showAdv_link_android;
    }

    public int getDiscover_call_checkbox_hidden() {
        return discover_call_checkbox_hidden;
    }

    public void setDiscover_call_checkbox_hidden(int discover_call_checkbox_hidden) {
        this.discover_call_checkbox_hidden = discover_call_checkbox_hidden;
    }

    /**
     * Backed by the avatar field, so the data carries the name avatar even though the accessors
     * say image URL; null or empty reads as "", which callers can test before falling back to
     * getDefaultHead.
     */
    public String getImageUrl() {
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        return avatar;
    }

    public void setImageUrl(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getShow_mobilePage() {
        return show_mobilePage;
    }

    public void setShow_mobilePage(int show_mobilePage) {
        this.show_mobilePage = show_mobilePage;
    }

    public String getSystem_banner() {
        return system_banner;
    }

    public void setSystem_banner(String system_banner) {
        this.system_banner = system_banner;
    }

    public int getULevel() {
        return uLevel;
    }

    public void setULevel(int uLevel) {
        this.uLevel = uLevel;
    }

    /**
     * Returns the raw field, possibly null or empty, with no fallback; getUsername is the variant
     * that substitutes the stored account.
     */
    public String getUname() {
        return uname;
    }

    /**
     * Stores into the same field that the username or uname JSON key fills, so it also changes
     * what getUsername returns.
     */
    public void setUName(String uname) {
        this.uname = uname;
    }

    // falls back to the locally stored user name when the server sent none
    public String getUsername() {
        // An empty string counts as missing too, so "" from the server is also replaced by
        // LocalUserInfo.getAccount(); the stored uname is not overwritten, so toString still shows
        // the server value.
        if (TextUtils.isEmpty(uname)) {
            return LocalUserInfo.getAccount();
        }
        return uname;
    }

    /**
     * Backed by matchCost; the field name that serialization sees is matchCost, not cost.
     */
    public int getCost() {
        return matchCost;
    }

    public void setCost(int matchCost) {
        this.matchCost = matchCost;
    }

    @Override
    public String toString() {
        // Serializes the stored fields rather than the getter results, so fallbacks such as the
        // "null" text for var1 or the account from LocalUserInfo do not appear; uname is written
        // under the key username because of its annotation.
        return GsonUtil.toJson(this);
    }

    /**
     * Returns the same fixed mipmap id as UserInfoBean.getDefaultHead, independent of avatar, so
     * both bean types share one placeholder image.
     */
    public int getDefaultHead(){
        return R.mipmap.sign_icon_enter_photo;
    }

}
