/*
 * Wraps a single nickname string, given to the constructor and replaceable through the setter. It
 * is never checked, so it may be null.
 */
package com.zenrafen.live.cam.model.bean;

public class EventLiveFollowBean {

    private String followNickname;

    public EventLiveFollowBean(String followNickname) {
        this.followNickname = followNickname;
    }

    public String getFollowNickname() {
        return followNickname;
    }

    public void setFollowNickname(String followNickname) {
        this.followNickname = followNickname;
    }
}
