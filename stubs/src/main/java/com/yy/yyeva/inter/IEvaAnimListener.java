// Stand-in for YYEVA-Android (only part of it is in the tree): playback callbacks of an EVA view; see README.
package com.yy.yyeva.inter;

import com.yy.yyeva.EvaAnimConfig;

/**
 * Order of one play: onVideoConfigReady, onVideoStart, onVideoRender per frame, onVideoComplete,
 * onVideoDestroy. A failure calls onFailed, then onVideoComplete and onVideoDestroy.
 */
public interface IEvaAnimListener {

    /**
     * @return true to go on playing, false to end the play here
     */
    default boolean onVideoConfigReady(EvaAnimConfig config) {
        return true;
    }

    void onVideoStart(boolean isRestart);

    void onVideoRestart();

    void onVideoRender(int frameIndex, EvaAnimConfig config);

    void onVideoComplete(boolean lastFrame);

    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
