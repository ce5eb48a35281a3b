/*
 * Declares the callbacks that RtcEngineEventHandlerProxy relays from the Agora engine. Every
 * method here is forwarded by the proxy with the same name and arguments.
 */
package com.zenrafen.live.cam.agora.rtcwithfu;

import io.agora.rtc2.IRtcEngineEventHandler;

public interface RtcEngineEventHandler {
    /**
     * The proxy passes the engine's speakers array unchanged, so every registered handler receives
     * the same array instance.
     */
    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onAudioEffectFinished(int soundId);

    void onUserOffline(int uid, int reason);

    void onUserJoined(int uid, int elapsed);

    void onRejoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserMuteVideo(int uid, boolean muted);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
