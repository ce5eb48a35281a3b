package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Reply of a paid video unlock. success 1 = paid, -2 = video gone, 2 = message only; any other
 * value is a failure whose tokens (the balance) tell whether to offer the shop.
 */
public class PlayVideoBean implements Serializable {
    private int status;
    private int success;
    private String message;
    private int tokens;
    private int amount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public int getTokens() {
        return tokens;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "PlayVideoBean{" +
                "status=" + status +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", tokens=" + tokens +
                ", amount=" + amount +
                '}';
    }
}
