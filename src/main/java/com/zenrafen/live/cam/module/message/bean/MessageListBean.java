/*
 * Holds one row of a conversation list: the conversation partner's id, title, avatar URL, latest
 * message text, send time, unread and mention counts, and flags for pinned, live, admin and system
 * rows. It implements MultiItemEntity so that a multi-type list adapter can call getItemType to
 * pick a row layout from the conversation type. It implements Serializable so that an instance can
 * be passed in serialized form. Rows come from either argument constructor, or from the no-arg one
 * followed by setters.
 */
package com.zenrafen.live.cam.module.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MessageListBean implements Serializable, MultiItemEntity {

    private boolean isLive;
    private boolean isAdmin;
    private String  targetId;
    private String  portraitUrl;
    private int     unreadMessageCount;
    private boolean isTop;
    private String  conversationTitle;
    private int     conversationType;
    private int     mentionedCount;
    private String  latestMessage;
    /**
     * Boxed so that it can be null, which the no-arg and two-argument constructors leave it as;
     * getSendTime turns that null into 0.
     */
    private Long    sendTime;
    private boolean isSystem;
    private String  groupType;
    private String  badge;
    private String vip;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Leaves every field at its default (false, 0 or null), so callers fill the row through
     * setters.
     */
    public MessageListBean() {
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    @Override
    public int getItemType() {
        // Only conversation types 1, 2 and 5 keep their own view type; any other value, such as
        // the default 0 or a 3, maps to 0, so an adapter needs a layout for each of 0, 1, 2 and 5.
        switch (getConversationType()) {
            case 2:
                return 2;
            case 5:
                return 5;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * The null guard matters, because unboxing sendTime directly would throw NullPointerException
     * for a row built without a time.
     */
    public long getSendTime() {
        return sendTime == null ? 0L : sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    /**
     * Sets the nine core fields; isLive, isAdmin, isSystem, groupType, badge and vip stay false or
     * null until their setters run.
     */
    public MessageListBean(String targetId, String portraitUrl, int unreadMessageCount, boolean isTop, String conversationTitle, int conversationType, String latestMessage, int mentionedCount, long sendTime) {
        this.targetId = targetId;
        this.portraitUrl = portraitUrl;
        this.unreadMessageCount = unreadMessageCount;
        this.isTop = isTop;
        this.conversationTitle = conversationTitle;
        this.conversationType = conversationType;
        this.latestMessage = latestMessage;
        this.mentionedCount = mentionedCount;
        this.sendTime = sendTime;
    }

    /**
     * Minimal form: for example ("42", 2) gives item type 2, zero counts and a send time of 0.
     */
    public MessageListBean(String targetId,int conversationType) {
        this.targetId = targetId;
        this.conversationType = conversationType;
    }
}
