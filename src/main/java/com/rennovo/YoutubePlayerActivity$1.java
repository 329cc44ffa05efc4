package com.rennovo;

import android.net.ConnectivityManager;

final class YoutubePlayerActivity$1 implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$1(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {
    }

    public final void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, final com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
        this.activity.player = player;
        player.setOnFullscreenListener(this.activity);
        player.cueVideo(this.activity.videoId);
        this.activity.player.play();
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
        this.activity.player.setPlaybackEventListener(new PlaybackListener() {
            public final void onPlaying() {
                // Network type 1 is Wi-Fi.
                if (!connectivityManager.getNetworkInfo(1).isConnectedOrConnecting()) {
                    YoutubePlayerActivity$1.this.activity.player.pause();
                }
                YoutubePlayerActivity$1.this.activity.player.setPlaybackEventListener(new PlaybackListener() {
                    public final void onPlaying() {
                    }
                });
            }
        });
    }

    /** Only the start of playback is of interest here. */
    abstract static class PlaybackListener implements com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener {
        public void onPaused() { }
        public void onStopped() { }
        public void onBuffering(boolean isBuffering) { }
        public void onSeekTo(int newPositionMillis) { }
    }
}
