package com.common;

import com.sydatro.prayer.ClockTime;
import com.utils.AppSettings;

import java.util.Calendar;
import java.util.Vector;

/**
 * The standard astronomical prayer-time calculation: the sun's declination and the equation of
 * time give solar noon (Dhuhr); Fajr, Isha (and Maghrib for some methods) are the times the sun
 * stands a given angle below the horizon; sunrise and sunset use 0.833 degrees (refraction and the
 * sun's radius); Asr is when an object's shadow equals its noon shadow plus 1 (Shafii) or 2
 * (Hanafi) times its length.
 *
 * The method codes are the values of AppSettings.calcMethodIds (0..19); the angles are the ones
 * the method screen (PrayerCalMethod) shows for each code. Code 7 uses the custom angles
 * AppSettings.customFajrAngle / customIshaAngle.
 */
public final class AstronomicalCalculator {

	/** calculation method code 0..19 */
	public int method;
	/** 0 = Shafii (shadow factor 1), 1 = Hanafi (shadow factor 2) */
	public int asrMethod;
	/** 0 = none, 1 = middle of the night, 2 = one seventh of the night, 3 = angle based */
	public int highLatRule = 3;

	/**
	 * Per code: {fajr angle, maghrib is minutes (1) or angle (0), maghrib value, isha is minutes
	 * (1) or angle (0), isha value}
	 */
	private static final double[][] METHODS = {
			{ 16, 0, 4, 0, 14 }, // 0 Shia Ithna Ashari (Jafari)
			{ 18, 1, 0, 0, 18 }, // 1 University of Islamic Sciences, Karachi
			{ 15, 1, 0, 0, 15 }, // 2 Islamic Society of North America
			{ 18, 1, 0, 0, 17 }, // 3 Muslim World League
			{ 18.5, 1, 0, 1, 90 }, // 4 Umm Al-Qura, Makkah (Isha 90 min after Maghrib)
			{ 19.5, 1, 0, 0, 17.5 }, // 5 Egyptian General Authority of Survey
			{ 17.7, 0, 4.5, 0, 15 }, // 6 Institute of Geophysics, University of Tehran
			{ 18, 1, 0, 0, 17 }, // 7 custom angles (replaced by AppSettings values)
			{ 20, 1, 0, 0, 18 }, // 8
			{ 20, 1, 0, 0, 18 }, // 9
			{ 20, 1, 0, 0, 18 }, // 10
			{ 19.5, 1, 0, 1, 90 }, // 11 Isha 90 min after Maghrib
			{ 18, 1, 0, 0, 18 }, // 12
			{ 18, 1, 0, 0, 17 }, // 13
			{ 18, 1, 0, 0, 17 }, // 14
			{ 20, 1, 0, 0, 18 }, // 15
			{ 15, 1, 0, 0, 15 }, // 16
			{ 18, 1, 0, 0, 18 }, // 17
			{ 12, 1, 0, 0, 12 }, // 18
			{ 16, 1, 0, 0, 15 }, // 19
	};

	/** minutes added to Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha */
	private final int[] adjustments = new int[7];

	private double lat, julianDate;

	public void setAdjustments(int[] minutes) {
		System.arraycopy(minutes, 0, adjustments, 0, Math.min(7, minutes.length));
	}

	/**
	 * @param timeZone hours east of UTC (standard time; DST comes in through the adjustments)
	 * @return 7 times: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha
	 */
	public Vector<ClockTime> computeTimes(Calendar date, double latitude, double longitude,
			double timeZone) {
		lat = latitude;
		julianDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24.0);

		double[] p = (method >= 0 && method < METHODS.length) ? METHODS[method].clone() : METHODS[3].clone();
		if (method == 7) {
			p[0] = AppSettings.customFajrAngle;
			p[4] = AppSettings.customIshaAngle;
		}

		// day portions of a first guess, refined once
		double[] t = { 5, 6, 12, 13, 18, 18, 18 };
		for (int i = 0; i < 7; i++)
			t[i] /= 24.0;
		double[] times = new double[7];
		times[0] = sunAngleTime(p[0], t[0], true);
		times[1] = sunAngleTime(0.833, t[1], true);
		times[2] = midDay(t[2]);
		times[3] = asrTime(1 + asrMethod, t[3]);
		times[4] = sunAngleTime(0.833, t[4], false);
		times[5] = sunAngleTime(p[2], t[5], false);
		times[6] = sunAngleTime(p[4], t[6], false);

		// to local time
		for (int i = 0; i < 7; i++)
			times[i] += timeZone - longitude / 15.0;
		if (p[1] == 1)
			times[5] = times[4] + p[2] / 60.0;
		if (p[3] == 1)
			times[6] = times[5] + p[4] / 60.0;
		adjustHighLatitudes(times, p);

		Vector<ClockTime> result = new Vector<ClockTime>();
		for (int i = 0; i < 7; i++) {
			double h = times[i] + adjustments[i] / 60.0;
			long minutes = Double.isNaN(h) ? 0 : Math.round(fixHour(h) * 60.0);
			ClockTime ct = new ClockTime();
			ct.hour = (int) ((minutes / 60) % 24);
			ct.minute = minutes % 60;
			result.add(ct);
		}
		return result;
	}

	/** Fajr/Isha (and angle-based Maghrib) when the sun does not reach the angle, or too late. */
	private void adjustHighLatitudes(double[] times, double[] p) {
		double night = timeDiff(times[4], times[1]); // sunset to sunrise
		double fajrPortion = nightPortion(p[0]) * night;
		if (Double.isNaN(times[0]) || timeDiff(times[0], times[1]) > fajrPortion)
			times[0] = times[1] - fajrPortion;
		double ishaPortion = (p[3] == 0 ? nightPortion(p[4]) : nightPortion(18)) * night;
		if (p[3] == 0 && (Double.isNaN(times[6]) || timeDiff(times[4], times[6]) > ishaPortion))
			times[6] = times[4] + ishaPortion;
		double maghribPortion = nightPortion(p[2]) * night;
		if (p[1] == 0 && (Double.isNaN(times[5]) || timeDiff(times[4], times[5]) > maghribPortion))
			times[5] = times[4] + maghribPortion;
	}

	private double nightPortion(double angle) {
		switch (highLatRule) {
		case 1:
			return 0.5;
		case 2:
			return 1 / 7.0;
		case 3:
			return angle / 60.0;
		default:
			return Double.MAX_VALUE; // never adjust
		}
	}

	private static double timeDiff(double from, double to) {
		return fixHour(to - from);
	}

	/** Julian date at 0h UT of a Gregorian date */
	static double julianDate(int year, int month, int day) {
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4.0);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	/** @return {declination in degrees, equation of time in hours} */
	private static double[] sunPosition(double jd) {
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0;
		double eqt = q / 15.0 - fixHour(ra);
		double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
		return new double[] { decl, eqt };
	}

	private double midDay(double time) {
		double eqt = sunPosition(julianDate + time)[1];
		return fixHour(12 - eqt);
	}

	/** time at which the sun reaches the given angle below the horizon */
	private double sunAngleTime(double angle, double time, boolean beforeNoon) {
		double decl = sunPosition(julianDate + time)[0];
		double noon = midDay(time);
		double v = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(lat))
				/ (dcos(decl) * dcos(lat)))) / 15.0;
		return noon + (beforeNoon ? -v : v);
	}

	private double asrTime(int factor, double time) {
		double decl = sunPosition(julianDate + time)[0];
		double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
		return sunAngleTime(angle, time, false);
	}

	private static double dsin(double d) {
		return Math.sin(Math.toRadians(d));
	}

	private static double dcos(double d) {
		return Math.cos(Math.toRadians(d));
	}

	private static double fixAngle(double a) {
		a = a - 360.0 * Math.floor(a / 360.0);
		return a < 0 ? a + 360.0 : a;
	}

	private static double fixHour(double a) {
		a = a - 24.0 * Math.floor(a / 24.0);
		return a < 0 ? a + 24.0 : a;
	}
}
