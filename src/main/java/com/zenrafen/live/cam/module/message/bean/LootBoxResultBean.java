/*
 * Holds the outcome of a box request: a message, a status, a success flag, one BoxInfoBean
 * describing the box and a list of UserListBean entries for the users tied to it. The box info
 * carries an amount, a cut, a timeout, an image and the creator's names. Each user entry carries
 * its own amount fields, a claimed flag and dates. Every type here is Serializable, so the whole
 * result can be passed whole between components.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.io.Serializable;
import java.util.List;

public class LootBoxResultBean implements Serializable {

    /**
     * Null when the payload has no boxInfo, so callers must check it before reading the amount or
     * timeout.
     */
    private BoxInfoBean boxInfo;
    /**
     * message and status have getters but no setters in this class.
     */
    private String message;
    private int status;
    private int success;
    private List<UserListBean> userList;

    public BoxInfoBean getBoxInfo() {
        return boxInfo;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setBoxInfo(BoxInfoBean boxInfo) {
        this.boxInfo = boxInfo;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * Amount, cut and timeout are ints, so keys that are absent read as 0. The dates stay as raw
     * strings.
     */
    public static class BoxInfoBean implements Serializable {

        private int amount;
        private String create_date;
        private int cut;
        private String image;
        private String nickname;
        private int timeout;
        private String username;

        public int getAmount() {
            return amount;
        }

        public String getCreate_date() {
            return create_date;
        }

        public int getCut() {
            return cut;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getUsername() {
            return username;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setCut(int cut) {
            this.cut = cut;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Carries both an int amount and a String r_amount; the two are separate fields and nothing
     * here derives one from the other.
     */
    public static class UserListBean implements Serializable {
        private int amount;
        private String create_date;
        private String image;
        private String username;
        private String nickname;
        private String avatar;
        private int gender;
        private String joinDate;
        /**
         * An int flag; it is 0 both when the key is absent and when the value is 0, so those two
         * cases look the same.
         */
        private int claimed;
        private String r_amount;
        private String date;

        /**
         * Sets eight of the eleven fields. amount stays 0 while create_date and image stay null,
         * so a user entry built here reads those as unset until their setters are called.
         */
        public UserListBean(String username, String nickname, String avatar, int gender, String joinDate, int claimed, String r_amount, String date) {
            this.username = username;
            this.nickname = nickname;
            this.avatar = avatar;
            this.gender = gender;
            this.joinDate = joinDate;
            this.claimed = claimed;
            this.r_amount = r_amount;
            this.date = date;
        }


        /**
         * Declaring the eight-argument constructor removes Java's implicit no-arg one, so this
         * empty constructor is what keeps new UserListBean() and no-arg-based builders working.
         */
        public UserListBean() {

        }

        public int getAmount() {
            return amount;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getClaimed() {
            return claimed;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getDate() {
            return date;
        }

        public int getGender() {
            return gender;
        }

        public String getImage() {
            return image;
        }

        public String getJoinDate() {
            return joinDate;
        }

        public String getNickname() {
            return nickname;
        }

        public String getR_amount() {
            return r_amount;
        }

        public String getUsername() {
            return username;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setClaimed(int claimed) {
            this.claimed = claimed;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setJoinDate(String joinDate) {
            this.joinDate = joinDate;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setR_amount(String r_amount) {
            this.r_amount = r_amount;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
