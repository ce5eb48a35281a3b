/*
 * Serializable entry for one blocked user, with gender, user id, avatar, nickname and status, plus
 * a separate uid that has its own accessors.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.R;

import java.io.Serializable;

public class BlockedBean implements Serializable {
    private int gender;
    private String userId;
    private String avatar;
    private String nickname;
    private int status;

    public int getGender() {
        return gender;
    }

    /**
     * getId and setId work on userId, and getImage and setImage on avatar, so accessor names
     * differ from field names.
     */
    public String getId() {
        return userId;
    }

    public String getImage() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * status has no setter in this class.
     */
    public int getStatus() {
        return status;
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String userId) {
        this.userId = userId;
    }

    public void setImage(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Always returns the same mipmap resource id, whatever the gender or avatar.
     */
    public int getDefaultHead() {
        return R.mipmap.sign_icon_enter_photo;

    }
}
