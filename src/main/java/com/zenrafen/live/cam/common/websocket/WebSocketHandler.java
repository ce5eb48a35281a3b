package com.zenrafen.live.cam.common.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the app's default WebSocketManager. init creates it when there is none; removeDefault
 * closes and drops it, so the next init makes a new one.
 */
public abstract class WebSocketHandler {

    private static WebSocketManager defaultManager;
    private static boolean receiverRegistered;

    public static synchronized WebSocketManager init(WebSocketSetting setting) {
        if (defaultManager == null) {
            defaultManager = new WebSocketManager(setting);
        }
        return defaultManager;
    }

    public static synchronized WebSocketManager getDefault() {
        return defaultManager;
    }

    public static WebSocketManager getInstance() {
        return getDefault();
    }

    public static synchronized void removeDefault() {
        if (defaultManager != null) {
            defaultManager.disconnect();
            defaultManager = null;
        }
    }

    /**
     * Watches connectivity through the application context: when the network comes back, the
     * default socket reconnects at once instead of waiting for its next retry.
     */
    public static synchronized void registerContext(Context context) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        final Context appContext = context.getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                WebSocketManager manager = getDefault();
                if (info != null && info.isConnected() && manager != null && !manager.isConnected()) {
                    manager.reconnect();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
