/*
 * Describes one member of a group chat, with display fields plus an isCheck flag that callers can
 * flip for selection. It extends NewGiftDialog.BaseGiftUser and answers that type's three gift
 * getters from its own nickname, avatar and username fields. The same user can therefore be passed
 * to the gift dialog without any conversion.
 */
package com.zenrafen.live.cam.module.message.bean;

import com.zenrafen.live.cam.common.dialog.NewGiftDialog;

import java.io.Serializable;

public class GroupUser extends NewGiftDialog.BaseGiftUser implements Serializable {
    String avatar;
    private String badge;
    /**
     * The initializer sets the value Java would already give a boolean field, so every new member
     * starts unchecked.
     */
    private boolean isCheck = false;
    private boolean isOnline;
    private String nickname;

    int type;
    private int uid;
    String username;

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    /**
     * The three overrides map the gift dialog's names onto this class's fields: the nickname stays
     * the nickname, the icon comes from avatar, and the user name comes from username.
     */
    @Override
    public String getGiftNickName() {
        return nickname;
    }

    @Override
    public String getGiftUserIcon() {
        return avatar;
    }

    @Override
    public String getGiftUserName() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Reads vip, which is declared at the bottom of the class but is an ordinary private field
     * like the others.
     */
    public String getVip() {
        return vip;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    private String vip;
}
