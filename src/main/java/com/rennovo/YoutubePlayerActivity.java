/*
 * Plays a live YouTube stream whose video id comes from a settings endpoint, with a share button
 * and a back button above the player. onCreate queues up to two Volley requests: an optional
 * push-count report built from the launching intent's extras, and a settings request. The settings
 * request's success listener or its error listener then initializes the player view. Once the
 * player is ready, PlayerInitializedListener stores it in the activity, registers the activity for
 * fullscreen changes and starts playback. The shared fields player, fullscreen and handler tie
 * together back handling, rotation and the fullscreen callbacks.
 */
package com.rennovo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.azazqureshi.rennovo.R;
import com.com.prefs.PreferencesStore;
import com.google.android.youtube.player.YouTubePlayerView;
import com.utils.AppRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class YoutubePlayerActivity extends com.google.android.youtube.player.YouTubeBaseActivity implements View.OnClickListener, com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener {
    YouTubePlayerView playerView;
    /**
     * Stays null until PlayerInitializedListener receives a ready player, so code that calls it
     * depends on initialization having finished.
     */
    com.google.android.youtube.player.YouTubePlayer player;
    Handler handler;
    String videoId;
    String videoUrl;
    RelativeLayout backView, shareButton, actionBarView;
    /**
     * Set only by onFullscreen, so it tracks the player's own fullscreen state rather than the
     * screen orientation.
     */
    private boolean fullscreen;
    private String pushId;
    private String pushType;

    public YoutubePlayerActivity() {
    }

    public void onBackPressed() {
        // Back leaves fullscreen first, so a second press is needed to close the activity; before
        // the player exists, back closes at once.
        if (this.player == null || !this.fullscreen) {
            super.onBackPressed();
        } else {
            this.player.setFullscreen(false);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youtube_player);
        this.backView = (RelativeLayout) findViewById(R.id.rlbackview);
        this.shareButton = (RelativeLayout) findViewById(R.id.rlShareButton);
        this.actionBarView = (RelativeLayout) findViewById(R.id.rlactionbarview);
        this.backView.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        Intent playerIntent = getIntent();
        try {
            // getStringExtra returns null when an extra is absent, and the length check below then
            // throws a NullPointerException; the catch turns that into "no report sent".
            this.pushId = playerIntent.getStringExtra("pushId");
            this.pushType = playerIntent.getStringExtra("pushType");
            // The count is reported only when both extras are non-empty, for example pushId "42"
            // with pushType "video".
            if (this.pushId.length() > 0 && this.pushType.length() > 0) {
                PushCountRequest request = new PushCountRequest(this, "http://api.example/app/api/pushcount.php", new PushCountResponseListener(this), new PushCountErrorListener(this), this.pushId, this.pushType);
                AppRequestQueue.get(this).add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The video id arrives asynchronously from this request, so the player view is not
        // initialized in onCreate itself but in one of the two listeners.
        GeneralSettingRequest stringRequest = new GeneralSettingRequest(this, "http://api.example/app/api/generalsetting.php", new LiveUrlResponseListener(this), new LiveUrlErrorListener(this));
        AppRequestQueue.get(this).add(stringRequest);
        // Volley delivers responses on the main thread after onCreate returns, so the handler is
        // assigned before any player callback can reach onFullscreen.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlShareButton:
                // The share text and subject come from string resources, so no video link is
                // included in the shared message.
                String msg = getString(R.string.shareMakkahText);
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.strMakkahLive));
                sendIntent.putExtra("android.intent.extra.TEXT", msg);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.popmenu_share)));
                break;
            case R.id.rlbackview:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Recorded before anything else so that onBackPressed sees the new state even if the
        // orientation requests below trigger a configuration change.
        this.fullscreen = fullscreen;
        // Force the matching orientation, then release it after a second so rotation works again.
        if (this.fullscreen) {
            // Entering fullscreen locks landscape, and 1000 ms later the lock is released so the
            // sensor decides again; leaving fullscreen does the same with portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }, 1000);
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                YoutubePlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }, 1000);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation drives fullscreen in the other direction: turning the device to portrait leaves
        // fullscreen and turning it to landscape enters it, which calls onFullscreen again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.player.setFullscreen(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.player.setFullscreen(true);
        }
    }

    /**
     * Receives the ready player, hands it to the activity, and enforces a one-time Wi-Fi check
     * when playback first starts.
     */
    static final class PlayerInitializedListener implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener {
        final YoutubePlayerActivity activity;

        PlayerInitializedListener(YoutubePlayerActivity activity) {
            this.activity = activity;
        }

        public final void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {
        }

        public final void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, final com.google.android.youtube.player.YouTubePlayer player, boolean wasRestored) {
            this.activity.player = player;
            // The activity becomes the fullscreen listener, which is what makes onFullscreen and
            // the fullscreen field work.
            player.setOnFullscreenListener(this.activity);
            // cueVideo only loads the video, and the play() call that follows is what starts
            // playback.
            player.cueVideo(this.activity.videoId);
            this.activity.player.play();
            // Looked up once and captured by the playback listener below, so the Wi-Fi state is
            // read at the moment playing starts, not at initialization.
            final ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
            this.activity.player.setPlaybackEventListener(new PlaybackListener() {
                public final void onPlaying() {
                    // Without a Wi-Fi connection that is connected or connecting, playback is
                    // paused right after it starts, and the user must press play again.
                    if (!connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
                        PlayerInitializedListener.this.activity.player.pause();
                    }
                    // The listener replaces itself with a no-op, so the Wi-Fi check runs only on
                    // the first onPlaying and never interrupts later plays.
                    PlayerInitializedListener.this.activity.player.setPlaybackEventListener(new PlaybackListener() {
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

    static final class LiveUrlResponseListener implements com.android.volley.Response.Listener<String> {
        final YoutubePlayerActivity activity;

        LiveUrlResponseListener(YoutubePlayerActivity activity) {
            this.activity = activity;
        }

        /**
         * Expects a JSON body whose "success" field is the string "true", compared without regard
         * to case, and whose "data.makkahliveurl" field holds the video id.
         */
        public final void onResponse(String result) {
            try {
                JSONObject jsonRootObject = new JSONObject(result);
                if (jsonRootObject.getString("success").equalsIgnoreCase("true")) {
                    String youtubeid = jsonRootObject.getJSONObject("data").getString("makkahliveurl");
                    // An empty id leaves the player uninitialized and skips the stored-value
                    // fallback that the error listener uses.
                    if (youtubeid != null && youtubeid.length() > 0) {
                        // The id is saved and then read back, so the same value serves as the
                        // fallback if a later settings request fails.
                        PreferencesStore.setStoredValue(youtubeid, this.activity);
                        this.activity.videoId = PreferencesStore.getStoredValue(this.activity);
                        this.activity.videoUrl = "https://m.youtube.com/watch?v=" + this.activity.videoId;
                        YouTubePlayerView playerView = this.activity.playerView;
                        String videoUrl = this.activity.videoUrl;
                        com.google.android.youtube.player.YouTubePlayer.OnInitializedListener playerInitializeListener = new PlayerInitializedListener(this.activity);
                        // initialize is asynchronous, and PlayerInitializedListener later cues
                        // activity.videoId, not the URL string built here.
                        playerView.initialize(videoUrl, playerInitializeListener);
                    }
                    return;
                }
                // A success value other than "true" is only logged, and malformed JSON or a
                // missing key ends in the catch; in both cases no player is created.
                Log.d("FALSE RESPONSE", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    static final class LiveUrlErrorListener implements com.android.volley.Response.ErrorListener {
        final YoutubePlayerActivity activity;

        LiveUrlErrorListener(YoutubePlayerActivity activity) {
            this.activity = activity;
        }

        /**
         * On any network or server error, the last id saved by a successful response is used; the
         * stored value is whatever PreferencesStore returns when nothing has been saved yet.
         */
        public final void onErrorResponse(VolleyError error) {
            Log.d("RESPONSE", "That didn't work!");
            this.activity.videoId = PreferencesStore.getStoredValue(this.activity);
            this.activity.videoUrl = "https://m.youtube.com/watch?v=" + this.activity.videoId;
            YouTubePlayerView playerView = this.activity.playerView;
            String videoUrl = this.activity.videoUrl;
            com.google.android.youtube.player.YouTubePlayer.OnInitializedListener playerInitializeListener = new PlayerInitializedListener(this.activity);
            playerView.initialize(videoUrl, playerInitializeListener);
        }
    }

    static final class GeneralSettingRequest extends com.android.volley.toolbox.StringRequest {
        final YoutubePlayerActivity activity;

        GeneralSettingRequest(YoutubePlayerActivity activity, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
            // With DEPRECATED_GET_OR_POST, Volley sends a POST when getParams yields a body, which
            // it always does here, so appid and platform go out form-encoded.
            super(com.android.volley.Request.Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
            this.activity = activity;
        }

        /**
         * Called by Volley when it builds the request body; the fixed values appid 1 and platform
         * 2 are sent on every call.
         */
        protected final Map<String, String> getParams() {
            Map<String, String> params = new HashMap();
            params.put("appid", "1");
            params.put("platform", "2");
            return params;
        }
    }

    static final class PushCountResponseListener implements com.android.volley.Response.Listener<String> {
        final YoutubePlayerActivity activity;

        PushCountResponseListener(YoutubePlayerActivity activity) {
            this.activity = activity;
        }

        /**
         * The outcome is only logged: nothing in the activity depends on whether the push count
         * was recorded.
         */
        public final void onResponse(String result) {
            try {
                if (new JSONObject(result).getString("success").equalsIgnoreCase("true")) {
                    Log.d("TRUE RESPONSE", result);
                } else {
                    Log.d("FALSE RESPONSE", result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    static final class PushCountErrorListener implements com.android.volley.Response.ErrorListener {
        final YoutubePlayerActivity activity;

        PushCountErrorListener(YoutubePlayerActivity activity) {
            this.activity = activity;
        }

        public final void onErrorResponse(VolleyError error) {
            Log.d("RESPONSE", "That didn't work!");
        }
    }

    static final class PushCountRequest extends com.android.volley.toolbox.StringRequest {
        final YoutubePlayerActivity activity;
        final String pushId;
        final String pushType;

        PushCountRequest(YoutubePlayerActivity activity, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String pushId, String pushType) {
            super(com.android.volley.Request.Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
            this.activity = activity;
            this.pushId = pushId;
            this.pushType = pushType;
        }

        /**
         * Both values come from the intent extras, which onCreate has already checked to be
         * non-null and non-empty before building this request.
         */
        protected final Map<String, String> getParams() {
            Map<String, String> params = new HashMap();
            params.put("pushid", this.pushId);
            params.put("pushtype", this.pushType);
            return params;
        }
    }
}
