/*
 * Declares promoted-list and video playback paging requests, both as raw Observables.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface PromotedBiz {
    Observable getPromotedList(String user_id, int uid);
    Observable playVideo(String pro_last_time, String hot_last_time, String pro_page);
}
