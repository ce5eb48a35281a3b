/*
 * Abstract gift base identified by giftId; compareTo orders gifts by that id, and clone gives a
 * shallow field copy.
 */
package com.zenrafen.live.cam.ui.GiftView;

public abstract class BaseGiftBean implements Cloneable, GiftIdentify {
    public long giftId;

    @Override
    public long getGiftId() {
        return giftId;
    }

    @Override
    public int compareTo(GiftIdentify o) {
        // Long.compare avoids the overflow that subtracting two longs could give.
        return Long.compare(getGiftId(), o.getGiftId());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
