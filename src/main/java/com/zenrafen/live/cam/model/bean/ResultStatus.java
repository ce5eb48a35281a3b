package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Generic server reply: a status code and a message. A status equal to App.minimumCode means the
 * session token must be fetched again.
 */
public class ResultStatus implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResultStatus{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }
}
