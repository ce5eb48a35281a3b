/*
 * Declares a single parameterless request for the everyone list, as an Observable.
 */
package com.zenrafen.live.cam.model.biz;

import rx.Observable;

public interface EveryoneBiz {
    Observable getEveryoneList();
}
