// Stand-in for RongCloud IMLib (not served): base class of message contents; see README.
package io.rong.imlib.model;

/**
 * Base of every message content. The sender's user info rides along with the content; it is
 * transient so Gson leaves it out when it builds contents from JSON.
 */
public abstract class MessageContent {
    private transient UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
