/*
 * Holds integer diamond and token counts, a message string, and status and success codes; toString
 * renders the object through GsonUtil.
 */
package com.zenrafen.live.cam.module.message.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class SendVideoGift {

    private int diamonds;
    private String message;
    private int status;
    private int success;
    private int tokens;

    public int getDiamonds() {
        return diamonds;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public int getTokens() {
        return tokens;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTokens(int tokens) {
        this.tokens = tokens;
    }

    /**
     * Delegates to GsonUtil.toJson on this object, so the text follows whatever that helper
     * produces from these fields rather than a hand-built format.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
