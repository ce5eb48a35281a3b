/*
 * Pairs one RongJsonBean message with a sender uid and a timestamp, both kept as Strings.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Java serialization of an instance with a non-null message also needs RongJsonBean to be
 * Serializable; otherwise it throws NotSerializableException.
 */
public class MessageBean implements Serializable{

    private RongJsonBean message;
    private String uid;
    private String timestamp;

    public RongJsonBean getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setMessage(RongJsonBean message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


}
