/*
 * Mutable wrapper around one integer diamond change, given at construction and changeable through
 * setDiamond.
 */
package com.zenrafen.live.cam.model.bean;

/**
 * 钻石变化
 *
 */
public class ChangeDiamondBean {
    int diamond;

    /**
     * 钻石变化
     *
     * @param diamond
     */
    public ChangeDiamondBean(int diamond) {
        this.diamond = diamond;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
