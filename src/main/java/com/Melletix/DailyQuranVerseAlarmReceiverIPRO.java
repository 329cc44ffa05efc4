/*
 * On each alarm broadcast, loads both settings singletons, picks a random undisplayed verse from
 * the Quran database and stores its title and text as today's verse. It then posts a notification
 * only if verse notifications are enabled and isDateChanged reports a new calendar day.
 * isDateChanged moves the saved yyyy-MM-dd date forward whenever it returns true, so later alarms
 * on the same day get false. fireVerseNotification marks the verse row as displayed and saves it
 * for the home screen. It then sends a local TAG_REFRESH broadcast and posts a notification that
 * opens dailyVerse and carries a share action.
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
import android.util.Log;

import android.support.v4.app.NotificationCompat;

import com.azazqureshi.rennovo.R;
import com.utils.DailyNotificationActionIPRO;

import com.Garvalix.QuranDbHelper;
import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class DailyQuranVerseAlarmReceiverIPRO extends BroadcastReceiver
{
	/**
	 * Filled in onReceive; unlike preferences, it is not read by the other two methods.
	 */
	public AppSettings settings;
	/**
	 * Created lazily in fireVerseNotification and reused if this instance posts again.
	 */
	public NotificationManager mNotificationManager;
	/**
	 * Set in onReceive; isDateChanged and fireVerseNotification write through it, so they need
	 * onReceive to have run first or they hit a null field.
	 */
	public VerseSettings preferences;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Settings are loaded before their static fields, such as quranVerseNotify, quranVerseDate
		// and languageType, are read below.
		preferences = VerseSettings.getInstance(context);
		preferences.loadSettings();

		settings = AppSettings.getInstance(context);
		settings.loadSettings();

		Log.d("alarm-test", "Recurring alarm;");
		try
		{
			String id = "", title = "", subtitle = "";
			HashMap<String, String> vmapDaily = null;
			QuranDbHelper quranDb = new QuranDbHelper(context);

			// When languageType is 2 and isDownloadIndoTable is set, the receiver stops before
			// touching the database, so nothing is stored or posted.
			if (AppSettings.languageType == 2)
			{
				if (AppSettings.isDownloadIndoTable == true)
				{
					return;
				}

				// The map carries the keys VerseID, title and desc.
				vmapDaily = (HashMap<String, String>) quranDb.getRandomUndisplayedVerse();
				id = vmapDaily.get("VerseID");
				title = vmapDaily.get("title");
				subtitle = vmapDaily.get("desc");
				// Today's verse is overwritten on every alarm, even when no notification follows.
				AppSettings.setStringSetting("todayverse", subtitle);
				AppSettings.setStringSetting("todayversetitle", title);
			}
			else
			{
				vmapDaily = (HashMap<String, String>) quranDb.getRandomUndisplayedVerse();
				// A null map here means no verse was returned; the receiver ends with nothing
				// stored.
				if (vmapDaily == null)
					return;
				id = vmapDaily.get("VerseID");
				title = vmapDaily.get("title");
				subtitle = vmapDaily.get("desc");
				AppSettings.setStringSetting("todayverse", subtitle);
				AppSettings.setStringSetting("todayversetitle", title);
			}

			if (VerseSettings.quranVerseNotify)
			{
				// The date check runs only after the notify flag passes, because it saves today's
				// date as a side effect.
				if (isDateChanged())
					fireVerseNotification(context, subtitle, id);
			}
		}
		catch (Exception ex)
		{
			// Any failure in loading, storing or posting is logged, and the receiver returns
			// normally.
			Log.e("alarm-test", "Daily verse could not be loaded or posted", ex);
		}
	}

	/**
	 * Returns true when the saved date is empty or earlier than today, saving today in both cases.
	 * It returns false when the dates match, when the saved date is later than today, or when
	 * parsing fails.
	 */
	public final boolean isDateChanged()
	{
		SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
		String today = todayFormat.format(new Date());

		// An empty saved date is treated as a first run: today is saved and the notification may
		// fire.
		if (VerseSettings.quranVerseDate.toString().equals(""))
		{
			Log.e("Is Same Date", "---> Not Save Date");
			final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String date = formatter.format(new Date());
			preferences.saveString("quranVersedate", date);
			preferences.loadSettings();
			return true;
		}

		SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
		Log.i("todatdate----", "date-->" + today);
		try
		{
			// Both strings are parsed with the same day-only pattern, so the resulting Dates are
			// midnights and equality compares calendar days.
			if ((form.parse(VerseSettings.quranVerseDate)).equals(form.parse(today)))
			{
				Log.e("Is Same Date---", "---> True");
				return false;
			}
			else if ((form.parse(today)).after(form.parse(VerseSettings.quranVerseDate)))
			{
				Log.e("Is Same Date----", "---> false");
				preferences.saveString("quranVersedate", today);
				preferences.loadSettings();
				return true;
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Records the verse as shown, publishes it to the home screen, then builds and posts the
	 * notification. content becomes the notification text and id identifies the tbl_verse row.
	 */
	public final void fireVerseNotification(Context context, String content, String id)
	{
		String message = content;
		String title = context.getResources().getString(R.string.vesre_day);

		QuranDbHelper quranDb = new QuranDbHelper(context);
		final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String nowCRDate = formatter.format(new Date());

		// Reuses the static shared database handle and reopens QuranDB.sqlite read-write only if
		// the handle is missing or closed.
		if ((QuranDbHelper.database == null) || (!QuranDbHelper.database.isOpen()))
			QuranDbHelper.database = SQLiteDatabase.openDatabase(context.getDatabasePath("QuranDB.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);

		// The date and verse id are bound as arguments rather than joined into the SQL text.
		String query = "UPDATE tbl_verse SET isunread=1 ,isDisplayed = '1' , displayDate = ? where verseID = ?";
		QuranDbHelper.database.execSQL(query, new Object[]{nowCRDate, id});
		Log.i("verseid", "idsave==>" + id);
		// The home screen values are saved before the TAG_REFRESH broadcast, so a receiver that
		// reloads on it reads the new verse.
		preferences.saveString("homequranVerse", message);
		preferences.saveString("homeverseid", id);
		preferences.loadSettings();
		android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TAG_REFRESH"));

		Log.e("Fire Notification", "get Verse Notification");

		if (mNotificationManager == null)
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String NOTIFICATION_CHANNEL_ID = "ISLAM_PRO12210";
			// The channel is created only once. After creation the system keeps its importance and
			// vibration, so changing these lines affects only fresh installs.
			if (mNotificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null)
			{
				NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.app_name),
						NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.enableVibration(true);
				notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				mNotificationManager.createNotificationChannel(notificationChannel);
			}
			builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

			Intent i = new Intent(context, dailyVerse.class);
			i.putExtra("selectversetab", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// A random request code makes it likely that each notification gets its own
			// PendingIntent instead of updating an earlier one.
			PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentTitle(title);
			builder.setColor(Color.argb(255, 66, 191, 183));
			builder.setSmallIcon(R.drawable.icon_whiteicon);
			builder.setContentText(message);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);

			builder.setTicker(message);
			builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
		}
		else
		{
			// Before Android O there are no channels, so no channel id is given and the builder's
			// own vibration and defaults apply.
			builder = new NotificationCompat.Builder(context, null);

			Intent i = new Intent(context, dailyVerse.class);
			i.putExtra("selectversetab", "1");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			PendingIntent contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentTitle(title);
			builder.setColor(Color.argb(255, 66, 191, 183));
			builder.setSmallIcon(R.drawable.icon_whiteicon);
			builder.setContentText(message);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);
			builder.setContentIntent(contentIntent);

			builder.setTicker(message);
			builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
		}

		// nextInt(8999) yields 0 to 8998, so ids fall between 1000 and 9998. The same id goes into
		// the share intent and into notify below.
		int notificationId = new Random().nextInt(8999) + 1000;
		Intent shareIntent = new Intent(context, DailyNotificationActionIPRO.class);
		shareIntent.setAction("ShareVerseRennoVo");
		shareIntent.putExtra("vid", id);
		shareIntent.putExtra("notificationId", notificationId);
		// The share broadcast goes to DailyNotificationActionIPRO with action ShareVerseRennoVo,
		// the verse id and the notification id.
		PendingIntent sharePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), new Random().nextInt(), shareIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		String share = context.getApplicationContext().getString(R.string.strShare);
		builder.addAction(new NotificationCompat.Action.Builder(R.drawable.icon_share, share, sharePendingIntent).build());
		Notification notification = builder.build();
		mNotificationManager.notify(notificationId, notification);
		Log.e("Fire Notification", "Receive Verse Notification");

	}
}
