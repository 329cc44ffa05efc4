package com.ZalreLia.Allahname;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends AppCompatActivity {

    /**
     * Created by the first report and reused by every timeout retry; set back to null in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    // Reports the opened push to the server; retries on a timeout, otherwise closes the activity
    private void reportPush(final String pushId, final String pushType) {
        // The request parameters come from the getParams() override below. A reply counts as success only
        // when its JSON field "success" equals "true" in any letter case.
        StringRequest pushCountRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php", new Response.Listener<String>() {
            @Override
            public final void onResponse(String response) {
                String rawResponse = response;
                try {
                    // A reply that is not JSON, or has no "success" field, makes this throw
                    // JSONException, which is caught below.
                    if (new JSONObject(rawResponse).getString("success").equalsIgnoreCase("true")) {
                        Log.d("TRUE RESPONSE", rawResponse);
                    } else {
                        Log.d("FALSE RESPONSE", rawResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a "true" reply, any other reply and a parse failure alike, so any
                // reply that arrives closes the screen.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError error) {
                // Each timeout queues a new request with the same ids. The activity stays open
                // until a reply or a different error type arrives.
                if (error instanceof TimeoutError) {
                    Log.d("RESPONSE", "That didn't work!");
                    reportPush(pushId, pushType);
                } else {
                    finish();
                }
            }
        }) {
            @Override
            public final Map<String, String> getParams() {
                // Rebuilt on each send, so every retry carries the same two ids that reportPush
                // captured.
                Map<String, String> params = new HashMap<>();
                params.put("pushid", pushId);
                params.put("pushtype", pushType);
                return params;
            }
        };
        // Lazy creation lets the retries from onErrorResponse share one queue instead of building
        // a new one per attempt.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(pushCountRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        String url = getIntent().getStringExtra("myopenUri");
        Intent intent = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://" + url));
        }
        // The BROWSABLE category limits the match to activities that declare they can be opened
        // from a link.
        intent.addCategory("android.intent.category.BROWSABLE");
        startActivity(intent);
        // The report is sent after the browser starts, and this activity stays behind until the
        // reply or error arrives.
        reportPush(getIntent().getStringExtra("pushId"), getIntent().getStringExtra("pushType"));
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
