package com.rennovo;

import java.util.HashMap;
import java.util.Map;

final class YoutubePlayerActivity$6 extends com.android.volley.toolbox.StringRequest {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$6(YoutubePlayerActivity activity, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(-1, url, listener, errorListener);
        this.activity = activity;
    }

    protected final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("appid", "1");
        params.put("platform", "2");
        return params;
    }
}
