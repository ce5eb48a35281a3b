/*
 * Carries a new image URL, nickname and birthday as three strings, set together in the
 * constructor, with a setter to change each one and a toString that prints all three.
 */
package com.zenrafen.live.cam.model.bean;

public class EventEditUserBean {
    String newimageurl ;
    String newnickname;
    String newbirthday;

    /**
     * No argument is checked, so any of them may be null. toString then prints the text null
     * between the quotes, for example newnickname='null'.
     */
    public EventEditUserBean(String newimageurl, String newnickname, String newbirthday) {
        this.newimageurl = newimageurl;
        this.newnickname = newnickname;
        this.newbirthday = newbirthday;
    }

    public String getNewbirthday() {
        return newbirthday;
    }

    public String getNewimageurl() {
        return newimageurl;
    }

    public String getNewnickname() {
        return newnickname;
    }

    public void setNewbirthday(String newbirthday) {
        this.newbirthday = newbirthday;
    }

    public void setNewimageurl(String newimageurl) {
        this.newimageurl = newimageurl;
    }

    public void setNewnickname(String newnickname) {
        this.newnickname = newnickname;
    }

    @Override
    public String toString() {
        return "EventEditUserBean{" +
                "newimageurl='" + newimageurl + '\'' +
                ", newnickname='" + newnickname + '\'' +
                ", newbirthday='" + newbirthday + '\'' +
                '}';
    }
}
