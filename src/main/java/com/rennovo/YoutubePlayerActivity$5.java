package com.rennovo;

import android.util.Log;

import com.android.volley.VolleyError;
import com.com.prefs.PreferencesStore;
import com.google.android.youtube.player.YouTubePlayerView;

final class YoutubePlayerActivity$5 implements com.android.volley.Response.ErrorListener {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$5(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onErrorResponse(VolleyError error) {
        Log.d("RESPONSE", "That didn't work!");
        this.activity.videoId = PreferencesStore.getStoredValue(this.activity);
        this.activity.videoUrl = "https://m.youtube.com/watch?v=" + this.activity.videoId;
        YouTubePlayerView playerView = this.activity.playerView;
        String videoUrl = this.activity.videoUrl;
        com.google.android.youtube.player.YouTubePlayer.OnInitializedListener playerInitializeListener = new YoutubePlayerActivity$1(this.activity);
        playerView.initialize(videoUrl, playerInitializeListener);
    }
}
