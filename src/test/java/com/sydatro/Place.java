package com.sydatro;

import android.app.Application;

import com.islamicdate.HijriConverter;
import com.sydatro.prayer.ClockTime;
import com.sydatro.prayer.PrayerTime;
import com.sydatro.timezone.TimeZoneUpdater;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** Test set-up: fresh settings singletons for the test's application, and a saved place. */
public final class Place {

	public static Application fresh() {
		HijriConverter.setDayCorrection(0);
		TimeZone.setDefault(null);
		Application app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app);
		VerseSettings.getInstance(app);
		AppSettings.setBooleanSetting(AppSettings.welcomeShownKey, true);
		AppSettings.loadSettings();
		VerseSettings.loadSettings();
		return app;
	}

	/** saves a place as selectcity does (manual time zone, no automatic zone lookup) */
	public static Application makkah() {
		Application app = fresh();
		save(21.4225, 39.8262, 3, "Makkah", "Saudi Arabia");
		return app;
	}

	public static void save(double lat, double lon, double tz, String city, String country) {
		AppSettings.setStringSetting(AppSettings.userLatitudeKey, "" + lat);
		AppSettings.setStringSetting(AppSettings.userLongitudeKey, "" + lon);
		AppSettings.setStringSetting(AppSettings.userTimeZoneKey, "" + tz);
		AppSettings.setStringSetting(AppSettings.userCityKey, city);
		AppSettings.setStringSetting(AppSettings.userCountryKey, country);
		AppSettings.setStringSetting(AppSettings.userLocationKey, city + ", " + country);
		AppSettings.setBooleanSetting(AppSettings.automaticDstKey, false);
		VerseSettings.saveBoolean(VerseSettings.autoSettingKey, false);
		AppSettings.loadSettings();
		VerseSettings.loadSettings();
	}

	/** today's times for the saved place, as the app computes them */
	public static PrayerTime[] today() {
		PrayerSchedule s = new PrayerSchedule();
		TimeZoneUpdater.applyTimeZone(RuntimeEnvironment.getApplication(), s, Calendar.getInstance(), false);
		return s.times;
	}

	/** makes the device clock read the given local time by choosing the default zone */
	public static void clockAt(int hour, int minute) {
		long nowMin = System.currentTimeMillis() / 60000 % (24 * 60);
		long offset = ((hour * 60 + minute - nowMin) % (24 * 60) + 24 * 60) % (24 * 60);
		if (offset > 12 * 60)
			offset -= 24 * 60;
		String sign = offset < 0 ? "-" : "+";
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", sign, Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	/** makes the device clock read the given minutes after prayer i of the day that the chosen zone gives (the day,
	 * and with it the prayer's minute, may change with the zone, so the step repeats until the two agree) */
	public static void clockAtPrayer(int i, int minutesAfter) {
		while (System.currentTimeMillis() / 1000 % 60 > 45) // not across a minute's end
			Thread.yield();
		for (int k = 0; k < 3; k++) {
			ClockTime t = today()[i].time;
			clockAt(t.hour, (int) t.minute + minutesAfter);
		}
	}
}
