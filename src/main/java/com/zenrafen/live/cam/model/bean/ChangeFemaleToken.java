package com.zenrafen.live.cam.model.bean;

/**
 * EventBus event carrying the new token balance after a 1-on-1 update.
 */
public class ChangeFemaleToken {
    int amount;

    public ChangeFemaleToken(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
