package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Published Qibla bearings (great circle to the Kaaba, 21.4225 N 39.8262 E): London 118.99 degrees,
 * New York 58.48 degrees.
 */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

	Application app;
	LocationManager lm;

	@Before
	public void setUp() {
		app = Place.fresh();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	void deviceAt(double lat, double lon) {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		for (String p : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location l = new Location(p);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(System.currentTimeMillis());
			l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(l);
		}
	}

	static double angle(Qibla q) {
		String s = ((TextView) q.findViewById(R.id.lblqiblaangle)).getText().toString();
		return Double.parseDouble(s.replace("°", "").replace(',', '.'));
	}

	@Test
	public void bearingToTheKaabaFromTwoCities() {
		deviceAt(51.5074, -0.1278);
		assertEquals(118.99, angle(Robolectric.buildActivity(Qibla.class).setup().get()), 0.3);
		deviceAt(40.7128, -74.0060);
		assertEquals(58.48, angle(Robolectric.buildActivity(Qibla.class).setup().get()), 0.3);
	}

	@Test
	public void gpsOnWithoutAFixShowsTheFailureNotABearing() {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildActivity(Qibla.class).setup();
		assertEquals("Device failed to detect location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void locationOffOffersTheLocationSettings() {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Qibla q = Robolectric.buildActivity(Qibla.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent settings = shadowOf(q).getNextStartedActivity();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
		deviceAt(51.5074, -0.1278); // location turned on there, then back
		shadowOf(q).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertEquals(118.99, angle(q), 0.3);
	}

	@Test
	public void backLeavesThroughTheInterstitialHolderAsAFreeUser() {
		deviceAt(51.5074, -0.1278);
		for (int i = 0; i < 3; i++) { // first press, then the daily and counted ones
			Qibla q = Robolectric.buildActivity(Qibla.class).setup().get();
			q.findViewById(R.id.rlbackview).performClick();
			org.junit.Assert.assertTrue(q.isFinishing());
		}
	}
}
