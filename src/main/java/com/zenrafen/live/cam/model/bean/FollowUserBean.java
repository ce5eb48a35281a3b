/*
 * Holds a user's profile strings and ints with plain accessors, plus three helpers. contains adds
 * this object to a list unless an entry already has the same uuid2, getIfFriends turns a null or
 * empty value into "0", and getDefaultHead returns a fixed mipmap resource id.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.zenrafen.live.cam.R;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowUserBean implements Serializable {
    private String city;

    private String country;

    private String countrycode;

    private String date;

    private int gender;

    private String ifFriends;

    private String image;

    private String nickname;

    private String region;

    private int status;

    private String username;

    private String uuid2;


    /**
     * Despite its name, this returns nothing and can change the list: it adds this object only
     * when no entry has an equal uuid2. For example, if the list holds an entry with uuid2 "x", an
     * object with "x" is skipped and one with "y" is appended. A null uuid2 never matches, so such
     * an object is appended every time, even twice. A null list throws NullPointerException.
     */
    public void contains(ArrayList<FollowUserBean> beans) {
        for (FollowUserBean bean : beans) {
            if (uuid2 != null && uuid2.equals(bean.getUuid2())) {
                return;
            }
        }
        beans.add(this);
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getDate() {
        return date;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Both null and empty read back as "0", so this getter never returns null. Any other value,
     * such as "1", is returned unchanged.
     */
    public String getIfFriends() {
        if (TextUtils.isEmpty(ifFriends))
            return "0";
        return ifFriends;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegion() {
        return region;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid2() {
        return uuid2;
    }

    /**
     * Returns the same R.mipmap resource id whatever the fields hold.
     */
    public int getDefaultHead() {
        return R.mipmap.sign_icon_enter_photo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIfFriends(String ifFriends) {
        this.ifFriends = ifFriends;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }
}
