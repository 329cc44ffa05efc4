package com.rennovo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class YoutubePlayerActivity$7 implements com.android.b.p.b_2 {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$7(YoutubePlayerActivity activity) {
        this.activity = activity;
    }

    public final void a(Object response) {
        String result = (String) response;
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
