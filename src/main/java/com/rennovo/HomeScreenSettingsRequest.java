package com.rennovo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class HomeScreenSettingsRequest extends StringRequest {
    final HomeScreen activity;

    HomeScreenSettingsRequest(HomeScreen activity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.DEPRECATED_GET_OR_POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "1");
        params.put("platform", "2");
        return params;
    }
}
