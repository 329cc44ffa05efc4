package com.sydatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydatro.prayer.ClockTime;
import com.utils.AppSettings;

import org.junit.After;
import org.junit.Test;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Reference values: the equation of time and solar declination of Spencer's Fourier series
 * (J. W. Spencer, "Fourier series representation of the position of the Sun", Search 2(5), 1971,
 * as used in NOAA's "General Solar Position Calculations"), and sunrise/sunset at a solar altitude
 * of -0.833 degrees (34' refraction + 16' semi-diameter, the almanac convention).
 */
public class PrayerScheduleTest {

	static final double LONDON_LAT = 51.5074, LONDON_LON = -0.1278, MAKKAH_LAT = 21.4225, MAKKAH_LON = 39.8262;

	@After
	public void reset() {
		AppSettings.applyDstOffset(0);
		TimeZone.setDefault(null);
	}

	static PrayerSchedule day(int method, int asr, double lat, double lon, double tz, int y, int m, int d) {
		PrayerSchedule s = new PrayerSchedule();
		s.calculate(method, asr, lat, lon, tz, new GregorianCalendar(y, m - 1, d));
		return s;
	}

	static int min(ClockTime t) {
		return t.hour * 60 + (int) t.minute;
	}

	/** Spencer: gamma in radians for a day of the year at noon */
	static double gamma(int dayOfYear) {
		return 2 * Math.PI / 365 * (dayOfYear - 1);
	}

	static double eqTimeMinutes(int doy) {
		double g = gamma(doy);
		return 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
				- 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
	}

	static double declination(int doy) {
		double g = gamma(doy);
		return 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
				+ 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
	}

	static double solarNoon(double lon, double tz, int doy) {
		return 720 - 4 * lon - eqTimeMinutes(doy) + tz * 60;
	}

	static double dayLength(double lat, int doy) {
		double phi = Math.toRadians(lat), dec = declination(doy);
		double h = Math.acos((Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(dec))
				/ (Math.cos(phi) * Math.cos(dec)));
		return 2 * Math.toDegrees(h) * 4; // minutes
	}

	@Test
	public void londonAtTheMarchEquinox() {
		// 20 March 2024, day 80; Greenwich time
		PrayerSchedule s = day(3, 0, LONDON_LAT, LONDON_LON, 0, 2024, 3, 20);
		assertEquals(solarNoon(LONDON_LON, 0, 80), min(s.prayers[2].time), 1.0);
		assertEquals(dayLength(LONDON_LAT, 80), min(s.prayers[4].time) - min(s.prayers[1].time), 2.0);
		assertEquals(min(s.prayers[4].time), min(s.prayers[5].time)); // MWL: Maghrib at sunset
	}

	@Test
	public void makkahAtTheJuneSolstice() {
		// 21 June 2024, day 173; Arabia Standard Time UTC+3
		PrayerSchedule s = day(4, 0, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21);
		assertEquals(solarNoon(MAKKAH_LON, 3, 173), min(s.prayers[2].time), 1.0);
		assertEquals(dayLength(MAKKAH_LAT, 173), min(s.prayers[4].time) - min(s.prayers[1].time), 2.0);
		// Umm al-Qura: Isha 90 minutes after Maghrib
		assertEquals(90, min(s.prayers[6].time) - min(s.prayers[5].time));
	}

	@Test
	public void methodAndAsrDifferences() {
		PrayerSchedule mwl = day(3, 0, LONDON_LAT, LONDON_LON, 0, 2024, 3, 20); // Fajr 18, Isha 17
		PrayerSchedule isna = day(2, 0, LONDON_LAT, LONDON_LON, 0, 2024, 3, 20); // Fajr 15, Isha 15
		int fajrLater = min(isna.prayers[0].time) - min(mwl.prayers[0].time);
		int ishaEarlier = min(mwl.prayers[6].time) - min(isna.prayers[6].time);
		assertTrue("ISNA Fajr later by " + fajrLater, fajrLater >= 15 && fajrLater <= 30);
		assertTrue("ISNA Isha earlier by " + ishaEarlier, ishaEarlier >= 8 && ishaEarlier <= 20);

		PrayerSchedule shafii = day(4, 0, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21);
		PrayerSchedule hanafi = day(4, 1, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21);
		int asrLater = min(hanafi.prayers[3].time) - min(shafii.prayers[3].time);
		assertTrue("Hanafi Asr later by " + asrLater, asrLater >= 60 && asrLater <= 100);
		assertEquals(min(shafii.prayers[0].time), min(hanafi.prayers[0].time));
	}

	@Test
	public void highLatitudeUsesTheAngleBasedRule() {
		// London in June: the sun never gets 18 degrees below the horizon, so Fajr is
		// sunrise - 18/60 of the night and Isha sunset + 17/60 of it.
		PrayerSchedule s = day(3, 0, LONDON_LAT, LONDON_LON, 0, 2024, 6, 21);
		int sunrise = min(s.prayers[1].time), sunset = min(s.prayers[4].time);
		double night = 24 * 60 - (sunset - sunrise);
		assertEquals(sunrise - 18 / 60.0 * night, min(s.prayers[0].time), 1.0);
		assertEquals(sunset + 17 / 60.0 * night, min(s.prayers[6].time), 1.0);
	}

	@Test
	public void nextPrayerAroundMidnight() {
		Place.clockAt(23, 50); // after Isha: Fajr is next
		assertEquals(0, day(4, 0, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21).currentPrayer().index);
		Place.clockAt(0, 30); // after midnight, before Fajr (04:11)
		assertEquals(0, day(4, 0, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21).getCurrentPrayer().index);
		Place.clockAt(13, 0); // after Dhuhr (12:2x): Asr is next
		assertEquals(3, day(4, 0, MAKKAH_LAT, MAKKAH_LON, 3, 2024, 6, 21).getCurrentTime().index);
	}

	@Test
	public void daylightSavingShiftsEveryTimeByAnHour() {
		PrayerSchedule standard = day(3, 0, LONDON_LAT, LONDON_LON, 0, 2024, 3, 20);
		AppSettings.applyDstOffset(1);
		PrayerSchedule summer = day(3, 0, LONDON_LAT, LONDON_LON, 0, 2024, 3, 20);
		for (int i = 0; i < 7; i++)
			assertEquals(min(standard.times[i].time) + 60, min(summer.prayerTimes[i].time));
	}
}
