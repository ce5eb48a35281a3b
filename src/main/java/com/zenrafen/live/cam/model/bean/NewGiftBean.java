/*
 * Groups LiverBean.Gifts entries under a name with a long timeout.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewGiftBean implements Serializable {

    private String name;
    private long timeout;
    private List<LiverBean.Gifts> list;

    public String getName() {
        return name;
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Returns the field list under the name getGifts; only name has a setter, so list and timeout
     * have none.
     */
    public List<LiverBean.Gifts> getGifts() {
        return list;
    }


    public void setName(String name) {
        this.name = name;
    }
}
