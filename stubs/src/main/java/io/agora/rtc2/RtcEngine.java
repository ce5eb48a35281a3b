// Stand-in for Agora RTC 4.x (served, but native only): engine that records its state and reports channel events; no media; see README.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.util.Random;

/**
 * One engine at a time, as with the real SDK: create returns the existing engine until destroy.
 * No audio or video is captured, sent or shown; the engine records what it is told (channel,
 * uid, role, video and audio flags, views) and gives its event handler, on the main thread,
 * onJoinChannelSuccess after joinChannel and onClientRoleChanged when the role changes in a
 * channel. Methods return 0 on success and a negative error code otherwise.
 *
 * Relay hook: {@link #setChannelListener(ChannelListener)} hears every join and leave;
 * {@link #injectUserJoined(int, int)} and {@link #injectUserOffline(int, int)} report remote
 * users of the channel to the engine's handler.
 */
public class RtcEngine {

    /**
     * Told on the calling thread when the engine joins or leaves a channel.
     */
    public interface ChannelListener {
        void onJoinChannel(RtcEngine engine, String channelId, int uid);

        void onLeaveChannel(RtcEngine engine, String channelId, int uid);
    }

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final Random UIDS = new Random();

    private static RtcEngine instance;
    private static volatile ChannelListener channelListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private String channelId;
    private String token;
    private int localUid;
    private int channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean previewing;
    private boolean frontCamera = true;
    private boolean remoteAudioMuted;
    private boolean speakerphone;
    private boolean preferHeadset;
    private Constants.SimulcastStreamMode dualStreamMode;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private IVideoFrameObserver videoFrameObserver;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        RtcEngine engine = instance;
        instance = null;
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    public synchronized int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (TextUtils.isEmpty(channelId)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (this.channelId != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        if (options != null && options.channelProfile != null) {
            channelProfile = options.channelProfile;
        }
        if (options != null && options.clientRoleType != null) {
            clientRole = options.clientRoleType;
        }
        this.token = token;
        this.channelId = channelId;
        localUid = uid != 0 ? uid : 1 + UIDS.nextInt(Integer.MAX_VALUE - 1);
        final String joined = channelId;
        final int joinedUid = localUid;
        post(() -> handler.onJoinChannelSuccess(joined, joinedUid, 0));
        ChannelListener listener = channelListener;
        if (listener != null) {
            listener.onJoinChannel(this, joined, joinedUid);
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        String left = channelId;
        int leftUid = localUid;
        channelId = null;
        token = null;
        localUid = 0;
        ChannelListener listener = channelListener;
        if (left != null && listener != null) {
            listener.onLeaveChannel(this, left, leftUid);
        }
        return 0;
    }

    public synchronized int renewToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return ERR_INVALID_ARGUMENT;
        }
        this.token = token;
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        final int oldRole = clientRole;
        clientRole = role;
        if (channelId != null && oldRole != role) {
            post(() -> handler.onClientRoleChanged(oldRole, role, new ClientRoleOptions()));
        }
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public synchronized int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public synchronized int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    /**
     * No extensions exist here, so none can be enabled.
     */
    public int enableExtension(String provider, String extension, boolean enable) {
        return ERR_INVALID_ARGUMENT;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public synchronized int setDualStreamMode(Constants.SimulcastStreamMode mode) {
        dualStreamMode = mode;
        return 0;
    }

    public synchronized int registerVideoFrameObserver(IVideoFrameObserver observer) {
        videoFrameObserver = observer;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas local) {
        localCanvas = local;
        return 0;
    }

    public synchronized int setupRemoteVideo(VideoCanvas remote) {
        remoteCanvas = remote;
        return 0;
    }

    public synchronized int startPreview() {
        previewing = true;
        return 0;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    public synchronized int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized int setPreferHeadset(boolean enabled) {
        preferHeadset = enabled;
        return 0;
    }

    // ---- relay hook ----

    public static void setChannelListener(ChannelListener listener) {
        channelListener = listener;
    }

    /** The channel joined, or null. */
    public synchronized String getChannelId() {
        return channelId;
    }

    /** The local uid in the channel, 0 when not in one. */
    public synchronized int getLocalUid() {
        return localUid;
    }

    public synchronized int getClientRole() {
        return clientRole;
    }

    public synchronized boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * Tells the handler a remote user joined the channel; ignored when not in a channel.
     */
    public synchronized void injectUserJoined(final int uid, final int elapsed) {
        if (channelId != null) {
            post(() -> handler.onUserJoined(uid, elapsed));
        }
    }

    /**
     * Tells the handler a remote user left the channel (reason 0 quit, 1 dropped); ignored when
     * not in a channel.
     */
    public synchronized void injectUserOffline(final int uid, final int reason) {
        if (channelId != null) {
            post(() -> handler.onUserOffline(uid, reason));
        }
    }

    private void post(Runnable event) {
        if (handler != null) {
            mainHandler.post(event);
        }
    }
}
