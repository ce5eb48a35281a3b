/*
 * Read-only contract for a gift, ordered against other gifts.
 */
package com.zenrafen.live.cam.ui.GiftView;

public interface GiftIdentify extends Comparable<GiftIdentify> {
    long getGiftId();

    long getPrice();

    int getAmount();

    String getGiftName();

    String getGiftImage();
}
