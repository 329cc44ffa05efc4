package com.sydatro;

import com.common.AstronomicalCalculator;
import com.sydatro.prayer.ClockTime;
import com.sydatro.prayer.PrayerTime;
import com.utils.AppSettings;

import java.util.Calendar;
import java.util.Vector;

/**
 * Holds one day's prayer times and which prayer is current by the device clock.
 */
public final class PrayerSchedule {

	/** This is either: 0 = fajr, 2 = zuhr, 3 = 'asr, 5 = magrib, 6 = isha */
	private int currentIndex;

	/**
	 * this is a list of the prayer schedule starting from and including fajr
	 */
	public PrayerTime[] prayers, prayerTimes, times;

	/** setup information for this schedule */
	int day, hour, minute;

	/**
	 * Valid only after calculate has run; before that, prayers is null.
	 */
	public final PrayerTime currentPrayer() {
		return prayers[currentIndex];
	}

	public final PrayerTime getCurrentPrayer() { return currentPrayer(); }

	public final PrayerTime getCurrentTime() { return currentPrayer(); }

	public final PrayerTime getFirstTime() { return prayers[0]; }

	/**
	 * Re - calculate the prayer times based on updated calendar object
	 */
	public final void calculate(int calcMethod, int asrMethod,
			double latitude, double longitude,
			double timeZone, Calendar calendar) {

		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		final AstronomicalCalculator astro = new AstronomicalCalculator();
		astro.method = calcMethod;
		astro.asrMethod = asrMethod;
		astro.highLatRule = 3;

		// apply the adjustment values from the app settings
		astro.setAdjustments(new int[] {
				AppSettings.fajrAdjustedTime, AppSettings.dhuhrOffset,
				AppSettings.dhuhrAdjustedTime, AppSettings.asrAdjustedTime,
				AppSettings.adjustmentOffset,
				AppSettings.maghribAdjustedTime,
				AppSettings.ishaAdjustedTime });

		Vector ptimeVector = astro.computeTimes(calendar, latitude, longitude,
				timeZone);

		// Seven slots. Later code reads slots 0, 1, 2, 3, 5 and 6, so computeTimes must return at
		// least seven entries.
		prayers = prayerTimes = times = new PrayerTime[7];

		for (int i = 0; i < ptimeVector.size(); i++) {

			ClockTime time = (ClockTime) ptimeVector.elementAt(i);

			prayers[i] = new PrayerTime();
			// Element 4 reports index 5, so Maghrib's index matches the sunset slot used by
			// currentIndex.
			prayers[i].index = (i == 4) ? (i + 1) : i;
			prayers[i].time = time;
			prayers[i].name = ( (i == 0) ? "FAJR" :
					(i == 1) ? "SHROOK" :
						(i == 2) ? "ZOHR" :
							(i == 3) ? "ASR" :
								(i == 4 || i == 5) ? "MAGHRIB" : (i == 6) ? "ISHA" : "");

			prayers[i].nameAr = ( (i == 0) ? "FAJR_AR" :
					(i == 1) ? "SHROOK_AR" :
						(i == 2) ? "ZOHR_AR" :
							(i == 3) ? "ASR_AR" :
								(i == 4 || i == 5) ? "MAGHRIB_AR" : (i == 6) ? "ISHA_AR" : "");

			// This mutates the caller's calendar: after the loop it holds the hour and minute of
			// the last computed time.
			calendar.set(Calendar.HOUR_OF_DAY, time.hour);
			calendar.set(Calendar.MINUTE, (int) time.minute);

		}// for loop
		
		
		/*
		 * Given that now is timed between "isha" (end) and "fajr" (begin)
		 */
		/** get the current time */
		Calendar cal = Calendar.getInstance();
		// Times are compared as fractional hours, e.g. 18:45 becomes 18.75.
		final float now = (float) cal.get(Calendar.HOUR_OF_DAY)
				+ ((float) cal.get(Calendar.MINUTE) / (float) 60);
		/** isha */
		final float isha = (float) prayers[6].time.hour
				+ ((float) prayers[6].time.minute / (float) 60);
		/** fajr */
		final float fajr = (float) prayers[0].time.hour
				+ ((float) prayers[0].time.minute / (float) 60);
		/** sunrise */
		final float sunrise = (float) prayers[1].time.hour
				+ ((float) prayers[1].time.minute / (float) 60);
		/** zuhr */
		final float zuhr = (float) prayers[2].time.hour
				+ ((float) prayers[2].time.minute / (float) 60);
		/** asr */
		final float asr = (float) prayers[3].time.hour
				+ ((float) prayers[3].time.minute / (float) 60);
		/** sunset */
		final float sunset = (float) prayers[5].time.hour
				+ ((float) prayers[5].time.minute / (float) 60);

		// Late-evening times after Isha and early-morning times before Fajr fall through to the
		// final else, which also selects Fajr.
		if (now >= isha && now < fajr) { // fajr

			this.currentIndex = 0;
		} else if (now >= fajr && now < sunrise) { // shrouk

			this.currentIndex = 1;

		} else if (now >= sunrise && now < zuhr) { // zuhr
													
			this.currentIndex = 2;

		} else if (now >= zuhr && now < asr) { // asr

			this.currentIndex = 3;

		} else if (now >= asr && now < sunset) { // sunset

			// The span from Asr to sunset selects slot 5, which currentPrayer then returns.
			this.currentIndex = 5;

		} else if (now >= sunset && now < isha) { // isha

			this.currentIndex = 6;

		} else {
			/* default 'fajr' */
			this.currentIndex = 0;
		}

		// shrouk is reported as zuhr
		if (this.currentIndex == 1) {
			// The span from Fajr to sunrise is reported as Zuhr (index 2), so currentIndex never
			// stays at 1.
			this.currentIndex = 2;
		}

	}
}
