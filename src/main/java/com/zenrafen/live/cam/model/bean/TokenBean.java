package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Reply of getRcToken: code 200 with a non-empty token means the IM connection can be made.
 */
public class TokenBean implements Serializable {
    private int status;
    private int code;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
