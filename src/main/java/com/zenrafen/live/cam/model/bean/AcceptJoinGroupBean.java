/*
 * Read-only holder of image, message, nickname and username strings. With no setters or
 * constructor, its private fields are filled only by reflective field access.
 */
package com.zenrafen.live.cam.model.bean;

public class AcceptJoinGroupBean {
    private String image;
    private String message;
    private String nickname;
    private String username;

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
