/*
 * Wraps a status, a success flag and a list of PartyReplayBean entries. Each entry describes a
 * recorded item with its owner, price, dates, media links, a paid flag and a time. The wrapper and
 * its entries are both Serializable, so a whole list can be passed between screens.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.io.Serializable;
import java.util.List;

public class ListPartyReplayBean implements Serializable {

    private int status;
    private int success;
    /**
     * Null until set or deserialized; getData returns the same list reference.
     */
    private List<PartyReplayBean> data;

    public List<PartyReplayBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setData(List<PartyReplayBean> data) {
        this.data = data;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * This is an inner class, not a static one, so each instance holds a hidden reference to a
     * ListPartyReplayBean. Creating one needs an outer instance, as in outer.new
     * PartyReplayBean(). Java serialization of an entry writes its enclosing wrapper too, which
     * works only because the wrapper is also Serializable.
     */
    public class PartyReplayBean implements Serializable {

        private String storyId;
        private String username;
        private String nickname;
        /**
         * An int here, so a missing price reads as 0 rather than null.
         */
        private int price;
        /**
         * video_date and ex_date are kept as the raw strings received; nothing in this class
         * parses them.
         */
        private String video_date;
        private String ex_date;
        private int gender;
        private String image;
        private String avatar;
        private String message;
        private String video;
        /**
         * The getter is isPay and the setter is setPay, following the boolean naming rule, so bean
         * tools see a property named "pay".
         */
        private boolean isPay;
        private String story;
        private int time;

        public String getAvatar() {
            return avatar;
        }

        public String getEx_date() {
            return ex_date;
        }

        public int getGender() {
            return gender;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPrice() {
            return price;
        }

        public String getStory() {
            return story;
        }

        public String getStoryId() {
            return storyId;
        }

        public int getTime() {
            return time;
        }

        public String getUsername() {
            return username;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_date() {
            return video_date;
        }

        public boolean isPay() {
            return isPay;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEx_date(String ex_date) {
            this.ex_date = ex_date;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPay(boolean pay) {
            isPay = pay;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public void setStoryId(String storyId) {
            this.storyId = storyId;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVideo_date(String video_date) {
            this.video_date = video_date;
        }
    }

}
