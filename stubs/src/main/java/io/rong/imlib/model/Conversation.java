// Stand-in for RongCloud IMLib (not served): a snapshot of one conversation of the in-memory store; see README.
package io.rong.imlib.model;

/**
 * One conversation as the in-memory client lists it: its latest message and unread count at
 * the time of the query.
 */
public class Conversation {
    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage,
                        int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    public Message.MessageDirection getLatestMessageDirection() {
        return latestMessage == null ? null : latestMessage.getMessageDirection();
    }

    public long getSentTime() {
        return latestMessage == null ? 0 : latestMessage.getSentTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /**
     * The client does not track @-mentions, so the count is 0.
     */
    public int getMentionedCount() {
        return 0;
    }

    /**
     * Nothing in the app pins a conversation on top, so no conversation is.
     */
    public boolean isTop() {
        return false;
    }

    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM
    }
}
