package com.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue that the screens' push-count and settings requests share. It is made on
 * the application context when a screen first asks for it and lives as long as the process.
 */
public final class AppRequestQueue {

    private static RequestQueue queue;

    private AppRequestQueue() {
    }

    public static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
