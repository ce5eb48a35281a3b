/*
 * Answer holding a message, a room and a status, with getters, setters and a JSON toString through
 * GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class DiscoverAnswer {

    private String msg;
    private String room;
    private int status;


    public String getMsg() {
        return msg;
    }

    public String getRoom() {
        return room;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the bean as JSON text, which is useful when logging it.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
