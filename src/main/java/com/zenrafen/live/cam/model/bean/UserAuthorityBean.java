/*
 * Holds per-user feature switches as ints: status, newUser, newUser_android and four show_* flags.
 * Every field has a getter; every field except status also has a setter, so status can change only
 * through whatever populates the object. The getters and setters pass the values through
 * unchanged.
 */
package com.zenrafen.live.cam.model.bean;

public class UserAuthorityBean {
    /**
     * This field has a getter but no setter.
     */
    private int status;

    private int newUser;
    /**
     * This is a separate field from newUser with its own accessors, and neither value is derived
     * from the other.
     */
    private int newUser_android;

    /**
     * 显示自定义礼物
     */
    private int show_mygift;

    /**
     * 显示排行榜
     */
    private int show_leaderboard;

    /**
     * The two flags show_primeVideo and show_secretParty follow the same int pattern as the other
     * show_* fields.
     */
    private int show_primeVideo;

    private int show_secretParty;

    public int getStatus() {
        return status;
    }

    public int getNewUser() {
        return newUser;
    }

    public int getNewUser_android() {
        return newUser_android;
    }

    public int getShow_mygift() {
        return show_mygift;
    }

    public int getShow_leaderboard() {
        return show_leaderboard;
    }

    public int getShow_primeVideo() {
        return show_primeVideo;
    }

    public int getShow_secretParty() {
        return show_secretParty;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setNewUser_android(int newUser_android) {
        this.newUser_android = newUser_android;
    }

    public void setShow_mygift(int show_mygift) {
        this.show_mygift = show_mygift;
    }

    public void setShow_leaderboard(int show_leaderboard) {
        this.show_leaderboard = show_leaderboard;
    }

    public void setShow_primeVideo(int show_primeVideo) {
        this.show_primeVideo = show_primeVideo;
    }

    public void setShow_secretParty(int show_secretParty) {
        this.show_secretParty = show_secretParty;
    }
}
