/*
 * Holds two ints and three strings with plain accessors. It can turn itself into a new
 * SimpleUserBean, and its toString goes through GsonUtil.toJson.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;

public class FansInfoBean implements Serializable {

    private int iffollow;
    private String image;
    private String nickname;
    private int sum;
    private String username;

    public int getIffollow() {
        return iffollow;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSum() {
        return sum;
    }

    public String getUsername() {
        return username;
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

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Builds a new SimpleUserBean on each call, copying username, copying image into icon, and
     * copying nickname. iffollow and sum are not carried over, so they are lost in the conversion.
     * Strings that were never set pass through as null.
     */
    public SimpleUserBean toSimpleUserBean() {
        SimpleUserBean simpleUserBean = new SimpleUserBean();
        simpleUserBean.username = username;
        simpleUserBean.icon = image;
        simpleUserBean.nickname = nickname;
        return simpleUserBean;
    }

    @Override
    public String toString() {
        // The text comes from GsonUtil.toJson applied to this object, so new fields need no
        // change here.
        return GsonUtil.toJson(this);
    }
}
