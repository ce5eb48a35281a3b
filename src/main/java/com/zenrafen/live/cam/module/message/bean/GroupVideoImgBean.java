/*
 * Holds a result with status, success and a list of media items belonging to a group. Each
 * ListBean item carries price, charge and buy values, a type, a time, an image and a url.
 */
package com.zenrafen.live.cam.module.message.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

public class GroupVideoImgBean {

    private int status;
    private int success;
    /**
     * Null until set or deserialized; getList returns this same reference, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Unlike its outer class, the item is Serializable, so single items can be put into an Intent
     * or Bundle on their own. The image, messageId, nickname and price fields have getters but no
     * setters in this class.
     */
    public static class ListBean implements Serializable {

        private int buy;
        private int charge;
        private String create_date;
        private String image;
        private String messageId;
        private String nickname;
        private String price;
        private String storyId;
        private int time;
        /**
         * An int, so items parsed without a type key read as 0.
         */
        private int type;
        private String url;
        private String username;

        public int getBuy() {
            return buy;
        }

        public int getCharge() {
            return charge;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getImage() {
            return image;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice() {
            return price;
        }

        public String getStoryId() {
            return storyId;
        }

        public int getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUsername() {
            return username;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setStoryId(String storyId) {
            this.storyId = storyId;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Delegates to GsonUtil.toJson instead of naming fields, so the output follows
            // whatever fields exist.
            return GsonUtil.toJson(this);
        }
    }
}
