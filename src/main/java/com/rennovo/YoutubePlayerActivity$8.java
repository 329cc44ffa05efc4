package com.rennovo;

import android.util.Log;

import com.android.retry.u;

final class YoutubePlayerActivity$8 implements com.android.b.p.a_2 {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$8(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void a(u error) {
        Log.d("RESPONSE", "That didn't work!");
    }
}
