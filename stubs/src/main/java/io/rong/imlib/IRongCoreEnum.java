// Stand-in for RongCloud IMLib (not served): enums of ChannelClient; see README.
package io.rong.imlib;

public interface IRongCoreEnum {

    /**
     * Only two levels exist here; RongCloud's real enum also has mention-based levels.
     */
    enum PushNotificationLevel {
        PUSH_NOTIFICATION_LEVEL_DEFAULT(0),
        PUSH_NOTIFICATION_LEVEL_BLOCKED(5);

        private final int value;

        PushNotificationLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum CoreErrorCode {
        RC_NET_CHANNEL_INVALID(30001, "Not connected to the IM server.");

        private final int value;
        private final String message;

        CoreErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
