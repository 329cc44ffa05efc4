package com.Melletix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Color;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import c.j.e.m_2;
import c.j.e.p;

import com.azazqureshi.rennovo.R;
import com.utils.DailyNotificationActionIPRO;

import app.db.QuoteDbHelper;
import app.prefs.AppPreferences;
import app.prefs.LanguagePreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Picks a random quote not yet displayed in the current language. Once per day, while quotes are
 * enabled, it marks that quote, stores it as the home quote and posts a notification.
 */
public class DailyQuoteAlarmReceiverIPRO extends BroadcastReceiver {
    public AppPreferences prefs;
    public NotificationManager notificationManager;
    // Trigger the notification


    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = AppPreferences.getInstance(context);
        prefs.sync();
        Log.d("alarm-test", "Recurring alarm;");


        QuoteDbHelper db = new QuoteDbHelper(context);
        ArrayList<HashMap<String, String>> map = new ArrayList<>();
        String desc = null;
        try {
            // If opening fails, the exception is ignored and the assignment does not happen, so
            // the earlier static handle, if any, stays in use.
            QuoteDbHelper.database = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/QuoteDB.sqlite", null, Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        // Only rows whose isDisplayed is '0' are candidates.
        db.cursor = QuoteDbHelper.database.rawQuery("SELECT * from tbl_verse where isDisplayed = '" + "0" + "'", null);

        // Loaded before languageIndex is read below, so the column choice follows the saved
        // language.
        db.languagePreferences = LanguagePreferences.getInstance(db.context);
        db.languagePreferences.load();

        int cLocalLanguageIndexID = LanguagePreferences.languageIndex;


        // The language index picks the title and description columns, from 0 (title, desc) through
        // 9 (farsi). Any other index adds no rows. Every branch must fill the same three keys that
        // are read further down.
        if (cLocalLanguageIndexID == 0) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("title")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("desc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 1) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("arabictitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("arabicdesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 2) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("malaytitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("malayDesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 3) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("banglatitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("bangladesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 4) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("indotitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("indodesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 5) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("turkishtitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("turkishdesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 6) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("frenchtitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("frenchdesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 7) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("russiantitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("russiandesc")));

                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 8) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("urdutitle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("urdudesc")));
                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        } else if (cLocalLanguageIndexID == 9) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                do {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("QuoteVerseID", db.cursor.getString(db.cursor.getColumnIndex("VerseID")));
                    item.put("Quotetitle", db.cursor.getString(db.cursor.getColumnIndex("farsititle")));
                    item.put("Quotedesc", db.cursor.getString(db.cursor.getColumnIndex("farsidesc")));

                    map.add(item);
                }
                while (db.cursor.moveToNext());

            }
        }

        // Read before close, because a closed cursor cannot be queried.
        int totalVerseSize = db.cursor.getCount();

        db.cursor.close();
        HashMap<String, String> map1 = null;
        if (totalVerseSize > 0)
        {
            try {
                Random rand = new Random();
                // nextInt(n) returns 0 to n-1, so with 5 candidates the index is 0 to 4.
                db.selectedIndex = rand.nextInt(map.size());
                map1 = map.get(db.selectedIndex);

            } catch (Exception ignored) {
            }
        } else {
            if (totalVerseSize == 1) {
                try {
                    QuoteDbHelper.database = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/QuoteDB.sqlite", null, Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    QuoteDbHelper.database.execSQL("UPDATE "
                            + "tbl_verse" + " SET isDisplayed = '" + "0" + "'");
                } catch (Exception e) {


                }

            }
        }


        // A picked row without VerseID falls back to id "1". If no row was picked, the exception
        // is swallowed and both id and desc stay null.
        String id = null;
        try {
            if(map1.get("QuoteVerseID") != null) {
                id = map1.get("QuoteVerseID");
                String title = map1.get("Quotetitle");
            }else {
                id = "1";
            }
            desc = map1.get("Quotedesc");
        } catch (Exception ignored) {
        }
        boolean isNewQuoteDay = false;
        // Uses the same once-per-day rule as the hadith receiver. An empty stored date or a later
        // day stores today and counts as new. The same day, or a stored date later than today,
        // does nothing. The date is written before the notification is built, so a second alarm
        // that day shows nothing.
        if (AppPreferences.quoteEnabled) {
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
            String date1 = dateformat1.format(new Date());

            if (AppPreferences.quoteDate.toString().equals("")) {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateformat.format(new Date());


                prefs.putString("quotedate", date);
                prefs.sync();
                isNewQuoteDay = true;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


                try {
                    // Both dates are parsed to midnight with the same pattern, so equality means
                    // the same calendar day.
                    if (format.parse(AppPreferences.quoteDate).equals(format.parse(date1))) {
                        // same day: nothing to show
                    } else if (format.parse(date1).after(format.parse(AppPreferences.quoteDate))) {
                        prefs.putString("quotedate", date1);
                        prefs.sync();
                        isNewQuoteDay = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (isNewQuoteDay) {
                //updateandshow
                QuoteDbHelper db1 = new QuoteDbHelper(context);
//************* CODE TO UPDATE THE MESSAGE
                try {
                    // A locked database is only logged, and the home quote and notification still
                    // go ahead.
                    db1.markDisplayed(
                            id);
                } catch (SQLiteDatabaseLockedException ex) {
                    Log.e("QuoteAlarmError", "" + ex);
                    ex.printStackTrace();
                }
                //*******************

                prefs.putString("homequote", desc);
                prefs.putString("homequoteid", id);
                prefs.sync();
                // Sent after sync, so listeners that reload on TAG_REFRESH read the new home
                // quote.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TAG_REFRESH"));
                Log.e("Fire Notification", "get Hadith Notification");
                if (notificationManager == null) {
                    notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }

                p mBuilder;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                    // This channel is separate from the hadith channel, so each can be configured
                    // on its own. Settings apply only when the channel is first created.
                    NotificationChannel mChannel = notificationManager.getNotificationChannel("ISLAM_PRO12212");
                    if (mChannel == null) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        mChannel = new NotificationChannel("ISLAM_PRO12212", context.getString(R.string.app_name), importance);
                        mChannel.enableVibration(true);
                        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    // create notification channel first
                    //Creating a notification builder and assigning it to the mBuilder variable
                    mBuilder = new p(context, "ISLAM_PRO12212");

                    Intent notifyIntent;
                    notifyIntent = new Intent(context, dailyVerse.class);
                    // Quote notifications pass "3" here, while hadith notifications pass "2".
                    notifyIntent.putExtra("selectversetab", "3");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A random request code keeps each PendingIntent distinct under
                    // FLAG_UPDATE_CURRENT, and an explicit mutability flag is required on Android
                    // 12 and later.
                    PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                    mBuilder.e(context.getResources().getString(R.string.QuoteDay));
                    mBuilder.p = Color.argb(255, 0x42, 0xbf, 0xb7);
                    mBuilder.x.icon = R.drawable.icon_whiteicon;
                    mBuilder.d(desc);
                    mBuilder.f(-1);
                    mBuilder.g(Notification.FLAG_AUTO_CANCEL, true);
                    mBuilder.g = pIntent;
                    mBuilder.x.tickerText = p.c(desc);
                    mBuilder.x.vibrate = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};


                } else {
                    // Before API 26 there is no channel. This branch repeats the one above, and
                    // the two must be kept in step.
                    mBuilder = new p(context, null);
                    Intent notifyIntent;
                    notifyIntent = new Intent(context, dailyVerse.class);
                    notifyIntent.putExtra("selectversetab", "3");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    mBuilder.e(context.getResources().getString(R.string.QuoteDay));
                    mBuilder.p = Color.argb(255, 0x42, 0xbf, 0xb7);

                    mBuilder.x.icon = R.drawable.icon_whiteicon;


                    mBuilder.d(desc);
                    mBuilder.f(-1);
                    mBuilder.g(Notification.FLAG_AUTO_CANCEL, true);
                    mBuilder.g = pIntent;
                    mBuilder.x.tickerText = p.c(desc);
                    mBuilder.x.vibrate = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400};
                }
                // nextInt(8999) plus 1000 gives ids from 1000 to 9998, so notifications from
                // different days rarely replace each other.
                int notificationID1 = new Random().nextInt(8999) + 1000;

                Intent intent1 = new Intent(context, DailyNotificationActionIPRO.class);
                // The action name and the vid and notificationId extras are what the share
                // receiver gets, so renaming them here changes what it receives.
                intent1.setAction("ShareQuoteRennoVo");
                intent1.putExtra("vid", id);
                intent1.putExtra("notificationId", notificationID1);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), new Random().nextInt(), intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // The share label is looked up for the current language index.
                m_2.a ab = new m_2.a(R.drawable.icon_share, c.a0.a.A(context.getApplicationContext(), R.string.strShare, LanguagePreferences.languageIndex), pendingIntent);
                mBuilder.a(ab.a());

                Notification notification = mBuilder.b();


                notificationManager.notify(notificationID1, notification);
            }
        }
    }

}
