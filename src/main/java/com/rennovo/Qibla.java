/*
 * Shows the qibla direction. On create it reads the device's fix from LocationService, computes
 * the bearing to fixed Makkah coordinates and animates the arrow to that bearing, while
 * orientation-sensor events turn the root view against the device heading. When GPS is off it
 * sends the user to location settings, and on return with request code 101 it refreshes the fix
 * and recomputes. If the launching intent carries push extras, it reports them to a server. On
 * back press it runs the interstitial-ad counters and flags kept in AppSettings before finishing.
 */
package com.rennovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AdManager.AdClosedListener;
import com.utils.AdManager.AdLoader;
import com.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Qibla extends Activity implements SensorEventListener {
    // location detection
    protected LocationManager locationManager;
    RelativeLayout backView;
    LocationService helper;
    TextView angleLabel;
    ImageView arrowImage;
    float bearing;
    Double currentLatitude;
    Double currentLongitude;
    /**
     * Target coordinates in decimal degrees, copied into makkahLocation each time a bearing is
     * computed.
     */
    Double makkahLatitude = 21.4225;
    Double makkahLongitude = 39.8262;
    Location makkahLocation;
    Location currentLocation;
    // GPS Flag
    public boolean gpsEnabled = false;
    private SensorManager sensorManager;
    // compass
    private RelativeLayout rootView;
    /**
     * Rotation last applied to the root view. It is the start angle of the next sensor animation,
     * so each step continues from where the previous one ended instead of snapping back to 0.
     */
    private float lastAngle = 0f;
    private String pushId, pushType;
    RotateAnimation sensorAnimation, qiblaAnimation;
    float sensorHeading;
    LinearLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qibla);
        System.gc();
        // Created before updateQibla runs, because updateQibla reads the coordinates and
        // lastLocation from this helper.
        helper = new LocationService(Qibla.this);

        rootView = (RelativeLayout) findViewById(R.id.view);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // for
        // compass
        angleLabel = (TextView) findViewById(R.id.lblqiblaangle);
        arrowImage = (ImageView) findViewById(R.id.imgqiblqarrow);
        backView = (RelativeLayout) findViewById(R.id.rlbackview);

        nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
        // The banner is requested and the native-ad container shown only when AppSettings reports
        // no purchase; otherwise the container is hidden.
        if (!AppSettings.isPurchased) {
            AdView adView = (AdView) findViewById(R.id.adView); // for
            // banner
            nativeAdLayout.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }
        // A missing compass only produces a warning toast; the bearing is still computed and
        // shown.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.qibla_alert),
                    Toast.LENGTH_LONG).show();
        }

        updateQibla();
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        try {
            pushId = intent.getStringExtra("pushId");
            pushType = intent.getStringExtra("pushType");
            // getStringExtra gives null when an extra is absent, so length() throws and the outer
            // catch logs it without sending anything. Both extras must be non-empty for the report
            // to be sent.
            if (pushId.length() > 0 && pushType.length() > 0) {
                final String finalpushId = pushId;
                final String finalpushType = pushType;
                // The request goes through the shared AppRequestQueue. getParams below supplies
                // pushid and pushtype as form fields.
                StringRequest pushCountRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST,
                        "http://push.example/api/pushcount.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // parsing json object response
                            // response will be a json
                            // object

                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("success");
                            // The reply is only logged. A "success" value of "true", in any letter
                            // case, counts as success, and a body that is not JSON ends in the
                            // JSONException catch.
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
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("pushid", finalpushId);
                        params.put("pushtype", finalpushType);
                        return params;
                    }
                };
                // Adding request to volley request queue
                AppRequestQueue.get(this).add(pushCountRequest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateQibla() {
        locationManager = (LocationManager) Qibla.this.getSystemService(LOCATION_SERVICE);
        // getting GPS status
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // gpsEnabled is taken from the GPS provider alone. When it is false, the settings dialog
        // is shown and no bearing is computed.
        if (gpsEnabled) {
            currentLatitude = helper.getLatitude();
            currentLongitude = helper.getLongitude();
            // Without a fix the helper's coordinates are 0,0, so no fix shows the failure dialog
            // instead of a bearing.
            if (helper.lastLocation != null) {
                makkahLocation = new Location("makkah");
                makkahLocation.setLatitude(makkahLatitude);
                makkahLocation.setLongitude(makkahLongitude);

                currentLocation = new Location("Currentlatlong");
                currentLocation.setLatitude(currentLatitude);
                currentLocation.setLongitude(currentLongitude);

                // bearingTo gives the initial great-circle bearing in degrees east of true north,
                // in the range -180 to 180. For example, a point due west of Makkah gets about 90.
                bearing = currentLocation.bearingTo(makkahLocation);

                // the label shows the bearing in the 0..360 range, the arrow uses the raw bearing
                float displayAngle = bearing > 0 ? bearing : 360f + bearing;

                // String.format without a Locale uses the device's default locale, so the decimal
                // separator can differ. A bearing of -30 shows as "330.00°".
                angleLabel.setText(String.format("%.2f", displayAngle) + "°");

                // The arrow gets the signed bearing, so -30 turns it 30 degrees counterclockwise,
                // which points the same way as 330.
                rotateArrow(bearing);
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Qibla.this);
                alertDialog.setTitle("Alert!");
                alertDialog.setMessage("Device failed to detect location");
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();

                    }
                });
                alertDialog.show();
            }
        } else {
            // Ask user to enable GPS/network in settings

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Qibla.this);

            alertDialog.setTitle(getResources().getString(R.string.strgpstitle));
            alertDialog.setMessage(getResources().getString(R.string.strgpsmsg));

            alertDialog.setPositiveButton(getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 101 is the value onActivityResult checks to refresh the fix
                    // after the user leaves the settings screen.
                    startActivityForResult(intent, 101);
                }
            });

            alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });

            alertDialog.show();
        }

    }

    private void rotateArrow(float qiblaAngle) {
        // Each call animates from 0 to the given angle around the image centre, so recomputing
        // restarts the turn from upright.
        qiblaAnimation = new RotateAnimation(0, qiblaAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        qiblaAnimation.setDuration(1000);

        // Keeps the arrow at the final angle after the one-second animation; without it the image
        // would spring back to 0.
        qiblaAnimation.setFillAfter(true);

        arrowImage.startAnimation(qiblaAnimation);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 101 (back from the location settings) read the fix
        // again and recompute the bearing.
        if (requestCode == 101) {
            // Asks the helper for a new fix before recomputing, so the bearing uses the location
            // obtained after settings changed.
            helper.requestLocation();
            updateQibla();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so sensor events arrive only while the screen
        // is in the foreground.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the orientation sensor at game rate. Its values[0] is the azimuth in degrees from 0
        // to 360.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The azimuth is rounded to whole degrees, so small jitter below half a degree does not
        // start a new animation angle.
        sensorHeading = Math.round(event.values[0]);
        // Turns the root view by the negative heading from the last applied angle. For example,
        // with the device facing 90 the view is rotated to -90, so content fixed to north stays
        // aimed at north.
        sensorAnimation = new RotateAnimation(lastAngle, -sensorHeading, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        // how long the animation will take place
        sensorAnimation.setDuration(120);

        // keep the final rotation after the animation ends
        sensorAnimation.setFillAfter(true);

        // Start the animation
        rootView.startAnimation(sensorAnimation);

        lastAngle = -sensorHeading;
    }

    @Override
    public void onBackPressed() {


        // Loads the settings instance before the static getters below read from it.
        AppSettings.getInstance(this);
        boolean isPurchased = AppSettings.isNoAds();
        boolean isFirst = AppSettings.isFirst();
        boolean isDisplayFirst = AppSettings.isFirstDisplay();
        // The daily and counted interstitial logic applies only to users who have not purchased,
        // are past the first run and have not had the first display flagged.
        if (!isPurchased && !isFirst && !isDisplayFirst) {


            String lastDate = AppSettings.getLastLaunchDate();
            String strCurrent = new SimpleDateFormat("yyyyMMdd").format(new Date());

            // On the same calendar day (yyyyMMdd) only the counter advances here. Together with
            // the later call, the counter moves twice on such a back press.
            if (lastDate.equals(strCurrent)) {
                handleInterstitialCount();
            } else {


                // On a new day a preloaded interstitial is shown at once, and the stored date is
                // left unchanged in this branch.
                if (AdLoader.interstitialAd.isLoaded()) {
                    AdLoader.interstitialAd.show();

                } else {
                    // When nothing is preloaded, a load is requested and show is called straight
                    // away. Today is stored as the last launch date, and a listener is set to
                    // finish the activity when the ad closes.
                    AdRequest interstitialRequest = new AdRequest.Builder().build();
                    AdLoader.loadAd(interstitialRequest);
                    AdLoader.interstitialAd.show();
                    AppSettings.setLastLaunchDate(strCurrent);
                    AdManager.adClosedListener = new AdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            finish();
                        }
                    };
                }
            }
            // After the ad logic, the first-run and first-display flags are set to true and the
            // counter advances again.
            AppSettings.setFirstRun(true);
            isDisplayFirst = true;
            AppSettings.setFirstDisplay(isDisplayFirst);
            handleInterstitialCount();


        } else if (isFirst && !isPurchased) {
            // On the first run of an unpurchased app, first-display is cleared and the counter
            // advances, with no ad shown here.
            isDisplayFirst = false;
            AppSettings.setFirstDisplay(isDisplayFirst);
            handleInterstitialCount();

        }
        // Finishes in every path, including purchased users and paths where an ad was just shown.
        finish();
    }

    /**
     * Counts back presses from 0 to 5. For example, starting at 0, five calls raise the count to
     * 5, and the sixth shows a loaded ad, requests the next one and resets the count to 0. If no
     * ad is loaded, the count stays at 5 and the next call tries again.
     */
    private static void handleInterstitialCount() {
        int count = AppSettings.getClickNumber();
        if (count < 5) {
            count++;
            AppSettings.setClickNumber(count);

        } else {

            if (AdLoader.interstitialAd.isLoaded()) {
                AdLoader.interstitialAd.show();
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                AdLoader.loadAd(interstitialRequest);
                AppSettings.setClickNumber(0);

            }

        }
    }
}
