package com.zenrafen.live.cam.model.biz;

import retrofit2.Call;

import rx.Observable;

public interface RoomBiz {
    Observable getRoomList(String user_id, String token);
    Observable getRoomListByTag(String tag_id, String order_by, String page);
    Observable getRoomDetail(String room_id);
    Observable getRoomHistory(String room_id, String rank, String type);
    Call createRoom(String r_title, String r_notice, String r_price, String r_tag, String token, String extra);
    Observable getRoomCover(String user_id, String online_str);
    Observable getRoomTags(String token, String language_type);
    Observable updateRoom(String user_id, String online, String token, String tab_type, int type);
    Observable getRoomSettings(String token);
    Call closeRoom(String user_id, String online, String tab_type);
    Observable getRoomAudience(String user_id, String action, String exclude_ids);
    Observable getRoomStatistics(String room_id, String token);

}
