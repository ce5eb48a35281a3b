/*
 * Payment result with a message, status and success codes, a time and a token count. toString
 * renders it as JSON through GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class DiscoverPayBean {

    /**
     * status : 200
     * message : 操作失败,原因:她忙
     * tokens : 27
     */

    private String message;
    /**
     * status has no setter, unlike the other four fields, so it keeps 0 unless filled
     * reflectively.
     */
    private int status;
    private int success;
    /**
     * time is a plain int with a getter and setter, and this class fixes no unit for it.
     */
    private int time;
    private int tokens;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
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
