/*
 * Declares per-user ranking queries for cakers, fans and videos, each in an all-time and a 24-hour
 * variant.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface FansAndCakersBiz {
    Observable getTopCakers(String userId);
    Observable getTopFans(String userId);
    Observable getTopCakers24h(String userId);
    Observable getTopFans24h(String userId);
    Observable getTopVideos(String userId);
    Observable getTopVideos24h(String userId);
}
