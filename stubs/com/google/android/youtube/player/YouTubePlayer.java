// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API): the player interface
// and its listeners.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();
        void onPaused();
        void onStopped();
        void onBuffering(boolean isBuffering);
        void onSeekTo(int newPositionMillis);
    }

    void cueVideo(String videoId);
    void play();
    void pause();
    void setFullscreen(boolean fullscreen);
    void setOnFullscreenListener(OnFullscreenListener listener);
    void setPlaybackEventListener(PlaybackEventListener listener);
}
