/*
 * General response bean holding room and token data, timeout cards, status codes, counts, two
 * amounts and a product id list. The amounts become change objects on request: amount_1 goes into
 * a ChangeDiamondBean and amount into a ChangeTokenBean, each built fresh per call. A separate
 * isSelf flag starts true and can only be cleared.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonBean implements Serializable {
    /**
     * notSelf only clears this flag and no method sets it back, so once false it stays false for
     * this object.
     */
    private boolean isSelf = true;

    public boolean isSelf() {
        return isSelf;
    }

    public void notSelf() {
        isSelf = false;
    }

    private String room;
    /**
     * tokenV2 has no setter and is read through getTokenV2, which never returns null.
     */
    private String tokenV2;
    private ArrayList<TimeoutInfo> timeoutInfo;
    private String timeout_message;
    private int status;
    private String room_no;
    private String message;
    private int count;
    /**
     * amount_1 feeds getDiamonds and amount feeds getTokens.
     */
    private int amount_1;
    private int amount; //代币变化

    private String no;
    private int success;
    private int fans;
    private ArrayList<String> products;

    public String getTimeout_message() {
        return timeout_message;
    }

    public int getStatus() {
        return status;
    }

    public String getRoom_no() {
        return room_no;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public int getAmount_1() {
        return amount_1;
    }

    public String getNo() {
        return no;
    }

    public int getSuccess() {
        return success;
    }

    public int getFans() {
        return fans;
    }

    public int getAmount() {
        return amount;
    }

    public String getRoom() {
        return room;
    }

    public ArrayList<TimeoutInfo> getTimeoutInfo() {
        return timeoutInfo;
    }

    public String getTokenV2() {
        // TextUtils.isEmpty covers both null and zero length, so callers get an empty string
        // instead of null.
        if(TextUtils.isEmpty(tokenV2)){
            return "";
        }else{
            return tokenV2;
        }

    }

    /**
     * Each call builds a new ChangeDiamondBean from the current amount_1. For example, amount_1 of
     * 50 gives a bean whose getDiamond returns 50, and changing that bean leaves this object
     * alone.
     */
    public ChangeDiamondBean getDiamonds() {
        return new ChangeDiamondBean(amount_1);
    }

    /**
     * Same pattern for amount, which is passed to the ChangeTokenBean constructor on each call.
     */
    public ChangeTokenBean getTokens() {
        return new ChangeTokenBean(amount);
    }


    public ArrayList<String> getProducts() {
        return products;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount_1(int amount_1) {
        this.amount_1 = amount_1;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public void setTimeout_message(String timeout_message) {
        this.timeout_message = timeout_message;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTimeoutInfo(ArrayList<TimeoutInfo> timeoutInfo) {
        this.timeoutInfo = timeoutInfo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }

    /**
     * Non-static inner class pairing a card name with a boxed Long timeout that may be null.
     */
    public class TimeoutInfo {
        private String cardName;
        private Long timeout;

        public String getCardName() {
            return cardName;
        }

        public Long getTimeout() {
            return timeout;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public void setTimeout(Long timeout) {
            this.timeout = timeout;
        }
    }

}
