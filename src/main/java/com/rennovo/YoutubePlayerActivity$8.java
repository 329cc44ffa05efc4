package com.rennovo;

import android.util.Log;

import com.android.volley.VolleyError;

final class YoutubePlayerActivity$8 implements com.android.volley.Response.ErrorListener {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$8(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onErrorResponse(VolleyError error) {
        Log.d("RESPONSE", "That didn't work!");
    }
}
