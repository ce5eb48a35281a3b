/*
 * Gson maps a JSON object keyed by numeric strings onto one int field per key. The keys are "1" to
 * "9", "11", "12", "13", "15", "16" and "110". A key missing from the JSON keeps its default of 0.
 * Keys with no field, such as "10" or "14", are ignored by Gson. Every getter and setter passes
 * its field through unchanged.
 */
package com.zenrafen.live.cam.model.bean;

import com.google.gson.annotations.SerializedName;

public class TypeBean {
    /**
     * The field name has no effect on the mapping; only the annotated key "1" does.
     */
    @SerializedName("1")
    private int typeCode1 = 0;

    @SerializedName("2")
    private int typeCode2 = 0;


    @SerializedName("3")
    private int typeCode3 = 0;

    @SerializedName("4")
    private int typeCode4 = 0;

    @SerializedName("5")
    private int typeCode5 = 0;

    @SerializedName("6")
    private int typeCode6 = 0;

    @SerializedName("7")
    private int typeCode7 = 0;

    @SerializedName("8")
    private int typeCode8 = 0;

    @SerializedName("9")
    private int typeCode9 = 0;

    /**
     * The key sequence jumps from "9" to "11"; there is no field for "10".
     */
    @SerializedName("11")
    private int typeCode11 = 0;

    @SerializedName("12")
    private int typeCode12 = 0;

    @SerializedName("13")
    private int typeCode13 = 0;

    /**
     * The key sequence jumps from "13" to "15"; there is no field for "14".
     */
    @SerializedName("15")
    private int typeCode15 = 0;

    @SerializedName("16")
    private int typeCode16 = 0;

    /**
     * Key "110" maps to its own field, separate from "11" and "1".
     */
    @SerializedName("110")
    private int typeCode110 = 0;


    /**
     * The accessors are not in key order; the getters for 2 to 9 come after the setters for 11 to
     * 110.
     */
    public int getTypeCode1() {
        return typeCode1;
    }

    public void setTypeCode1(int typeCode1) {
        this.typeCode1 = typeCode1;
    }

    public void setTypeCode2(int typeCode2) {
        this.typeCode2 = typeCode2;
    }

    public int getTypeCode11() {
        return typeCode11;
    }

    public void setTypeCode11(int typeCode11) {
        this.typeCode11 = typeCode11;
    }

    public int getTypeCode12() {
        return typeCode12;
    }

    public void setTypeCode12(int typeCode12) {
        this.typeCode12 = typeCode12;
    }

    public int getTypeCode13() {
        return typeCode13;
    }

    public void setTypeCode13(int typeCode13) {
        this.typeCode13 = typeCode13;
    }

    public int getTypeCode15() {
        return typeCode15;
    }

    public void setTypeCode15(int typeCode15) {
        this.typeCode15 = typeCode15;
    }

    public int getTypeCode16() {
        return typeCode16;
    }

    public void setTypeCode16(int typeCode16) {
        this.typeCode16 = typeCode16;
    }

    public int getTypeCode110() {
        return typeCode110;
    }

    public void setTypeCode110(int typeCode110) {
        this.typeCode110 = typeCode110;
    }

    public int getTypeCode2() {
        return typeCode2;
    }

    public int getTypeCode3() {
        return typeCode3;
    }

    public int getTypeCode4() {
        return typeCode4;
    }

    public int getTypeCode5() {
        return typeCode5;
    }

    public int getTypeCode6() {
        return typeCode6;
    }

    public int getTypeCode7() {
        return typeCode7;
    }

    public int getTypeCode8() {
        return typeCode8;
    }

    public int getTypeCode9() {
        return typeCode9;
    }

    public void setTypeCode3(int typeCode3) {
        this.typeCode3 = typeCode3;
    }

    public void setTypeCode4(int typeCode4) {
        this.typeCode4 = typeCode4;
    }

    public void setTypeCode5(int typeCode5) {
        this.typeCode5 = typeCode5;
    }

    public void setTypeCode6(int typeCode6) {
        this.typeCode6 = typeCode6;
    }

    public void setTypeCode7(int typeCode7) {
        this.typeCode7 = typeCode7;
    }

    public void setTypeCode8(int typeCode8) {
        this.typeCode8 = typeCode8;
    }

    public void setTypeCode9(int typeCode9) {
        this.typeCode9 = typeCode9;
    }
}
