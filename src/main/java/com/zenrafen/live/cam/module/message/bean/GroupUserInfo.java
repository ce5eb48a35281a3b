/*
 * Wraps a status, a success flag and the list of GroupUser members returned for a group. The list
 * is handed out by reference.
 */
package com.zenrafen.live.cam.module.message.bean;

import java.util.List;

public class GroupUserInfo {
    private int status;
    int success;

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public List<GroupUser> getUserList() {
        return userList;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setUserList(List<GroupUser> userList) {
        this.userList = userList;
    }

    List<GroupUser> userList;
}
