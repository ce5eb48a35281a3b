/*
 * Carries one pinned message: its text, its creation date kept as a raw string, integer status and
 * success codes, and whether the local user is the sender. Getters read the fields and setters
 * fill them.
 */
package com.zenrafen.live.cam.module.message.bean;

public class PinnedMessageBean {

    private String create_date;
    private String message;
    private int status;
    private int success;
    private boolean isSender;

    public String getCreate_date() {
        return create_date;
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

    public boolean isSender() {
        return isSender;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSender(boolean sender) {
        isSender = sender;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
