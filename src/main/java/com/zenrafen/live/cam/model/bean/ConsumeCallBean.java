/*
 * Result of a call charge: a message, success and status codes and a token count. toString gives
 * its JSON through GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class ConsumeCallBean {
    private String message;
    private int success;
    private int status;
    private int tokens;

    public String getMessage() {
        return message;
    }

    public int getSuccess() {
        return success;
    }

    /**
     * status has no setter, unlike the other three fields.
     */
    public int getStatus() {
        return status;
    }

    public int getTokens() {
        return tokens;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
