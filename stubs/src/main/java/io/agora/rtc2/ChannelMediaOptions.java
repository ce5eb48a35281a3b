// Stand-in for Agora RTC 4.x (served, but native only): options of a channel join; null keeps the engine's setting; see README.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
