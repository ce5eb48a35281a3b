/*
 * Wraps a status code and a list of StoryBean items; the list is null until set. getList returns
 * the stored reference, so edits through it change this bean's list.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.List;

public class StoryResultBean implements Serializable {
    private int status;
    private List<StoryBean> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<StoryBean> getList() {
        return list;
    }

    public void setList(List<StoryBean> list) {
        this.list = list;
    }
}
