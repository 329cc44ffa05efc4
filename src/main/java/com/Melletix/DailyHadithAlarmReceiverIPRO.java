/*
 * Posts a once-per-day hadith notification when an alarm broadcast arrives. onReceive loads the
 * VerseSettings singleton into prefs and reads a hadith from VerseDatabase2. If hadith
 * notifications are on, it asks isNewHadithDay whether the stored date is older than today; that
 * check also records today's date. A true answer leads to showHadithNotification, which marks the
 * verse displayed through the shared static VerseDatabase2.database handle, saves it as the home
 * hadith, broadcasts TAG_REFRESH locally and posts a notification with a share action.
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
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;

import android.support.v4.app.NotificationCompat;

import com.azazqureshi.rennovo.R;
import com.utils.DailyNotificationActionIPRO;

import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class DailyHadithAlarmReceiverIPRO extends BroadcastReceiver {
    public VerseSettings prefs;
    public NotificationManager notificationManager;
    // Trigger the notification


    public final void showHadithNotification(Context mContext, String desc, String id) {
        new VerseDatabase2(mContext);

        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = todayFormat.format(new Date());


        String path = mContext.getDatabasePath("VerseList.sqlite").getPath();
        // VerseDatabase2.database is a static handle shared with other callers; it is reopened
        // read-write only when missing or closed, and the open connection is reused otherwise.
        if (VerseDatabase2.database == null || !VerseDatabase2.database.isOpen()) {
            VerseDatabase2.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }

        String updatedata = "UPDATE " + "tbl_verse" + " SET isunread=1, isDisplayed = '" + "1" + "' , displayDate = ?" + " where verseID = ?";
        Log.i("updatedata", "qur==>" + updatedata);

        // today and id fill the two placeholders in order, so only the row whose verseID matches
        // gets today's displayDate; an id with no matching row updates nothing and raises no
        // error.
        VerseDatabase2.database.execSQL(updatedata, new Object[]{today, id});


        // loadSettings reloads the saved home hadith into VerseSettings before TAG_REFRESH is
        // sent, so in-process listeners that read settings on that broadcast see the new text.
        prefs.saveString("homehadith", desc);
        prefs.saveString("homehadithid", id);
        prefs.loadSettings();
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("TAG_REFRESH"));
        Log.e("Fire Notification", "get Hadith Notification");
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder mBuilder;
        // On Android O and later every notification needs a channel; it is created only when
        // absent, and an existing channel keeps its first importance and vibration, so editing
        // these values does not change it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel mChannel = notificationManager.getNotificationChannel("ISLAM_PRO12211");
            if (mChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                mChannel = new NotificationChannel("ISLAM_PRO12211", mContext.getString(R.string.app_name), importance);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }
            // create notification channel first
            //Creating a notification builder and assigning it to the mBuilder variable
            mBuilder = new NotificationCompat.Builder(mContext, "ISLAM_PRO12211");

            Intent notifyIntent;
            notifyIntent = new Intent(mContext, dailyVerse.class);
            notifyIntent.putExtra("selectversetab", "2");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT does
            // not overwrite the extras of one still attached to an earlier notification.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            mBuilder.setContentTitle(mContext.getResources().getString(R.string.hadithdaily));
            mBuilder.setColor(Color.argb(255, 0x42, 0xbf, 0xb7));
            mBuilder.setSmallIcon(R.drawable.icon_whiteicon);
            mBuilder.setContentText(desc);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(desc);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


        } else {
            mBuilder = new NotificationCompat.Builder(mContext, null);
            Intent notifyIntent;
            notifyIntent = new Intent(mContext, dailyVerse.class);
            notifyIntent.putExtra("selectversetab", "2");
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentTitle(mContext.getResources().getString(R.string.hadithdaily));
            mBuilder.setColor(Color.argb(255, 0x42, 0xbf, 0xb7));

            mBuilder.setSmallIcon(R.drawable.icon_whiteicon);


            mBuilder.setContentText(desc);
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pIntent);
            mBuilder.setTicker(desc);
            mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        }
        // nextInt(8999) returns 0 to 8998, so the id lies in 1000 to 9998; a later notification
        // with the same id replaces the earlier one.
        int notificationId = new Random().nextInt(8999) + 1000;

        Intent intent = new Intent(mContext, DailyNotificationActionIPRO.class);
        intent.setAction("ShareHadithRennoVo");
        intent.putExtra("vid", id);
        intent.putExtra("notificationId", notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action.Builder ab = new NotificationCompat.Action.Builder(R.drawable.icon_share, mContext.getApplicationContext().getString(R.string.strShare), pendingIntent);
        mBuilder.addAction(ab.build());

        Notification notification = mBuilder.build();


        notificationManager.notify(notificationId, notification);

    }

    /**
     * Returns true and stores today as the hadith date when the stored date is empty or earlier
     * than today, for example one day before. Equal dates return false. A stored date later than
     * today, or one that fails to parse, falls through to false with nothing saved.
     */
    public final boolean isNewHadithDay() {
        SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = todayFormat.format(new Date());

        if (VerseSettings.hadithDate.toString().equals(""))
        {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateformat.format(new Date());


            prefs.saveString("hadithdate", date);
            prefs.loadSettings();
            return true;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            Log.i("todatdate", "date-->" + today);
            try {
                if (format.parse(VerseSettings.hadithDate).equals(format.parse(today))) {
                    Log.e("Is Same Date", "---> True");
                    return false;
                } else if (format.parse(today).after(format.parse(VerseSettings.hadithDate))) {
                    Log.e("Is Same Date", "---> false");
                    prefs.saveString("hadithdate", today);
                    prefs.loadSettings();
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
        // prefs must be assigned here before either helper runs, and loadSettings refreshes static
        // fields such as hadithNotify and hadithDate read below.
        prefs = VerseSettings.getInstance(context);
        prefs.loadSettings();
        Log.d("alarm-test", "Recurring alarm;");

        try {
            VerseDatabase2 db = new VerseDatabase2(context);
            HashMap<String, String> map = (HashMap<String, String>) db.getHadith();

            String id = map.get("HadithVerseID");
            String title = map.get("Hadithtitle");
            String desc = map.get("Hadithdesc");
            // If either the id or the text is missing, id "1" and the default quote string are
            // used, so the notification has content.
            if ((id == null) || (desc == null)) {
                id = "1";
                desc = context.getResources().getString(R.string.strDefaultquote);
            }
            // isNewHadithDay is reached only when notifications are on, so with them off the
            // stored date is not advanced.
            if (VerseSettings.hadithNotify) {
                if (isNewHadithDay()) {
                    showHadithNotification(context, desc, id);
                }

            }
        } catch (Exception ex) {
            // Any failure in loading, marking or posting is logged here instead of leaving the
            // receiver.
            Log.e("alarm-test", "Daily hadith could not be loaded or posted", ex);
        }
    }
}
