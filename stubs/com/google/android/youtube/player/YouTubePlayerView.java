// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API): a view that shows
// only the id of the video it is told to play; initialize() hands back a player that keeps the fullscreen state but
// plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) { super(context); }
    public YouTubePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onInitializationSuccess(this, new SilentPlayer(label), false);
    }

    /** Remembers what it is told; no video is fetched or shown. */
    static final class SilentPlayer implements YouTubePlayer {
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;
        final TextView label;

        SilentPlayer(TextView label) { this.label = label; }

        public void cueVideo(String videoId) { label.setText("video " + videoId); }
        public void play() { }
        public void pause() { }

        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) { fullscreenListener = listener; }
        public void setPlaybackEventListener(PlaybackEventListener listener) { }
    }
}
