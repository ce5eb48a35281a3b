/*
 * Holds one watcher's icon, nick_name and username as plain Serializable fields with getters and
 * setters; nothing is validated, so every field may be null.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class WatchersBean implements Serializable {
    private String icon;
    private String nick_name;

    private String username;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
