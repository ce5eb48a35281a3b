// Stand-in for RongCloud IMLib (not served): callback interfaces of the IM client; see README.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /**
     * Progress of one send: onAttached once the message is stored locally, then onSuccess or
     * onError.
     */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
