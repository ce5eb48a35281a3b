/*
 * Carries a gift's display data for RewardLayout, plus the price and amount served through
 * BaseGiftBean's getters. The first constructor takes a picture url. The second takes a drawable
 * id and a flag and passes an empty url, so RewardLayout falls back to the drawable. The gift id
 * is kept both as text, which isSameCombo compares, and as a number in the inherited giftId field.
 */
package com.zenrafen.live.cam.ui.GiftView;

import android.text.TextUtils;

/**
 * One incoming gift as RewardLayout shows it: who sent what, how many, and for how long the row
 * stays. The gift picture is either an image url (giftImage) or a drawable resource (giftDrawable).
 */
public class ShowGiftBean extends BaseGiftBean {

    public String userId;
    public String giftIdText;
    public String userName;
    public String giftName;
    public String userAvatar;
    public String giftImage;
    public int giftDrawable;
    public long stayTime;
    public int giftCount;
    public int price;
    public int amount;
    public String source;
    public String type;
    public int flag;
    public String sourceLittle;

    public ShowGiftBean(String userId, String giftId, String userName, String giftName, String userAvatar,
                        String giftImage, long stayTime, int giftCount, int price, int amount,
                        String source, String type) {
        this.userId = userId;
        this.giftIdText = giftId;
        // Examples: "42" gives 42, and null or "" gives 0. A non-numeric id such as "abc" gives
        // its String hashCode, which is stable, but two different texts can map to the same
        // number.
        this.giftId = parseId(giftId);
        this.userName = userName;
        this.giftName = giftName;
        this.userAvatar = userAvatar;
        this.giftImage = giftImage;
        this.stayTime = stayTime;
        this.giftCount = giftCount;
        this.price = price;
        this.amount = amount;
        this.source = source;
        this.type = type;
    }

    public ShowGiftBean(String userId, String giftId, String userName, String giftName, String userAvatar,
                        int giftDrawable, long stayTime, int giftCount, int price, int amount,
                        String source, String type, int flag) {
        // The empty url makes RewardLayout skip the image load and use giftDrawable.
        this(userId, giftId, userName, giftName, userAvatar, "", stayTime, giftCount, price, amount, source, type);
        this.giftDrawable = giftDrawable;
        this.flag = flag;
    }

    private static long parseId(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return 0;
        }
        try {
            return Long.parseLong(giftId);
        } catch (NumberFormatException e) {
            return giftId.hashCode();
        }
    }

    public void setSourceLittle(String sourceLittle) {
        this.sourceLittle = sourceLittle;
    }

    @Override
    public long getPrice() {
        // The int price is widened to the long that the inherited getter returns.
        return price;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getGiftName() {
        return giftName;
    }

    @Override
    public String getGiftImage() {
        return giftImage;
    }

    /**
     * Two beans are the same combo when the same user sends the same gift.
     */
    public boolean isSameCombo(ShowGiftBean other) {
        // The text ids are compared, not the parsed giftId, so "007" and "7" are different combos
        // even though both parse to 7. TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(userId, other.userId) && TextUtils.equals(giftIdText, other.giftIdText);
    }
}
