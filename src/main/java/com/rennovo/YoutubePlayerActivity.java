package com.rennovo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.azazqureshi.rennovo.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.utils.AppRequestQueue;

public class YoutubePlayerActivity extends com.google.android.youtube.player.YouTubeBaseActivity implements View.OnClickListener, com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener {
    YouTubePlayerView playerView;
    com.google.android.youtube.player.YouTubePlayer player;
    Handler handler;
    String videoId;
    String videoUrl;
    RelativeLayout backView, shareButton, actionBarView;
    private boolean fullscreen;
    private String pushId;
    private String pushType;

    public YoutubePlayerActivity() {
    }

    public void onBackPressed() {
        com.google.android.youtube.player.YouTubePlayer player = this.player;
        if (player == null || !this.fullscreen) {
            super.onBackPressed();
        } else {
            this.player.setFullscreen(false);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_youtube_player);
        this.backView = (RelativeLayout) findViewById(R.id.rlbackview);
        this.shareButton = (RelativeLayout) findViewById(R.id.rlShareButton);
        this.actionBarView = (RelativeLayout) findViewById(R.id.rlactionbarview);
        this.backView.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        Intent playerIntent = getIntent();
        try {
            this.pushId = playerIntent.getStringExtra("pushId");
            this.pushType = playerIntent.getStringExtra("pushType");
            if (this.pushId.length() > 0 && this.pushType.length() > 0) {
                YoutubePlayerActivity$9 request = new YoutubePlayerActivity$9(this, "http://api.example/app/api/pushcount.php", new YoutubePlayerActivity$7(this), new YoutubePlayerActivity$8(this), this.pushId, this.pushType);
                AppRequestQueue.get(this).add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        YoutubePlayerActivity$6 stringRequest = new YoutubePlayerActivity$6(this, "http://api.example/app/api/generalsetting.php", new YoutubePlayerActivity$4(this), new YoutubePlayerActivity$5(this));
        AppRequestQueue.get(this).add(stringRequest);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlShareButton:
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
        this.fullscreen = fullscreen;
        // Force the matching orientation, then release it after a second so rotation works again.
        if (this.fullscreen) {
            setRequestedOrientation(0);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    YoutubePlayerActivity.this.setRequestedOrientation(-1);
                }
            }, 1000);
            return;
        }
        setRequestedOrientation(1);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                YoutubePlayerActivity.this.setRequestedOrientation(-1);
            }
        }, 1000);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 1) {
            this.player.setFullscreen(false);
        } else if (newConfig.orientation == 2) {
            this.player.setFullscreen(true);
        }
    }
}
