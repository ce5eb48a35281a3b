/*
 * Serializable record of a channel, a recording value, a status and a uid. toString renders it as
 * JSON through GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;

public class ChannelBean implements Serializable {
    private String channel;
    private String recording;
    private int status;
    private String uid;

    public String getChannel() {
        return channel;
    }

    public String getRecording() {
        return recording;
    }

    /**
     * status has no setter, so it keeps 0 unless filled reflectively.
     */
    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRecording(String recording) {
        this.recording = recording;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Logging this bean prints its JSON form instead of the default class name and hash.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
