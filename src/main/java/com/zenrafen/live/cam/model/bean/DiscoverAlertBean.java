/*
 * Notification message with a command string, a username and a nested PayloadBean. The payload
 * carries message text, two int flags, an avatar, a nickname and a diamonds amount kept as text.
 */
package com.zenrafen.live.cam.model.bean;

public class DiscoverAlertBean {


    /**
     * command : user_notify
     * payload : {"message":"Your Discover Package balance is low!","system_show":1,"system_hide":1}
     */

    private String command;
    /**
     * Stays null until set, and getPayload returns it as it is.
     */
    private PayloadBean payload;
    private String username;

    public String getCommand() {
        return command;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public String getUsername() {
        return username;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Static nested class, so it can be created without an enclosing DiscoverAlertBean.
     */
    public static class PayloadBean {
        /**
         * message : Your Discover Package balance is low!
         * system_show : 1
         * system_hide : 1
         */


        private String message;
        /**
         * system_show and system_hide are plain ints that nothing here links or range-checks.
         */
        private int system_show;
        private int system_hide;
        private String avatar;
        /**
         * diamonds_get is a String, so numeric use needs the caller to parse it.
         */
        private String diamonds_get;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getDiamonds_get() {
            return diamonds_get;
        }

        public String getMessage() {
            return message;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSystem_hide() {
            return system_hide;
        }

        public int getSystem_show() {
            return system_show;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDiamonds_get(String diamonds_get) {
            this.diamonds_get = diamonds_get;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSystem_hide(int system_hide) {
            this.system_hide = system_hide;
        }

        public void setSystem_show(int system_show) {
            this.system_show = system_show;
        }
    }
}
