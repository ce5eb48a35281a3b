/*
 * Serializable holder of a diamonds count and an integer status, each with a plain getter and
 * setter.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class BeatBean implements Serializable {
    private int diamonds;
    private int status;

    public int getDiamonds() {
        return diamonds;
    }

    public int getStatus() {
        return status;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
