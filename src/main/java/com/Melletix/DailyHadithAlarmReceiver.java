/*
 * Handles the daily hadith alarm. It loads every tbl_verse row whose isDisplayed is '0', reading
 * the title and description columns that match AppSettings.languageType, and picks one at random.
 * When no such row is left, it sets isDisplayed back to '0' for all rows and runs again on the
 * same broadcast. If hadith notifications are on and none has fired today, it passes the id to
 * VerseDatabase2.markDisplayed and saves the text and id as the home hadith. It then sends a local
 * TAG_REFRESH broadcast and posts a notification that opens dailyVerse on tab "2".
 */
package com.Melletix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DailyHadithAlarmReceiver extends BroadcastReceiver {

	/**
	 * Assigned so that VerseSettings is set up with a context; this class reads only
	 * VerseSettings' static members.
	 */
	VerseSettings prefs;

	// Check for Time dealy
	// This code will allow the dailyalarm to be executed at specific
	// time of the day once per day.
	
	private static boolean shouldFireToday() {

		// Both dates are formatted as yyyy-MM-dd and parsed back to midnight, so any time on the
		// same day counts as equal. If yesterday is stored, it stores today and returns true. If
		// today is stored, it returns false. A stored date later than today matches neither branch
		// and returns false.
		String mydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		// An empty stored date means no hadith has fired yet, so today is stored and this first
		// run fires.
		if (VerseSettings.hadithDate.toString().equals("")) {
			VerseSettings.saveString(VerseSettings.hadithDateKey,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			VerseSettings.loadSettings();
			return true;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			Log.i("todatdate", "date-->" + mydate);
			try {
				// The stored date changes only on a true result, so it records the last day a
				// notification was allowed.
				if (sdf.parse(VerseSettings.hadithDate).equals(sdf.parse(mydate))) {
					Log.e("Is Same Date", "---> True");
					return false;
				} else if (sdf.parse(mydate).after(sdf.parse(VerseSettings.hadithDate))) {
					Log.e("Is Same Date", "---> false");	
					VerseSettings.saveString(VerseSettings.hadithDateKey, mydate);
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

		// Setup comes first, because hadithNotify and hadithDate are read from VerseSettings'
		// static fields further down.
		prefs = VerseSettings.getInstance(context);
		VerseSettings.loadSettings();

		Log.d("alarm-test", "Recurring alarm;");
		
		String id = null;
		String desc = null;
		String title = null;

		VerseDatabase2 hadithDb = new VerseDatabase2(context);
		List<Map<String, String>> verseList = new ArrayList<Map<String, String>>();

		HashMap<String, String> filteredData = null;
		// The static VerseDatabase2.database is shared and is reopened only when it is missing or
		// closed.
		if (VerseDatabase2.database == null || !VerseDatabase2.database.isOpen()) {
			VerseDatabase2.database = SQLiteDatabase.openDatabase(context.getDatabasePath("VerseList.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		}
		hadithDb.cursor = VerseDatabase2.database.rawQuery("SELECT * from tbl_verse where isDisplayed = '0'", null);

		hadithDb.config = AppSettings.getInstance(hadithDb.context);
		AppSettings.loadSettings();

		// Each languageType from 0 to 3 reads its own pair of title and description columns into
		// the same Hadithtitle and Hadithdesc keys, so the code after the loops does not depend on
		// the language.
		if (AppSettings.languageType == 0) {
			if (hadithDb.cursor != null && hadithDb.cursor.getCount() > 0) {
				hadithDb.cursor.moveToFirst();
				do {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("HadithVerseID", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("verseID")));

					hashmap.put("Hadithtitle", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("title")));
					hashmap.put("Hadithdesc", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("desc")));

					verseList.add(hashmap);
				} while (hadithDb.cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 1) {
			if (hadithDb.cursor != null && hadithDb.cursor.getCount() > 0) {

				hadithDb.cursor.moveToFirst();
				do {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("HadithVerseID", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("verseID")));

					hashmap.put("Hadithtitle", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("arabicTitle")));
					hashmap.put("Hadithdesc", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("arabicDesc")));

					verseList.add(hashmap);
				} while (hadithDb.cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 2) {
			if (hadithDb.cursor != null && hadithDb.cursor.getCount() > 0) {

				hadithDb.cursor.moveToFirst();
				do {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("HadithVerseID", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("verseID")));

					hashmap.put("Hadithtitle", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("malaytitle")));
					hashmap.put("Hadithdesc", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("malaydesc")));

					verseList.add(hashmap);
				} while (hadithDb.cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {
			if (hadithDb.cursor != null && hadithDb.cursor.getCount() > 0) {

				hadithDb.cursor.moveToFirst();
				do {
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("HadithVerseID", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("verseID")));

					hashmap.put("Hadithtitle", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("indotitle")));
					hashmap.put("Hadithdesc", hadithDb.cursor.getString(hadithDb.cursor.getColumnIndex("indodesc")));

					verseList.add(hashmap);
				} while (hadithDb.cursor.moveToNext());
			}
		}

		int listSize = verseList.size();
		// The cursor is closed once the list is built; from here on only the list is used.
		hadithDb.cursor.close();

		// Select a random value
		if (listSize > 0) {
			// The index runs from 0 to size−1. For example, with 4 rows, nextInt(4) gives 0, 1, 2
			// or 3.
			hadithDb.counter = new Random().nextInt(verseList.size());
			filteredData = (HashMap<String, String>) verseList.get(hadithDb.counter);

		} else if (listSize == 0) {
			if (VerseDatabase2.database == null || !VerseDatabase2.database.isOpen()) {
				VerseDatabase2.database = SQLiteDatabase.openDatabase(context.getDatabasePath("VerseList.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			}
			// Every hadith has been shown: the pool starts again and this run picks from it.
			VerseDatabase2.database.execSQL("UPDATE tbl_verse SET isDisplayed = '0'");
			// For a non-empty table, the rerun finds undisplayed rows and takes the random branch.
			// The return keeps this call from reading the null filteredData.
			onReceive(context, intent);
			return;
		}

			id = filteredData.get("HadithVerseID");
			title = filteredData.get("Hadithtitle");
			desc = filteredData.get("Hadithdesc");

		// Fire Android Notification
		if (VerseSettings.hadithNotify && shouldFireToday()) {
			
			VerseDatabase2 verseDB2 = new VerseDatabase2(context);
			VerseDatabase2.markDisplayed(id);
			VerseSettings.saveString(VerseSettings.homeHadithKey,desc);
			VerseSettings.saveString(VerseSettings.homeHadithIdKey,id);
			VerseSettings.loadSettings();
			
			 Intent localIntent = new Intent("TAG_REFRESH");
	         android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
			
			Log.e("Fire Notification", "get Hadith Notification");

			Intent notifyIntent = new Intent(context, dailyVerse.class);
			notifyIntent.putExtra("selectversetab", "2");
			// A random request code gives each PendingIntent its own slot. If two codes collide,
			// FLAG_UPDATE_CURRENT replaces the extras in the existing one.
			PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
			
			int iconId;
			// From Lollipop on, the white icon is tinted with ARGB(255, 66, 191, 183); older
			// versions use the launcher icon untinted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setColor(Color.argb(0xFF ,66 ,191,183));
				iconId=R.drawable.icon_whiteicon;
			}
			else
			{
				iconId=R.drawable.ic_launcher;
			}
			builder.setSmallIcon(iconId);
			builder.setContentTitle(context.getResources().getString(R.string.hadithdaily));
			builder.setContentText(desc);
			builder.setAutoCancel(true);
			builder.setContentIntent(pIntent);
			// nextInt(8999) gives 0 to 8998, so ids range from 1000 to 9998. A new hadith usually
			// appears beside earlier notifications instead of replacing them.
			int randomInt = new Random().nextInt(8999) + 1000;
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// From Android O a notification needs its channel; "default" is the one the verse receiver uses.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
			Notification notification = builder.build();
			manager.notify(randomInt, notification);
		}

	}
}
