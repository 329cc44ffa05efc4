package com.CydeNex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.com.prefs.PreferencesStore;

import org.json.JSONObject;

/**
 * Details of one place (extra "venueid", a Places place_id): name, address and phone from the
 * Places details answer; the map row opens the place's url in the Maps app or a browser.
 */
public class venueDetails extends Activity implements View.OnClickListener {

    TextView nameLabel, addressLabel, phoneLabel;
    RelativeLayout backLayout, mapLayout;
    String mapUrl = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.venuedetails);
        nameLabel = (TextView) findViewById(R.id.lblvenuename);
        addressLabel = (TextView) findViewById(R.id.lblvenueaddress);
        phoneLabel = (TextView) findViewById(R.id.lblvenuephone);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        mapLayout = (RelativeLayout) findViewById(R.id.rlvenuemap);
        backLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);

        String venueId = getIntent().getStringExtra("venueid");
        String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + venueId + "&key=" + PreferencesStore.API_KEY;
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                if (result != null) {
                    nameLabel.setText(result.optString("name"));
                    addressLabel.setText(result.optString("formatted_address"));
                    phoneLabel.setText(result.optString("formatted_phone_number"));
                    mapUrl = result.optString("url");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                nameLabel.setText(getResources().getString(R.string.nointernet));
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backLayout.getId()) {
            finish();
        } else if (v.getId() == mapLayout.getId() && !mapUrl.equals("")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)));
            } catch (android.content.ActivityNotFoundException ignored) {
            }
        }
    }
}
