/*
 * Holds eleven int fields and three string fields (image, nickname, username), each with a plain
 * getter and setter and nothing else. The class implements Serializable, and every field is an int
 * or a String, so Java serialization can write each one.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class FansAndCakersBean implements Serializable {

    /**
     * Int fields read 0 when never set, so an absent value cannot be told from 0, while unset
     * string fields read null.
     */
    private int count;
    private int diamonds;
    private int followers;
    private int gender;
    private int getdiamonds;
    private int id;
    private int iffollow;
    private String image;
    private String nickname;
    private int senddiamonds;
    private int timesenddiamonds;
    private int totcount;
    /**
     * No field is derived from another: totsenddiamonds is not computed from senddiamonds or
     * timesenddiamonds, and totcount is not computed from count. Each has to be set on its own.
     */
    private int totsenddiamonds;
    private String username;

    /**
     * Nothing clamps these values, so negative counts are stored and returned as given.
     */
    public int getCount() {
        return count;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public int getFollowers() {
        return followers;
    }

    public int getGender() {
        return gender;
    }

    public int getGetdiamonds() {
        return getdiamonds;
    }

    public int getId() {
        return id;
    }

    public int getIffollow() {
        return iffollow;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSenddiamonds() {
        return senddiamonds;
    }

    public int getTimesenddiamonds() {
        return timesenddiamonds;
    }

    public int getTotcount() {
        return totcount;
    }

    public int getTotsenddiamonds() {
        return totsenddiamonds;
    }

    public String getUsername() {
        return username;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGetdiamonds(int getdiamonds) {
        this.getdiamonds = getdiamonds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIffollow(int iffollow) {
        this.iffollow = iffollow;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSenddiamonds(int senddiamonds) {
        this.senddiamonds = senddiamonds;
    }

    public void setTimesenddiamonds(int timesenddiamonds) {
        this.timesenddiamonds = timesenddiamonds;
    }

    public void setTotcount(int totcount) {
        this.totcount = totcount;
    }

    public void setTotsenddiamonds(int totsenddiamonds) {
        this.totsenddiamonds = totsenddiamonds;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
