/*
 * Declares one queue update for a user, returned as a raw Observable.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface CallEveryoneBiz {
    Observable updateQueue(String userId);
}
