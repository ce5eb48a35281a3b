/*
 * Holds one entry of a hot list: diamond count, gender, image, online flag, nickname, online gift
 * amount, numeric user id and username. Each field has a plain getter and setter with no checks.
 * toString prints the entry as JSON through GsonUtil.toJson.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

/**
 * Unlike the other gift and room beans, this class is not Serializable, so Java serialization
 * cannot write it directly.
 */
public class HotListBean {

    private int diamonds;
    private int gender;
    private String image;
    /**
     * Starts false until setIsOnline is called; the getter keeps the isIsOnline name built from
     * the field name.
     */
    private boolean isOnline;
    private String nickname;
    private int online_gift_amount;
    /**
     * The user is identified twice: by an int id and by a username string, and the two are set
     * separately with no link between them.
     */
    private int user_id;
    private String username;

    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnline_gift_amount() {
        return online_gift_amount;
    }

    public void setOnline_gift_amount(int online_gift_amount) {
        this.online_gift_amount = online_gift_amount;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Printed as JSON through GsonUtil.toJson, with field names as the keys.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
