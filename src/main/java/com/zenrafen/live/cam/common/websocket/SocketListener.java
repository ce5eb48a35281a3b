package com.zenrafen.live.cam.common.websocket;

import com.zenrafen.live.cam.common.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

/**
 * Callbacks of a WebSocketManager. All of them run on the main thread. For a message, data is the
 * received message itself.
 */
public interface SocketListener {

    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    void onSendDataError(ErrorResponse errorResponse);

    void onMessage(String message, Object data);

    void onMessage(ByteBuffer bytes, Object data);
}
