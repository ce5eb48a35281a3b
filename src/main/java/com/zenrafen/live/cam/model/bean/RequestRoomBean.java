package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Reply of a room request: status 1 carries the chat room id in room.
 */
public class RequestRoomBean implements Serializable {
    private int status;
    private String room;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
