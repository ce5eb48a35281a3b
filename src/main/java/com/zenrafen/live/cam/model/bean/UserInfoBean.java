/*
 * Holds a user's profile data as plain mutable fields with a getter for each and a setter for
 * most, and implements Serializable so an instance can be written whole by Java object
 * serialization; nothing here validates or derives values, except getDefaultHead, which supplies a
 * fixed fallback image resource.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.R;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and bytes written before the change then fail to deserialize with
 * InvalidClassException.
 */
public class UserInfoBean implements Serializable {

    /**
     * String fields start as null and no getter here substitutes a default, so callers must handle
     * null; the int fields start at 0.
     */
    private String alertMsg;
    private String blockMsg;
    private int charge_amount;
    private String country;
    private String countrycode;
    private int diamonds;
    private int follower;
    private int following;
    private int gender;
    private int giftBoxAmount;
    private int ifblock;
    private int iffollow;
    private String image;//头像URL
    private String invite_code;//邀请码
    private int like;
    private int msg_charge;
    private String nickname;
    private String username;
    private int senddiamonds;
    private int status;
    private int tokens;
    private String uuid2;

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getBlockMsg() {
        return blockMsg;
    }

    public void setBlockMsg(String blockMsg) {
        this.blockMsg = blockMsg;
    }

    public int getCharge_amount() {
        return charge_amount;
    }

    public void setCharge_amount(int charge_amount) {
        this.charge_amount = charge_amount;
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

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGiftBoxAmount() {
        return giftBoxAmount;
    }

    public void setGiftBoxAmount(int giftBoxAmount) {
        this.giftBoxAmount = giftBoxAmount;
    }

    public int getIfblock() {
        return ifblock;
    }

    public void setIfblock(int ifblock) {
        this.ifblock = ifblock;
    }

    public int getIffollow() {
        return iffollow;
    }

    public void setIffollow(int iffollow) {
        this.iffollow = iffollow;
    }

    /**
     * Returned unchanged, even when null or empty; getDefaultHead is the separate fallback for
     * that case.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getMsg_charge() {
        return msg_charge;
    }

    public void setMsg_charge(int msg_charge) {
        this.msg_charge = msg_charge;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSenddiamonds() {
        return senddiamonds;
    }

    public void setSenddiamonds(int senddiamonds) {
        this.senddiamonds = senddiamonds;
    }

    public int getStatus() {
        return status;
    }

    public int getTokens() {
        return tokens;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUuid2() {
        return uuid2;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    /**
     * Returns the same mipmap resource id on every call, whatever image or any other field holds,
     * so callers can show it when image is null or empty; the id is resolved at build time from
     * the app's R class.
     */
    public int getDefaultHead(){
        return R.mipmap.sign_icon_enter_photo;
    }
}
