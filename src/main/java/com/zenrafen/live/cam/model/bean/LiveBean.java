/*
 * Holds one live session record as plain fields: a room number, status and type codes, date
 * values, counters, and two parallel sets of talker details, where each field ending in 1 goes
 * with the first talker and each ending in 2 with the second. Every field has a getter and a
 * setter that read or write it directly, with no checks or conversion. A field that was never set
 * reads as null for Strings and 0 for numbers. Because the class is Serializable, a whole instance
 * can be written with Java serialization.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class LiveBean implements Serializable {
    /**
     * The Agora ids stay as Strings here; unlike LiverBean.RoomBean.getUid1, nothing in this class
     * parses them to long.
     */
    private String agora_uid1;
    private String agora_uid2;
    /**
     * beat_date is the only date kept as a long; create_date and end_date below are Strings and
     * are stored exactly as given.
     */
    private long beat_date;
    private String create_date;
    private int diamonds;
    private int d2;
    private int d1;
    private String end_date;
    private int id;
    private String room_no;
    private int status;
    private String talker_icon1;
    private String talker_icon2;
    /**
     * Talker ids are ints while the matching Agora ids are Strings, so the two identifiers of one
     * talker cannot be compared without converting one of them.
     */
    private int talker_id1;
    private int talker_id2;
    private String talker_nickname1;
    private String talker_nickname2;
    private String talker_username1;
    private String talker_username2;
    private int type;
    /**
     * Nothing here updates watchNum, so it changes only through setWatchNum.
     */
    private int watchNum;

    public String getAgora_uid1() {
        return agora_uid1;
    }

    public String getAgora_uid2() {
        return agora_uid2;
    }

    public long getBeat_date() {
        return beat_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getD1() {
        return d1;
    }

    public int getD2() {
        return d2;
    }

    /**
     * diamonds is separate from d1 and d2; no method here sums or relates them, so each reads back
     * exactly what was last set.
     */
    public int getDiamonds() {
        return diamonds;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getId() {
        return id;
    }

    public String getRoom_no() {
        return room_no;
    }

    public int getStatus() {
        return status;
    }

    public String getTalker_icon1() {
        return talker_icon1;
    }

    public String getTalker_icon2() {
        return talker_icon2;
    }

    public int getTalker_id1() {
        return talker_id1;
    }

    public int getTalker_id2() {
        return talker_id2;
    }

    public String getTalker_nickname1() {
        return talker_nickname1;
    }

    public String getTalker_nickname2() {
        return talker_nickname2;
    }

    public String getTalker_username1() {
        return talker_username1;
    }

    public String getTalker_username2() {
        return talker_username2;
    }

    public int getType() {
        return type;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setAgora_uid1(String agora_uid1) {
        this.agora_uid1 = agora_uid1;
    }

    public void setAgora_uid2(String agora_uid2) {
        this.agora_uid2 = agora_uid2;
    }

    public void setBeat_date(long beat_date) {
        this.beat_date = beat_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setD1(int d1) {
        this.d1 = d1;
    }

    public void setD2(int d2) {
        this.d2 = d2;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalker_icon1(String talker_icon1) {
        this.talker_icon1 = talker_icon1;
    }

    public void setTalker_icon2(String talker_icon2) {
        this.talker_icon2 = talker_icon2;
    }

    public void setTalker_id1(int talker_id1) {
        this.talker_id1 = talker_id1;
    }

    public void setTalker_id2(int talker_id2) {
        this.talker_id2 = talker_id2;
    }

    public void setTalker_nickname1(String talker_nickname1) {
        this.talker_nickname1 = talker_nickname1;
    }

    public void setTalker_nickname2(String talker_nickname2) {
        this.talker_nickname2 = talker_nickname2;
    }

    public void setTalker_username1(String talker_username1) {
        this.talker_username1 = talker_username1;
    }

    public void setTalker_username2(String talker_username2) {
        this.talker_username2 = talker_username2;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }
}
