/*
 * Mutable pair of a users string and an integer version, both package-visible, each with a plain
 * getter and setter.
 */
package com.zenrafen.live.cam.model.bean;

public class AdminListBean {
    String users;
    int version;

    public String getUsers() {
        return users;
    }

    public int getVersion() {
        return version;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
