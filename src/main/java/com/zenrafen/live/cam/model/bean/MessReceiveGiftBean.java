/*
 * Holds the result of a receive-gift action as six values: a success code, message text, token,
 * diamond and amount counts, and status. Every field except status has a setter; status can only
 * be read.
 */
package com.zenrafen.live.cam.model.bean;

public class MessReceiveGiftBean {

    private int success;
    private String message;
    private int token;
    private int diamond;
    private int amount;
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

    public int getAmount() {
        return amount;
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

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Builds a fixed-format string from five fields in declaration order; status is left out, so
     * two objects that differ only in status print the same text.
     */
    @Override
    public String toString() {
        return "MessReceiveGiftBean{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", token=" + token +
                ", diamond=" + diamond +
                ", amount=" + amount +
                '}';
    }
}
