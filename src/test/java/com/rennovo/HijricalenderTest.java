package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.BriroZa.MonthCalendarActivity;
import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.islamicdate.HijriDate;
import com.sydatro.Place;
import com.sydatro.hadith.hadithintroduction;
import com.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

@RunWith(RobolectricTestRunner.class)
public class HijricalenderTest {

	static String text(Hijricalender a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String opened(Hijricalender a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void todayInBothCalendarsAndTheScreensItOpens() {
		Place.fresh();
		Hijricalender a = Robolectric.buildActivity(Hijricalender.class).setup().get();
		assertFalse(a.getSupportActionBar().isShowing());
		HijrahDate h = HijrahDate.from(LocalDate.now()); // Umm al-Qura, no correction
		assertEquals("" + LocalDate.now().getDayOfMonth(), text(a, R.id.lblgregoriandate));
		assertEquals("" + h.get(ChronoField.DAY_OF_MONTH), text(a, R.id.lblhijridate));
		assertEquals(HijriDate.getHijriMonthName(h.get(ChronoField.MONTH_OF_YEAR)) + " " + h.get(ChronoField.YEAR),
				text(a, R.id.lblhijrimonthyear));

		assertEquals(MoonPhase.class.getName(), opened(a, R.id.rlmoonphase));
		assertEquals(EventsView.class.getName(), opened(a, R.id.rlislamicevent));
		assertEquals(MonthCalendarActivity.class.getName(), opened(a, R.id.rlmonthcal));
		assertEquals(hadithintroduction.class.getName(), opened(a, R.id.rlInfo));
		assertEquals(Dateconverter.class.getName(), opened(a, R.id.rlhijriconvert));
		assertEquals("Hijri", SharedState.calendarType);
		assertEquals(Dateconverter.class.getName(), opened(a, R.id.rlgreogorianconvert));
		assertEquals("Greogorian", SharedState.calendarType);
		assertEquals(HomeScreen.class.getName(), opened(a, R.id.rlHome));
	}

	@Test
	public void aCorrectionOfMinusOneDayShowsYesterdaysHijriDay() {
		Place.fresh();
		AppSettings.setStringSetting(AppSettings.hijriCorrectionKey, "-2"); // shown as -1 day
		AppSettings.loadSettings();
		Hijricalender a = Robolectric.buildActivity(Hijricalender.class).setup().get();
		assertEquals("" + HijrahDate.from(LocalDate.now().minusDays(1)).get(ChronoField.DAY_OF_MONTH), text(a, R.id.lblhijridate));
	}
}
