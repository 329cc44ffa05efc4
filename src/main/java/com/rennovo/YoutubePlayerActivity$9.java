package com.rennovo;

import java.util.HashMap;
import java.util.Map;

final class YoutubePlayerActivity$9 extends com.android.b.a.n {
    final YoutubePlayerActivity activity;
    final String pushId;
    final String pushType;

    YoutubePlayerActivity$9(YoutubePlayerActivity activity, String url, com.android.b.p.b_2 listener, com.android.b.p.a_2 errorListener, String pushId, String pushType) {
        super(-1, url, listener, errorListener);
        this.activity = activity;
        this.pushId = pushId;
        this.pushType = pushType;
    }

    public final Map<String, String> a() {
        Map<String, String> params = new HashMap();
        params.put("pushid", this.pushId);
        params.put("pushtype", this.pushType);
        return params;
    }
}
