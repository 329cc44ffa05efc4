/*
 * Handles the daily Quran verse alarm. It takes a random undisplayed verse from QuranDbHelper and
 * stores its text and title as today's verse in AppSettings on every run. If verse notifications
 * are on and none has fired today, showVerseNotification posts it. With languageType 3 this
 * happens only while isDownloadIndoTable is false; otherwise the receiver does nothing.
 * showVerseNotification passes the id to markDisplayed, saves the home verse, broadcasts
 * TAG_REFRESH, and builds a notification that opens dailyVerse on tab "1".
 */
package com.Melletix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.Garvalix.QuranDbHelper;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class DailyQuranVerseAlarmReceiver extends BroadcastReceiver {
	/**
	 * Assigned only so that VerseSettings is set up with a context.
	 */
	VerseSettings prefs;
	/**
	 * Assigned only so that AppSettings is set up before languageType and isDownloadIndoTable are
	 * read.
	 */
	AppSettings appConfig;
	/**
	 * Starts from the launcher icon. From Lollipop on, it tints the passed builder as a side
	 * effect and returns the white icon instead.
	 */
	private static int applyColorAndGetIcon(final NotificationCompat.Builder builder) {

        int iconId = R.drawable.ic_launcher;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconId = R.drawable.icon_whiteicon; // Make sure this is a white on transparent notification icon!
            builder.setColor(Color.argb(0xFF, 66, 191, 183));  // Color for Lollipop notifications
        }

        return iconId;
    }

	/**
	 * Called only after shouldFireToday has returned true. The verse id is passed to markDisplayed
	 * and the home verse is saved before the notification is built.
	 */
	private void showVerseNotification(Context context, String desc,String id) {
		new QuranDbHelper(context).markDisplayed(id);
		Log.i("verseid", "idsave==>" + id);
		VerseSettings.saveString(VerseSettings.homeQuranVerseKey, desc);
		VerseSettings.saveString(VerseSettings.homeVerseIdKey, id);
		VerseSettings.loadSettings();

		Intent localIntent = new Intent("TAG_REFRESH");
		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);

		Log.e("Fire Notification", "get Verse Notification");

		NotificationCompat.Builder builder;
		
		// The manager is cached in a field and reused by later calls on this receiver instance.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent notifyIntent;
		PendingIntent pIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			
			String channelId = "default";
			// The channel is created only when it is missing. Its vibration settings therefore
			// apply only on first creation, because Android keeps an existing channel's settings.
			if (notificationManager.getNotificationChannel(channelId) == null) {
				NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
				channel.enableVibration(true);
				channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
				notificationManager.createNotificationChannel(channel);
			}

			builder = new NotificationCompat.Builder(context, channelId);

			notifyIntent = new Intent(context, dailyVerse.class);
			notifyIntent.putExtra("selectversetab", "1");
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			// Before O the builder is created without a channel id, and the builder settings below
			// decide sound and vibration.
			builder = new NotificationCompat.Builder(context);

			notifyIntent = new Intent(context, dailyVerse.class);
			notifyIntent.putExtra("selectversetab", "1");
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		builder.setContentTitle(context.getResources().getString(R.string.vesre_day));
		builder.setSmallIcon(applyColorAndGetIcon(builder));
		builder.setContentText(desc);
		// The vibration pattern alternates off and on times in milliseconds, starting with a 100
		// ms pause.
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		builder.setContentIntent(pIntent);
		builder.setTicker(desc);
		builder.setVibrate(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });

		Notification notification = builder.build();
		// Ids range from 1000 to 9998, so each verse usually gets its own notification.
		int randomInt = new Random().nextInt(8999) + 1000;
		notificationManager.notify(randomInt, notification);

		Log.e("Fire Notification", "Receive Verse Notification");
	}
	
	private NotificationManager notificationManager;
	/**
	 * Compares quranVerseDate with today using the same yyyy-MM-dd rule. An empty value or an
	 * earlier date stores today and returns true. Today's date, a later date or a parse failure
	 * returns false.
	 */
	private static boolean shouldFireToday() {

		String mydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		
		if (VerseSettings.quranVerseDate.toString().equals("")) {
			VerseSettings.saveString(VerseSettings.quranVerseDateKey, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			VerseSettings.loadSettings();
			return true;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (sdf.parse(VerseSettings.quranVerseDate).equals(sdf.parse(mydate))) {
					return false;
				} else if (sdf.parse(mydate).after(sdf.parse(VerseSettings.quranVerseDate))) {
					VerseSettings.saveString(VerseSettings.quranVerseDateKey, mydate);
					VerseSettings.loadSettings();
					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		prefs = VerseSettings.getInstance(context);
		VerseSettings.loadSettings();
		
		appConfig = AppSettings.getInstance(context);
		AppSettings.loadSettings();

		Log.d("alarm-test", "Recurring alarm;");
		
		String id = null;
		String desc = null;
		String title = null;
		
		QuranDbHelper quranDb = new QuranDbHelper(context);
				
		 // With languageType 3, verses are handled only while isDownloadIndoTable is false.
		 // Otherwise nothing is stored or shown.
		 if(AppSettings.languageType == 3){
			 
			 if(AppSettings.isDownloadIndoTable == false){
				 
				 HashMap<String, String> filteredData = (HashMap<String, String>) quranDb.getRandomUndisplayedVerse();
				 // No undisplayed verse means nothing is stored or shown on this alarm.
				 if (filteredData == null) {
					 return;
				 }
				 id = filteredData.get("VerseID");
				 title = filteredData.get("title");
				 desc = filteredData.get("desc");
				 
				 // Today's verse is stored even when no notification follows, so the stored text
				 // changes on every alarm.
				 AppSettings.setStringSetting(AppSettings.todayVerseKey, desc);
				 AppSettings.setStringSetting(AppSettings.todayVerseTitleKey, title);
				 
				 if (VerseSettings.quranVerseNotify) {
					 if (shouldFireToday()) {
						 showVerseNotification(context, desc, id);
					}
				}
				return;
			}
			 
		 } else {
		 
		// Every other languageType takes this path; the steps are the same as above.
		HashMap<String, String> filteredData = (HashMap<String, String>) quranDb.getRandomUndisplayedVerse();
		if (filteredData != null) {
			
			id = filteredData.get("VerseID");
			title = filteredData.get("title");
			desc = filteredData.get("desc");
			AppSettings.setStringSetting(AppSettings.todayVerseKey, desc);
			AppSettings.setStringSetting(AppSettings.todayVerseTitleKey, title);
			
			if (VerseSettings.quranVerseNotify) {
				if (shouldFireToday()) {
					showVerseNotification(context, desc, id);
				}
			}

		}

		 }
		
	}
}
