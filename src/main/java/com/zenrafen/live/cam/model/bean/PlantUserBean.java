/*
 * Holds the listAccounts reply as a status and a list of users, each reduced to the avatar address
 * shown in the cloud.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of listAccounts: status 1 and the users shown in the avatar cloud.
 */
public class PlantUserBean implements Serializable {
    private int status;
    /**
     * Stays null until setUsers is called, so check it before iterating.
     */
    private List<User> users;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public static class User implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
