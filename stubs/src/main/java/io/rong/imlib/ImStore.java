// Stand-in for RongCloud IMLib (not served): the in-memory message store of one user; see README.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversations and messages of one user, kept per (conversation type, target id). Message ids
 * grow by one per stored message. Callers hold the RongIMClient lock.
 */
final class ImStore {

    static final class Conv {
        final Conversation.ConversationType type;
        final String targetId;
        /** Oldest first. */
        final List<Message> messages = new ArrayList<>();
        final Set<Integer> unreadIds = new HashSet<>();
        IRongCoreEnum.PushNotificationLevel level = IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT;
        /** False after removeConversation until the next message arrives. */
        boolean listed;

        Conv(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Conversation snapshot() {
            Message latest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            return new Conversation(type, targetId, latest, unreadIds.size());
        }
    }

    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private int nextMessageId = 1;

    Conv conv(Conversation.ConversationType type, String targetId, boolean create) {
        String key = type + "/" + targetId;
        Conv conv = convs.get(key);
        if (conv == null && create) {
            conv = new Conv(type, targetId);
            convs.put(key, conv);
        }
        return conv;
    }

    void add(Message message, boolean unread) {
        Conv conv = conv(message.getConversationType(), message.getTargetId(), true);
        message.setMessageId(nextMessageId++);
        conv.messages.add(message);
        conv.listed = true;
        if (unread) {
            conv.unreadIds.add(message.getMessageId());
        }
    }

    /**
     * Up to count messages older than oldestMessageId, newest first; -1 starts from the newest.
     */
    List<Message> history(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> page = new ArrayList<>();
        Conv conv = conv(type, targetId, false);
        if (conv == null) {
            return page;
        }
        for (int i = conv.messages.size() - 1; i >= 0 && page.size() < count; i--) {
            Message message = conv.messages.get(i);
            if (oldestMessageId == -1 || message.getMessageId() < oldestMessageId) {
                page.add(message);
            }
        }
        return page;
    }

    /**
     * Removes the messages sent at or before recordTime; 0 removes them all.
     */
    void clean(Conversation.ConversationType type, String targetId, long recordTime) {
        Conv conv = conv(type, targetId, false);
        if (conv == null) {
            return;
        }
        for (int i = conv.messages.size() - 1; i >= 0; i--) {
            Message message = conv.messages.get(i);
            if (recordTime == 0 || message.getSentTime() <= recordTime) {
                conv.messages.remove(i);
                conv.unreadIds.remove(message.getMessageId());
            }
        }
    }

    /**
     * Marks the messages sent at or before timestamp as read.
     */
    void markRead(Conversation.ConversationType type, String targetId, long timestamp) {
        Conv conv = conv(type, targetId, false);
        if (conv == null) {
            return;
        }
        for (Message message : conv.messages) {
            if (message.getSentTime() <= timestamp) {
                conv.unreadIds.remove(message.getMessageId());
            }
        }
    }

    /**
     * Listed conversations of the given types whose notifications are at the given level (any level
     * when null), the one with the newest message first.
     */
    List<Conversation> list(IRongCoreEnum.PushNotificationLevel level, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Conv conv : convs.values()) {
            if (!conv.listed || (level != null && conv.level != level)) {
                continue;
            }
            for (Conversation.ConversationType type : types) {
                if (conv.type == type) {
                    result.add(conv.snapshot());
                    break;
                }
            }
        }
        result.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        return result;
    }

    Message findByUid(String uid) {
        for (Conv conv : convs.values()) {
            for (Message message : conv.messages) {
                if (uid != null && uid.equals(message.getUId())) {
                    return message;
                }
            }
        }
        return null;
    }

    Message findById(int messageId) {
        for (Conv conv : convs.values()) {
            for (Message message : conv.messages) {
                if (message.getMessageId() == messageId) {
                    return message;
                }
            }
        }
        return null;
    }
}
