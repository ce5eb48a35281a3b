/*
 * Wraps a status code with a list of LiveBean records; getLive returns the stored list itself,
 * which stays null until setLive runs.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.List;

public class LiveListBean implements Serializable {
    private List<LiveBean> live;
    private int status;

    public List<LiveBean> getLive() {
        return live;
    }

    public int getStatus() {
        return status;
    }

    public void setLive(List<LiveBean> live) {
        this.live = live;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
