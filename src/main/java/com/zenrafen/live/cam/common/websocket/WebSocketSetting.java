package com.zenrafen.live.cam.common.websocket;

/**
 * Connection settings of one WebSocketManager. Times: connect timeout in milliseconds, heartbeat
 * (ping) interval in seconds.
 */
public class WebSocketSetting {

    private String connectUrl;
    private int connectTimeout = 10000;
    private int heartbeatInterval = 60;
    private int reconnectCount = 10;
    private boolean autoReconnect = true;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    /**
     * How many reconnects in a row are tried after the connection is lost or fails. A successful
     * connect starts the count again.
     */
    public int getReconnectCount() {
        return reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }
}
