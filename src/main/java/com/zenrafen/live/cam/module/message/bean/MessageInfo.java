/*
 * Implements ChatUserInfo with username, nickname and avatar set at construction, plus a
 * lastMessageId set separately. The three ChatUserInfo getters return the same fields as the plain
 * getters, so the setters change both views.
 */
package com.zenrafen.live.cam.module.message.bean;

/**
 * 单聊信息对象
 */
public class MessageInfo implements ChatUserInfo {

    private String username;
    private String nickname;
    private String avatar;
    /**
     * The constructor does not set this, so it stays 0 until setLastMessageId is called.
     */
    private int lastMessageId;

    public MessageInfo(String username, String nickname, String avatar) {
        this.username = username;
        this.nickname = nickname;
        this.avatar = avatar;
    }


    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getChatSingleAvatar() {
        return avatar;
    }

    @Override
    public String getChatSingleNickname() {
        return nickname;
    }

    @Override
    public String getChatSingleUsername() {
        return username;
    }


    public int getLastMessageId() {
        return lastMessageId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLastMessageId(int lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints only username and nickname, leaving out avatar and lastMessageId.
        return "MessageInfo{" +
                "username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
