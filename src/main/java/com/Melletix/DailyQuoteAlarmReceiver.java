/*
 * Handles the daily quote alarm. It asks VerseDatabase for a random undisplayed quote and reads
 * its id and text. If quote notifications are on and none has fired today, it passes the id to
 * markDisplayed and saves the text and id as the home quote. It then sends a local TAG_REFRESH
 * broadcast and posts a notification that opens dailyVerse on tab "3".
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

import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class DailyQuoteAlarmReceiver extends BroadcastReceiver {

	VerseSettings prefs;

	
	/**
	 * Uses the same date rule as the other receivers, applied to quoteDate. An empty value stores
	 * today and returns true, and today's date returns false. An earlier date is replaced by today
	 * and returns true. Anything else, including a parse failure, returns false.
	 */
	private static boolean shouldFireToday() {

		String mydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		if (VerseSettings.quoteDate.toString().equals("")) {
			VerseSettings.saveString(VerseSettings.quoteDateKey,new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			VerseSettings.loadSettings();
			return true;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				if (sdf.parse(VerseSettings.quoteDate).equals(sdf.parse(mydate))) {
					return false;
				} else if (sdf.parse(mydate).after(sdf.parse(VerseSettings.quoteDate))) {
					VerseSettings.saveString(VerseSettings.quoteDateKey, mydate);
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
		Log.d("alarm-test", "Recurring alarm;");
		String id = null;
		String desc = null;
		 VerseDatabase quoteDb = new VerseDatabase(context);
		 // The lookups sit inside the try block. A map without QuoteVerseID gives id "1". A null
		 // map throws inside the try, is ignored, and leaves both id and desc null.
		 HashMap<String, String> item = (HashMap<String, String>) quoteDb.getRandomUndisplayedVerse();
		 try{
		 if(item.get("QuoteVerseID")!=null)
		 {
		 id = item.get("QuoteVerseID");
		 }
		 else
		 {
			 id="1";
		 }
		 desc = item.get("Quotedesc");
		 
		 }catch(Exception ex){}

		// Fire Android Notification
		if (VerseSettings.quoteNotify) {

			if (shouldFireToday()) {

				VerseDatabase verseDB2 = new VerseDatabase(context);
				VerseDatabase.markDisplayed(id);
				VerseSettings.saveString(VerseSettings.homeQuoteKey, desc);
				VerseSettings.saveString(VerseSettings.homeQuoteIdKey, id);
				VerseSettings.loadSettings();	
				Log.i("quoteid", "idsave==>" + id);
				Intent localIntent = new Intent("TAG_REFRESH");
	            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
				
				Log.e("Fire Notification", "get Quote Notification");

				Intent notifyIntent = new Intent(context, dailyVerse.class);
				notifyIntent.putExtra("selectversetab", "3");
				// The random request code keeps each PendingIntent separate. FLAG_IMMUTABLE stops
				// holders of the intent from changing its extras.
				PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
				
				int iconId;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					builder.setColor(Color.argb(0xFF, 66, 191, 183));
					iconId = R.drawable.icon_whiteicon;
				} else {
					iconId = R.drawable.ic_launcher;
				}
				builder.setSmallIcon(iconId);
				builder.setContentTitle(context.getResources().getString(R.string.QuoteDay));
				builder.setContentText(desc);
				builder.setAutoCancel(true);
				builder.setContentIntent(pIntent);
				// Ids range from 1000 to 9998, so each quote usually gets its own notification.
				int randomInt = new Random().nextInt(8999) + 1000;
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// From Android O a notification needs its channel; "default" is the one the verse receiver uses.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
				Notification notification = builder.build();
				manager.notify(randomInt, notification);
			}
		}
			

	}
}
