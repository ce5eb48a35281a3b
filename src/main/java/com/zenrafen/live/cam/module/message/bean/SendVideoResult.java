package com.zenrafen.live.cam.module.message.bean;

/**
 * Reply of send-1on1-video. The app only waits for it; no field is read yet.
 */
public class SendVideoResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
