package com.rennovo;

import java.util.HashMap;
import java.util.Map;

final class YoutubePlayerActivity$6 extends com.android.b.a.n {
    final YoutubePlayerActivity activity;

    YoutubePlayerActivity$6(YoutubePlayerActivity activity, String url, com.android.b.p.b_2 listener, com.android.b.p.a_2 errorListener) {
        super(-1, url, listener, errorListener);
        this.activity = activity;
    }

    public final Map<String, String> a() {
        Map<String, String> params = new HashMap();
        params.put("appid", "1");
        params.put("platform", "2");
        return params;
    }
}
