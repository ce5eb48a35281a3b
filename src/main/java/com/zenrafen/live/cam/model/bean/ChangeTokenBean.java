/*
 * Holds one int token count as an event object. The field is package-visible and can be changed
 * through its setter.
 */
package com.zenrafen.live.cam.model.bean;

/**
 * 代币变化 (EventBus event)
 */
public class ChangeTokenBean {
    int token;

    public ChangeTokenBean(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }
}
