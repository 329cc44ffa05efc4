// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API): an empty view whose
// initialize() hands back a player that keeps the video id and the fullscreen state but plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) { super(context); }
    public YouTubePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new SilentPlayer(), false);
    }

    /** Remembers what it is told; no video is fetched or shown. */
    static final class SilentPlayer implements YouTubePlayer {
        String videoId;
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;
        PlaybackEventListener playbackListener;

        public void cueVideo(String videoId) { this.videoId = videoId; }
        public void loadVideo(String videoId) { this.videoId = videoId; }
        public void play() { }
        public void pause() { }
        public boolean isPlaying() { return false; }
        public void release() { }

        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) { fullscreenListener = listener; }
        public void setPlaybackEventListener(PlaybackEventListener listener) { playbackListener = listener; }
    }
}
