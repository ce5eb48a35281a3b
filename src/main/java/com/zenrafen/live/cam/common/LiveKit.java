/*
 * Links the app to two realtime channels: a WebSocket command channel and the RongIMClient
 * messaging SDK. JSON commands arriving on the socket are parsed into SocketBean and re-posted as
 * EventBus events, filtered against the room id recorded when a match-success command arrives.
 * Incoming IM text messages may be decrypted and URL-decoded, are parsed into RongJsonBean, and go
 * to registered Android Handlers and then to a message-list refresh event. initRongIM must run
 * first, since it registers messageListener and connectionListener; the connection listener
 * refetches a token and reconnects whenever the status value is 4. All state is static and shared
 * across the process.
 */
package com.zenrafen.live.cam.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.websocket.SimpleListener;
import com.zenrafen.live.cam.common.websocket.SocketListener;
import com.zenrafen.live.cam.common.websocket.WebSocketHandler;
import com.zenrafen.live.cam.common.websocket.response.ErrorResponse;
import com.zenrafen.live.cam.common.websocket.util.LogUtil;
import com.zenrafen.live.cam.model.bean.EventType;
import com.zenrafen.live.cam.model.bean.RongJsonBean;
import com.zenrafen.live.cam.model.bean.SocketBean;
import com.zenrafen.live.cam.model.bean.TokenBean;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.message.bean.EventMessageListRefresh;
import com.zenrafen.live.cam.utils.ActivityCollection;
import com.zenrafen.live.cam.utils.AesUtil;
import com.zenrafen.live.cam.utils.CheckRongConnection;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.MessageUtils;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members, so every field below is shared by all callers in the process.
 */
public abstract class LiveKit {
    /**
     * Compared against ConnectionStatus.getValue() in connectionListener; value 0 announces a
     * connection and value 4 starts a reconnect.
     */
    public static final int CONNECTION_STATUS_CONNECTED = 0;
    public static final int CONNECTION_STATUS_DISCONNECTED_OR_FAILED = 4;
    /**
     * Used as Message.what for Handler notifications; received chat room messages are also sent
     * with a literal 0, while locally echoed room text uses 1.
     */
    public static final int PRIVATE_TEXTMESSAGE = 0;
    public static final int CHATROOM_TEXTMESSAGE = 1;
    /**
     * Sent as Message.what by sendMessageWithCallback on failure, with arg1 holding the SDK error
     * code and obj the content that failed.
     */
    public static final int MESSAEG_SEND_ERROR = -1;
    /**
     * Both error fields are set from the SDK error on a failed chat room send and reset to "" and
     * 0 on the next success.
     */
    public static String lastErrorMessage = null;
    public static int lastErrorCode = 0;
    /**
     * Attached to outgoing content; sendRoomTextMessage and sendTypedMessage build it from the
     * login user when null, while postChatRoomMessage throws instead.
     */
    public static UserInfo currentUser = null;
    /**
     * Set by joinChatRoom2 and read by quitChatRoom2 and both chat room send paths, so a room must
     * be joined before those calls target it.
     */
    public static String chatRoomId = null;
    /**
     * handlers receive chat room messages and send errors; privateHandlers receive only incoming
     * private texts.
     */
    public static ArrayList<Handler> handlers = new ArrayList();
    public static ArrayList<Handler> privateHandlers = new ArrayList();
    /**
     * Last status value stored by connectionListener; it is only read for logging when a send
     * fails.
     */
    public static int connectionStatus;
    /**
     * Values of the "cmd" field in WebSocket JSON; onMessage compares incoming cmd against several
     * of these and sendSocketCommand writes one into outgoing frames.
     */
    public static String payFailCmd = "payFail";
    public static String otherCloseCmd = "otherClose";
    public static String workEndCmd = "c2s_work_end";
    public static String workStartCmd = "c2s_work_start";
    public static String updateUserInfoCmd = "s2c_update_userinfo";
    public static String liveEndCmd = "c2s_live_end";
    public static String liveBeatCmd = "c2s_live_beat";

    public static String matchStartCmd = "c2s_1on1_match_start";
    public static String matchCancelCmd = "c2s_1on1_match_cancel";
    public static String matchStopCmd = "c2s_1on1_match_stop";
    public static String matchBeatCmd = "c2s_1on1_match_beat";
    public static String payAgreeCmd = "c2s_1on1_pay_agree";
    public static String payCancelCmd = " c2s_1on1_pay_cancel";
    public static String matchAcceptCmd = "c2s_1on1_match_accept";
    public static String matchSkipCmd = "c2s_1on1_match_skip";
    public static String matchSkipNotifyCmd = "s2c_1on1_match_skip";
    public static String matchSuccessCmd = "s2c_1on1_match_success";
    public static String roomStartCmd = "s2c_1on1_room_start";
    public static String cashChangeCmd = "s2c_1on1_cash_change";
    public static String roomEndCmd = "s2c_1on1_room_end";
    public static String notEnoughCashCmd = "s2c_not_enough_cash";
    public static String logoutCmd = "cmd-logout";
    public static String roomPaySuccessCmd = "s2c_1on1_room_pay_success";
    public static String roomAcceptTimeoutCmd = "s2c_1on1_room_accept_timeout";

    /**
     * Room of the current match; set when a match-success command arrives and used to drop
     * commands addressed to other rooms.
     */
    public static String roomId;

    public static String getRoomId() {
        return roomId;
    }

    /**
     * Returns its argument so a caller can store and use the id in one expression.
     */
    public static String setRoomId(String roomId) {
        LiveKit.roomId = roomId;
        return roomId;
    }

    /**
     * Only written by setLiveId; nothing in this class reads it.
     */
    public static String liveId;

    /**
     * Receives WebSocket callbacks; text frames are dispatched as events and the other callbacks
     * mostly log.
     */
    public static SocketListener socketListener = new SimpleListener() {
        @Override
        public void onSendDataError(ErrorResponse error) {
            LogUtil.log("websocket", "onSendDataError:" + error.toString());
            // Releases the error object once it has been logged.
            error.release();
        }

        @Override
        public void onMessage(ByteBuffer bytes, Object tag) {
            // Binary frames are only logged, never dispatched.
            LogUtil.log("websocket", "onMessage(ByteBuffer, T):" + bytes);
        }

        @Override
        public void onMessage(String text, Object tag) {
            LogUtil.log("websocket", "onMessage(String, T):" + text);
            // The branches below call getSocketDataBean() without a null check, so every handled
            // frame is expected to carry a data object.
            SocketBean socketBean = GsonUtil.fromJson(text, SocketBean.class);

            // Match success is checked before the room filter because it is what sets roomId; the
            // event is posted before the id is updated.
            if(TextUtils.equals(socketBean.getCmd(),matchSuccessCmd)){
                EventBus.getDefault().post(new EventType.MatchSuccsess(socketBean));
                setRoomId(socketBean.getSocketDataBean().getRoom());
            }else{
                // ignore commands that belong to another room
                if(!TextUtils.isEmpty(socketBean.getSocketDataBean().getRoom()) &&
                        !TextUtils.equals(getRoomId(),socketBean.getSocketDataBean().getRoom())){
                    return;
                }

                // Work start maps to ChangeWork(0) and work end to ChangeWork(1).
                if (TextUtils.equals(socketBean.getCmd(), workStartCmd)) {
                    EventBus.getDefault().post(new EventType.ChangeWork(0));
                } else if (TextUtils.equals(socketBean.getCmd(), workEndCmd)) {
                    EventBus.getDefault().post(new EventType.ChangeWork(1));
                } else if (TextUtils.equals(socketBean.getCmd(), roomStartCmd)) {
                    EventBus.getDefault().post(new EventType.RoomStart(socketBean));
                }else if (TextUtils.equals(socketBean.getCmd(), matchSkipNotifyCmd)) {
                    EventBus.getDefault().post(new EventType.MatchSkip(socketBean));
                }else if (TextUtils.equals(socketBean.getCmd(), roomEndCmd)) {
                    EventBus.getDefault().post(new EventType.RoomEnd(socketBean));
                } else if (TextUtils.equals(socketBean.getCmd(), cashChangeCmd)) {
                    EventBus.getDefault().post(new EventType.CashChange(socketBean));
                }else if (TextUtils.equals(socketBean.getCmd(), roomAcceptTimeoutCmd)) {
                    // An accept timeout is reported with the same RoomEnd event as a normal room
                    // end.
                    EventBus.getDefault().post(new EventType.RoomEnd(socketBean));
                }else if (TextUtils.equals(socketBean.getCmd(), payAgreeCmd)) {
                    // no action
                }else if (TextUtils.equals(socketBean.getCmd(), payCancelCmd)) {
                    // no action
                } else if (TextUtils.equals(socketBean.getCmd(),logoutCmd)) {
                    // Logout closes every tracked activity except the last one.
                    ActivityCollection.getInstance().finishAllButLast();
                }else if (TextUtils.equals(socketBean.getCmd(), notEnoughCashCmd)) {
                    EventBus.getDefault().post(new EventType.NoCash(socketBean));
                }else if (TextUtils.equals(socketBean.getCmd(), updateUserInfoCmd)) {
                    // Only the avatar URL is copied into the stored login user before it is saved
                    // and UpdateInfo is posted.
                    UserLoginBean userLoginBean = App.getLoginUser();
                    userLoginBean.setImageUrl(socketBean.getSocketDataBean().getAvatar());
                    App.saveUserLogin(userLoginBean);
                    EventBus.getDefault().post(new EventType.UpdateInfo());
                }
            }
        }

        @Override
        public void onConnected() {
            LogUtil.log("websocket", "onConnected");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            // The throwable may be null, so the two cases are logged separately.
            if (null != e) {
                LogUtil.log("websocket", "onConnectFailed:" + e.toString());
            } else {
                LogUtil.log("websocket", "onConnectFailed:null");
            }
        }

        @Override
        public void onDisconnect() {
            // Disconnect is the only lifecycle callback here that posts an EventBus event.
            EventBus.getDefault().post(new EventType.Disconnect());
            LogUtil.log("websocket", "onDisconnect");
        }
    };

    /**
     * Receives IM messages; only text messages are processed, and their JSON payload decides which
     * handlers are told.
     */
    public static OnReceiveMessageWrapperListener messageListener = new OnReceiveMessageWrapperListener() {
        @Override
        public void onReceivedMessage(Message message, ReceivedProfile profile) {
            MessageContent messageContent = message.getContent();
            String recMsg = "";
            try {
                // Non-text content fails the cast and the message is dropped without any handler
                // or refresh notification.
                TextMessage micMsg = (TextMessage) messageContent;
                recMsg = micMsg.getContent();
            } catch (Exception e) {
                return;
            }

            try {
                // encrypted payloads carry the cipher text under "encode"
                JSONObject jsonObject = new JSONObject(recMsg);
                if (jsonObject.has("encode")) {
                    // Replaces the payload with the decrypted value of the "encode" field.
                    recMsg = AesUtil.decryptHex("REPLACE_WITH_KEY", jsonObject.getString("encode"));
                    // Escapes any % not followed by two hex digits so URLDecoder does not reject
                    // it; "50%off" becomes "50%25off" and decodes back to "50%off".
                    recMsg = recMsg.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    // Escapes + so decoding keeps a literal plus instead of turning it into a
                    // space; "a+b" becomes "a%2Bb" and decodes to "a+b".
                    recMsg = recMsg.replaceAll("\\+", "%2B");
                    // The one-argument decode uses the platform default charset.
                    recMsg = URLDecoder.decode(recMsg);
                    Mlog.log("--融云接收--decode--" + recMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Mlog.log("privateSocket----------" + recMsg);
            RongJsonBean model = RongJsonUtil.parseRongBean(recMsg);

            // When the payload names a user other than the actual sender, the raw message is
            // reported through App.sendActionWithType with type "153".
            if (!TextUtils.isEmpty(model.getUsername()) && !message.getSenderUserId().equals(model.getUsername())) {
                App.sendActionWithType("153", message.toString());
            }
            model.getUsername();

            // Private messages go to privateHandlers as the decoded string, chat room messages go
            // to handlers as the parsed model, and group messages return before the list refresh;
            // other types skip straight to the refresh.
            if (Conversation.ConversationType.PRIVATE == message.getConversationType()) {
                notifyPrivateHandlers(PRIVATE_TEXTMESSAGE, recMsg);
            } else if (Conversation.ConversationType.CHATROOM == message.getConversationType()) {
                notifyChatRoomHandlers(0, model);
            } else if (Conversation.ConversationType.GROUP == message.getConversationType()) {
                return;
            }
            notifyMessageListRefresh(message, profile);
        }

        @Override
        public void onOfflineMessageSyncCompleted() {
            super.onOfflineMessageSyncCompleted();
            // Marks offline sync as finished in MessageUtils before posting a full-list refresh.
            MessageUtils.getInstance().finishedFlag = true;
            EventBus.getDefault().post(new EventMessageListRefresh(true));
        }
    };

    public static void notifyMessageListRefresh(Message message, ReceivedProfile profile) {
        dispatchMessageListRefresh(message, profile);
    }

    /**
     * During offline sync only the last message of a batch posts an event; with three offline
     * messages reporting getLeft() 2, 1, 0, a single event flagged true is posted, while each
     * online message posts one flagged false.
     */
    public static void dispatchMessageListRefresh(Message message, ReceivedProfile profile) {
        if (profile.isOffline()) {
            if (profile.getLeft() == 0) {
                EventBus.getDefault().post(new EventMessageListRefresh(true, message, message.getConversationType()));
            }
        } else {
            EventBus.getDefault().post(new EventMessageListRefresh(false, message, message.getConversationType()));
        }
    }

    public static void setLiveId(String liveId) {
        LiveKit.liveId = liveId;
    }
    /**
     * Duplicate registrations are ignored, so each handler gets one Message per notification.
     */
    public static void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Sends only in the Rong IM mode; in any other mode nothing is sent and the listener is never
     * called.
     */
    public static void sendMessageWithCheck(MessageContent messageContent, String targetId, String content, MessageUtils.onSendMessageListener listener) {

        if (App.imMode == App.rongImMode) {

            sendPrivateMessage(messageContent, targetId, listener);
        }
    }

    public static void connectRong(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /**
     * Logs out first, then requests a token for the login user and connects only when the response
     * has code 200 and a non-empty token; request failures and other codes are ignored.
     */
    public static void fetchTokenAndConnect(final Context context) {
        logoutRongIM();
        final String rongId = App.getLoginUser().getUuid2();
        final String rongNickName = App.getLoginUser().getNickname();
        final String rongImage = App.getLoginUser().getImageUrl();

        ServiceGenerator.createService(LoginApiService.class).getRcToken(rongId, ParamUtil.platform, App.appVersionName, rongNickName).enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call call, Response response) {
                TokenBean tx = (TokenBean) response.body();
                if (tx != null) {
                    if (tx.getCode() == 200) {
                        String encode = tx.getToken();
                        if (!TextUtils.isEmpty(encode)) {
                            LiveKit.connectRong(encode, new RongIMClient.ConnectCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    // All three connect callbacks set currentUser from the login
                                    // user, so it is filled even when the connection fails.
                                    setCurrentUser(new io.rong.imlib.model.UserInfo(rongId, rongNickName, Uri.parse(rongImage)));
                                }

                                @Override
                                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                                    setCurrentUser(new io.rong.imlib.model.UserInfo(rongId, rongNickName, Uri.parse(rongImage)));
                                }

                                @Override
                                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                                    setCurrentUser(new io.rong.imlib.model.UserInfo(rongId, rongNickName, Uri.parse(rongImage)));
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

    }

    /**
     * Frames are sent as {"cmd", "ackId", "data"} with ackId set to the current time in
     * milliseconds; when the socket is missing or disconnected the command is dropped silently.
     */
    public static void sendSocketCommand(String cmd, JSONObject data) {
        JSONObject socketcmd = new JSONObject();
        try {
            socketcmd.put("cmd", cmd);
            socketcmd.put("ackId", System.currentTimeMillis() + "");
            socketcmd.put("data", data);
            if (null != WebSocketHandler.getDefault() && WebSocketHandler.getDefault().isConnected()) {
                WebSocketHandler.getDefault().send(socketcmd.toString());
            }
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers do not handle JSONException.
            throw new RuntimeException(e);
        }

    }

    /**
     * A fresh Message is obtained for each handler because one Message instance cannot be queued
     * on more than one handler.
     */
    public static void notifyHandlers(int what, int arg1, int arg2, Object obj) {

        for (Handler handler : handlers) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Uses the same handlers list as notifyHandlers but sets only what and obj, leaving arg1 and
     * arg2 at 0.
     */
    public static void notifyChatRoomHandlers(int what, Object obj) {

        for (Handler handler : handlers) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Notifies only privateHandlers, which is separate from handlers.
     */
    public static void notifyPrivateHandlers(int what, Object obj) {

        for (Handler handler : privateHandlers) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * Only the first call does anything; the flag is set before init, so a later call never
     * retries even if this one fails.
     */
    public static void initRongIM(Context context, String appKey,int value) {
        if (App.rongInitialized) {
            return;
        } else {
            App.rongInitialized = true;
        }


        // A value of 2 applies the custom server addresses, which must happen before
        // RongIMClient.init.
        if (value == 2) {
            setServerInfo(navServer, uploadServer);
        }

        RongIMClient.init(context, appKey);
        // Listeners are registered right after init so no incoming message or status change is
        // missed.
        RongIMClient.addOnReceiveMessageListener(messageListener);
        RongIMClient.setConnectionStatusListener(connectionListener);
    }

    /**
     * Records the room id before joining so later sends and quitChatRoom2 use it; messageCount is
     * passed straight to the SDK.
     */
    public static void joinChatRoom2(String targetId, int messageCount, RongIMClient.OperationCallback callback) {
        chatRoomId = targetId;
        RongIMClient.getInstance().joinChatRoom(chatRoomId, messageCount, callback);
    }

    public static void logoutRongIM() {
        RongIMClient.getInstance().logout();
    }

    public static void quitChatRoom2(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, callback);
    }

    /**
     * Unlike sendRoomTextMessage, this throws when currentUser is null and sends only in Rong IM
     * mode, without a local echo.
     */
    public static void postChatRoomMessage(MessageContent messageContent) {

        if (currentUser == null) {
            throw new RuntimeException("currentUser should not be null.");
        }

        if (App.imMode == App.rongImMode) {

            messageContent.setUserInfo(currentUser);

            //互动直播发言发送消息类型设定为CHATROOM
            Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, messageContent);
            sendMessageWithCallback(messageContent, message);
        }
    }

    /**
     * Clears pending callbacks and messages on the handler before unregistering it, so nothing
     * queued from this class is delivered afterward.
     */
    public static void removeHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
        handlers.remove(handler);
    }

    /**
     * The content must be a TextMessage or the cast throws; the parsed model is echoed to local
     * handlers with CHATROOM_TEXTMESSAGE before sending, so the echo appears whatever the send
     * result.
     */
    public static void sendRoomTextMessage(MessageContent messageContent) {
        if (currentUser == null) {
            final String rongId = App.getLoginUser().getUuid2();
            final String rongNickName = App.getLoginUser().getNickname();
            final String rongImage = App.getLoginUser().getImageUrl();
            setCurrentUser(new io.rong.imlib.model.UserInfo(rongId, rongNickName, Uri.parse(rongImage)));
        }
        messageContent.setUserInfo(currentUser);

        Message messageCallBack = Message.obtain(LiveKit.chatRoomId, Conversation.ConversationType.CHATROOM, messageContent);
        String recMsg = ((TextMessage) messageContent).getContent();

        RongJsonBean vrModel = RongJsonUtil.parseRongBean(recMsg);
        notifyChatRoomHandlers(CHATROOM_TEXTMESSAGE, vrModel);

        if (App.imMode == App.rongImMode) {

            // A failed send is reported later through notifyHandlers with MESSAEG_SEND_ERROR.
            sendMessageWithCallback(messageContent, messageCallBack);
        } else if (App.imMode == App.otherImMode) {
            try {
                JSONObject jsonObject = new JSONObject(recMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends as a PRIVATE conversation without setting user info itself; callers such as
     * sendTypedMessage attach currentUser first.
     */
    public static void sendPrivateMessage(final MessageContent messageContent, final String targetId, final MessageUtils.onSendMessageListener sendListener) {

        Message myMessage = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, messageContent);
        myMessage.setCanIncludeExpansion(true);

        RongIMClient.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Mlog.log("onAttached");
            }

            @Override
            public void onSuccess(Message message) {
                // A successful send posts UpdateRelationship for the target, then calls onSent
                // only when both the listener and the returned message are non-null.
                EventBus.getDefault().post(new EventType.UpdateRelationship(targetId));
                Mlog.log("发送成功");
                if (sendListener != null) {
                    if (message != null) {
                        sendListener.onSent(message);
                    }
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                if (sendListener != null) {

                    // onFailed is called only when a listener was given.
                    sendListener.onFailed(message);

                }
            }
        });
    }

    /**
     * Fills currentUser if needed and requires TextMessage content; the payload is parsed before
     * delegating to sendMessageWithCheck.
     */
    public static void sendTypedMessage(MessageContent messageContent, String targetId, MessageUtils.onSendMessageListener listener) {
        if (currentUser == null) {
            final String rongId = App.getLoginUser().getUuid2();
            final String rongNickName = App.getLoginUser().getNickname();
            final String rongImage = App.getLoginUser().getImageUrl();
            setCurrentUser(new io.rong.imlib.model.UserInfo(rongId, rongNickName,
                    Uri.parse(rongImage)));
        }

        messageContent.setUserInfo(currentUser);

        String recMsg = ((TextMessage) messageContent).getContent();
        RongJsonBean vrModel = RongJsonUtil.parseRongBean(recMsg);
        if (vrModel.getType().equals(RongJsonUtil.primaryMessageType) || vrModel.getType().equals(RongJsonUtil.secondaryMessageType) || vrModel.getType().equals(RongJsonUtil.tertiaryMessageType)) {
            sendMessageWithCheck(messageContent, targetId, recMsg, listener);
        } else {
            sendMessageWithCheck(messageContent, targetId, recMsg, listener);
        }
    }

    /**
     * Failures are broadcast to handlers with the caller's original content rather than the SDK
     * message.
     */
    public static void sendMessageWithCallback(final MessageContent messageContent, final Message message) {

        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                lastErrorMessage = "";
                lastErrorCode = 0;
                Mlog.log("sendMessage----------success");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                Mlog.log("connected  code = <" + connectionStatus + ">");
                Mlog.log("send error code = <" + code.getValue() + "> send error message = <" + code.getMessage() + ">");

                lastErrorMessage = code.getMessage();
                lastErrorCode = code.getValue();
                notifyHandlers(MESSAEG_SEND_ERROR, code.getValue(), 0, messageContent);
            }
        });
    }

    /**
     * Every status is stored in connectionStatus; 0 resets CheckRongConnection and posts
     * RongConnected, 4 refetches a token and reconnects, and other values trigger nothing.
     */
    public static RongIMClient.ConnectionStatusListener connectionListener = new RongIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            LiveKit.connectionStatus = connectionStatus.getValue();
            switch (connectionStatus.getValue()) {
                case CONNECTION_STATUS_CONNECTED:
                    Mlog.log(connectionStatus.getMessage());
                    CheckRongConnection.reset();
                    EventBus.getDefault().post(new EventType.RongConnected());
                    break;
                case CONNECTION_STATUS_DISCONNECTED_OR_FAILED:
                    fetchTokenAndConnect(App.getAppContext());
                    break;
            }
        }
    };

    /**
     * Both server addresses are used only when initRongIM is called with value 2.
     */
    public static String navServer = "nav.sg-b-light-edge.com";
    public static String uploadServer = "up.qbox.me";

    public static void setCurrentUser(UserInfo userInfo) {
        currentUser = userInfo;
    }

    /**
     * 设置服务器地址；
     *
     * @param navi 导航服务器地址；
     * @param file 文件服务器地址；
     */
    public static void setServerInfo(String navi, String file) {
        // Only the navigation address is checked; an empty file server address is passed through.
        if (TextUtils.isEmpty(navi)) {
            Mlog.log("setServerInfo naviServer should not be null.");
            throw new IllegalArgumentException("navServer should not be null.");
        }
        Mlog.log("init之前修改SDK 导航域名和文件服务器地址" + navi + "----------" + file);
        RongIMClient.setServerInfo(navi, file);
    }
}
