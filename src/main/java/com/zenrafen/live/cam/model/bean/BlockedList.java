/*
 * Serializable response wrapping a list of BlockedBean entries with success and status codes.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BlockedList implements Serializable {

    /**
     * Stays null until set, and getList hands out this same list reference.
     */
    private ArrayList<BlockedBean> list;
    private int success;
    private int status;

    public ArrayList<BlockedBean> getList() {
        return list;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setList(ArrayList<BlockedBean> list) {
        this.list = list;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * status is left out of this text.
     */
    @Override
    public String toString() {
        return "BlockedList{" +
                "success=" + success +
                ", list=" + list +
                '}';
    }
}
