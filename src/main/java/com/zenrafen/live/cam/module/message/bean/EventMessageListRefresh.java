/*
 * Event payload that describes a change to a message list. Each constructor fills one subset of
 * the public fields and leaves the rest at their defaults, so a receiver tells the kinds apart by
 * which flags are true or which references are non-null. sendTime stays 0 unless the
 * secret-message constructor supplies it.
 */
package com.zenrafen.live.cam.module.message.bean;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Map;

public class EventMessageListRefresh {
    public Conversation.ConversationType conversationType;
    public Message message;
    public String tId;
    public boolean isOffline;
    public boolean isBackData = false;
    public Map<String, String> expansionMap;
    public boolean isExpansion = false;
    public boolean isLoadAllOffline = false;
    public boolean isSecret = false;
    public String secretString;
    public long sendTime;
    public String deleteMsgId;
    public boolean isDelete = false;
    public boolean isNewCreate = false;

    /**
     * @param b 是否拉完离线消息，最后手动刷新列表
     */
    public EventMessageListRefresh(Boolean b) {
        sendTime = 0L;
        isLoadAllOffline = b;
    }

    /**
     * This is the only constructor that takes sendTime from the caller; it also sets tId, isSecret
     * and secretString together.
     */
    public EventMessageListRefresh(String targetId, String secretString, boolean isSecret, long sendTime) {
        tId = targetId;
        this.isSecret = isSecret;
        this.secretString = secretString;
        this.sendTime = sendTime;
    }

    /**
     * @param isBackData       是否是后台刷新
     * @param isNewCreate      是否是新聊天
     */
    public EventMessageListRefresh(String targetId, Conversation.ConversationType conversationType, boolean isBackData, boolean isNewCreate) {
        sendTime = 0L;
        tId = targetId;
        this.isBackData = isBackData;
        this.conversationType = conversationType;
        this.isNewCreate = isNewCreate;
    }

    /**
     * isDelete comes from the caller, so it can be false even when deleteMsgId is set.
     */
    public EventMessageListRefresh(String deleteMsgId, boolean isDelete, Message bean) {
        this.deleteMsgId = deleteMsgId;
        this.message = bean;
        this.isDelete = isDelete;
    }

    public EventMessageListRefresh(boolean isOffline, Message message, Conversation.ConversationType conversationType) {
        sendTime = 0L;
        this.isOffline = isOffline;
        this.message = message;
        this.conversationType = conversationType;
    }

    /**
     * 刷新扩展消息, 用通知
     */
    public EventMessageListRefresh(Message message, boolean isExpansion, Map<String, String> expansionMap) {
        this.message = message;
        this.expansionMap = expansionMap;
        this.isExpansion = isExpansion;
    }

    /**
     * 刷新扩展消息, 用通知
     */
    public EventMessageListRefresh(String targetId, boolean isExpansion, Map<String, String> expansionMap) {
        // Unlike the constructor above, this one carries no Message, so message stays null and
        // only tId identifies where the expansion applies.
        this.tId = targetId;
        this.expansionMap = expansionMap;
        this.isExpansion = isExpansion;
    }
}
