/*
 * Implements chat and gift requests on the chat API service. Message fetches, room sharing and
 * gifts wrap a blocking Retrofit call in Observable.create, emitting one body or null and then
 * completing. Sending a message and liking a user return the unexecuted Call to the caller. Gift
 * requests add a hash over selected fields plus a fixed salt suffix, and sendGift also sends the
 * current hs2 token.
 */
package com.zenrafen.live.cam.model.biz.impl;

import com.zenrafen.live.cam.api.ChatApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.SendGiftBean;
import com.zenrafen.live.cam.model.bean.ShareScreenBean;
import com.zenrafen.live.cam.model.biz.ChatBiz;
import com.zenrafen.live.cam.utils.Mlog;
import com.zenrafen.live.cam.utils.Utils;

import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;

public class IChatBiz implements ChatBiz {

    public ChatApiService chatApi = ServiceGenerator.createService(ChatApiService.class);

    @Override
    public Observable getChatMessages(final String userId, final String roomId, final String lastId) {
        return Observable.create(new Observable.OnSubscribe<List<TextMessage>>() {
            @Override
            public void call(Subscriber subscriber) {
                Call<List<TextMessage>> call = chatApi.getRoomMessages(userId, roomId, lastId); //lastId

                List<TextMessage> list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A null list here means the request failed or returned no body; it does not mean
                // the room is empty.
                subscriber.onNext(list);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable shareLiveRoom(final String userId, final String roomId, final String shareUrl, final String shareType) {
        return Observable.create(new Observable.OnSubscribe<ShareScreenBean>() {
            @Override
            public void call(Subscriber subscriber) {
                Call<ShareScreenBean> call = chatApi.shareLiveRoom(userId, roomId, shareUrl, shareType);

                ShareScreenBean list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(list);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable sendGift(final String userId, final String toUserId, final String roomId, final String giftId, final String comboId, final String comboAmount, final String giftType) {
        return Observable.create(new Observable.OnSubscribe<SendGiftBean>() {
            @Override
            public void call(Subscriber subscriber) {
                // Signs toUserId, roomId and giftId joined by underscores, followed by the fixed
                // salt suffix. For example, 7, 12 and 3 hash the string 7_12_3_ followed by that
                // suffix.
                String hash = Utils.getHash(toUserId + "_" + roomId + "_" + giftId + "_YOUR_SIGN_SALT");
                Mlog.log(toUserId + "--" + roomId + "---" + giftId + "--YOUR_SIGN_SALT---");
                // The token is read now, at subscription, so a token refreshed after this
                // Observable was built is still picked up.
                Call<SendGiftBean> call = chatApi.sendGift(userId, toUserId, roomId, giftId, hash, comboId, App.hs2Token, comboAmount, giftType);
                SendGiftBean list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(list);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call sendChatMessage(final String userId, final String roomId, final String message) {
        // Returns the Call unexecuted, with a fixed "1" as the third argument. The caller must
        // execute or enqueue it, and each Call can run only once.
        return chatApi.insertRoomMessage(userId, roomId, "1", message);
    }

    @Override
    public Observable sendGiftCombo(final String userId, final String toUserId, final String giftId, final String comboId, final String comboAmount, final String roomId, final String giftType, final String extend) {
        return Observable.create(new Observable.OnSubscribe<SendGiftBean>() {
            @Override
            public void call(Subscriber subscriber) {
                // Unlike in sendGift, the hash covers toUserId, giftId and comboId, not roomId.
                // For example, 7, 3 and 9 hash 7_3_9_ followed by the salt suffix.
                String hash = Utils.getHash(toUserId + "_" + giftId + "_" + comboId + "_YOUR_SIGN_SALT");
                Call<SendGiftBean> call = chatApi.sendGiftCombo(userId, toUserId, giftId, comboId, hash, comboAmount, roomId);
                SendGiftBean list = null;
                try {
                    list = call.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(list);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Call likeUser(final String userId, final String toUserId, final String action) {
        // Sends a fixed "2" as the fourth argument and returns the Call unexecuted.
        return chatApi.likeUser(userId, toUserId, action, "2");
    }
}
