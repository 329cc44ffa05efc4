// Stand-in for the place search screen of the old Places API for Android (opened by PlaceAutocomplete.IntentBuilder):
// the user types a place, android.location.Geocoder lists matches, a tap returns the place. No Google service.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteActivity extends Activity {

    private LinearLayout results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        final EditText query = new EditText(this);
        query.setHint("City");
        query.setSingleLine(true);
        root.addView(query);
        Button search = new Button(this);
        search.setText("Search");
        root.addView(search);
        results = new LinearLayout(this);
        results.setOrientation(LinearLayout.VERTICAL);
        root.addView(results);
        setContentView(root);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(query.getText().toString().trim());
            }
        });
    }

    private void search(final String text) {
        if (text.length() == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = new ArrayList<>();
                try {
                    List<Address> list = new Geocoder(PlaceAutocompleteActivity.this).getFromLocationName(text, 5);
                    if (list != null) found = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<Address> shown = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(shown);
                    }
                });
            }
        }).start();
    }

    private void show(List<Address> list) {
        results.removeAllViews();
        if (list.isEmpty()) {
            TextView none = new TextView(this);
            none.setText("No place found");
            results.addView(none);
            return;
        }
        for (final Address address : list) {
            if (!address.hasLatitude() || !address.hasLongitude()) continue;
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (line.length() > 0) line.append(", ");
                line.append(address.getAddressLine(i));
            }
            final String name = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
            final String full = line.length() > 0 ? line.toString()
                    : name + (address.getCountryName() != null ? ", " + address.getCountryName() : "");
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            row.setText(full);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra(PlaceAutocomplete.EXTRA_NAME, name);
                    data.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, full);
                    data.putExtra(PlaceAutocomplete.EXTRA_LAT, address.getLatitude());
                    data.putExtra(PlaceAutocomplete.EXTRA_LNG, address.getLongitude());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            results.addView(row);
        }
    }
}
