// Stand-in for SVGAPlayer-Android (not served): playback callbacks of SVGAImageView; see README.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
