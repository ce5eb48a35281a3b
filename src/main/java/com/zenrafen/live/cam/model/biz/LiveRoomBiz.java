package com.zenrafen.live.cam.model.biz;

import retrofit2.Call;

import rx.Observable;

public interface LiveRoomBiz {
    Observable getRoomInfo(String user_id, String room_id);
    Observable enterRoom(String userId, String ent_user_status);
    Observable leaveRoom(String userId, String leave_user_id);
    Call startLive(String userId);
    Call stopLive(String user_id, String start_time);
    Call getRoomStatus(String userId, String room_status);
    Call getRoomViewers(String room_id, String pno);
    Call setRoomTitle(String room_id, String room_title, String r_content, String token);
    Call setRoomNotice(String room_id, String r_notice, String token);
    Observable getRoomRanking(String room_id);
    Observable getRoomGifts(String room_id);
    Observable kickViewer(String room_id, String kc_user_id);
    Observable muteViewer(String room_id, String kc_user_id);

}
