/*
 * Holds a success code and a list of groups. Each group has flags for messaging, video chat and
 * adding members, a live flag, and an id, name, icon and creation time. groupList stays null until
 * it is set, so callers need a null check before iterating it.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.util.List;

public class UserInforsGroup {

    /**
     * success : 1
     */

    private int success;
    private List<GroupListBean> groupList;

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public int getSuccess() {
        return success;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Static, so it can be created without an enclosing UserInforsGroup.
     */
    public static class GroupListBean {
        /**
         * can_message : 1
         * can_videochat : 0
         * can_add : 1
         * isLive : 0
         * groupId : 2
         * groupName : Menm
         */

        private int can_message;
        private int can_videochat;
        private int can_add;
        private int isLive;
        /**
         * A boxed Long that is null when absent; unboxing it into a long, for example for
         * arithmetic, throws NullPointerException, so check getCreate_date for null first.
         */
        private Long create_date;
        private String groupId;
        private String icon;
        private String groupName;

        public int getCan_add() {
            return can_add;
        }

        public int getCan_message() {
            return can_message;
        }

        public int getCan_videochat() {
            return can_videochat;
        }

        public Long getCreate_date() {
            return create_date;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setCan_add(int can_add) {
            this.can_add = can_add;
        }

        public void setCan_message(int can_message) {
            this.can_message = can_message;
        }

        public void setCan_videochat(int can_videochat) {
            this.can_videochat = can_videochat;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }
    }
}
