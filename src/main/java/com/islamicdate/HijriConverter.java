package com.islamicdate;

import java.time.LocalDate;
import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;

/**
 * Converts between Gregorian and Hijri dates (Umm al-Qura calendar of java.time; the tabular
 * Islamic calendar outside its range) with one shared day correction: a correction of +1 makes
 * every Hijri date one day later.
 */
public class HijriConverter {

	private static HijriConverter instance;
	private static int dayCorrection;

	public static synchronized HijriConverter getInstance() {
		if (instance == null)
			instance = new HijriConverter();
		return instance;
	}

	public static void init() { getInstance(); }

	public static void load() { getInstance(); }

	public static synchronized void reset() { instance = new HijriConverter(); }

	public static void setDayCorrection(int days) { dayCorrection = days; }

	public static void setCorrection(int days) { dayCorrection = days; }

	public static void setOffset(int days) { dayCorrection = days; }

	public static void setDayOffset(int days) { dayCorrection = days; }

	/** Hijri dates become Gregorian, Gregorian dates Hijri */
	public static HijriDate convert(HijriDate date) {
		return date.getIsHijri() ? toGregorian(date) : toHijri(date);
	}

	public static HijriDate gregorianToHijri(HijriDate gregorian) { return toHijri(gregorian); }

	/** the Hijri date of a Gregorian day (days and months out of range roll over) */
	public static HijriDate toHijri(HijriDate gregorian) {
		LocalDate g = LocalDate.of(gregorian.year, 1, 1).plusMonths(gregorian.month - 1)
				.plusDays(gregorian.day - 1);
		int dow = g.getDayOfWeek().getValue() % 7 + 1; // Calendar style, 1 = Sunday; the day's own weekday
		g = g.plusDays(dayCorrection);
		try {
			HijrahDate h = HijrahDate.from(g);
			return new HijriDate(true, h.get(ChronoField.DAY_OF_MONTH), h.get(ChronoField.MONTH_OF_YEAR),
					h.get(ChronoField.YEAR), dow);
		} catch (RuntimeException outOfRange) {
			int[] h = tabularFromJdn(g.toEpochDay() + 2440588);
			return new HijriDate(true, h[2], h[1], h[0], dow);
		}
	}

	/** the Gregorian day of a Hijri date (days and months out of range roll over) */
	public static HijriDate toGregorian(HijriDate hijri) {
		LocalDate g;
		try {
			g = LocalDate.from(HijrahChronology.INSTANCE.date(hijri.year, 1, 1).plus(hijri.month - 1, ChronoUnit.MONTHS));
		} catch (RuntimeException outOfRange) {
			int months = hijri.year * 12 + hijri.month - 1;
			g = LocalDate.ofEpochDay(tabularToJdn(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1) - 2440588);
		}
		g = g.plus(hijri.day - 1 - dayCorrection, ChronoUnit.DAYS);
		return new HijriDate(false, g.getDayOfMonth(), g.getMonthValue(), g.getYear(),
				g.getDayOfWeek().getValue() % 7 + 1);
	}

	/** Julian day number of a date of the tabular (arithmetic) Islamic calendar */
	static long tabularToJdn(int year, int month, int day) {
		return day + (long) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354L
				+ (long) Math.floor((3 + 11 * year) / 30.0) + 1948439;
	}

	/** {year, month, day} of the tabular Islamic calendar for a Julian day number */
	static int[] tabularFromJdn(long jdn) {
		int year = (int) Math.floor((30 * (jdn - 1948440) + 10646) / 10631.0);
		int month = (int) Math.min(12, Math.ceil((jdn - (29 + tabularToJdn(year, 1, 1))) / 29.5) + 1);
		int day = (int) (jdn - tabularToJdn(year, month, 1) + 1);
		return new int[] { year, month, day };
	}
}
