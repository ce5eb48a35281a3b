package com.zenrafen.live.cam.module.message.bean;

import java.io.Serializable;

/**
 * Describes one user card: id, username, nickname, avatar, gender, country and country code,
 * platform and app version, diamond count, a price string, and several status values. The integer
 * fields mirror the keys listed above. The booleans isOnline, isFriend and isBlock sit beside the
 * integer online_status, so the two online indicators are separate values that are not derived
 * from each other. It is Serializable, so it can be passed in serialized form.
 */
public class UserDiscoverBean implements Serializable {

    /**
     * username : 账号
     * nickname : name
     * gender : 1
     * avatar : xxx.jpg
     * country_code : CA
     * country : Canada
     * platform : 1 Android 2 ios
     * APP_VERSION : 0
     * diamonds : 0
     * isPaid : 0
     * status : 1是否在开播中
     * postType : 0Feed投稿
     * online_status : 0在线
     * online_gift_amount : 0在线礼物
     */


    private String username;
    private String nickname;
    private int gender;
    private String avatar;
    private String country_code;
    private String country;
    private int platform;
    private String APP_VERSION;
    private int diamonds;
    /**
     * A numeric id, unlike the string id in RcGroupLiveInfo.InfoBean, so its values must fit in an
     * int.
     */
    private int id;
    private int isPaid;
    /**
     * platform, status, postType and online_status are int codes whose meanings follow the list
     * above; an unset code reads as 0.
     */
    private int status;
    private int postType;
    private int online_status;
    private int online_gift_amount;
    private boolean isOnline; /*视频通话是否在线*/
    /**
     * Kept as a String while diamonds is an int, so any arithmetic on the price needs parsing
     * first.
     */
    private String price;
    /**
     * The accessor names decide the JavaBeans property names: isFriend/setFriend form a property
     * called friend, while isIsBlock/setIsBlock and isIsOnline/setIsOnline form properties called
     * isBlock and isOnline.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    private boolean isFriend; /*是否为好友*/

    public boolean isIsBlock() {
        return isBlock;
    }

    public void setIsBlock(boolean block) {
        isBlock = block;
    }

    private boolean isBlock; /*是否block*/

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        isOnline = online;
    }


    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getUsername() {
        return username;
    }


    public String getNickname() {
        return nickname;
    }


    public int getGender() {
        return gender;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getCountry_code() {
        return country_code;
    }


    public String getCountry() {
        return country;
    }


    public int getPlatform() {
        return platform;
    }


    public String getAPP_VERSION() {
        return APP_VERSION;
    }


    public int getDiamonds() {
        return diamonds;
    }


    public int getId() {
        return id;
    }


    public int getIsPaid() {
        return isPaid;
    }


    public int getStatus() {
        return status;
    }


    public int getPostType() {
        return postType;
    }


    public int getOnline_status() {
        return online_status;
    }


    public int getOnline_gift_amount() {
        return online_gift_amount;
    }


    /**
     * Each setter stores its value unchanged, with no validation.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAPP_VERSION(String APP_VERSION) {
        this.APP_VERSION = APP_VERSION;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setOnline_gift_amount(int online_gift_amount) {
        this.online_gift_amount = online_gift_amount;
    }
}
