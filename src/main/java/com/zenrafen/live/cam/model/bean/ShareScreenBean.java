/*
 * Holds a simple response made of a success code, message and alertmsg texts, and diamond, token
 * and status counts. The token and status fields are declared among the methods rather than with
 * the other fields.
 */
package com.zenrafen.live.cam.model.bean;

public class ShareScreenBean {
    private int success;
    private String message;
    private String alertmsg;
    private int diamond;


    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    private int token;

    public String getAlertmsg() {
        return alertmsg;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setAlertmsg(String alertmsg) {
        this.alertmsg = alertmsg;
    }

    /**
     * Has a getter but no setter, so it keeps 0 unless the field is filled directly, for example
     * by field mapping.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Leaves status out of the summary, so two responses that differ only in status print the
        // same.
        return "ShareScreenBean{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", alertmsg='" + alertmsg + '\'' +
                ", diamond=" + diamond +
                ", token=" + token +
                '}';
    }
}
