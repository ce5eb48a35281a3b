package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Reply of discovery-call: status 1 means the call request went out; msg is shown either way.
 */
public class DiscoverCall implements Serializable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DiscoverCall{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
