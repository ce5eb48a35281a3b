/*
 * Declares room and discover requests: channel keys, push messages, room status updates,
 * screenshot uploads, history and discover answers. Screenshot upload and abuse reporting return
 * unexecuted Retrofit Calls. Every other method returns a raw Observable to subscribe to.
 */
package com.zenrafen.live.cam.model.biz;

import retrofit2.Call;

import rx.Observable;

public interface RoomBiz {
    Observable getRoomChannelKey(String user_id, String token);
    Observable sendApnsMessage(String toUsername, String message, String type);
    Observable updateRoomDate(String room_id);
    Observable updateAgoraId(String room_id, String rank, String type);
    Call uploadScreenshot(String imageUrl, String username, String peerUsername, String roomNo, String block, String type);
    Observable requestHistory(String user_id, String online_str);
    Observable updateRoomInUse(String token, String language_type);
    Observable fetchDiscoverAnswers(String user_id, String online, String token, String tab_type, int type);
    Observable checkRoom(String token);
    Call reportRoomAbuse(String user_id, String online, String tab_type);
    Observable discoveryAnswer(String user_id, String action, String exclude_ids);
    Observable updateRoomClosed(String room_id, String token);

}
