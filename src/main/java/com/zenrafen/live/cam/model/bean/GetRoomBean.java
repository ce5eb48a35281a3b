/*
 * Holds the details of one room or call as a mutable Serializable bean: peer profile fields, cost
 * and diamond figures, room number and type, timeout and recording settings, and two direction
 * flags. Plain getters and setters read and write the fields directly, with two exceptions.
 * fromFriend() and toFriend() switch the pair of public direction flags together.
 * getPrivateCallType() fills in a fallback value the first time it finds the field empty.
 * toString() goes through GsonUtil.toJson, so the field names become the keys of the printed text.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;

/**
 * Java serialization needs every field to be serializable; all of them here are primitives,
 * Strings or a String array.
 */
public class GetRoomBean implements Serializable {
    /**
     * Starts as the empty string rather than null, so a caller can read it before it is set
     * without a null check.
     */
    public String fileName = "";
    /**
     * Both direction flags start false; only the two methods below set one true, and each clears
     * the other at the same time.
     */
    public boolean fromFriend = false;
    public boolean toFriend = false;
    private int postType;
    private boolean fromCall;
    private int isPPCall;

    /**
     * Sets fromFriend and clears toFriend, so at most one direction is marked after this call;
     * calling toFriend() later reverses the pair.
     */
    public void fromFriend() {
        fromFriend = true;
        toFriend = false;
    }

    private String city;
    private String country;
    private String country_code;
    private int gender;
    private String icon;
    private String id;
    private int isPaid;
    private String name;
    private String nickname;
    private int status;
    private int type;
    private String uuid2;

    private String cost_username;
    private String cost_username2;


    private int diamonds;
    private int diamonds2;
    private int freetime;
    private String price;
    private int purchasetime;
    private int room_type;
    private String room_no;
    private int takescreen;
    private int takedelay;
    private boolean ifFollow;
    /**
     * Kept as the array reference passed to setTimeout, with no copy made.
     */
    private String[] timeout;
    private String timeout_message;
    private String PrivateCallType;
    private int random;
    private int recording_flag;
    private int recording_time;
    private String recording_url;

    /**
     * Mirror of fromFriend(): sets toFriend and clears fromFriend, so the last of the two calls
     * wins.
     */
    public void toFriend() {
        fromFriend = false;
        toFriend = true;
    }

    public String getCost_username2() {
        return cost_username2;
    }

    public void setCost_username2(String cost_username2) {
        this.cost_username2 = cost_username2;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getIsPPCall() {
        return isPPCall;
    }

    public void setIsPPCall(int isPPCall) {
        this.isPPCall = isPPCall;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }

    public int getRecording_flag() {
        return recording_flag;
    }

    public void setRecording_flag(int recording_flag) {
        this.recording_flag = recording_flag;
    }

    public int getRecording_time() {
        return recording_time;
    }

    public void setRecording_time(int recording_time) {
        this.recording_time = recording_time;
    }

    public String getRecording_url() {
        return recording_url;
    }

    public void setRecording_url(String recording_url) {
        this.recording_url = recording_url;
    }

    /**
     * This getter also writes to the field: if the value is null or "", it stores "empty_type" and
     * returns that. For example, a bean whose field is "" still holds "empty_type" after one call,
     * and toString then prints it. A later setPrivateCallType(null) empties the field again until
     * the next get.
     */
    public String getPrivateCallType() {
        if (TextUtils.isEmpty(PrivateCallType)) {
            PrivateCallType = "empty_type";
        }
        return PrivateCallType;
    }

    public void setPrivateCallType(String privateCallType) {
        PrivateCallType = privateCallType;
    }

    public boolean isFromCall() {
        return fromCall;
    }

    public void setFromCall(boolean fromCall) {
        this.fromCall = fromCall;
    }

    public String getTimeout_message() {
        return timeout_message;
    }

    public void setTimeout_message(String timeout_message) {
        this.timeout_message = timeout_message;
    }

    /**
     * Returns the held array itself, so any change a caller makes to its elements also changes
     * this bean.
     */
    public String[] getTimeout() {
        return timeout;
    }

    public void setTimeout(String[] timeout) {
        this.timeout = timeout;
    }

    public boolean isIfFollow() {
        return ifFollow;
    }

    public void setIfFollow(boolean ifFollow) {
        this.ifFollow = ifFollow;
    }

    public int getTakedelay() {
        return takedelay;
    }

    public void setTakedelay(int takedelay) {
        this.takedelay = takedelay;
    }

    public String getCountry_code() {
        return country_code;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public int getTakescreen() {
        return takescreen;
    }

    public void setTakescreen(int takescreen) {
        this.takescreen = takescreen;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCost_username() {
        return cost_username;
    }

    public void setCost_username(String cost_username) {
        this.cost_username = cost_username;
    }

    public int getFreetime() {
        return freetime;
    }

    public void setFreetime(int freetime) {
        this.freetime = freetime;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getPurchasetime() {
        return purchasetime;
    }

    public void setPurchasetime(int purchasetime) {
        this.purchasetime = purchasetime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDiamonds2() {
        return diamonds2;
    }

    public void setDiamonds2(int diamonds2) {
        this.diamonds2 = diamonds2;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getUuid2() {
        return uuid2;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    /**
     * Returns a fixed mipmap resource id that does not depend on any field, so every bean gives
     * the same default head image.
     */
    public int getDefaultHead() {
        return R.mipmap.sign_icon_enter_photo;
    }

    /**
     * Printed as JSON through GsonUtil.toJson, so every field, including the friend flags,
     * appears in the output.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
