package com.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;
import com.sydatro.Place;
import com.sydatro.prayer.PrayerTime;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetProviderTest {

	@After
	public void tearDown() {
		TimeZone.setDefault(null);
	}

	static TextView text(View widget, int id) {
		return widget.findViewById(id);
	}

	@Test
	public void showsTheTimesWithTheNextMarkedTheDatesAndThePlaceAndOpensHome() {
		Application app = Place.makkah();
		Place.clockAtPrayer(2, 30); // Asr is next
		PrayerTime[] today = Place.today();
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		View widget = shadowOf(awm).getViewFor(shadowOf(awm).createWidget(SimpleWidgetProvider.class, R.layout.widget_view));

		assertEquals(String.format("%02d:%02d %s", today[0].time.hour, (int) today[0].time.minute, app.getString(R.string.am)),
				text(widget, R.id.lblfajrtime).getText().toString());
		assertEquals(Color.parseColor("#80dfda"), text(widget, R.id.lblasrtime).getCurrentTextColor());
		assertEquals(Color.WHITE, text(widget, R.id.lbldhuhrtime).getCurrentTextColor());
		assertEquals("Makkah, Saudi Arabia", text(widget, R.id.lbllocation).getText().toString());
		LocalDate now = LocalDate.now();
		assertEquals("" + HijrahDate.from(now).get(ChronoField.DAY_OF_MONTH), text(widget, R.id.lblislamicdate).getText().toString());
		assertEquals(HijrahDate.from(now).get(ChronoField.YEAR) + " " + app.getString(R.string.shortallahname),
				text(widget, R.id.lblislamicyear).getText().toString());

		widget.findViewById(R.id.rlmain).performClick();
		assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
