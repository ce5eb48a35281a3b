/*
 * Turns RongIMClient messages and conversations into app beans and wraps several client calls. A
 * message payload, taken from its extra or else its text content, goes through decodeExtra, which
 * unwraps an encrypted, compressed or RSA envelope or reads plain JSON. parseChatBean then maps it
 * to a ChatRongJsonBean and drops some types. loadConversationList and loadHistoryMessages report
 * results to listener interfaces. The shared instance holds paging state: historyCursor is read on
 * every history load and set afterwards, and nothing here resets it, so callers set it back to -1
 * before loading another conversation.
 */
package com.zenrafen.live.cam.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenrafen.live.cam.api.IRequestListener;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.model.bean.ChatRongJsonBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;

import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageUtils {
    public long lastRequestTime = 0;
    public long lastLoadTime = 0;
    public int pageSize = 10;
    public String sayHiIdKey = "sayHi_Id";
    public String secretIdKey = "secretId";
    public static MessageUtils instance = null;

    /**
     * Creates the instance on first call under the class lock; every caller then shares the same
     * paging fields.
     */
    public static MessageUtils getInstance() {
        synchronized (MessageUtils.class) {
            if (instance == null) {
                instance = new MessageUtils();
            }
            return instance;
        }
    }
    public boolean loading = false;
    public boolean refreshing = false;
    // set once the offline message sync has finished
    public boolean finishedFlag = false;
    public int conversationCursor = -1;
    //本地消息加载分页
    public int historyCursor=-1;
    public final List pending=new ArrayList();
    public int firstMessageId = -1;
    public int lastMessageId = -1;
    public int selectedPosition = -1;

    /**
     * 解析payloadJson并封装Bean类
     */
    public ChatRongJsonBean parseChatBean(Message msg, int method) {
        ChatRongJsonBean nowData;
        // The whole parse runs under this instance's lock, so callbacks from several threads parse
        // one message at a time.
        synchronized (this) {
            String nowExtra = null;
            try {
                // A non-empty extra takes precedence, since updateMessageExtra writes edited beans
                // there; otherwise the content must be a TextMessage, and any other kind makes the
                // cast throw and the method return null.
                if (!TextUtils.isEmpty(msg.getExtra())) {
                    nowExtra = msg.getExtra();
                } else {
                    nowExtra = ((TextMessage) (msg.getContent())).getContent();
                }
            } catch (Exception e) {
                return null;
            }
            JSONObject rongData = decodeExtra(nowExtra, msg.getTargetId());
            if (rongData == null) return null;
            String payloadJson = rongData.toString();
            if (TextUtils.isEmpty(payloadJson)) return null;
            // A direction value of 1 gives sender 0 and any other value gives sender 1.
            int messageDirection = msg.getMessageDirection().getValue();
            nowData = GsonUtil.fromJson(payloadJson, ChatRongJsonBean.class);
            if (messageDirection == 1) {
                nowData.setSender(0);
            } else {
                nowData.setSender(1);
            }
            // Only a "like" expansion equal to exactly "1" is copied onto the bean.
            if (msg.isCanIncludeExpansion() && msg.getExpansion() != null) {
                Map<String, String> expansion = msg.getExpansion();
                if (TextUtils.equals(expansion.get("like"), "1")) {
                    nowData.setLike(expansion.get("like"));
                }
            }
            // The sent time is stored here because the freshness check below reads it back from
            // the bean.
            nowData.setTimestamp(String.valueOf(msg.getSentTime()));
            nowData.setNowMessageUid(msg.getUId());
            // Messages of these five types are always dropped; a null or non-numeric type makes
            // parseInt throw out of this method, because this part is not inside the try.
            if (Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeM || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeT || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeV || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeX || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeLb0) {
                return null;
            }
            // These types are also dropped when the username matches the local user's uuid2.
            if ((Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeS || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeV) && nowData.getUsername().equals(LocalUserInfo.getUserInfo().getUuid2())) {
                return null;
            }
            if (Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeLc0 || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeR || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodePaidCallInt || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeW || Integer.parseInt(nowData.getType()) == RongJsonUtil.rongCodeLd0) {
                // These five types are kept only while fresh: sent 7000 ms ago gives 7, which is
                // at least 5, so null is returned; 4999 ms gives 4 and the bean is kept.
                if ((System.currentTimeMillis() - Long.parseLong(nowData.getTimestamp())) / 1000 >= Integer.parseInt("5")) {
                    return null;
                }
            }
        }
        return nowData;
    }

    /**
     * 清除会话以及删除相应消息
     */
    public void removeConversation2(Conversation.ConversationType type, String targetId, IRequestListener listener) {
        //清除会话
        RongIMClient.getInstance().removeConversation(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Removal and history cleanup are two separate asynchronous calls with no order
                // between them; the listener hears only of a successful removal, and errors from
                // either call are dropped.
                if (listener != null) {
                    listener.onRequestSuccess(null);
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
        //删除消息
        RongIMClient.getInstance().cleanHistoryMessages(type, targetId, 0, true, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public void clearUnreadStatus(String targetId, Conversation.ConversationType type) {
        // Marks messages up to the current time as read; the result of the call is ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, System.currentTimeMillis(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    // 解析融云数据
    public JSONObject decodeExtra(String nowExtra, String targetId) {
        JSONObject rongData=null;
        try {
            // The outer JSON picks the envelope: "encode" is checked first, then "compress", then
            // "rsa"; JSON with none of these keys is parsed as the payload itself.
            JSONObject Data = new JSONObject(nowExtra);
            if (Data.has("encode")) {
                // Before URL-decoding, any '%' not followed by two hex digits becomes %25 and
                // every '+' becomes %2B, so a stray percent does not make URLDecoder throw and a
                // plus does not turn into a space; "50%+" becomes "50%25%2B" and decodes back to
                // "50%+".
                nowExtra = URLDecoder.decode(AesUtil.decryptHex("$ioc0c02o19@WSXD", Data.getString("encode")).replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"));
            } else if (Data.has("compress")) {
                // The compressed payload is unpacked with flag 0 and then parsed as JSON like the
                // others.
                nowExtra = AesUtil.decompressBase64(Data.getString("compress"), 0);
                if (Data.has("encode")) {
                    // Here the decryption key is the conversation's target id rather than the
                    // fixed key used above.
                    nowExtra = URLDecoder.decode(AesUtil.decryptHex(targetId, Data.getString("encode")).replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B"));
                }
            } else if (Data.has("rsa")) {
                nowExtra = RsaUtils.decryptByPublicKey(Data.getString("rsa"), RsaUtils.publicKey);
            }
                rongData = new JSONObject(nowExtra);
        } catch (Exception e) {
            // Any JSON, decryption or decoding failure gives null, which every caller in this
            // class treats as skipping the message.
            rongData=null;
        }
        return rongData;
    }

    /**
     * 解析发信人信息
     */
    public MessageListBean buildConversationBean(Conversation conversation, String sSaveText, Context context, int conversationKind) {
        MessageListBean mldata=new MessageListBean();
        try {
            JSONObject rongData = decodeExtra(sSaveText, conversation.getTargetId());
            // Returning null here lets loadConversationList skip the conversation without failing
            // the whole list.
            if (rongData == null) return null;
            if (conversation.getConversationType() != Conversation.ConversationType.GROUP) {// 不是群
                // For a received latest message the title, avatar, vip and badge come from the
                // sender fields; for a sent one the title and avatar come from the "to_" fields
                // and vip and badge are set to "-33".
                if (conversation.getLatestMessageDirection()== Message.MessageDirection.RECEIVE) {//是否是收信人
                    if (rongData.has("nickname")) {
                        mldata.setConversationTitle(rongData.getString("nickname"));
                    }
                    if (rongData.has("avatar")) {
                        mldata.setPortraitUrl(rongData.getString("avatar"));
                    }
                    if (rongData.has("vip")) {
                        mldata.setVip(rongData.getString("vip"));
                    }
                    if (rongData.has("badge")) {
                        mldata.setBadge(rongData.getString("badge"));
                    }
                } else {
                    if (rongData.has("to_nickname")) {
                        mldata.setConversationTitle(rongData.getString("to_nickname"));
                    }
                    if (rongData.has("to_avatar")) {
                        mldata.setPortraitUrl(rongData.getString("to_avatar"));
                    }
                    mldata.setVip("-33");
                    mldata.setBadge("-33");
                }
                // Target ids equal to App.adminEmail or App.systemEmail are marked system; ids in
                // MainActivity.adminUserIds are marked admin only while they have unread messages.
                if (TextUtils.equals(conversation.getTargetId(), App.adminEmail) || TextUtils.equals(conversation.getTargetId(), App.systemEmail)) {
                    mldata.setAdmin(false);
                    mldata.setSystem(true);
                } else if (MainActivity.adminUserIds.contains(conversation.getTargetId())&&conversation.getUnreadMessageCount()>0) {
                    mldata.setAdmin(true);
                    mldata.setSystem(false);
                } else {
                    mldata.setAdmin(false);
                    mldata.setSystem(false);
                }
                // Only non-group conversations get type 0 and the title, avatar and flags above; a
                // group conversation keeps the bean's defaults.
                mldata.setConversationType(0);
            }
            // A missing latest message gives empty text and send time 0; when one exists only the
            // send time is set here.
            if (conversation.getLatestMessage() == null) {
                mldata.setLatestMessage("");
                mldata.setSendTime(0);
            } else {
                mldata.setSendTime(conversation.getSentTime());
            }
            mldata.setTargetId(conversation.getTargetId());
            mldata.setUnreadMessageCount(conversation.getUnreadMessageCount());
            mldata.setMentionedCount(conversation.getMentionedCount());
            mldata.setTop(conversation.isTop());
        } catch (Exception e) {
            // Any failure is rethrown unchecked; loadConversationList catches it for each
            // conversation and skips that one.
            throw new RuntimeException(e);
        }
        return mldata;
    }

    /**
     * 获取会话列表
     */
        public void loadConversationList(Context context, boolean clearUnread,OnGetConversationListListener listener, Conversation.ConversationType type){
            // With clearUnread it only clears unread status and never calls the listener.
            // Otherwise it builds beans and calls the listener once. On error the listener's
            // onError is called.
            // All conversations of the type: nothing in the app sets a conversation to do-not-disturb,
            // so the blocked list this called would leave the inbox empty for good.
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversationDetails) {
                    if (clearUnread) {
                        for (Conversation conversation:conversationDetails) {
                        MessageUtils.this.clearUnreadStatus(conversation.getTargetId(), conversation.getConversationType());
                        }
                    }else {
                        List<MessageListBean> conversationList=new ArrayList<>();
                        // An empty result still reaches the listener, with an empty list.
                        if (conversationDetails.isEmpty()) {
                            listener.onSuccess(conversationList);
                            return;
                        }
                        for (Conversation conversation : conversationDetails) {
                            // Conversations without a latest message are skipped before building,
                            // so the bean builder's missing-message branch is not reached from
                            // here.
                            if (conversation.getLatestMessage() == null) continue;
                            try {
                                // The latest message must be a TextMessage; any other kind throws
                                // on the cast and the catch below skips that conversation.
                                String sSaveText = ((TextMessage) conversation.getLatestMessage()).getContent();
                                // The kind passed on is 2 for group conversations and 1 for all
                                // others.
                                int f = 1;
                                if (type == Conversation.ConversationType.GROUP) {
                                    f = 2;
                                }
                                MessageListBean mldata = MessageUtils.this.buildConversationBean(conversation, sSaveText, context, f);
                                if (mldata == null) continue;
                                conversationList.add(mldata);
                            } catch (Exception ignored) {
                            }
                        }
                        listener.onSuccess(conversationList);
                    }
                }
                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (!clearUnread) {
                        listener.onError();
                    }
                }
            }, type);


        }
    public interface OnGetConversationListListener {
        void onSuccess(List<MessageListBean> conversationList);

        void onError();
    }

    public void loadHistoryMessages(int count, String targetId, int startMessageId, Conversation.ConversationType conversationType, final onGetMessageListListener listener) {
        // The starting point is the shared historyCursor, not startMessageId, which is only passed
        // on to parseChatBean.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, historyCursor, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages.size() > 0) {
                    List<ChatRongJsonBean> lastBeans = new ArrayList<>();
                    List<ChatRongJsonBean> beans = new ArrayList<>();
                    for (Message msg : messages) {
                        // Group messages are all skipped, and the checks below then leave the
                        // cursor unchanged and call no listener, so a group load that succeeds
                        // never reports.
                        if(conversationType == Conversation.ConversationType.GROUP)
                        {
                            continue;
                        }
                        ChatRongJsonBean data = parseChatBean(msg, startMessageId);
                        if (data != null) {
                            beans.add(data);
                        }
                    }
                    // A short page means no older messages remain and marks the end with -2:
                    // asking for 10 and getting 7 sets -2, while a full page of 10 moves the
                    // cursor to the id of the list's last message.
                    if (messages.size() < count) {
                        if(conversationType != Conversation.ConversationType.GROUP) {
                            historyCursor = -2;
                        }
                    } else {
                        if(conversationType != Conversation.ConversationType.GROUP) {
                            historyCursor = messages.get(messages.size() - 1).getMessageId();
                        }
                    }
                    if(conversationType != Conversation.ConversationType.GROUP) {
                        listener.onLoaded(beans);
                    }
                } else {
                    if(conversationType != Conversation.ConversationType.GROUP) {
                        historyCursor = -2;
                        // An empty result reports null, not an empty list, so listeners must check
                        // for null.
                        listener.onLoaded(null);
                    }
                }

            }
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                new StringBuilder().append(e.toString()).append("");
                // Errors reach the listener for every conversation type, group included.
                listener.onError(e);
            }

        });
    }

    public interface onGetMessageListListener {
        void onLoaded(List<ChatRongJsonBean> messageList);

        void onError(RongIMClient.ErrorCode errorcode);
    }

    public void getNotificationLevel(Conversation.ConversationType conversationType, String targetId,final IRongCoreCallback.ResultCallback callback1) {
        // The callback is passed through unchanged, so its result type is whatever ChannelClient
        // reports.
        ChannelClient.getInstance().getConversationNotificationLevel(conversationType,targetId,callback1);
    }

    public void getMessageByUid(String messageUid, RongIMClient.ResultCallback<Message> messageResultCallback) {
        RongIMClient.getInstance().getMessageByUid(messageUid,messageResultCallback);
    }

    public void insertOutgoingMessage2(Conversation.ConversationType type, String targetId, TextMessage content, IRequestListener listener) {
        // Inserts the message locally as already sent, stamped with the current time; the listener
        // hears only of success and errors are dropped.
        ChannelClient.getInstance().insertOutgoingMessage(type, targetId, "", false, Message.SentStatus.SENT, content, System.currentTimeMillis(), new IRongCoreCallback.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (listener != null) {
                    listener.onRequestSuccess(null);
                }
            }
            @Override
            public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
            }
        });
    }

    public void updateMessageExtra(String message_uid,final Map map) {
        // Mlog writes only in debuggable builds, so this has no effect in other builds.
        Mlog.log(message_uid+map.toString());
        getMessageByUid(message_uid,new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message textMessage) {
                if(textMessage == null) return;
                if(textMessage.getConversationType() != Conversation.ConversationType.GROUP) {
                    // The stored message is parsed again, so messages that parseChatBean drops
                    // (filtered types, stale ones, bad payloads) are never updated.
                    ChatRongJsonBean data=MessageUtils.this.parseChatBean(textMessage,0);
                    if(data == null) return;
                    // Map keys "message_1", "itemStatus" and "type_1" each override one bean field
                    // when present; itemStatus must be numeric or parseInt throws inside this
                    // callback.
                    String itemId=(String) map.get("itemStatus");
                    String new_type=(String) map.get("type_1");
                    String new_message=(String) map.get("message_1");
                    if(new_message!=null){
                        data.setMessage(new_message);
                    }
                    if(itemId!=null){
                        data.setItemStatus(Integer.parseInt(itemId));
                    }
                    if(new_type!=null){
                        data.setType(new_type);
                    }
                    // The edited bean is saved as plain JSON in the message extra, which
                    // parseChatBean reads before the content on later loads, and decodeExtra
                    // parses it directly because it has no envelope keys.
                    RongIMClient.getInstance().setMessageExtra(textMessage.getMessageId(), GsonUtil.toJson(data),null);
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public interface onSendMessageListener {
        void onSent(Message textMessage);

        void onFailed(Message textMessage);
    }
}
