/*
 * Holds the result of an online-status update: a success int, an online_status string and a
 * discoverCallCharge int, each with a pass-through getter and setter. toString renders the object
 * as JSON through GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class UpdateOnlineBean {
    /**
     * An int, not a boolean; callers compare the returned value themselves.
     */
    private int success;
    /**
     * The status is a string, not a number.
     */
    private String online_status;
    private int discoverCallCharge;

    public int getDiscoverCallCharge() {
        return discoverCallCharge;
    }

    public void setDiscoverCallCharge(int discoverCallCharge) {
        this.discoverCallCharge = discoverCallCharge;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    /**
     * Rendering goes through GsonUtil.toJson instead of the default Object form.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
