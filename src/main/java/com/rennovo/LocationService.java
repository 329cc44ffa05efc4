/*
 * Reads the device location through LocationManager and turns the stored coordinates into a
 * locality or country name with Geocoder. The constructor reads which providers are on and, on
 * devices with GPS hardware and GPS switched on, calls requestLocation once. Each later call to
 * requestLocation refreshes lastLocation, latitude and longitude, which the coordinate getters and
 * geocode then read. All three address getters go through geocode, which returns null when no
 * location is stored. showGpsSettingsDialog offers a way into the system location settings screen.
 */
package com.rennovo;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Not run as a started service: it is built with new and a Context, and it holds the latest fix
 * and its coordinates. Updates are requested with this object as listener, on the main looper (the
 * home screen and the wizard ask from a background task), until the first fix arrives; the callbacks set nothing, so the fields change only when requestLocation runs.
 */
public final class LocationService extends Service implements LocationListener {
    /**
     * Set only in requestLocation from getLastKnownLocation, so after a call it can be null when
     * no enabled provider has a cached location; getLatitude and getLongitude prefer it over the
     * cached doubles.
     */
    Location lastLocation;

    /**
     * Provider switch state, read in the constructor and again at the start of every
     * requestLocation, so it can be out of date between calls.
     */
    public boolean gpsEnabled;

    public boolean networkEnabled;

    /**
     * Copied from lastLocation whenever requestLocation finds a location. They start at 0.0 and
     * keep the last copied values when lastLocation later becomes null.
     */
    double latitude;

    double longitude;

    /**
     * Set true whenever network updates are registered; nothing in this class resets it.
     */
    boolean updatesRequested;

    /**
     * Passed to Geocoder.getFromLocation as the maximum address count; the constructor sets 1, so
     * every getter works from one address at most.
     */
    int maxResults;

    protected LocationManager locationManager;

    private final Context appContext;
    
    
    public LocationService(Context context) {
        this.appContext = context;
        gpsEnabled = false;
        networkEnabled = false;
        updatesRequested = false;
        maxResults = 1;
        // Services are looked up on appContext, the Context given to the constructor;
        // LOCATION_SERVICE is just the constant inherited through Service.
        locationManager = (LocationManager) this.appContext
                .getSystemService(LOCATION_SERVICE);
        gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


        // Without GPS hardware, a short toast is shown and no location is requested, even if the
        // network provider is on. With the hardware present but GPS switched off, nothing is
        // requested and no toast appears.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            if (gpsEnabled) {
                requestLocation();
            }
        } else {
            Toast.makeText(context,"your device not support GPS service",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up addresses for the latitude and longitude fields rather than for lastLocation
     * itself, in English whatever the device language. It returns null when no location is stored
     * or on IOException. The returned list can still be empty, which is why callers also check its
     * size.
     */
    private List<Address> geocode(Context context) {

        if (this.lastLocation != null) {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            try {
                List<Address> listAddresses = geocoder.getFromLocation(
                        latitude, longitude, maxResults);
                return listAddresses;
            } catch (IOException e) {
                // geocoder unavailable: no addresses
            }
        }
        return null;
    }

    /**
     * Re-reads provider state, then tries the network provider's last known fix before GPS.
     * Updates are registered at 60000 ms (one minute) or 10 m, until a fix arrives. Any exception is printed, and the
     * current lastLocation is returned, which may be null.
     */
    public final Location requestLocation() {
        try {
            
            // The manager and provider flags are read again on every call, so a provider turned on
            // or off since construction is seen.
            locationManager = (LocationManager) appContext
                    .getSystemService(LOCATION_SERVICE);
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if ((ActivityCompat.checkSelfPermission(
                    this.appContext,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) != PackageManager.PERMISSION_GRANTED
                    && (ActivityCompat.checkSelfPermission(
                            this.appContext,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION))
                            != PackageManager.PERMISSION_GRANTED) {

                // With both providers off, nothing is registered and lastLocation keeps whatever
                // it held before.
                if (gpsEnabled || networkEnabled) {
                    if (networkEnabled == true) {
                        updatesRequested = true;
                        // The cached network location is read right after registering instead of
                        // waiting, because onLocationChanged stores nothing that the callback
                        // delivers.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 60000,
                                (float) 10, this, Looper.getMainLooper());
                        Log.d("Network", "Network");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                    // GPS is only tried when the network provider gave no fix
                    if (gpsEnabled == true) {
                        // This tests the field, not only this call's result. With network off, GPS
                        // on and a location stored by an earlier call, GPS is not registered and
                        // the old location is returned.
                        if (lastLocation == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER, 60000,
                                    (float) 10, this, Looper.getMainLooper());
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (locationManager != null) {
                                lastLocation = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                }
                            }
                        }
                    }
                }

            } else {


                if (gpsEnabled || networkEnabled) {
                    if (networkEnabled == true) {
                        updatesRequested = true;
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 60000,
                                (float) 10, this, Looper.getMainLooper());
                        Log.d("Network", "Network");
                        if (locationManager != null) {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }

                    if (gpsEnabled == true) {
                        if (lastLocation == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER, 60000,
                                    (float) 10, this, Looper.getMainLooper());
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (locationManager != null) {
                                lastLocation = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (lastLocation != null) {
                                    latitude = lastLocation.getLatitude();
                                    longitude = lastLocation.getLongitude();
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
         return  lastLocation;
    }

    /**
     * Any exception from the lookup gives an empty string; the first address's locality can itself
     * be null and is then returned as null.
     */
    public final String getLocality(Context context) {
        try {
            List<Address> addresses = geocode(context);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getLocality();
            }
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * Refreshes the cached value from lastLocation when one is stored; otherwise it returns the
     * last copied latitude, or 0.0 if no location was ever seen.
     */
    public final double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    /**
     * Unlike getLocality there is no catch, so a runtime exception from Geocoder reaches the
     * caller. Each call runs the geocoder lookup twice, once for the null test and once for the
     * result.
     */
    public final String getLocalityChecked(Context context) {
        String locality = "";
        if (geocode(context) != null) {
            List<Address> addresses = geocode(context);
            if (addresses != null && addresses.size() > 0) {
                locality = addresses.get(0).getLocality();
            }
        }
        return locality;
    }

    /**
     * Follows the same rule as getLatitude: 0.0 before any location, otherwise the longitude of
     * the stored or last copied location.
     */
    public final double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * removeUpdates drops the network and GPS registrations together, so the next requestLocation
     * must register again before any further callback arrives.
     */
    @Override
    public final void onLocationChanged(Location location) {
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status,
            Bundle extras) {}

    /**
     * Binding yields no interface; the object is used directly through its methods.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns an empty string when there is no address. The country name itself can still be null.
     */
    public final String getCountryName(Context context) {
        String countryname = "";
        List<Address> addresses = geocode(context);
        if (addresses != null && addresses.size() > 0) {
            countryname = addresses.get(0).getCountryName();
        }
        return countryname;
    }

    /**
     * AlertDialog.Builder needs a Context that can show windows, so appContext must be an Activity
     * for this dialog. The Settings button starts the location settings screen from that same
     * context.
     */
    public final void showGpsSettingsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
        alertDialog.setTitle(appContext.getResources().getString(R.string.strgpstitle));
        alertDialog
                .setMessage(appContext.getResources().getString(R.string.strgpsmsg));
        alertDialog.setPositiveButton(appContext.getResources().getString(R.string.settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        appContext.startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton(appContext.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }
}
