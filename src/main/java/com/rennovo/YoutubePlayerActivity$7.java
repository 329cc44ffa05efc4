package com.rennovo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class YoutubePlayerActivity$7 implements com.android.volley.Response.Listener<String> {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$7(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void onResponse(String response) {
        String result = response;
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
