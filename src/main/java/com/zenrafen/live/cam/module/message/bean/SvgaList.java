/*
 * Holds an animation entry's type, URL, user image, gif type and nickname, and getString builds a
 * text form of the first four.
 */
package com.zenrafen.live.cam.module.message.bean;

public class SvgaList {
    private String type;
    private String url;
    private String userImage;
    private String gifType;
    private String nickName;

    /**
     * Leaves type, gifType and nickName null; the other constructor leaves userImage null instead,
     * and nickName is set only through setNickName.
     */
    public SvgaList(String url, String userImage) {
        this.url = url;
        this.userImage = userImage;
    }

    public SvgaList(String type, String url, String gifType) {
        this.type = type;
        this.url = url;
        this.gifType = gifType;
    }

    public String getGifType() {
        return gifType;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Joins labels and values with no separators and prints null fields as "null"; for example,
     * type "a" and url "b" give text starting "type :aurl :b".
     */
    public String getString() {
        return "type :" + this.type + "url :" + this.url + "userImage :" + this.userImage + "gifType :" + this.gifType;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setGifType(String gifType) {
        this.gifType = gifType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
