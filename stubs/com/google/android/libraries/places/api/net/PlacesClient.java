// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK for Android): predictions come
// from android.location.Geocoder on a worker thread; no Google service is called.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {
    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(final FindAutocompletePredictionsRequest request) {
        final Task<FindAutocompletePredictionsResponse> task = new Task<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AutocompletePrediction> out = new ArrayList<>();
                    String query = request.getQuery() == null ? "" : request.getQuery().trim();
                    List<Address> found = query.length() == 0 ? null : new Geocoder(context).getFromLocationName(query, 5);
                    if (found != null) {
                        for (Address a : found) {
                            String primary = a.getLocality() != null ? a.getLocality() : a.getFeatureName();
                            String secondary = a.getCountryName() != null ? a.getCountryName() : "";
                            if (a.getAdminArea() != null && !a.getAdminArea().equals(primary)) {
                                secondary = secondary.length() > 0 ? a.getAdminArea() + ", " + secondary : a.getAdminArea();
                            }
                            out.add(new AutocompletePrediction(primary + "|" + a.getLatitude() + "," + a.getLongitude(),
                                    primary == null ? "" : primary, secondary));
                        }
                    }
                    task.setResult(new FindAutocompletePredictionsResponse(out));
                } catch (Exception e) {
                    task.setException(e);
                }
            }
        }).start();
        return task;
    }
}
