/*
 * Holds two SimpleUserBean references, user1 and user2, set together in the constructor and
 * replaceable one at a time by their setters. Both are stored exactly as passed, with no null
 * check.
 */
package com.zenrafen.live.cam.model.bean;

public class EventLiveHosts {
    SimpleUserBean user1;
    SimpleUserBean user2;


    public EventLiveHosts(SimpleUserBean user1, SimpleUserBean user2) {
        this.user1 = user1;
        this.user2 = user2;
    }

    public SimpleUserBean getUser1() {
        return user1;
    }

    public SimpleUserBean getUser2() {
        return user2;
    }

    public void setUser1(SimpleUserBean user1) {
        this.user1 = user1;
    }

    public void setUser2(SimpleUserBean user2) {
        this.user2 = user2;
    }
}
