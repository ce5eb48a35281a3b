/*
 * Serializable result of a follow check. It carries gender, status, country and country code,
 * integer ifblock, interaction and message values, and a text message2.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class CheckFollowBean implements Serializable {
    private int gender;
    private int status;
    private String country;
    private String countrycode;
    private int ifblock;
    private int interaction;
    private int message;
    /**
     * message is an integer here, while message2 holds text.
     */
    private String message2;

    public String getCountry() {
        return country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public int getGender() {
        return gender;
    }

    public int getIfblock() {
        return ifblock;
    }

    public int getInteraction() {
        return interaction;
    }

    public int getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }

    /**
     * status has no setter, so it keeps 0 unless filled reflectively.
     */
    public int getStatus() {
        return status;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIfblock(int ifblock) {
        this.ifblock = ifblock;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    /**
     * Lists every field except status, so a logged instance never shows it.
     */
    @Override
    public String toString() {
        return "CheckFollowBean{" +
                "message=" + message +
                ", ifblock=" + ifblock +
                ", interaction=" + interaction +
                ", message2='" + message2 + '\'' +
                ", country='" + country + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", gender=" + gender +
                '}';
    }
}
