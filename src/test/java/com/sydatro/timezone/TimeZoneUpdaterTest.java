package com.sydatro.timezone;

import static org.junit.Assert.assertEquals;

import com.sydatro.Place;
import com.sydatro.PrayerSchedule;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** London (Europe/London): GMT in January, BST (UTC+1, one hour of DST) in July. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneUpdaterTest {

	@Before
	public void setUp() {
		Place.fresh();
		Place.save(51.5074, -0.1278, 0, "London", "United Kingdom");
	}

	@Test
	public void automaticModeFindsTheZoneAndItsDaylightSaving() {
		VerseSettings.saveBoolean(VerseSettings.autoSettingKey, true);
		AppSettings.setBooleanSetting(AppSettings.automaticDstKey, true);
		AppSettings.loadSettings();
		PrayerSchedule winter = new PrayerSchedule(), summer = new PrayerSchedule();
		assertEquals(0, TimeZoneUpdater.applyTimeZone(org.robolectric.RuntimeEnvironment.getApplication(), winter,
				new GregorianCalendar(2024, 0, 15, 12, 0), true));
		assertEquals("Europe/London", AppSettings.timeZoneId);
		assertEquals(1, TimeZoneUpdater.applyTimeZone(org.robolectric.RuntimeEnvironment.getApplication(), summer,
				new GregorianCalendar(2024, 6, 15, 12, 0), true));
		AppSettings.loadSettings(); // saved
		assertEquals(1, AppSettings.dstAdjust);
		assertEquals(0.0, AppSettings.userTimeZone, 0);
		// solar noon in London is near 12:10 GMT in January and 12:06 GMT in July: 13:06 BST
		assertEquals(12 * 60 + 10, winter.times[2].time.hour * 60 + winter.times[2].time.minute, 3);
		assertEquals(13 * 60 + 6, summer.times[2].time.hour * 60 + summer.times[2].time.minute, 3);
	}

	@Test
	public void manualModeAppliesTheHoursTheUserSet() {
		AppSettings.setStringSetting(AppSettings.dstAdjustKey, "2");
		AppSettings.setStringSetting(AppSettings.userTimeZoneKey, "1.0");
		AppSettings.loadSettings(); // automatic time zone and automatic DST both off (Place.save)
		PrayerSchedule july = new PrayerSchedule();
		assertEquals(2, TimeZoneUpdater.applyTimeZone(org.robolectric.RuntimeEnvironment.getApplication(), july,
				new GregorianCalendar(2024, 6, 15, 12, 0), true));
		// solar noon 12:06 GMT, shown at UTC+1 plus 2 hours
		assertEquals(15 * 60 + 6, july.times[2].time.hour * 60 + july.times[2].time.minute, 3);
		AppSettings.loadSettings();
		assertEquals(2, AppSettings.dstAdjust); // nothing overwritten
	}
}
