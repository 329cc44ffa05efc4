package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.sydatro.Place;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimeTableTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		app = Place.makkah();
		new ManualAdjustmentDbHelper(app).copyDatabaseFromAssets();
	}

	static String fajr(PrayerTimeTable t, int row) {
		return ((Map<?, ?>) ((ListView) t.findViewById(R.id.lvprayertimelist)).getAdapter().getItem(row)).get("Fajr").toString();
	}

	@Test
	public void weekRowsFollowTheMethod() {
		PrayerTimeTable mwl = Robolectric.buildActivity(PrayerTimeTable.class).setup().get();
		assertEquals(7, ((ListView) mwl.findViewById(R.id.lvprayertimelist)).getAdapter().getCount());
		AppSettings.setStringSetting(AppSettings.calcMethodKey, "16"); // Umm al-Qura: Fajr at 18.5 degrees
		PrayerTimeTable uaq = Robolectric.buildActivity(PrayerTimeTable.class).setup().get();
		assertNotEquals(fajr(mwl, 0), fajr(uaq, 0));
		mwl.findViewById(R.id.rlnext).performClick();
		assertEquals(7, ((ListView) mwl.findViewById(R.id.lvprayertimelist)).getAdapter().getCount());
	}

	@Test
	public void manualLocationPicksCountryThenCityAndTheTableFollows() {
		ActivityController<PrayerTimeTable> table = Robolectric.buildActivity(PrayerTimeTable.class).setup();
		table.get().findViewById(R.id.rlcity).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnmanuallocation).performClick();
		Intent toCountry = shadowOf(table.get()).getNextStartedActivity();
		assertEquals(selectcountry.class.getName(), toCountry.getComponent().getClassName());
		table.pause().stop();

		selectcountry countries = Robolectric.buildActivity(selectcountry.class, toCountry).setup().get();
		ListView list = countries.findViewById(R.id.statelv);
		shadowOf(list).performItemClick(1); // Pakistan
		Intent toCity = shadowOf(countries).getNextStartedActivity();
		selectcity cities = Robolectric.buildActivity(selectcity.class, toCity).setup().get();
		ListView cityList = cities.findViewById(R.id.statelv);
		TextView first = cityList.getAdapter().getView(0, null, cityList).findViewById(R.id.lblname);
		assertEquals("Karachi", first.getText().toString());
		shadowOf(cityList).performItemClick(0);

		AppSettings.loadSettings();
		assertEquals(24.8607, AppSettings.userLatitude, 1e-9);
		assertEquals(67.0011, AppSettings.userLongitude, 1e-9);
		assertEquals(5.0, AppSettings.userTimeZone, 1e-9);
		assertEquals("Karachi, Pakistan", AppSettings.userLocation);

		table.restart().start().resume();
		assertEquals("Karachi, Pakistan", ((TextView) table.get().findViewById(R.id.lblcityname)).getText().toString());
	}

	@Test
	public void locateMeSavesTheDeviceLocation() {
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
		for (String p : new String[] { "gps", "network" }) {
			android.location.Location l = new android.location.Location(p);
			l.setLatitude(30.0444);
			l.setLongitude(31.2357);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
		}
		PrayerTimeTable table = Robolectric.buildActivity(PrayerTimeTable.class).setup().get();
		table.findViewById(R.id.rlcity).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnlocateme).performClick();
		AppSettings.loadSettings();
		assertEquals(30.0444, AppSettings.userLatitude, 1e-6); // Cairo
		assertEquals(31.2357, AppSettings.userLongitude, 1e-6);
		assertEquals(7, ((ListView) table.findViewById(R.id.lvprayertimelist)).getAdapter().getCount());
	}
}
