/*
 * Runs a minute-by-minute prayer reminder check whenever its broadcast arrives, posting
 * notifications for the five prayers and for suhoor, bedtime, iftaar and the Thursday reminder.
 * onReceive stores the context, then checkPrayerTimes rebuilds today's schedule through
 * loadPrayerTimes, derives the extra reminder times with formatHour and formatMinutes, and
 * compares each against the current hour and minute. A match posts a notification through
 * setAdhanSound and showNotification, which share the adhanUri and activity flag fields. Persisted
 * "fire" booleans in AppSettings make each reminder post once, so repeated calls within the same
 * minute do nothing more.
 */
package com.PriviTec;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Solnodex.CardsSettings;
import com.azazqureshi.rennovo.R;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.sydatro.timezone.TimeZoneUpdater;
import com.sydatro.prayer.PrayerTime;
import com.sydatro.PrayerSchedule;
import com.rennovo.AlkhafReminder;
import com.rennovo.HomeScreen;
import com.rennovo.bedtime;
import com.utils.AppSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PTReciver extends BroadcastReceiver {

	/**
	 * Action string that PTService puts on its repeating alarm; onReceive runs a check only for
	 * this action or a boot or clock change.
	 */
	public static String prayerAction = "TIME_OF_Prayer";

	/**
	 * Assigned in each onReceive before any check runs; every helper below reads it, so it must be
	 * set first.
	 */
	Context context;
	PrayerSchedule prayerTable;
	PrayerTime[] prayerTimes;
	/**
	 * Suhoor, bedtime and Jumuah times in 24-hour form, recomputed on every checkPrayerTimes call
	 * and compared against the current clock.
	 */
	long suhoorHour;
	long suhoorMinute;
	long bedtimeHour;
	long bedtimeMinute;
	long jumuahHour;
	long jumuahMinute;
	String fajrAmPm, maghribAmPm, ishaAmPm;
	/**
	 * Chooses which activity the next notification opens; showNotification resets both to FALSE
	 * after posting.
	 */
	Boolean bedtimeFlag = Boolean.FALSE, alkhafFlag = Boolean.FALSE;
	AppSettings settings;
	/**
	 * Sound handed to both the builder and the channel; null gives the silent channel. Each
	 * reminder branch sets it just before showNotification.
	 */
	Uri adhanUri;

	/**
	 * Sets the accent colour on the builder as a side effect on Lollipop and later, where the
	 * white icon is used; older versions get the launcher icon.
	 */
	private static int notificationIcon(NotificationCompat.Builder notificationBuilder) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationBuilder.setColor(Color.argb(255, 66, 191, 183));
			return R.drawable.icon_whiteicon;
		}
		return R.drawable.ic_launcher;
	}

	/** API 26+ plays a notification's sound from its channel: one channel per sound (none = silent) */
	private static String notificationChannel(Context context, Uri sound) {
		// Hashing the URI string gives one stable id per sound, e.g. the same adhan file always
		// maps to the same "prayer_<hex>" channel, so reminders sharing a sound reuse one channel.
		String id = "prayer_" + (sound == null ? "silent" : Integer.toHexString(sound.toString().hashCode()));
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(id, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
			channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}
		return id;
	}

	// DST offset in hours of the time zone closest to the given location
	private int dstOffsetHours(Double latitude, Double longitude, String date) {
		// Stays 0 when the nearest zone has no daylight saving on the parsed date, or when parsing
		// the zone list fails.
		int dstOffset = 0;
		String json = null;
		try {
			// Reads the whole bundled zone list into memory; each entry needs "latitude",
			// "longitude" and "zone" keys.
			InputStream is = context.getAssets().open("timezonesDB.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			JSONArray zones = new JSONArray(json);
			// Zero marks "no zone picked yet", so the first entry seeds the nearest match and
			// later entries replace it only when strictly closer.
			float distance = 0;
			String zoneName = "";
			for (int i = 0; i < zones.length(); i++) {
				JSONObject zoneEntry = zones.getJSONObject(i);
				Double zoneLatitude = zoneEntry.getDouble("latitude");
				Double zoneLongitude = zoneEntry.getDouble("longitude");
				Location locationA = new Location("");
				locationA.setLatitude(latitude);
				locationA.setLongitude(longitude);
				Location locationB = new Location("");
				locationB.setLatitude(zoneLatitude);
				locationB.setLongitude(zoneLongitude);
				// Distance in metres between the saved location and the zone's reference point.
				float distanceTo = locationA.distanceTo(locationB);
				if (distance == 0) {
					distance = distanceTo;
					zoneName = zoneEntry.getString("zone");
				}
				if (distanceTo < distance) {
					distance = distanceTo;
					zoneName = zoneEntry.getString("zone");
				}
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd / MMM / yyyy");
			Date convertedDate = new Date();
            System.out.println(date);
			try {
				// If parsing fails, convertedDate keeps the current moment, so DST is judged for
				// now.
				convertedDate = simpleDateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// An id that TimeZone does not recognise, including an empty name, yields GMT, which
			// has no daylight time and so leaves the offset 0.
			TimeZone zone = TimeZone.getTimeZone(zoneName);
			if (zone.inDaylightTime(convertedDate)) {
				// Savings are in milliseconds, e.g. 3,600,000 / 1000 / 60 / 60 = 1 hour.
				dstOffset = zone.getDSTSavings() / 1000 / 60 / 60;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dstOffset;
	}

	/**
	 * Returns only the minute part of a time shifted back by timeZoneOffset minutes; formatHour
	 * does the same arithmetic and returns the hour. For 4:30 with offset 5: 270 - 5 = 265, 265 /
	 * 60 = 4, minute 25.
	 */
	private static long formatMinutes(int hr, long minutes, int timeZoneOffset) {
		long calibratedMinutes = (long) hr * 60 + minutes;
		int mins = (int) calibratedMinutes - timeZoneOffset;
		// Wraps a shift before midnight onto the previous day, e.g. 0:03 minus 5 is -2, which
		// becomes 1438 (23:58).
		if (mins < 0) mins += 24 * 60;

		int totalHours = mins / 60;//since both are ints, you get an int
		int hours = totalHours;
		// Hours 13 to 23 drop to 1 to 11, while 12 stays 12; callers add 12 back when the source
		// time is PM.
		if (hours > 12) {
			hours = hours - 12;
		}
		String minutess;
		if (mins - totalHours * 60 == 0) {
			minutess = "00";
		} else if (mins - totalHours * 60 < 10) {
			minutess = "0" + String.valueOf(mins - totalHours * 60);
		} else {
			minutess = String.valueOf(mins - totalHours * 60);
		}
		long hour = Long.parseLong(String.valueOf(hours));
		long minute = Long.parseLong(String.valueOf(minutess));
		return minute;
	}

	/**
	 * Rebuilds the prayer schedule for today and, as side effects, refreshes the automatic DST
	 * hours and the Ramadan flag in AppSettings.
	 */
	private void loadPrayerTimes() {

		Calendar currentCal = Calendar.getInstance(); // creates calendar
		GregorianCalendar hijriCalendar = new GregorianCalendar();
		hijriCalendar.set(Calendar.DAY_OF_MONTH, currentCal.get(Calendar.DAY_OF_MONTH));
		HijriDate hijriDate = new HijriDate(hijriCalendar);
		// Day, month name and year of today's HijriDate, passed to dstOffsetHours for parsing with
		// its "dd / MMM / yyyy" pattern.
		String dateToCheckForDst = hijriDate.day + " / " + HijriDate.getMonthName(hijriDate.month) + " / " + hijriDate.year;
		// Automatic mode takes DST from the zone nearest the saved location. Otherwise the hours the
		// user set in PrayerDSTAdjust stay as they are.
		if (AppSettings.isAutomaticDst) {
			AppSettings.dstAdjust = dstOffsetHours(AppSettings.userLatitude, AppSettings.userLongitude, dateToCheckForDst);
			// Persists the new offset as a string so the settings store stays in step with the
			// static field.
			AppSettings.setStringSetting(AppSettings.dstAdjustKey, "" + AppSettings.dstAdjust);
		}
		HijriDate convertedDate;
		if (AppSettings.prayerCalendarType == 1) {
			GregorianCalendar entryHijriCalendar = new GregorianCalendar();
            if (CardsSettings.prefs == null)
                CardsSettings.loadSettings(context);
            // The stored value must be numeric, or parseInt throws. CardsSettings.loadSettings sets it to 1.
            int hijriDateInput = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));
			// Shifts today's day of month by the Hijri correction plus the stored Hijri setting
			// before conversion; Calendar rolls an out-of-range day into the next or previous
			// month.
			entryHijriCalendar.set(Calendar.DAY_OF_MONTH, currentCal.get(Calendar.DAY_OF_MONTH) + (AppSettings.hijriCorrection + hijriDateInput));
			HijriDate entryHijriDate = new HijriDate(entryHijriCalendar);
			HijriConverter.getInstance();
			convertedDate = HijriConverter.convert(entryHijriDate);
		} else {
			HijriConverter.getInstance();
			convertedDate = HijriConverter.convert(hijriDate);
		}
		// Converted month decides the Ramadan flag that other reminders depend on.
		AppSettings.setRamadanFlag(convertedDate.month);
		Calendar cal = Calendar.getInstance(); // creates calendar


		prayerTable = new PrayerSchedule();
		// Fills prayerTable's times for cal; times[0], [2], [3], [5] and [6] are read later as
		// Fajr, Dhuhr, Asr, Maghrib and Isha.
		TimeZoneUpdater.applyTimeZone(context, prayerTable, cal, true);

		prayerTimes = prayerTable.times;
	}

	/**
	 * Same shift as formatMinutes but returns the 12-hour hour, e.g. 21:30 with offset -60: 1290 +
	 * 60 = 1350, 1350 / 60 = 22, returned as 10.
	 */
	private static long formatHour(int hr, long minutes, int timeZoneOffset) {
		long calibratedMinutes = (long) hr * 60 + minutes;
		int mins = (int) calibratedMinutes - timeZoneOffset;
		if (mins < 0) mins += 24 * 60;

		int totalHours = mins / 60;//since both are ints, you get an int
		int hours = totalHours;
		if (hours > 12) {
			hours = hours - 12;
		}
		String minutess;
		if (mins - totalHours * 60 == 0) {
			minutess = "00";
		} else if (mins - totalHours * 60 < 10) {
			minutess = "0" + String.valueOf(mins - totalHours * 60);
		} else {
			minutess = String.valueOf(mins - totalHours * 60);
		}
		long hour = Long.parseLong(String.valueOf(hours));
		long minute = Long.parseLong(String.valueOf(minutess));
		return hour;
	}

	/**
	 * Maps a stored adhan choice to a sound: 0 is silent, 2, 6 and 8 are bundled raw resources,
	 * and the rest are files under stored_media/AdhanAudios served through the app's FileProvider.
	 * Any other value leaves the previous adhanUri in place.
	 */
	private void setAdhanSound(int adhanPos) {
		if (adhanPos == 0) {
			adhanUri = null;
		} else if (adhanPos == 1) {
			adhanUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), "stored_media/AdhanAudios/standardalarm.mp3"));
		} else if (adhanPos == 2) {
			adhanUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.adhanmakkah);
		} else if (adhanPos == 3) {
			adhanUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), "stored_media/AdhanAudios/adhanmadina.mp3"));
		} else if (adhanPos == 4) {
			adhanUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), "stored_media/AdhanAudios/adhanalaqsa.mp3"));
		} else if (adhanPos == 5) {
			adhanUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), "stored_media/AdhanAudios/adhanegypt.mp3"));
		} else if (adhanPos == 6) {
			adhanUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.roohi);
		} else if (adhanPos == 7) {
			adhanUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(context.getFilesDir(), "stored_media/AdhanAudios/Rezaeian.mp3"));
		} else if (adhanPos == 8)
		{
			adhanUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.standardalarm);
		}
		// A downloaded adhan is played by the system's notification player in its own process, which
		// reads it through the app's FileProvider once granted.
		if (adhanUri != null && "content".equals(adhanUri.getScheme())) {
			context.grantUriPermission("com.android.systemui", adhanUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}

	/**
	 * Posts one high-importance notification titled with the message and the user's city; tapping
	 * it opens the bedtime, Alkahf or home activity according to the flags.
	 */
	private void showNotification(String message) {
		final String title = message + " " + AppSettings.userCity;
		Intent intent;
		if (bedtimeFlag) {
            intent = new Intent(context, bedtime.class);
        } else if (alkhafFlag) {
            intent = new Intent(context, AlkhafReminder.class);
        } else {
            intent = new Intent(context, HomeScreen.class);
        }
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with no flags means every notification shares one PendingIntent slot for
		// a given activity.
		final PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, notificationChannel(context, adhanUri));
		// Vibration is cleared and the sound set on the builder for releases before API 26; newer
		// releases play the channel's sound instead.
		NotificationCompat.Builder chainedBuilder = mBuilder.setAutoCancel(true).setSmallIcon(notificationIcon(mBuilder)).setContentTitle(title).setVibrate((long[]) null).setSound(adhanUri);
		chainedBuilder.setContentIntent(pIntent);
		chainedBuilder.setContentText(title);
		mBuilder.setWhen(System.currentTimeMillis());

		Random generator = new Random();
		// nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998 and notifications rarely
		// replace one another.
		int notificationId = generator.nextInt(8999) + 1000;

		NotificationManager notif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = mBuilder.build();

		notif.notify(notificationId, notify);
		// Reset so a later reminder in the same call does not inherit this one's target activity.
		bedtimeFlag = Boolean.FALSE;
		alkhafFlag = Boolean.FALSE;
	}

	/**
	 * Reloads settings, rebuilds today's schedule, derives the reminder times and posts whichever
	 * reminders match the current hour and minute and have not fired yet.
	 */
	private void checkPrayerTimes() {
		loadPrayerTimes();
		// Settings are reloaded after loadPrayerTimes, so the flags and adhan choices below
		// reflect anything it just saved.
		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();


		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Calendar cal = Calendar.getInstance(); // creates calendar
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));

		// A second fresh schedule overwrites the one loadPrayerTimes built, now using the reloaded
		// settings.
		prayerTable = new PrayerSchedule();

		int calcM = AppSettings.calcMethodId;
		int asrM = AppSettings.asrMethod;

		TimeZoneUpdater.applyTimeZone(context, prayerTable, cal, true);

		prayerTimes = prayerTable.times;

		// Persisted once-only markers; each branch below skips its reminder while its marker is
		// true, and nothing in this receiver sets them back to false.
		Boolean suhoor_fire_flag = AppSettings.getBooleanSetting("suhoorfire", false); //fired or not
		Boolean fajr_fire_flag = AppSettings.getBooleanSetting("fjarfire", false); //fired or not
		Boolean duhr_fire_flag = AppSettings.getBooleanSetting("dhurfire", false); //fired or not
		Boolean asr_fire_flag = AppSettings.getBooleanSetting("asrfire", false); //fired or not
		Boolean magrb_fire_flag = AppSettings.getBooleanSetting("maghribfire", false); //fired or not
		Boolean isha_fire_flag = AppSettings.getBooleanSetting("ishafire", false); //fired or not
		Boolean bedtime_fire_flag = AppSettings.getBooleanSetting("bedtimefire", false); //fired or not
		Boolean iftaar_fire_flag = AppSettings.getBooleanSetting("iftaarfire", false); //fired or not

		Boolean jumua_fire_flag = AppSettings.getBooleanSetting("jumualkahf", false); //fired or not


		Calendar now = Calendar.getInstance(); // creates calendar

		// AM or PM is read from the formatted time string and used to put the 12-hour results of
		// formatHour back into 24-hour form.
		fajrAmPm = prayerTimes[0].formatTime().contains("PM") ? "PM" : "AM";
		maghribAmPm = prayerTimes[5].formatTime().contains("PM") ? "PM" : "AM";
		ishaAmPm = prayerTimes[6].formatTime().contains("PM") ? "PM" : "AM";

		//5 mins before Fajr
		suhoorHour = formatHour(prayerTimes[0].time.hour, prayerTimes[0].time.minute, 5);
		suhoorMinute = formatMinutes(prayerTimes[0].time.hour, prayerTimes[0].time.minute, 5);
		// A PM Fajr, or a Fajr before 0:05 whose suhoor wraps to the previous evening, needs 12
		// added: Fajr 0:03 gives 11:58, then 23:58.
		if ((fajrAmPm.toString().equals("PM") || prayerTimes[0].time.hour * 60 + prayerTimes[0].time.minute < 5) && suhoorHour < 12) {
			suhoorHour = suhoorHour + 12;
		}

		// 1 hour after Isha
		bedtimeHour = formatHour(prayerTimes[6].time.hour, prayerTimes[6].time.minute, -60);
		bedtimeMinute = formatMinutes(prayerTimes[6].time.hour, prayerTimes[6].time.minute, -60);
		// Isha 21:30 gives bedtime 10:30, and PM makes it 22:30.
		if (ishaAmPm.toString().equals("PM") && bedtimeHour < 12) {
			bedtimeHour = bedtimeHour + 12;
		}
		// When Isha plus an hour passes midnight the result belongs to the next morning, e.g. Isha
		// 23:30 gives 1470 minutes, hour 24 / 12 = 12, then 12 - 12 = 0, so 0:30.
		if (prayerTimes[6].time.hour * 60 + prayerTimes[6].time.minute + 60 >= 24 * 60) {
			bedtimeHour = bedtimeHour - 12;
		}

		// 30 mins after Maghrib
		jumuahHour = formatHour(prayerTimes[5].time.hour, prayerTimes[5].time.minute, -30);
		jumuahMinute = formatMinutes(prayerTimes[5].time.hour, prayerTimes[5].time.minute, -30);
		// Maghrib 18:10 plus 30 gives 6:40, and PM makes it 18:40.
		if (maghribAmPm.toString().equals("PM") && jumuahHour < 12) {
			jumuahHour = jumuahHour + 12;
		}
		Log.e("bedtimemin", "bedtimemin==>" + bedtimeHour + ":" + bedtimeMinute);


		// Fires only on Thursday, at the computed 30-minutes-after-Maghrib time, when enabled and
		// not yet fired; it posts silently and opens the Alkahf activity.
		if ((Calendar.THURSDAY == now.get(Calendar.DAY_OF_WEEK)) && (now.getTime().getHours() == jumuahHour) && (now.getTime().getMinutes() == jumuahMinute) && AppSettings.needAlkhaf && !jumua_fire_flag) { //if time and needAlkhaf
			adhanUri = null;
			alkhafFlag = Boolean.TRUE;
			showNotification(context.getResources().getString(R.string.jumu_remider));
			AppSettings.setBooleanSetting("jumualkahf", true);
		}

		// Suhoor always uses the bundled standard alarm sound, whatever adhan choices are stored.
		if ((now.getTime().getHours() == suhoorHour) && (now.getTime().getMinutes() == suhoorMinute) && AppSettings.isSuhoorAlarmOn && !suhoor_fire_flag) { //if time and suhoor on
			adhanUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.standardalarm);
			showNotification(context.getResources().getString(R.string.suhoor_remider));
			AppSettings.setBooleanSetting("suhoorfire", true); //set fired
			AppSettings.initSettingsPrefs(context);
			// Stores 0 for NDHijriDay at suhoor; the Maghrib branch stores 1.
			AppSettings.prefsEditor.putInt("NDHijriDay", 0);
			AppSettings.prefsEditor.commit();
		}

		if ((now.getTime().getHours() == bedtimeHour) && (now.getTime().getMinutes() == bedtimeMinute) && AppSettings.needBedtime && !bedtime_fire_flag) { //if time, bedtime switched on and not done
			adhanUri = null;
			bedtimeFlag = Boolean.TRUE;
			showNotification(context.getResources().getString(R.string.msgbedtime));
			AppSettings.setBooleanSetting("bedtimefire", true);
		}

		// The five prayer checks form one else-if chain, so at most one prayer notification posts
		// per call even if two prayers share a minute.
		if ((now.getTime().getHours() == prayerTimes[0].time.hour) && (now.getTime().getMinutes() == prayerTimes[0].time.minute)) { //if time equals fajr prayer's time NOW

			if (!fajr_fire_flag) { //not done
				if (AppSettings.isPlayFajr) //if set to play Azan instead of standard alarm
					setAdhanSound(AppSettings.fajrAdhanPos);
				else
					adhanUri = null;
				showNotification(context.getResources().getString(R.string.fajr_remider)); //prayer time notification
				AppSettings.setBooleanSetting("fjarfire", true); //set fired
			}
		} else if ((now.getTime().getHours() == prayerTimes[2].time.hour) && (now.getTime().getMinutes() == prayerTimes[2].time.minute)) { //if time equals duhr prayer's time NOW
			if (!duhr_fire_flag) { //not done
				if (AppSettings.isPlayDhuhr) //if set to play Azan instead of standard alarm
					setAdhanSound(AppSettings.dhuhrAdhanPos);
				else
					adhanUri = null;
				AppSettings.setBooleanSetting("dhurfire", true); //set fired
				showNotification(context.getResources().getString(R.string.dhuhr_remider)); //prayer time notification
			}
		} else if ((now.getTime().getHours() == prayerTimes[3].time.hour) && (now.getTime().getMinutes() == prayerTimes[3].time.minute)) { //if time equals asr prayer's time NOW
			if (!asr_fire_flag) { //not done
				if (AppSettings.isPlayAsr) //if set to play Azan instead of standard alarm
					setAdhanSound(AppSettings.asrAdhanPos);
				else
					adhanUri = null;
				AppSettings.setBooleanSetting("asrfire", true); //set fired
				showNotification(context.getResources().getString(R.string.asr_remider)); //prayer time notification
			}
		} else if ((now.getTime().getHours() == prayerTimes[5].time.hour) && (now.getTime().getMinutes() == prayerTimes[5].time.minute)) { //if time equals maghrib prayer's time NOW
			if (!magrb_fire_flag) { //not done
				if (AppSettings.isPlayMaghrib) //if set to play Azan instead of standard alarm
					setAdhanSound(AppSettings.maghribAdhanPos);
				else
					adhanUri = null;
				AppSettings.setBooleanSetting("maghribfire", true); //set fired
				showNotification(context.getResources().getString(R.string.maghrib_remider)); //prayer time notification

				AppSettings.initSettingsPrefs(context);
				AppSettings.prefsEditor.putInt("NDHijriDay", 1);
				AppSettings.prefsEditor.commit();
			}
		} else if ((now.getTime().getHours() == prayerTimes[6].time.hour) && (now.getTime().getMinutes() == prayerTimes[6].time.minute)) { //if time equals isha prayer's time NOW
			if (!isha_fire_flag) { //not done
				if (AppSettings.isPlayIsha) //if set to play Azan instead of standard alarm
					setAdhanSound(AppSettings.ishaAdhanPos);
				else
					adhanUri = null;
				AppSettings.setBooleanSetting("ishafire", true); //set fired
				showNotification(context.getResources().getString(R.string.isha_remider)); //prayer time notification
			}
		}
		// Kept outside the prayer chain so the iftaar reminder can post in the same call as the
		// Maghrib notification.
		if ((now.getTime().getHours() == prayerTimes[5].time.hour) && (now.getTime().getMinutes() == prayerTimes[5].time.minute)) { //if time equals maghrib prayer's time NOW or notify iftaar
			if (!iftaar_fire_flag && AppSettings.isIftaarAlarmOn) { //not done and enabled

				// Uses the Maghrib adhan choice even when Maghrib's own adhan is switched off.
				setAdhanSound(AppSettings.maghribAdhanPos);
				AppSettings.setBooleanSetting("iftaarfire", true); //set fired
				showNotification(context.getResources().getString(R.string.iftaar_remider)); //prayer time notification
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Settings load first, then the context field is set, because checkPrayerTimes and every
		// helper read that field.
		settings = AppSettings.getInstance(ctx);
		AppSettings.loadSettings();
		context = ctx;

		Log.e("PTReciver", "Fire PTReciver");
		String action = intent.getAction();
		// A scheduled alarm only checks the time; boot and clock changes also restart PTService so
		// the repeating alarm is scheduled again.
		if (action.equals(prayerAction)) {
			checkPrayerTimes();
		} else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
			// The static context must be handed over before the service starts, or onStartCommand
			// schedules nothing.
			PTService.setContext(ctx);
			Intent serviceIntent = new Intent(ctx, PTService.class);
			ctx.startService(serviceIntent);
			checkPrayerTimes();
		} else if (action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIMEZONE_CHANGED")) {
			// PTService schedules only with a context, so hand it one here as on boot.
			PTService.setContext(ctx);
			Intent serviceIntent = new Intent(ctx, PTService.class);
			ctx.startService(serviceIntent);
			checkPrayerTimes();
		}

		TelephonyManager teleMgr;
		teleMgr = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

		// Runs after any check, and also for actions none of the branches above handle.
		if ((teleMgr.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) || ((teleMgr.getCallState() == TelephonyManager.CALL_STATE_RINGING))) {
			// during a call, cancel the notification with id 1
			NotificationManager pTimeNotificationmgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			pTimeNotificationmgr.cancel(1);
		}

	}
}
