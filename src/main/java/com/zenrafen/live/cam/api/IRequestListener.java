/*
 * Single callback that receives an untyped successful result, which callers must cast.
 */
package com.zenrafen.live.cam.api;

public interface IRequestListener {
    void onRequestSuccess(Object t);
}
