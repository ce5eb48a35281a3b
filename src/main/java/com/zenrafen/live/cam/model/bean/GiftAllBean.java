/*
 * Holds one gift entry from the flat gift list: id, name, icon, amount, duration in seconds, type
 * string, animation sources, free-gift UUIDs and a link. GiftStruct.getGiftStructs reads these
 * getters and turns each entry into a GiftStruct, using the type string to choose the branch.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class GiftAllBean implements Serializable {
    private String sourceLittle;
    /**
     * Amount and second are wrapper Integers, so they can be null. GiftStruct.getGiftStructs
     * passes them into int constructor parameters, and that unboxing throws NullPointerException
     * when either is null.
     */
    private Integer amount;
    private String gift_id;
    private String icon;
    private String name;
    private String source;
    private Integer second;
    private String source_2;
    private String type;
    /**
     * Handed out by getFreeGiftUUID as the same array reference, with no copy.
     */
    private String[] freeGiftUUID;
    private String url;



    public Integer getAmount() {
        return amount;
    }

    public String[] getFreeGiftUUID() {
        return freeGiftUUID;
    }

    /**
     * The accessor names use camel case, but the field they read and write is gift_id.
     */
    public String getGiftId() {
        return gift_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Integer getSecond() {return second;}

    public String getSource() {
        return source;
    }

    public String getSource_2() {return source_2;}

    public String getType() {return type;}

    public String getUrl() {return url;}

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setGiftId(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecond(Integer second) {this.second = second;}

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}
