/*
 * Only one OkHttp socket is kept at a time, in webSocket. It stays set from connect until that
 * socket ends or disconnect runs, so it both blocks a second connect and marks which socket is
 * current. OkHttp reports on its own threads through the inner Listener, which ignores any socket
 * that is no longer current. State changes happen under the manager's lock, and events reach
 * listeners as runnables on mainHandler, which also times the retries. Nothing connects until
 * start is called.
 */
package com.zenrafen.live.cam.common.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.common.websocket.response.ErrorResponse;
import com.zenrafen.live.cam.common.websocket.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket connection (OkHttp) to the setting's URL. TLS uses the app's pinned trust, as the
 * HTTP clients do. Pings go out every heartbeat interval; a lost or failed connection is retried
 * every RECONNECT_DELAY_MS up to the setting's reconnect count, unless disconnect() was called.
 * Listener callbacks are posted to the main thread.
 */
public class WebSocketManager {

    /**
     * With the default of ten retries, a server that stays unreachable costs at least 10 × 3000 ms
     * = 30 s of waiting before the manager gives up.
     */
    public static final long RECONNECT_DELAY_MS = 3000;
    public static final String TAG = "websocket";

    private final WebSocketSetting setting;
    private final OkHttpClient client;
    /**
     * Each dispatch loop iterates over a snapshot, so a listener added from another thread during
     * a loop does not disturb it.
     */
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private boolean stopped = true;
    private int reconnectAttempts;

    /**
     * scheduleReconnect posts this to the main thread. If the manager was stopped or a socket
     * already exists by then, connect returns at once.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };

    public WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        // A read timeout of 0 keeps an idle socket open. The pings, every heartbeatInterval
        // seconds (60 by default), let OkHttp notice a dead peer and report it through onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(setting.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(setting.getHeartbeatInterval(), TimeUnit.SECONDS)
                .sslSocketFactory(ServiceGenerator.createSocketFactory(), ServiceGenerator.sslParams.trustManager)
                .build();
    }

    public synchronized void start() {
        stopped = false;
        reconnectAttempts = 0;
        connect();
    }

    /**
     * Opens a connection unless one is open or being opened, or the manager was stopped.
     */
    public synchronized void reconnect() {
        if (stopped) {
            return;
        }
        // Cancels a pending timed retry so that it does not start another attempt later.
        mainHandler.removeCallbacks(reconnectTask);
        connect();
    }

    private synchronized void connect() {
        if (stopped || webSocket != null) {
            return;
        }
        LogUtil.log(TAG, "connect " + setting.getConnectUrl());
        Request request = new Request.Builder().url(setting.getConnectUrl()).build();
        // This call returns at once and the result arrives through Listener. onOpen and
        // socketEnded take this same lock, so neither can run before webSocket is assigned here.
        webSocket = client.newWebSocket(request, new Listener());
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Sends one text frame. When it cannot be sent, listeners get onSendDataError.
     */
    public void send(String text) {
        WebSocket ws = webSocket;
        if (!connected || ws == null) {
            dispatchSendError(new ErrorResponse(ErrorResponse.ERROR_NO_CONNECT, text, "not connected"));
            return;
        }
        // OkHttp returns false when the socket is closing or closed, or its outgoing queue is
        // full. In that case the frame is dropped.
        if (!ws.send(text)) {
            dispatchSendError(new ErrorResponse(ErrorResponse.ERROR_SEND_FAILED, text, "send refused"));
        }
    }

    /**
     * Closes the connection for good: no reconnect follows. Listeners get onDisconnect if it was
     * connected.
     */
    public synchronized void disconnect() {
        stopped = true;
        mainHandler.removeCallbacks(reconnectTask);
        WebSocket ws = webSocket;
        // The field is cleared before closing, so the later onClosed or onFailure for ws looks
        // stale. Neither a second onDisconnect nor a retry follows.
        webSocket = null;
        boolean wasConnected = connected;
        connected = false;
        if (ws != null) {
            ws.close(1000, "disconnect");
        }
        if (wasConnected) {
            dispatchDisconnect();
        }
    }

    public void addListener(SocketListener listener) {
        // A null listener, or one already registered, is ignored, so each listener gets each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private synchronized void scheduleReconnect() {
        // For example, with reconnectCount 10, attempts 1 to 10 get scheduled. After the tenth
        // fails, no more are tried until start or a successful open resets the count.
        if (stopped || !setting.isAutoReconnect() || reconnectAttempts >= setting.getReconnectCount()) {
            return;
        }
        reconnectAttempts++;
        mainHandler.postDelayed(reconnectTask, RECONNECT_DELAY_MS);
    }

    /**
     * Clears the current socket when it is the one that ended. Returns whether it was connected,
     * or null when the event belongs to an older socket.
     */
    private synchronized Boolean socketEnded(WebSocket ws) {
        if (ws != webSocket) {
            // This returns null rather than false, so callers can tell a stale socket apart from
            // one that ended before it opened.
            return null;
        }
        webSocket = null;
        boolean wasConnected = connected;
        connected = false;
        return wasConnected;
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (WebSocketManager.this) {
                // A socket that was replaced, or dropped by disconnect, must not mark the manager
                // as connected.
                if (ws != webSocket) {
                    return;
                }
                connected = true;
                reconnectAttempts = 0;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SocketListener listener : listeners) {
                        listener.onConnected();
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final String text) {
            // Frames from a socket that is no longer current, for example after disconnect, are
            // dropped.
            if (ws != webSocket) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SocketListener listener : listeners) {
                        listener.onMessage(text, text);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, final ByteString bytes) {
            if (ws != webSocket) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SocketListener listener : listeners) {
                        // Each listener gets a new read-only view, so one listener reading its
                        // buffer does not move the position another listener sees.
                        ByteBuffer buffer = bytes.asByteBuffer();
                        listener.onMessage(buffer, buffer);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            // Answering the peer's close lets OkHttp finish the closing handshake and call
            // onClosed, where the cleanup and the retry happen.
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            Boolean wasConnected = socketEnded(ws);
            if (wasConnected == null) {
                return;
            }
            LogUtil.log(TAG, "closed " + code + " " + reason);
            if (wasConnected) {
                dispatchDisconnect();
            }
            scheduleReconnect();
        }

        @Override
        public void onFailure(WebSocket ws, final Throwable t, Response response) {
            Boolean wasConnected = socketEnded(ws);
            if (wasConnected == null) {
                return;
            }
            LogUtil.log(TAG, "failure " + t);
            // A socket that had opened reports the loss as onDisconnect, and one that never opened
            // reports onConnectFailed. In both cases a retry may follow.
            if (wasConnected) {
                dispatchDisconnect();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SocketListener listener : listeners) {
                            listener.onConnectFailed(t);
                        }
                    }
                });
            }
            scheduleReconnect();
        }
    }

    private void dispatchDisconnect() {
        // The events are posted rather than called directly, because this code runs on OkHttp
        // threads or under the lock, and listener callbacks must run on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketListener listener : listeners) {
                    listener.onDisconnect();
                }
            }
        });
    }

    private void dispatchSendError(final ErrorResponse error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SocketListener listener : listeners) {
                    listener.onSendDataError(error);
                }
            }
        });
    }
}
