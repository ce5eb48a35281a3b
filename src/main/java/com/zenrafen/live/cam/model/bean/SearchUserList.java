/*
 * Adds a users list of FollowUserBean entries to everything FollowUserBean already holds, with a
 * plain getter and setter.
 */
package com.zenrafen.live.cam.model.bean;

import java.util.ArrayList;

public class SearchUserList extends FollowUserBean {

    private ArrayList<FollowUserBean> users;

    public ArrayList<FollowUserBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<FollowUserBean> users) {
        this.users = users;
    }
}
