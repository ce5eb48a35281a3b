/*
 * Declares live room requests: joining and checking rooms, fetching channel keys, room updates,
 * heartbeats and abuse reports. Queries return raw Observables. Updates and reports return
 * unexecuted Retrofit Calls, which the caller must execute or enqueue.
 */
package com.zenrafen.live.cam.model.biz;

import retrofit2.Call;

import rx.Observable;

public interface LiveRoomBiz {
    Observable goWatch(String user_id, String room_id);
    Observable getChannelKey(String userId, String ent_user_status);
    Observable checkLive(String userId, String leave_user_id);
    Call updateLive(String userId);
    Call updateWatch(String user_id, String start_time);
    Call trackRoom(String userId, String room_status);
    Call beatLive(String room_id, String pno);
    Call reportLiveAbuse(String room_id, String room_title, String r_content, String token);
    Call updateLiveWithAid(String room_id, String r_notice, String token);
    Observable queryLive(String room_id);
    Observable listWatch(String room_id);
    Observable getLive(String room_id, String kc_user_id);
    Observable showLive(String room_id, String kc_user_id);

}
