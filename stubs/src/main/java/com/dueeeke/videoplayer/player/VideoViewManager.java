// Stand-in for DKVideoPlayer 2.x (not served): keeps the one current video view; see README.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private IjkVideoView currentVideoPlayer;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    void setCurrentVideoPlayer(IjkVideoView player) {
        currentVideoPlayer = player;
    }

    public void releaseVideoPlayer() {
        IjkVideoView player = currentVideoPlayer;
        currentVideoPlayer = null;
        if (player != null) {
            player.stopPlayback();
        }
    }
}
