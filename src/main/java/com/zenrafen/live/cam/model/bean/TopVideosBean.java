/*
 * Plain record of one entry in a top-videos listing: id, username, nickname, gender, image and the
 * counters tot, followers, iffollow and vidCount. Every getter and setter passes its field through
 * unchanged. Unlike most neighbouring beans it does not implement Serializable, so it cannot be
 * put into a Bundle as a Serializable.
 */
package com.zenrafen.live.cam.model.bean;

public class TopVideosBean {

    private int id;
    private String username;
    private int gender;
    private String nickname;
    private String image;
    private int tot;
    private int followers;
    /**
     * Held as an int, not a boolean; callers interpret its value.
     */
    private int iffollow;
    private int vidCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getTot() {
        return tot;
    }

    public void setTot(int tot) {
        this.tot = tot;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getIffollow() {
        return iffollow;
    }

    public void setIffollow(int iffollow) {
        this.iffollow = iffollow;
    }

    public int getVidCount() {
        return vidCount;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }
}
