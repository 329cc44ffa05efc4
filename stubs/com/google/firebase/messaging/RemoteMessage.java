// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): a message over a Bundle.
// Builder's fields a (the message bundle, holding "google.to") and b (the data map) are the ones its caller reads.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() { return bundle.getString("from"); }

    /** The data entries: every string extra except "from", "collapse_key", "message_type" and "google.*". */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.equals("from")
                    && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public static class Builder {
        public final Bundle a = new Bundle();
        public final Map<String, String> b = new HashMap<>();

        public Builder(String to) {
            a.putString("google.to", to);
        }
    }
}
