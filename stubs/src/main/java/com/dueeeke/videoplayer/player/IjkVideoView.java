// Stand-in for DKVideoPlayer 2.x (not served): video view that keeps its source and play state; decodes nothing; see README.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tracks what a player would: the source URL and whether it is idle, prepared, playing or
 * paused. No video is decoded or shown. A source makes it prepared (and, with
 * addToPlayerManager, the manager's current player); resume plays, pause pauses,
 * stopPlayback returns to idle.
 */
public class IjkVideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private PlayerConfig playerConfig = new PlayerConfig.Builder().build();
    private String url;
    private int state = STATE_IDLE;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setUrl(String url) {
        this.url = url;
        state = url == null || url.isEmpty() ? STATE_IDLE : STATE_PREPARED;
        if (state == STATE_PREPARED && playerConfig.addToPlayerManager) {
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void stopPlayback() {
        state = STATE_IDLE;
        if (VideoViewManager.instance().getCurrentVideoPlayer() == this) {
            VideoViewManager.instance().setCurrentVideoPlayer(null);
        }
    }
}
