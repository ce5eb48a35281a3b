/*
 * Bundles the values for updating one entry of a message list: a group id, an isTop int, a type
 * code, a nickname, an avatar and a long date. Unlike the other beans here, it is not
 * Serializable.
 */
package com.zenrafen.live.cam.model.bean;

public class MessageListUpdateBean {

    private String groupId;
    private int isTop;
    private int type;
    private String nickname;
    private String avatar;
    private long date;

    /**
     * This is the only constructor and it takes all six values, so there is no no-argument
     * construction; setters can change each field afterwards, and nothing checks for nulls or
     * ranges.
     */
    public MessageListUpdateBean(String groupId, int isTop, int type, String nickname, String avatar, long date) {
        this.groupId = groupId;
        this.isTop = isTop;
        this.type = type;
        this.nickname = nickname;
        this.avatar = avatar;
        this.date = date;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getDate() {
        return date;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

}
