/*
 * Has the same shape as MessReceiveGiftBean without amount: success, message, token and diamond,
 * plus a status that has a getter and no setter.
 */
package com.zenrafen.live.cam.model.bean;

public class MessSendGiftBean {

    private int success;
    private String message;
    private int token;
    private int diamond;
    private int status;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getToken() {
        return token;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints success, message, token and diamond, with message in single quotes; a null message
     * prints as 'null', and status is not included.
     */
    @Override
    public String toString() {
        return "MessSendGiftBean{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", token=" + token +
                ", diamond=" + diamond +
                '}';
    }
}
