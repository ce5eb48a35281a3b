/*
 * Declares room chat and gift operations: fetching and sending room messages, sharing a room,
 * sending gifts singly or as combos, and liking a user.
 */
package com.zenrafen.live.cam.model.biz;

import retrofit2.Call;

import rx.Observable;

public interface ChatBiz {
    //聊天
        //获取房间（直播间）内聊天信息
    Observable getChatMessages(String user_id, String room_id, String message_id);
    /**
     * Returns an unexecuted Retrofit Call, so the caller runs it.
     */
    Call sendChatMessage(String user_id, String room_id, String message);
    Observable shareLiveRoom(String user_id, String toUserId, String type, String status);
    Observable sendGiftCombo(String userId, String toUserId, String giftId, String comboId, String comboAmount, String roomId, String giftType, String extend);
    Observable sendGift(String userId, String toUserId, String roomId, String giftId, String comboId, String comboAmount, String giftType);
    Call likeUser(String userId, String toUserId, String action);
}
