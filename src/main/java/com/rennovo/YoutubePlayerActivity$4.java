package com.rennovo;

import android.util.Log;

import com.com.prefs.PreferencesStore;
import com.google.android.youtube.player.YouTubePlayerView;

import org.json.JSONException;
import org.json.JSONObject;

final class YoutubePlayerActivity$4 implements com.android.volley.Response.Listener<String> {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$4(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onResponse(String response) {
        String result = response;
        try {
            JSONObject jsonRootObject = new JSONObject(result);
            if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {
                String youtubeid = jsonRootObject.getJSONObject("data").getString("makkahliveurl");
                if (youtubeid != null && youtubeid.length() > 0) {
                    PreferencesStore.setStoredValue(youtubeid, this.activity);
                    this.activity.videoId = PreferencesStore.getStoredValue(this.activity);
                    this.activity.videoUrl = "https://m.youtube.com/watch?v=" + this.activity.videoId;
                    YouTubePlayerView playerView = this.activity.playerView;
                    String videoUrl = this.activity.videoUrl;
                    com.google.android.youtube.player.YouTubePlayer.OnInitializedListener playerInitializeListener = new YoutubePlayerActivity$1(this.activity);
                    playerView.initialize(videoUrl, playerInitializeListener);
                }
                return;
            }
            Log.d("FALSE RESPONSE", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
