/*
 * Holds one socket message: a command, a recipient identifier and a nested data payload of
 * profile, cost, ticket, room and navigation values. SimpleUserBean.parseFromRoomBean reads the
 * recipient and the payload's nickname and avatar. Both types implement Serializable, so a message
 * can travel whole between components. Several payload fields have getters but no setters in this
 * class.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class SocketBean implements Serializable {

    private String cmd;
    /**
     * The recipient is exposed through getUuid2/setUuid2, not through accessors named after the
     * field.
     */
    private String to;
    private SocketDataBean data;
    /**
     * This is the only public field. It starts as an empty string and has no accessor.
     */
    public String fileName = "";
    /**
     * This is separate from SocketDataBean.nickname: getSocketDataBean().getNickname() reads the
     * payload's copy, not this one.
     */
    private String nickname;

    public String getCmd() {
        return cmd;
    }

    /**
     * The parameter name has no effect: the value is stored as the command.
     */
    public void setCmd(String logServer) {
        this.cmd = logServer;
    }

    /**
     * Replaces the whole payload reference, so later getSocketDataBean() calls return this object.
     */
    public void setSocketDataBean(SocketDataBean loginBean) {
        this.data = loginBean;
    }


    public String getUuid2() {
        return to;
    }

    public void setUuid2(String server) {
        this.to = server;
    }

    public SocketDataBean getSocketDataBean() {
        return data;
    }


    /**
     * Payload of a message, read through getSocketDataBean(), which returns the stored object
     * itself.
     */
    public static class SocketDataBean implements Serializable {
        private String nickname;
        private String avatar;
        private int gender;
        private String country;
        private String countrycode;
        /**
         * The field is named token, but its accessors are getTokens/setTokens.
         */
        private int token;
        private int cost;
        private int showCost;
        private boolean useTicket;
        /**
         * msg, recording, lastTime, nextId, nextUrl and userId have getters but no setters here.
         */
        private String msg;
        private String recording;
        private int freeTicket;
        /**
         * The field is named diamond, but its accessors are getDiamonds/setDiamonds.
         */
        private int diamond;
        private String room;
        /**
         * This is exposed only as getFailType, and there is no setter.
         */
        private String type;
        private int lastTime;
        private int nextId;
        private String nextUrl;
        private int userType;
        private String userId;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public void setCountrycode(String countrycode) {
            this.countrycode = countrycode;
        }

        public int getTokens() {
            return token;
        }

        public void setTokens(int token) {
            this.token = token;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getShowCost() {
            return showCost;
        }

        public void setShowCost(int showCost) {
            this.showCost = showCost;
        }

        /**
         * A boolean getter named with "get" instead of "is".
         */
        public boolean getUseTicket() {
            return useTicket;
        }

        public void setUseTicket(boolean useTicket) {
            this.useTicket = useTicket;
        }

        public int getFreeTicket() {
            return freeTicket;
        }

        public void setFreeTicket(int freeTicket) {
            this.freeTicket = freeTicket;
        }

        public String getMsg() {
            return msg;
        }

        public int getDiamonds() {
            return diamond;
        }

        public void setDiamonds(int diamond) {
            this.diamond = diamond;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getFailType() {
            return type;
        }

        public int getLastTime() {
            return lastTime;
        }

        public int getNextId() {
            return nextId;
        }

        public String getNextUrl() {
            return nextUrl;
        }

        public String getRecording() {
            return recording;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getUserId() {
            return userId;
        }
    }

}
