/*
 * Holds the response for one group: status and success codes, a GroupInfoBean with the group's
 * name, icon, type and several int flags, a reseller string, a list of Bouncers usernames and a
 * votesBean poll. status, reseller and votes, as well as every votesBean field, have getters but
 * no setters here. Code that uses this class can therefore read them but cannot assign them.
 * Fields that were never assigned read as 0 or null.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.util.List;

public class GroupOneInfor {

    private int status;
    private int success;
    private GroupInfoBean groupInfo;
    private String reseller;
    private List<Bouncers> bouncers;
    private votesBean votes;

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public String getReseller() {
        return reseller;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<Bouncers> getBouncers() {
        return bouncers;
    }

    public void setBouncers(List<Bouncers> bouncers) {
        this.bouncers = bouncers;
    }

    /**
     * Returns null until the field is assigned by other means, since this class has no setter for
     * it.
     */
    public votesBean getVotes() {
        return votes;
    }

    /**
     * Every field here has both a getter and a setter; status and status2 are separate values, and
     * int fields that were never set read 0.
     */
    public static class GroupInfoBean {

        private String groupId;
        private String icon;
        private String groupName;
        private int status;
        private int live_cnt;

        private int status2;
        private int can_add;
        private int can_live;
        private int can_videochat;
        private int can_message;
        private int isLive;
        private String groupType;

        public String getGroupId() {
            return groupId;
        }

        public String getIcon() {
            return icon;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public int getStatus() {
            return status;
        }

        public int getLive_cnt() {
            return live_cnt;
        }

        public int getStatus2() {
            return status2;
        }

        public int getCan_add() {
            return can_add;
        }

        public int getCan_live() {
            return can_live;
        }

        public int getCan_videochat() {
            return can_videochat;
        }

        public int getCan_message() {
            return can_message;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus2(int status2) {
            this.status2 = status2;
        }

        public void setCan_add(int can_add) {
            this.can_add = can_add;
        }

        public void setCan_live(int can_live) {
            this.can_live = can_live;
        }

        public void setCan_videochat(int can_videochat) {
            this.can_videochat = can_videochat;
        }

        public void setCan_message(int can_message) {
            this.can_message = can_message;
        }

        public void setLive_cnt(int live_cnt) {
            this.live_cnt = live_cnt;
        }
    }


    /**
     * Carries only a username; GroupOneInfor holds a list of these.
     */
    public static class Bouncers {

        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Has no setters, so voteStatus and id read 0, and title and options read null, unless the
     * private fields are assigned by other means.
     */
    public static class votesBean {

        private int voteStatus;
        private int id;
        private String title;
        /**
         * Reuses GroupRongJsonBean's option type instead of defining its own option class.
         */
        private List<GroupRongJsonBean.OptionsBean> options;

        public int getVoteStatus() {
            return voteStatus;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<GroupRongJsonBean.OptionsBean> getOptions() {
            return options;
        }

    }
}
