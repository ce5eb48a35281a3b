/*
 * Every SocketListener callback has an empty body here, so a listener passed to
 * WebSocketManager.addListener overrides only the events it handles, and any other event is
 * dropped.
 */
package com.zenrafen.live.cam.common.websocket;

import com.zenrafen.live.cam.common.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

/**
 * A SocketListener that ignores every callback; subclasses override only those they need.
 */
public abstract class SimpleListener implements SocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable e) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
    }

    @Override
    public void onMessage(String message, Object data) {
    }

    /**
     * Binary frames arrive here, and data is the same ByteBuffer object as bytes.
     */
    @Override
    public void onMessage(ByteBuffer bytes, Object data) {
    }
}
