/*
 * Declares coin spending and call charging requests, each giving its result through a raw
 * Observable the caller subscribes to.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface ConsumeBiz {
    Observable consumeCoins(String userId, String coins);
    Observable payCallEnd(String user_id, String to_user_id, String balance, String multi, String discover_call);
    Observable consumeDiscoverCall(String userId, String token, String platform);
}
