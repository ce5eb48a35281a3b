/*
 * Carries the result fields of a gift send: counts such as tokens, tickets and senderEarn, texts
 * such as message, tips and ttsMessage, and amounts such as diamonds and userDiamonds kept as
 * strings. Values reach it through the constructor, the setters shown, or field mapping.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class SendGiftBean implements Serializable {
    private String combo;
    /**
     * Kept as a string like userDiamonds below, so callers must parse it before any arithmetic,
     * and a non-numeric value only fails at that parse.
     */
    private String diamonds;
    private String gameId;
    private String language;
    private String message;
    private String message_sender;
    private String[] msg_sender;
    private String[] msgs;
    private int senderEarn;
    private int status;
    private int tickets;
    private String tips;
    private String tips_sender;
    private String ttsMessage;
    private String userDiamonds;
    private int tokens;
    private String uuid;
    private int success;

    /**
     * The only constructor, so any direct construction must supply tokens, uuid and success; every
     * other field starts null or 0.
     */
    public SendGiftBean(int tokens, String uuid, int success) {
        this.tokens = tokens;
        this.uuid = uuid;
        this.success = success;
    }

    public String getCombo() {
        return combo;
    }

    public String getDiamonds() {
        return diamonds;
    }

    public String getGameId() {
        return gameId;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_sender() {
        return message_sender;
    }

    /**
     * Returns the msgs array despite the shorter name; this class has no setter for msgs, so the
     * array is null unless filled by field mapping.
     */
    public String[] getMsg() {
        return msgs;
    }

    public String[] getMsg_sender() {
        return msg_sender;
    }

    public int getSenderEarn() {
        return senderEarn;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public int getTickets() {
        return tickets;
    }

    public String getTips() {
        return tips;
    }

    public String getTips_sender() {
        return tips_sender;
    }

    public int getTokens() {
        return tokens;
    }

    public String getTtsMessage() {
        return ttsMessage;
    }

    public String getUserDiamonds() {
        return userDiamonds;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public void setTtsMessage(String ttsMessage) {
        this.ttsMessage = ttsMessage;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Includes only success, message, diamonds, tokens and combo; uuid, tips, the arrays and
        // the other counts are left out.
        return "SendGiftBean{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", diamonds='" + diamonds + '\'' +
                ", tokens=" + tokens +
                ", combo='" + combo + '\'' +
                '}';
    }
}
