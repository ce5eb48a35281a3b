/*
 * Credit earnings result holding an amount as text plus success and status codes.
 */
package com.zenrafen.live.cam.model.bean;

public class EarnCreditBean {

    /**
     * amount : 4.20
     * success : 1
     */

    private String amount;
    private int success;
    private int status;
    /**
     * amount stays a String such as 4.20, so the written decimals are kept exactly.
     */
    public String getAmount() {
        return amount;
    }
    /**
     * status has no setter.
     */
    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Shows success and amount only, so status is left out.
     */
    @Override
    public String toString() {
        return "EarnCreditBean{" +
                "success=" + success +
                ", amount='" + amount + '\'' +
                '}';
    }
}
