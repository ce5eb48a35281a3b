package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

/**
 * Reply of getLive. Statuses 1 and -2 end the retry loop in LiveRoomPresenter.
 */
public class GetLiveBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
