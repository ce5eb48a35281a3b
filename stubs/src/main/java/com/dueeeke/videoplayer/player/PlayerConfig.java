// Stand-in for DKVideoPlayer 2.x (not served): playback options of a video view; see README.
package com.dueeeke.videoplayer.player;

public class PlayerConfig {
    public final boolean isCache;
    public final boolean isLooping;
    public final boolean addToPlayerManager;

    private PlayerConfig(Builder builder) {
        this.isCache = builder.isCache;
        this.isLooping = builder.isLooping;
        this.addToPlayerManager = builder.addToPlayerManager;
    }

    public static class Builder {
        private boolean isCache;
        private boolean isLooping;
        private boolean addToPlayerManager;

        public Builder enableCache() {
            isCache = true;
            return this;
        }

        public Builder setLooping() {
            isLooping = true;
            return this;
        }

        /** The view registers with VideoViewManager as the current player once it has a source. */
        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
