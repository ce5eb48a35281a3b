package com.zenrafen.live.cam.module.everyone.view;

import com.zenrafen.live.cam.model.bean.GiftStruct;
import com.zenrafen.live.cam.model.bean.SendGiftBean;
import com.zenrafen.live.cam.model.bean.ShareScreenBean;

import java.util.List;

import io.rong.message.TextMessage;

/**
 * What ChatRoomPresenter reports back to the screen that hosts the in-call chat room.
 */
public interface ChatRoomView {
    /**
     * A gift was paid for; textMessage is the chat-room message that announces it.
     */
    void showGiftMessage(SendGiftBean sendGiftBean, TextMessage textMessage, String giftSmall);

    /**
     * The server refused the gift (success 0).
     */
    void showGiftSent(SendGiftBean sendGiftBean);

    void showGiftAnimation(SendGiftBean sendGiftBean, String anchorUuid, String nickname, String rKey, GiftStruct gift);

    void showMessages(List<TextMessage> messages);

    void showShareScreen(ShareScreenBean bean);
}
