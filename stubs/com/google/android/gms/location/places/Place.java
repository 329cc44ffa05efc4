// Stand-in for com.google.android.gms.location.places.Place (Places API for Android, old SDK).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();
    CharSequence getAddress();
    LatLng getLatLng();
}
