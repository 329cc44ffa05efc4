/*
 * On BOOT_COMPLETED, schedules the daily hadith alarm again at the saved hour and minute, because
 * Android clears alarms on reboot. The start is today at that time; if that time has already
 * passed, AlarmManager delivers the first broadcast right away. When hadith notifications are on
 * it sets an exact wake-up alarm; otherwise it sets an inexact RTC alarm that waits until the
 * device is awake.
 */
package com.Melletix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.VerseSettings;

import java.util.Calendar;

public class HadithBootReceiver extends BroadcastReceiver {

	VerseSettings prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
	
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

			prefs = VerseSettings.getInstance(context);
			VerseSettings.loadSettings();

			int HOUR = VerseSettings.hadithHour;
			int MINUTE = VerseSettings.hadithMinute;
			Calendar updateTime = Calendar.getInstance();

			updateTime.setTimeInMillis(System.currentTimeMillis());

			// With hadithHour 21 and hadithMinute 30, the first trigger is today at 21:30:00.000.
			updateTime.set(Calendar.HOUR_OF_DAY, HOUR);

			updateTime.set(Calendar.MINUTE, MINUTE);

			updateTime.set(Calendar.SECOND, 0);
			updateTime.set(Calendar.MILLISECOND, 0);

			
			Intent alarmIntent = new Intent(context,DailyHadithAlarmReceiver.class);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
			// receiver, so only one schedule remains.
			PendingIntent AlarmSender = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			if (VerseSettings.hadithNotify) {
				am.setRepeating(AlarmManager.RTC_WAKEUP,
						updateTime.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, AlarmSender);

			} else {
				am.setInexactRepeating(AlarmManager.RTC,
						updateTime.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY, AlarmSender);

			}

		}
	}
}
