// Stand-in for Agora RTC 4.x (served, but native only): the constants the app uses; see README.
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int RENDER_MODE_HIDDEN = 1;

    public enum SimulcastStreamMode {
        ENABLE_SIMULCAST_STREAM
    }
}
