/*
 * Shows nearby mosques from the Google Places nearby-search web service (the search URL uses
 * type=mosque) as a list sorted by distance, above a map area that can expand, and opens a tapped
 * place in Google Maps. onCreate reads the device position from LocationService, builds the search
 * URL from it and starts FetchVenuesTask. That task's background fetch and main-thread parse fill
 * four parallel lists, which the list adapter and the item-click handler share by index. A tap
 * fetches the place's details URL through a Volley queue created on first use, which onDestroy
 * stops. Back navigation runs an interstitial-ad schedule kept in AppSettings before finishing.
 */
package com.CydeNex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.com.prefs.PreferencesStore;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.rennovo.LocationService;
import com.utils.AdManager;
import com.utils.AppSettings;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onPostExecute to each venue's coordinates in turn, so it ends up holding the last
     * venue in sorted order whose coordinates parsed; it stays null when no venue loads.
     */
    public LatLng lastVenueLocation = null;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    ListView venueList;
    int markerResId;

    List<String> venueNames;
    List<String> venueDistances;
    List<String> venueIds;
    List<String> venueAddresses;
    ArrayList<Venue> venues;
    Boolean halalOnly = false;

    ArrayAdapter<String> adapter;
    Handler handler;
    private RequestQueue requestQueue;
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog;

    MapFragment mapFragment;
    FragmentManager fragmentManager;
    RelativeLayout mapLayout;
    RelativeLayout distanceLayout;
    RelativeLayout titleLayout;
    RelativeLayout toggleLayout;
    RelativeLayout footerLayout;
    RelativeLayout backLayout;
    RelativeLayout emptyDataLayout;
    RelativeLayout holderLayout;
    LinearLayout nativeAdLayout;

    TextView halalLabel;
    TextView mosqueLabel;
    TextView listLabel;
    TextView mapText;

    TextView distanceLabel;

    String mosqueUrl;
    ImageView venueIcon;
    ImageView toggleImage;
    LocationService gpsTracker;
    LocationManager locationManager;
    /**
     * These stay 0.0 unless GPS is enabled and the tracker returns non-zero coordinates; the
     * search URL is built from whatever values they hold.
     */
    double latitude, longitude;
    int selectedIndex;
    /**
     * Map height in pixels before the first expand; 0 means not yet recorded, and the collapse
     * animation shrinks back to it.
     */
    int collapsedMapHeight;

    AppSettings settings;
    private String pushId;
    private String pushType;

    public MapActivity() {
    }

    /**
     * Parses the four strings as floats, which keep about seven significant digits, and returns
     * Location.distanceTo in meters; a non-numeric string throws NumberFormatException. For
     * example, "0","0","0","1" gives roughly 111 km.
     */
    public static float distanceBetween(String latitude1, String longitude1, String latitude2, String longitude2) {

        float lt1 = Float.parseFloat(latitude1);
        float lo1 = Float.parseFloat(longitude1);
        float lt2 = Float.parseFloat(latitude2);
        float lo2 = Float.parseFloat(longitude2);
        Location loc1 = new Location("");
        loc1.setLatitude(lt1);
        loc1.setLongitude(lo1);

        Location loc2 = new Location("");
        loc2.setLatitude(lt2);
        loc2.setLongitude(lo2);

        float distanceInMeters = loc1.distanceTo(loc2);

        return distanceInMeters;
    }

    // Counts calls; past five, shows a loaded interstitial, reloads it and resets the count.
    private static void showAdIfDue() {
        int count = AppSettings.getClickNumber();
        // Calls with stored counts 0 through 4 only increment, so the sixth call in a row is the
        // first that can show the ad; if no ad is loaded then, the count stays at 5 and each later
        // call tries again.
        if (count < 5) {
            count++;
            AppSettings.setClickNumber(count);
            return;
        } else {
            if (AdManager.fullscreenAd.isLoaded()) {
                AdManager.fullscreenAd.show();
                AdRequest adRequestAdmob = new AdRequest.Builder().build();
                AdManager.fullscreenAd.loadAd(adRequestAdmob);
                AppSettings.setClickNumber(0);
            }
        }
    }

    /**
     * Dismisses through handler.post; onItemClick creates the handler together with the first
     * progressDialog, and nothing happens before a dialog exists.
     */
    protected final void hideProgress() {
        if (progressDialog != null) {
            handler.post(new Runnable() {
                public final void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Decides whether to show an interstitial before leaving, and every path ends in finish().
     * When the no-ads, first-run or first-display flag is set, only a first-run user without
     * no-ads has first-display cleared and the click counter advanced. Otherwise the stored launch
     * date is compared with today's yyyyMMdd string: on the same day the counter advances; on a
     * new day the interstitial is shown, loaded first if needed.
     */
    public void onBackPressed() {
        AppSettings.getInstance(this);
        boolean noAds = AppSettings.isNoAds();
        boolean firstRun = AppSettings.isFirst();
        boolean firstDisplay = AppSettings.isFirstDisplay();
        if (noAds || firstRun || firstDisplay) {
            if (firstRun && !noAds) {
                AppSettings.setFirstDisplay(false);
                showAdIfDue();
            }
        } else {
            String lastString = AppSettings.getLastLaunchDate();
            String currentString = new SimpleDateFormat("yyyyMMdd").format(new Date());


            if (lastString.equals(currentString)) {
                showAdIfDue();
            } else {
                // On a new day the stored date is updated only in the else branch below, so a day
                // on which isLoaded() passes does not record the date.
                if (AdManager.fullscreenAd.isLoaded()) {
                    AdManager.fullscreenAd.show();
                } else {
                    AdRequest adRequestAdmob = new AdRequest.Builder().build();
                    AdManager.fullscreenAd.loadAd(adRequestAdmob);
                    AdManager.fullscreenAd.show();
                    AppSettings.setLastLaunchDate(currentString);
                    AdManager.adClosedListener = new AdManager.AdClosedListener() {
                        public final void onAdClosed() {
                            finish();
                        }
                    };
                }
            }
            // Reached on both the same-day and the new-day paths, so while these flags stay set,
            // later presses take the first branch above.
            AppSettings.setFirstRun(true);
            AppSettings.setFirstDisplay(true);
            if (!lastString.equals(currentString)) {
                showAdIfDue();
            }
        }
        finish();
    }

    /**
     * Handles three views: the toggle expands or collapses the map area, the back view runs
     * onBackPressed, and the footer opens venueDetails for venueIds[selectedIndex].
     */
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.rlanimation) {
            // Tag 1 marks the collapsed state and 2 the expanded one; onCreate sets 1.
            if (toggleLayout.getTag().equals(1)) {
                final RelativeLayout layout = this.mapLayout;

                final int initialHeight = layout.getMeasuredHeight();
                // Recorded only on the first expand, so every later collapse returns to the
                // original height rather than to an intermediate one.
                if (collapsedMapHeight == 0) collapsedMapHeight = initialHeight;
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // On the last frame (interpolatedTime 1) the height written by the
                        // previous frame is kept, and no final value is written.
                        if (interpolatedTime == 1) {

                        } else {
                            // Grows by holderLayout's current height scaled by progress; for
                            // example, 400 px plus a 600 px holder gives 700 px halfway through.
                            layout.getLayoutParams().height = initialHeight + (int) (holderLayout.getHeight()*interpolatedTime);
                            layout.requestLayout();
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // Four milliseconds per dp of the starting height: 300 px at density 2 is 150 dp,
                // so the expand takes 600 ms.
                a.setDuration((int) (initialHeight / layout.getContext().getResources().getDisplayMetrics().density) * 4);
                layout.startAnimation(a);

                toggleLayout.setTag(2);
                toggleImage.setBackgroundResource(R.drawable.optionbg);

            } else {
                final RelativeLayout layout = this.mapLayout;

                final int initialHeight = layout.getMeasuredHeight();
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (interpolatedTime == 1) {

                        } else {

                            // Shrinks back to the height before the first expand. This duration is one
                            // millisecond per dp, a quarter of the expand time.
                            layout.getLayoutParams().height = initialHeight - (int) ((initialHeight - collapsedMapHeight)*interpolatedTime);
                            layout.requestLayout();
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                a.setDuration((int) (initialHeight / layout.getContext().getResources().getDisplayMetrics().density));
                layout.startAnimation(a);

                toggleLayout.setTag(1);

                // Only the collapse hides the footer; expanding leaves its visibility unchanged.
                footerLayout.setVisibility(View.GONE);

                toggleImage.setBackgroundResource(R.drawable.btnlocation);
            }
        } else if (id == R.id.rlBack) {
            onBackPressed();
        } else if (id == R.id.rlfooter && venueIds != null && selectedIndex < venueIds.size()) {
            String venueId = venueIds.get(selectedIndex);
            Intent intent = new Intent(MapActivity.this, venueDetails.class);
            Bundle bundle = new Bundle();
            // Passes the Places place_id under the "venueid" extra.
            bundle.putString("venueid", venueId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ndhalalmapview);
        // Coloring the status bar needs API 21, and the translucent flag has to be cleared for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        halalOnly = getIntent().getBooleanExtra("isHalal", false);


        fragmentManager = getFragmentManager();
        mapFragment = (MapFragment) fragmentManager.findFragmentById(R.id.map);

        venueList = (ListView) findViewById(R.id.listviewmosque);

        toggleLayout = (RelativeLayout) findViewById(R.id.rlanimation);
        mapLayout = (RelativeLayout) findViewById(R.id.rlgooglemap);
        titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        footerLayout = (RelativeLayout) findViewById(R.id.rlfooter);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        emptyDataLayout = (RelativeLayout) findViewById(R.id.rlemptydata);
        holderLayout = (RelativeLayout) findViewById(R.id.rlholderview);

        halalLabel = (TextView) findViewById(R.id.lblhalal);
        mosqueLabel = (TextView) findViewById(R.id.lblmosque);
        listLabel = (TextView) findViewById(R.id.lbllistText);
        distanceLabel = (TextView) findViewById(R.id.lbldistance);
        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);

        mapText = (TextView) findViewById(R.id.lbltextmap);

        settings = settings.getInstance(this);

        AppSettings.loadSettings();
        toggleImage = (ImageView) findViewById(R.id.imgviewanimation);
        venueIcon = (ImageView) findViewById(R.id.imgviewvenueicon);
        // Shown at once so the screen is covered while the location is read;
        // FetchVenuesTask.onPreExecute shows the same dialog again, and onPostExecute dismisses
        // it.
        loadingDialog = ProgressDialog.show(MapActivity.this, "",
                getResources().getString(R.string.loading), true);
        toggleLayout.setTag(1);

        venueList.setOnItemClickListener(this);
        toggleLayout.setOnClickListener(this);
        halalLabel.setOnClickListener(this);
        mosqueLabel.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        gpsTracker = new LocationService(this);

        if (locationManager != null) {
            locationManager = null;
        }

        // Each provider check has its own try, so a failure in one leaves that flag false without
        // skipping the other.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }


        if (gpsEnabled) {
            // A tracker value of exactly 0.0 in either coordinate counts as no fix, and latitude
            // and longitude keep their previous values.
            if (gpsTracker.requestLocation() != null && gpsTracker.getLatitude() != 0.0 && gpsTracker.getLongitude() != 0.0) {
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

                Log.i("latitude", "mosquefinderlocation" + latitude);
                Log.i("longitude", "mosquefinderlocation" + longitude);
            }
        } else {

            // With GPS off, the coordinates stay 0.0; the dialog only offers the location settings
            // screen, and the search below still runs with those values.
            AlertDialog.Builder gpsDialogBuilder = new AlertDialog.Builder(this);
            gpsDialogBuilder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = gpsDialogBuilder.create();
            alert.show();
        }

        // Purchased users get the banner container hidden and no ad request.
        if (!AppSettings.isPurchased) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }

        // Clears the shared loading flag in MosquePrefs before the search starts.
        MosquePrefs.loading = false;
        // rankby=distance asks the service to order results by distance from the location
        // parameter; onPostExecute sorts them again by the locally computed distance.
        mosqueUrl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?rankby=distance&language=id&type=mosque&key=" + PreferencesStore.API_KEY + "&location=" + latitude + "," + longitude;
        markerResId = R.drawable.mosquemarker;
        mapText.setText(getResources().getString(R.string.mosquetext));
        new FetchVenuesTask().execute();


        Intent intent = getIntent();
        try {
            pushId = intent.getStringExtra("pushId");
            pushType = intent.getStringExtra("pushType");

            // getStringExtra returns null for a missing extra, so a launch without push data
            // throws on length() and the catch below skips the report; both values must be
            // non-empty for the request to be sent.
            if (pushId.length() > 0 && pushType.length() > 0) {
                StringRequest request = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://www.pushservice.example/app/api/pushcount.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String result) {
                                String response = result;
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String status = object.getString("success");

                                    if (status.equalsIgnoreCase("true")) {
                                        Log.d("TRUE RESPONSE", response);
                                    } else {
                                        Log.d("FALSE RESPONSE", response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE", "That didn't work!");
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pushid", pushId);
                        params.put("pushtype", pushType);

                        return params;
                    }
                };

                // Uses its own queue rather than requestQueue, so onDestroy does not stop it.
                Volley.newRequestQueue(this).add(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onDestroy() {
        // Stops the dispatchers of the queue that onItemClick created; the queue is null if no
        // list item was tapped.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Looks up the tapped row's place_id by index, which works because venueIds is kept in the
     * same order as the adapter's lists.
     */
    public void onItemClick(AdapterView<?> listView, View itemView, int index, long id) {
        String venueId = venueIds.get(index);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected();

        if (isConnected) {

            final String msg = getResources().getString(R.string.wait);
            if (handler == null) {
                handler = new Handler();
            }

            // Reuses a dialog that is already showing, so repeated taps do not stack dialogs.
            if (progressDialog == null || !progressDialog.isShowing())
            {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
            }

            String url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + venueId + "&key=" + PreferencesStore.API_KEY;

            JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    JSONObject venueObject = result;

                    String mapUrl = "";

                    try {
                        // If result or url is missing, mapUrl stays empty and no activity is
                        // started.
                        mapUrl = venueObject.getJSONObject("result").getString("url");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!mapUrl.equals("")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mapUrl));
                        // Targets the Google Maps app first; if it is not installed, any app that
                        // handles the URL is used, and if none does, the tap is ignored.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        try {
                            MapActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            try {
                                MapActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mapUrl)));
                            } catch (ActivityNotFoundException unused2) {

                            }
                        }
                    }

                    // Called on both success and error, so the wait dialog does not stay up after
                    // the request ends.
                    hideProgress();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                }
            });
            // Created on the first tap and reused for later ones.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(request);

        } else {
            // With no connection, OK dismisses any wait dialog and closes the whole screen.
            String msg = getResources().getString(R.string.nointernet);

            AlertDialog mAlertDialog = new AlertDialog.Builder(this).setMessage(msg)
                    .setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            hideProgress();
                            dialogInterface.dismiss();
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * Runs the nearby search off the main thread and fills the list on the main thread; the
     * fetched body is kept in the response field between the two phases.
     */
    final class FetchVenuesTask extends AsyncTask {
        String response;

        /**
         * Reads the whole body one byte at a time into a growing buffer and decodes it with the
         * platform default charset; any failure returns an empty string, which parseVenues turns
         * into an empty list.
         */
        private String fetchBody(String urlstr) {
            StringBuffer url = new StringBuffer(urlstr);
            String response = "";

            InputStream content = null;
            try {
                content = new java.net.URL(url.toString()).openStream();
                BufferedInputStream bis = new BufferedInputStream(content);
                ByteArrayBuffer baf = new ByteArrayBuffer(20);
                int current = 0;

                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                response = new String(baf.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (content != null) {
                    try {
                        content.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
            return response.trim();
        }

        /**
         * Builds one Venue per entry of the results array. The address comes from vicinity, or
         * from formatted_address when vicinity is absent, and the distance is in meters from the
         * current latitude and longitude, stored as a float string. A missing field or bad number
         * in any entry replaces the whole list with an empty one; for example, if the third of ten
         * results lacks geometry, none are shown.
         */
        private ArrayList<Venue> parseVenues(String response) {
            Log.e("response", "response==> " + response);
            ArrayList<Venue> venuesList = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(response);
                JSONArray venues = object.getJSONArray("results");
                for (int i = 0; i < venues.length(); i++) {
                    Venue venue = new Venue();
                    venue.name = venues.getJSONObject(i).getString("name");
                    venue.placeId = venues.getJSONObject(i).getString("place_id");
                    venue.address = (venues.getJSONObject(i).has("vicinity") ? venues.getJSONObject(i).getString("vicinity") : venues.getJSONObject(i).getString("formatted_address"));
                    JSONObject geometry = venues.getJSONObject(i).getJSONObject("geometry");
                    JSONObject location = geometry.getJSONObject("location");
                    venue.latitude = location.getString("lat");
                    venue.longitude = location.getString("lng");

                    venue.distance = distanceBetween(String.valueOf(latitude), String.valueOf(longitude), location.getString("lat"), location.getString("lng")) + "";

                    venuesList.add(venue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                venuesList = new ArrayList<>();
            }
            return venuesList;
        }

        protected Object doInBackground(Object[] params) {
            // Only spaces are encoded; every other part of the URL is used as onCreate built it.
            mosqueUrl = mosqueUrl.replaceAll(" ", "%20");
            response = fetchBody(mosqueUrl);
            // The key parameter is masked before logging.
            Log.i("mosqueurl", "mosquefinder" + mosqueUrl.replaceAll("key=[^&]*", "key=***"));
            return "";
        }

        protected void onPostExecute(Object result) {
            if (response == null) {
                loadingDialog.dismiss();

                Log.i("inifpart", "mosquefinder");

            } else {
                Log.i("inelsepart", "mosquefinder");
                loadingDialog.dismiss();
                venues = parseVenues(response);
                Log.i("venuesList", "mosquefinder" + venues.size());
                // Sorts in ascending order by the distance strings parsed as doubles; for example,
                // "850.2" comes before "1203.7".
                Collections.sort(venues, new Comparator() {
                    public int compare(Object first, Object second) {
                        Venue firstVenue = (Venue) first;
                        Venue secondVenue = (Venue) second;
                        double firstDistance = Double.parseDouble(firstVenue.distance);
                        double secondDistance = Double.parseDouble(secondVenue.distance);
                        if (firstDistance > secondDistance) {
                            return 1;
                        }
                        if (firstDistance < secondDistance) {
                            return -1;
                        }
                        return 0;
                    }
                });
                // The four lists share one index per venue, in sorted order; onItemClick relies on
                // venueIds lining up with the adapter's rows.
                venueNames = new ArrayList();
                venueDistances = new ArrayList();
                venueIds = new ArrayList();
                venueAddresses = new ArrayList();

                for (int i = 0; i < venues.size(); i++) {
                    venueNames.add(i, venues.get(i).name);
                    venueDistances.add(i, venues.get(i).distance);
                    venueIds.add(i, venues.get(i).placeId);
                    venueAddresses.add(i, venues.get(i).address);
                    try {
                        // If a venue's coordinates fail to parse here, the error is logged and
                        // only lastVenueLocation skips it; the venue still appears in the lists.
                        lastVenueLocation = new LatLng(Double.parseDouble(venues.get(i).latitude), Double.parseDouble(venues.get(i).longitude));
                    } catch (Exception e) {
                        Log.i("error", "mosquefinder" + e.toString());
                    }
                }

                // Shows the empty-data view when the fetch failed, the search returned nothing, or
                // any entry failed to parse.
                if (venueIds.size() == 0) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }

                adapter = new VenueListAdapter(MapActivity.this, venueNames, venueDistances, venueAddresses);

                venueList.setAdapter(adapter);
            }
        }

        /**
         * Shows the dialog created in onCreate, so that dialog must exist before execute() is
         * called.
         */
        protected void onPreExecute() {
            loadingDialog.show();
        }

        private FetchVenuesTask() {
        }
    }
    private HashMap<Object, Integer> tagCounts = new HashMap<>();

}
