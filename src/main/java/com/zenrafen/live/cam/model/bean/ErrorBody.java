package com.zenrafen.live.cam.model.bean;

/**
 * A failed request as BaseView.onError receives it: which request (code) and why (message).
 */
public class ErrorBody {
    private int code;
    private String message;

    public ErrorBody(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
