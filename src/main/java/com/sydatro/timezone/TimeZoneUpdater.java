package com.sydatro.timezone;

import android.content.Context;

import com.sydatro.PrayerSchedule;
import com.quaretra.util.AppUtils;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Computes the UTC offset and DST adjustment used for prayer times, either from the stored
 * location (auto mode) or from the user's manual settings.
 */
public final class TimeZoneUpdater {

	/**
	 *
	 * @param save
	 *            Saves the information as user settings
	 * @return the applied DST adjustment in hours
	 */
	public static int applyTimeZone(final Context context,
			final PrayerSchedule prayerTime, final Calendar calendar,
			final boolean save) {

		VerseSettings.getInstance(context);
		TimeZoneLookup.context = context.getApplicationContext();
		VerseSettings.loadSettings();

		int dstAdjust = 0;
		double timeZone = 0d;

		if (VerseSettings.autoSetting) {

			final Date date = calendar.getTime();

			// lookup a timezone by the user's stored location
			if (AppSettings.timeZoneId == null
					|| AppSettings.timeZoneId.length() == 0) {

				// The lookup runs only while no ID is stored. The result is persisted, so later
				// calls reuse it instead of repeating the lookup.
				AppSettings.timeZoneId = TimeZoneLookup.findTimeZoneId(
						AppSettings.userLatitude, AppSettings.userLongitude);

				AppSettings.setStringSetting(AppSettings.timeZoneIdKey,
						AppSettings.timeZoneId);

			}

			/* get the user's timezone */
			TimeZone timeZoneObject = null;
			// Checked again because the lookup above may have produced null or an empty ID.
			if (AppSettings.timeZoneId != null
					&& AppSettings.timeZoneId.length() != 0)
				timeZoneObject = TimeZone.getTimeZone(AppSettings.timeZoneId);
			else
				timeZoneObject = TimeZone.getDefault();// default if the above
														// fails
			// the zone's DST only while automatic DST (PrayerDSTAdjust) is on, else the stored value
			if (!AppSettings.isAutomaticDst)
				dstAdjust = AppSettings.dstAdjust;
			else if (timeZoneObject.inDaylightTime(date)) {

				/* now get timezone's Dst Savings in hours */
				dstAdjust = (timeZoneObject.getDSTSavings()/* millis */) / 1000
						/* seconds */ / 3600 /* Hours */;
			}

			timeZone = AppUtils.getUtcOffsetHours(timeZoneObject.getID(), date);

			AppSettings.applyDstOffset(dstAdjust);
			if (save) {
				/* update the global variables */
				AppSettings.dstAdjust = dstAdjust;
				AppSettings.userTimeZone = timeZone;

				/* save to shared preferences */
				AppSettings.setStringSetting(AppSettings.userTimeZoneKey,
						String.valueOf(timeZone));
				AppSettings.setStringSetting(AppSettings.dstAdjustKey, ""
						+ AppSettings.dstAdjust);
			}

		} else {
			/**
			 * apply the user's custom settings
			 */
			AppSettings.applyDstOffset(AppSettings.dstAdjust);
			// Manual mode applies and returns the stored values as they are; nothing is written
			// back.
			dstAdjust = AppSettings.dstAdjust;
			timeZone = AppSettings.userTimeZone;
		}

		/* compute the prayer times given the new settings */
		prayerTime.calculate(AppSettings.calcMethodId,
				AppSettings.asrMethod, AppSettings.userLatitude,
				AppSettings.userLongitude,
				timeZone, calendar);

		/* return the applied DST setting */

		return dstAdjust;
	}

}
