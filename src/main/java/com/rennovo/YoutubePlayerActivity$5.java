package com.rennovo;

import android.util.Log;

import com.android.retry.u;
import com.com.prefs.PreferencesStore;
import com.google.android.youtube.player.YouTubePlayerView;

final class YoutubePlayerActivity$5 implements com.android.b.p.a_2 {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$5(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void a(u error) {
        Log.d("RESPONSE", "That didn't work!");
        this.activity.videoId = PreferencesStore.getStoredValue(this.activity);
        this.activity.videoUrl = "https://m.youtube.com/watch?v=" + this.activity.videoId;
        YouTubePlayerView playerView = this.activity.playerView;
        String videoUrl = this.activity.videoUrl;
        com.google.android.youtube.player.d.b_2 playerInitializeListener = new YoutubePlayerActivity$1(this.activity);
        com.google.android.youtube.player.a.b_2.a(videoUrl, "Developer key cannot be null or empty");
        playerView.a.a(playerView, videoUrl, playerInitializeListener);
    }
}
