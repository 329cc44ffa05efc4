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
}
