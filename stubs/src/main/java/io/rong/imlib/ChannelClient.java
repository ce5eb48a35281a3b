// Stand-in for RongCloud IMLib (not served): per-conversation settings and local inserts on the in-memory store; see README.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.UUID;

/**
 * Works on the store of the user connected through RongIMClient; callbacks run on the main
 * thread and get RC_NET_CHANNEL_INVALID when no user is connected.
 */
public class ChannelClient {
    private static final ChannelClient INSTANCE = new ChannelClient();

    private ChannelClient() {
    }

    public static ChannelClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only the level in this user's in-memory store changes; unlike the RongCloud SDK, which keeps
     * the conversation notification level on its server, nothing is sent anywhere, and without a
     * connected user the callback gets RC_NET_CHANNEL_INVALID.
     */
    public void setConversationNotificationLevel(Conversation.ConversationType type, String targetId,
                                                 IRongCoreEnum.PushNotificationLevel level,
                                                 final IRongCoreCallback.OperationCallback callback) {
        boolean done;
        RongIMClient client = RongIMClient.getInstance();
        synchronized (client) {
            ImStore store = client.store();
            done = store != null;
            if (done) {
                store.conv(type, targetId, true).level = level;
            }
        }
        if (callback != null) {
            RongIMClient.post(() -> {
                if (done) {
                    callback.onSuccess();
                } else {
                    callback.onError(IRongCoreEnum.CoreErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
        }
    }

    public void getConversationNotificationLevel(Conversation.ConversationType type, String targetId,
                                                 final IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel> callback) {
        IRongCoreEnum.PushNotificationLevel level = null;
        RongIMClient client = RongIMClient.getInstance();
        synchronized (client) {
            ImStore store = client.store();
            if (store != null) {
                ImStore.Conv conv = store.conv(type, targetId, false);
                level = conv == null ? IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_DEFAULT : conv.level;
            }
        }
        deliver(callback, level);
    }

    /**
     * Stores a message as if this user had sent it, without sending it anywhere. channelId and
     * the flag after it are accepted as given; the store has no channels.
     */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, String channelId,
                                      boolean flag, Message.SentStatus sentStatus, MessageContent content,
                                      long sentTime, final IRongCoreCallback.ResultCallback<Message> callback) {
        Message message = null;
        RongIMClient client = RongIMClient.getInstance();
        synchronized (client) {
            ImStore store = client.store();
            if (store != null) {
                message = Message.obtain(targetId, type, content);
                message.setSenderUserId(client.getCurrentUserId());
                message.setMessageDirection(Message.MessageDirection.SEND);
                message.setSentStatus(sentStatus);
                message.setSentTime(sentTime);
                message.setUId(UUID.randomUUID().toString());
                store.add(message, false);
            }
        }
        deliver(callback, message);
    }

    private static <T> void deliver(final IRongCoreCallback.ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        RongIMClient.post(() -> {
            if (value != null) {
                callback.onSuccess(value);
            } else {
                callback.onError(IRongCoreEnum.CoreErrorCode.RC_NET_CHANNEL_INVALID);
            }
        });
    }
}
