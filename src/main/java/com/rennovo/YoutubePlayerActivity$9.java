package com.rennovo;

import java.util.HashMap;
import java.util.Map;

final class YoutubePlayerActivity$9 extends com.android.volley.toolbox.StringRequest {
    final YoutubePlayerActivity activity;
    final String pushId;
    final String pushType;

    YoutubePlayerActivity$9(YoutubePlayerActivity activity, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener, String pushId, String pushType) {
        super(-1, url, listener, errorListener);
        this.activity = activity;
        this.pushId = pushId;
        this.pushType = pushType;
    }

    protected final Map<String, String> getParams() {
        Map<String, String> params = new HashMap();
        params.put("pushid", this.pushId);
        params.put("pushtype", this.pushType);
        return params;
    }
}
