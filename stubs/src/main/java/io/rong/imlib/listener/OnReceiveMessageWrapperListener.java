// Stand-in for RongCloud IMLib (not served): listener of incoming messages; see README.
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

/**
 * Registered with RongIMClient.addOnReceiveMessageListener; called on the main thread.
 */
public abstract class OnReceiveMessageWrapperListener {

    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);

    /**
     * Called once after each connect, when the messages that arrived while offline are in.
     * Listeners that do not care keep this default, which does nothing.
     */
    public void onOfflineMessageSyncCompleted() {
    }
}
