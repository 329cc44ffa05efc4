package com.rennovo;

import android.net.ConnectivityManager;

final class YoutubePlayerActivity$1 implements com.google.android.youtube.player.d.b_2 {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$1(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void a(final com.google.android.youtube.player.d player) {
        this.activity.player = player;
        player.a(this.activity);
        player.a(this.activity.videoId);
        this.activity.player.b();
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
        this.activity.player.a(new com.google.android.youtube.player.d.c() {
            public final void a() {
                // Network type 1 is Wi-Fi.
                if (!connectivityManager.getNetworkInfo(1).isConnectedOrConnecting()) {
                    YoutubePlayerActivity$1.this.activity.player.a();
                }
                YoutubePlayerActivity$1.this.activity.player.a(new com.google.android.youtube.player.d.c() {
                    public final void a() {
                    }
                });
            }
        });
    }
}
