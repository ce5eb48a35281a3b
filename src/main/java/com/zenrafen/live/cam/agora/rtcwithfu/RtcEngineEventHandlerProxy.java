/*
 * Acts as an Agora IRtcEngineEventHandler and relays nine engine callbacks to every
 * RtcEngineEventHandler added through addHandler, in the order they were added. Role changes,
 * first decoded frames and video stops are not in that interface, so they reach only the base
 * class. Remote video stats are also not relayed. Instead, the latest width and height are kept,
 * and frame rates and bitrate are summed with a sample count in public fields, so a reader can
 * derive averages.
 */
package com.zenrafen.live.cam.agora.rtcwithfu;

import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class RtcEngineEventHandlerProxy extends IRtcEngineEventHandler {

    /**
     * Raw list whose entries are cast to RtcEngineEventHandler at dispatch. Its iterator is
     * fail-fast, so adding or removing a handler from inside a callback throws
     * ConcurrentModificationException.
     */
    public ArrayList handlers = new ArrayList();

    /**
     * The contains check uses equals, so registering the same handler twice still gives one call
     * per event.
     */
    public void addHandler(RtcEngineEventHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }

    }

    /**
     * Removes the first equal entry; removing a handler that was never added leaves the list
     * unchanged.
     */
    public void removeHandler(RtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        // An exception thrown by one handler ends the loop, so handlers added later miss that
        // event.
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onAudioEffectFinished(soundId);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // The base-class behaviour runs before the handlers see the event; onRejoinChannelSuccess
        // and both mute callbacks follow the same order.
        super.onAudioVolumeIndication(speakers, totalVolume);

        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    /**
     * Role changes go only to the base class; no registered handler is told.
     */
    @Override
    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
        new StringBuilder().append("onJoinChannelSuccess").append(newRole);
        super.onClientRoleChanged(oldRole, newRole, newRoleOptions);
    }

    /**
     * The first decoded frame is not relayed to handlers; only the base class sees it.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        new StringBuilder().append("onFirstRemoteVideoDecoded").append(elapsed);
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Unlike rejoin, join success skips the base class and reaches only the registered
        // handlers.
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onJoinChannelSuccess(channel, uid, elapsed);
        }

    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);

        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onRejoinChannelSuccess(channel, uid, elapsed);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onRemoteVideoStateChanged(uid, state, reason, elapsed);
        }

    }

    /**
     * Stats are not relayed to handlers; callers read the accumulator fields at the end of the
     * class instead.
     */
    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
        String format = "onRemoteVideoStats. width %d, height %d, delay %d, receivedBitrate %d, decoderOutputFrameRate %d, rendererOutputFrameRate %d, packetLossRate %d, totalFrozenTime %d, totalActiveTime %d, rxStreamType %d";
        Object[] args = new Object[10];
        int index = 0;
        Integer boxed = Integer.valueOf(stats.width);
        args[index] = boxed;
        boxed = stats.height;
        args[1] = Integer.valueOf(boxed);

        Integer boxedInt = Integer.valueOf(stats.delay);
        args[2] = boxedInt;
        boxedInt = Integer.valueOf(stats.receivedBitrate);
        args[3] = boxedInt;
        Integer boxedValue = stats.decoderOutputFrameRate;
        args[4] = boxedValue;
        boxedValue = stats.rendererOutputFrameRate;
        args[5] = boxedValue;
        boxedValue = stats.packetLossRate;
        args[6] = boxedValue;
        boxedValue = stats.totalFrozenTime;
        args[7] = boxedValue;
        Long boxedLong = Long.valueOf(stats.totalActiveTime);
        args[8] = boxedLong;
        boxedValue = stats.rxStreamType;
        args[9] = boxedValue;
        String.format(format, args);

        // Accumulate stats so averages can be computed from the sample count
        synchronized (this) {
            // Width and height keep only the latest sample, while the three sums grow on every
            // callback. For example, renderer rates of 15 and 25 give rendererFrameRateSum 40 and
            // sampleCount 2, an average of 20.
            this.width = stats.width;
            this.height = stats.height;
            // Nothing in this class resets these int sums, so they keep growing for the proxy's
            // lifetime.
            this.rendererFrameRateSum += stats.rendererOutputFrameRate;
            this.decoderFrameRateSum += stats.decoderOutputFrameRate;
            this.receivedBitrateSum += stats.receivedBitrate;
            this.sampleCount++;
        }

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onUserJoined(uid, elapsed);
        }

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        super.onUserMuteAudio(uid, muted);
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onUserMuteAudio(uid, muted);
        }

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onUserMuteVideo(uid, muted);
        }

    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Iterator iterator = handlers.iterator();

        while (iterator.hasNext()) {
            ((RtcEngineEventHandler) iterator.next()).onUserOffline(uid, reason);
        }

    }

    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
    }


    /**
     * Public accumulators written under this proxy's monitor; a reader must synchronize on the
     * same instance to see width, sums and count from one consistent update.
     */
    public int rendererFrameRateSum;
    public int decoderFrameRateSum;
    public int receivedBitrateSum;
    /**
     * Number of stats samples folded into the sums; it is zero until the first callback, so a
     * reader must check it before dividing.
     */
    public int sampleCount;
    public int width;
    public int height;
}
