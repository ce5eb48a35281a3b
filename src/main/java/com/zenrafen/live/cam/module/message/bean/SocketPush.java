/*
 * Models one socket push made of a command name, a DataBean payload and a username, matching the
 * command and data keys of the sample above. getDiscoverCallInfo builds a payload for a discovery
 * call, and DataBean.getType supplies a default type when none was set. Both classes are
 * Serializable, and the payload must be, because serializing a SocketPush with non-null data also
 * serializes its DataBean.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.io.Serializable;

public class SocketPush implements Serializable {

    /**
     * command : apns
     * data : {"msg":"Nicevice","city":"","country":"United States","country_code":"US"}
     */

    private String command;
    private DataBean data;
    private String username;

    /**
     * Creates a push with a fresh DataBean holding name, nickname and cost; command and username
     * stay null. For example, ("a", "b", 30) gives data with cost 30, whose type reads as
     * one-on-one.
     */
    public static SocketPush getDiscoverCallInfo(String name, String nickname, int cost) {
        SocketPush socketPush = new SocketPush();
        socketPush.setData(new DataBean());
        socketPush.getData().setName(name);
        socketPush.getData().setNickname(nickname);
        socketPush.getData().setCost(cost);
        return socketPush;
    }

    public String getCommand() {
        return command;
    }

    public DataBean getData() {
        return data;
    }

    public String getUsername() {
        return username;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Some fields sit between the accessors, but Java ignores field position, so room_no, name,
     * nickname and cost are ordinary fields like the rest.
     */
    public static class DataBean implements Serializable {
        /**
         * msg : Nicevice
         * city :
         * country : United States
         * country_code : US
         */

        private String msg;
        private String city;
        private String country;
        private String country_code;
        private String type;
        private int gender;
        private String icon;

        public String getRoom_no() {
            return room_no;
        }

        public void setRoom_no(String room_no) {
            this.room_no = room_no;
        }

        private String room_no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        private String name;
        private String nickname;

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        private int cost;

        public String getMsg() {
            return msg;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public int getGender() {
            return gender;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Reading writes: a null type is replaced by SocketKey.ONE_ON_ONE and stored, so after the
         * first call the field holds that value even though nothing set it. A later setType(null)
         * makes the next read assign it again.
         */
        public String getType() {
            if (type == null) {
                type = SocketKey.ONE_ON_ONE;
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
