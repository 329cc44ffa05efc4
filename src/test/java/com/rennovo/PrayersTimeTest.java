package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.PriviTec.PTService;
import com.azazqureshi.rennovo.R;
import com.sydatro.Place;
import com.sydatro.prayer.PrayerTime;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrayersTimeTest {

	Application app;

	@Before
	public void setUp() {
		app = Place.makkah();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String hhmm(PrayerTime p) {
		int h = p.time.hour % 12 == 0 ? 12 : p.time.hour % 12;
		return String.format("%02d:%02d %s", h, (int) p.time.minute, p.time.hour < 12 ? "AM" : "PM");
	}

	@Test
	public void showsTheDayForTheSavedPlaceAndStartsTheAlarmService() {
		PrayersTime a = Robolectric.buildActivity(PrayersTime.class).setup().get();
		PrayerTime[] today = Place.today();
		assertEquals("Makkah", text(a, R.id.lblcityname));
		assertEquals(hhmm(today[0]), text(a, R.id.lblfajrtime));
		assertEquals(hhmm(today[2]), text(a, R.id.lblduhrtime));
		assertEquals(hhmm(today[6]), text(a, R.id.lblishatime));
		assertEquals(text(a, R.id.lblmaghribtime), text(a, R.id.lbliftaartime));
		assertEquals(app.getResources().getStringArray(R.array.calculationmethodarr)[AppSettings.calcMethod],
				text(a, R.id.lblcalmethod));
		assertEquals(PTService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		String day = text(a, R.id.lbltodaydate);
		a.findViewById(R.id.rlnext).performClick();
		assertNotEquals(day, text(a, R.id.lbltodaydate));
		a.findViewById(R.id.rlprevious).performClick();
		assertEquals(day, text(a, R.id.lbltodaydate));
	}

	@Test
	public void infoDialogDontShowAgainAndAlarmTogglesAreSaved() {
		PrayersTime a = Robolectric.buildActivity(PrayersTime.class).setup().get();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(info.isShowing());
		((CheckBox) info.findViewById(R.id.chkshowdialog)).setChecked(true);
		info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.rlsuhooralarm).performClick();
		a.findViewById(R.id.rlfajrsound).performClick();
		AppSettings.loadSettings();
		assertFalse(AppSettings.isPrayerTimeInfoAlertShown);
		assertTrue(AppSettings.isSuhoorAlarmOn);
		assertFalse(AppSettings.isPlayFajr);

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(PrayersTime.class).setup();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void calendarButtonOpensTheMonthTable() {
		PrayersTime a = Robolectric.buildActivity(PrayersTime.class).setup().get();
		a.findViewById(R.id.rlCalender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(shareprayertimetable.class.getName(), next.getComponent().getClassName());
		assertEquals(30, AppSettings.currentTab);

		shareprayertimetable table = Robolectric.buildActivity(shareprayertimetable.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = table.findViewById(R.id.prayertimelist);
		// a row a day of this month, then one blank row
		assertEquals(java.util.Calendar.getInstance().getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 1,
				rows.getAdapter().getCount());
		assertEquals("1 " + new java.text.SimpleDateFormat("MMMM").format(new java.util.Date()),
				((PrayerTimeRow) rows.getAdapter().getItem(0)).date);
	}
}
