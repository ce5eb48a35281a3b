/*
 * Holds two Agora uid strings with long views and a membership test; status has a getter but no
 * setter.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

public class LiveUidBean {
    private int status;
    private String uid1;
    private String uid2;

    /**
     * Null or empty gives 0; other text goes to Long.parseLong, so "1001" yields 1001 and "12a"
     * throws NumberFormatException.
     */
    public long getLongUid1() {
        if (TextUtils.isEmpty(uid1)) return 0;
        return Long.parseLong(uid1);
    }

    public long getLongUid2() {
        if (TextUtils.isEmpty(uid2)) return 0;
        return Long.parseLong(uid2);
    }

    public int getStatus() {
        return status;
    }

    public String getUid1() {
        return uid1;
    }

    public String getUid2() {
        return uid2;
    }

    /**
     * Compares decimal text, not numbers: uid 42 becomes "42", which matches a uid1 of "42" but
     * not "042".
     */
    public boolean isContains(long uid) {
        String s = uid + "";
        return s.equals(uid1) || s.equals(uid2);
    }

    public void setUid1(String uid1) {
        this.uid1 = uid1;
    }

    public void setUid2(String uid2) {
        this.uid2 = uid2;
    }


}
