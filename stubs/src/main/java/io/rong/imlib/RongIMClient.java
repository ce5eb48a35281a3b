// Stand-in for RongCloud IMLib (not served): in-memory IM client; see README.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM client that keeps each user's conversations and messages in memory. connect accepts any
 * non-empty token; the user id is the token up to its first '|' (the whole token when it has
 * none). Callbacks and listeners run on the main thread.
 *
 * Relay hook: {@link #setTransport(Transport)} receives every message this client sends and
 * learns who is connected; {@link #deliver(Message)} hands an incoming message to the store and
 * the receive listeners. Without a transport, sent messages stay local.
 */
public class RongIMClient {

    /**
     * Carries messages to other users. send runs on the sending thread; throwing fails the send.
     */
    public interface Transport {
        void send(Message message) throws IOException;

        /**
         * The connected user id after a connect, null after logout. A transport that only sends
         * has nothing to do here.
         */
        default void onConnectionChanged(String userId) {
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatusListener connectionStatusListener;
    private static volatile Transport transport;
    private static volatile Handler mainHandler;
    private static Context appContext;
    private static String appKey;
    private static String naviServer;
    private static String fileServer;

    private final Map<String, ImStore> stores = new HashMap<>();
    private final Set<String> joinedChatRooms = new HashSet<>();
    private String currentUserId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The app key is only stored and never read again, so any key is accepted, whereas the
     * RongCloud SDK uses the app key when it connects.
     */
    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }

    /**
     * Both server addresses are only stored; no code here ever contacts them, unlike the RongCloud
     * SDK, which uses these servers for navigation and file transfer.
     */
    public static void setServerInfo(String navi, String file) {
        naviServer = navi;
        fileServer = file;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            post(() -> {
                if (callback != null) {
                    callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                }
            });
            return INSTANCE;
        }
        int cut = token.indexOf('|');
        final String userId = cut < 0 ? token : token.substring(0, cut);
        synchronized (INSTANCE) {
            if (!userId.equals(INSTANCE.currentUserId)) {
                INSTANCE.joinedChatRooms.clear();
            }
            INSTANCE.currentUserId = userId;
            if (!INSTANCE.stores.containsKey(userId)) {
                INSTANCE.stores.put(userId, new ImStore());
            }
        }
        post(() -> {
            if (callback != null) {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            }
            notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        });
        Transport t = transport;
        if (t != null) {
            t.onConnectionChanged(userId);
        }
        // Posted after whatever the transport delivered while connecting.
        post(() -> {
            for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                listener.onOfflineMessageSyncCompleted();
            }
        });
        return INSTANCE;
    }

    public void logout() {
        synchronized (this) {
            if (currentUserId == null) {
                return;
            }
            currentUserId = null;
            joinedChatRooms.clear();
        }
        Transport t = transport;
        if (t != null) {
            t.onConnectionChanged(null);
        }
        post(() -> notifyStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT));
    }

    /**
     * defMessageCount is ignored, so joining pulls no earlier room messages, whereas the RongCloud
     * SDK fetches that many recent messages on join; only messages delivered after the join reach
     * the store.
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (TextUtils.isEmpty(chatRoomId)) {
                error = ErrorCode.PARAMETER_ERROR;
            } else {
                joinedChatRooms.add(chatRoomId);
            }
        }
        finish(callback, error);
    }

    public void quitChatRoom(String chatRoomId, final OperationCallback callback) {
        synchronized (this) {
            joinedChatRooms.remove(chatRoomId);
        }
        finish(callback, null);
    }

    /**
     * pushContent and pushData are ignored, because no push notification is produced here; in the
     * RongCloud SDK they set the text and data of the push that a recipient who is offline gets.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentStatus(Message.SentStatus.SENDING);
            // The sent time comes from this device's clock at the time of the call, whereas the
            // RongCloud SDK takes it from the server once the send completes.
            message.setSentTime(System.currentTimeMillis());
            message.setUId(UUID.randomUUID().toString());
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                store.add(message, false);
                if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                        && !joinedChatRooms.contains(message.getTargetId())) {
                    error = ErrorCode.NOT_IN_CHATROOM;
                }
            }
        }
        if (callback != null) {
            post(() -> callback.onAttached(message));
        }
        Transport t = transport;
        if (error == null && t != null) {
            try {
                t.send(message);
            } catch (IOException e) {
                error = ErrorCode.RC_MSG_RELAY_FAILED;
            }
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        final ErrorCode result = error;
        if (callback != null) {
            post(() -> {
                if (result == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, result);
                }
            });
        }
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final ResultCallback<Boolean> callback) {
        boolean removed = false;
        ErrorCode error = null;
        synchronized (this) {
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                ImStore.Conv conv = store.conv(type, targetId, false);
                removed = conv != null && conv.listed;
                if (conv != null) {
                    conv.listed = false;
                }
            }
        }
        deliverResult(callback, removed, error);
    }

    /**
     * cleanRemote is ignored; only the local store is cleaned, whereas the RongCloud SDK also
     * deletes the server-side history when the flag is true.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime,
                                     boolean cleanRemote, OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                store.clean(type, targetId, recordTime);
            }
        }
        finish(callback, error);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long timestamp,
                                          OperationCallback callback) {
        ErrorCode error = null;
        synchronized (this) {
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                store.markRead(type, targetId, timestamp);
            }
        }
        finish(callback, error);
    }

    /**
     * Lists the conversations of the given types, the one with the newest message first.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        List<Conversation> list = null;
        synchronized (this) {
            ImStore store = store();
            if (store != null) {
                list = store.list(null, types);
            }
        }
        deliverResult(callback, list, list == null ? ErrorCode.RC_NET_CHANNEL_INVALID : null);
    }

    /**
     * Lists the conversations of the given types whose notifications are blocked (do not disturb).
     */
    public void getBlockedConversationList(ResultCallback<List<Conversation>> callback,
                                           Conversation.ConversationType... types) {
        List<Conversation> list = null;
        synchronized (this) {
            ImStore store = store();
            if (store != null) {
                list = store.list(IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED, types);
            }
        }
        deliverResult(callback, list, list == null ? ErrorCode.RC_NET_CHANNEL_INVALID : null);
    }

    /**
     * Up to count messages older than oldestMessageId (-1: from the newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> page = null;
        synchronized (this) {
            ImStore store = store();
            if (store != null) {
                page = store.history(type, targetId, oldestMessageId, count);
            }
        }
        deliverResult(callback, page, page == null ? ErrorCode.RC_NET_CHANNEL_INVALID : null);
    }

    /**
     * Gives the stored message with this unique id, or null when there is none.
     */
    public void getMessageByUid(String uid, ResultCallback<Message> callback) {
        Message message = null;
        ErrorCode error = null;
        synchronized (this) {
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                message = store.findByUid(uid);
            }
        }
        deliverResult(callback, message, error);
    }

    public void setMessageExtra(int messageId, String value, ResultCallback<Boolean> callback) {
        boolean set = false;
        ErrorCode error = null;
        synchronized (this) {
            ImStore store = store();
            if (store == null) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else {
                Message message = store.findById(messageId);
                if (message != null) {
                    message.setExtra(value);
                    set = true;
                }
            }
        }
        deliverResult(callback, set, error);
    }

    // ---- relay hook ----

    public static void setTransport(Transport t) {
        transport = t;
    }

    /**
     * The connected user's id, or null when not connected.
     */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Stores an incoming message and passes it to the receive listeners. The message needs its
     * conversation type, content and sender; a private message sent to this user is filed under
     * the sender. Returns false (and drops the message) when no user is connected or a chat room
     * message is for a room not joined.
     */
    public static boolean deliver(final Message message) {
        synchronized (INSTANCE) {
            ImStore store = INSTANCE.store();
            if (store == null) {
                return false;
            }
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !INSTANCE.joinedChatRooms.contains(message.getTargetId())) {
                return false;
            }
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE
                    && (message.getTargetId() == null || message.getTargetId().equals(INSTANCE.currentUserId))) {
                message.setTargetId(message.getSenderUserId());
            }
            if (message.getSentTime() == 0) {
                message.setSentTime(System.currentTimeMillis());
            }
            if (message.getUId() == null) {
                message.setUId(UUID.randomUUID().toString());
            }
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            store.add(message, true);
        }
        post(() -> {
            for (OnReceiveMessageWrapperListener listener : receiveListeners) {
                listener.onReceivedMessage(message, new ReceivedProfile(0, false));
            }
        });
        return true;
    }

    // ---- internals ----

    /** The connected user's store; null when not connected. Hold the lock. */
    ImStore store() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    static void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static void notifyStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    private static void finish(final OperationCallback callback, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(() -> {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        });
    }

    private static <T> void deliverResult(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback == null) {
            return;
        }
        post(() -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onError(error);
            }
        });
    }

    // ---- nested types ----

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001, "Not connected to the IM server."),
        RC_MSG_RELAY_FAILED(30002, "The message could not be relayed."),
        PARAMETER_ERROR(33003, "Invalid parameter."),
        NOT_IN_CHATROOM(23406, "Not in the chat room.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED(0, "Connect Success."),
            SIGN_OUT(12, "Signed out.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
