/*
 * Picks a random not-yet-shown quote in the user's language and, once per day, posts it as a
 * notification. onReceive queries QuoteDB.sqlite through the static VerseDatabase.database handle
 * for rows with isDisplayed '0' and copies the chosen language's columns into a list of maps. It
 * then picks one at random. When no rows remain it resets every row and runs itself again. If
 * quote notifications are on and the stored date is older than today, it saves today, marks the
 * quote displayed, stores it as the home quote, broadcasts TAG_REFRESH and posts a notification
 * with a share action.
 */
package com.Melletix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Color;
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;

import android.support.v4.app.NotificationCompat;

import com.azazqureshi.rennovo.R;
import com.utils.DailyNotificationActionIPRO;

import com.utils.AppSettings;
import com.utils.VerseSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * prefs is set at the start of each onReceive; notificationManager is fetched lazily and then kept
 * for this receiver instance.
 */
public class DailyQuoteAlarmReceiverIPRO extends BroadcastReceiver {
    public VerseSettings prefs;
    public NotificationManager notificationManager;
    // Trigger the notification


    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = VerseSettings.getInstance(context);
        prefs.loadSettings();
        Log.d("alarm-test", "Recurring alarm;");


        VerseDatabase db = new VerseDatabase(context);
        ArrayList<HashMap<String, String>> map = new ArrayList<>();
        String desc = null;
        try {
            // The shared handle is opened only when missing or closed; Context.MODE_PRIVATE, whose
            // value is 0, is passed as the open flags and equals SQLiteDatabase.OPEN_READWRITE.
            // Errors while opening are swallowed.
            if (VerseDatabase.database == null || !VerseDatabase.database.isOpen())
                VerseDatabase.database = SQLiteDatabase.openDatabase(context.getDatabasePath("QuoteDB.sqlite").getPath(), null, Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        // The cursor holds every quote not yet shown, which forms the pool for the random pick; it
        // is kept on db.cursor and closed once its count has been read.
        db.cursor = VerseDatabase.database.rawQuery("SELECT * from tbl_verse where isDisplayed = '" + "0" + "'", null);

        db.settings = AppSettings.getInstance(db.context);
        AppSettings.loadSettings();

        // languageType picks the column pair: 0 uses title and desc, and 1 to 9 use the arabic,
        // malay, bangla, indo, turkish, french, russian, urdu and farsi prefixed columns. Every
        // branch writes the same keys QuoteVerseID, Quotetitle and Quotedesc, so later code needs
        // no branching. Any other value copies nothing and leaves the list empty.
        int cLocalLanguageIndexID = AppSettings.languageType;


        if (cLocalLanguageIndexID == 0) {
            if (db.cursor != null && db.cursor.getCount() > 0) {
                db.cursor.moveToFirst();
                // The do-while starts on the first row, which the count check guarantees exists,
                // and turns each row into one map.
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

        // The count comes from the cursor, not the list: with an unrecognised languageType it is
        // positive while the list is empty, so nextInt(0) throws IllegalArgumentException, which
        // is caught and leaves pickedQuote null.
        int totalVerseSize = db.cursor.getCount();

        db.cursor.close();
        HashMap<String, String> pickedQuote = null;
        if (totalVerseSize > 0)
        {
            try {
                Random rand = new Random();
                // nextInt(map.size()) returns an index from 0 to size minus 1; with 5 unshown
                // quotes it is 0 to 4. The index is also kept on db.randomIndex.
                db.randomIndex = rand.nextInt(map.size());
                pickedQuote = map.get(db.randomIndex);

            } catch (Exception ignored) {
            }
        } else {
            // An empty pool means every quote has been shown, so all rows are reset to isDisplayed
            // '0' to start a new cycle; errors from the update are swallowed.
            if (totalVerseSize == 0) {
                try {
                    if (VerseDatabase.database == null || !VerseDatabase.database.isOpen())
                        VerseDatabase.database = SQLiteDatabase.openDatabase(context.getDatabasePath("QuoteDB.sqlite").getPath(), null, Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    VerseDatabase.database.execSQL("UPDATE "
                            + "tbl_verse" + " SET isDisplayed = '" + "0" + "'");
                } catch (Exception e) {


                }
                // Once the pool has started again, this run picks from it.
                if (DatabaseUtils.queryNumEntries(VerseDatabase.database, "tbl_verse", "isDisplayed = '0'") > 0) {
                    // The recursive run rereads the refilled pool; if the table has no rows at all
                    // the count stays 0, no recursion happens and this run continues with
                    // pickedQuote null, so nothing is posted.
                    onReceive(context, intent);
                    return;
                }

            }
        }


        String id = null;
        try {
            // If pickedQuote is null the first get throws NullPointerException, which is caught
            // and leaves id and desc null; a quote whose id is missing falls back to "1".
            if(pickedQuote.get("QuoteVerseID") != null) {
                id = pickedQuote.get("QuoteVerseID");
                String title = pickedQuote.get("Quotetitle");
            }else {
                id = "1";
            }
            desc = pickedQuote.get("Quotedesc");
        } catch (Exception ignored) {
        }
        boolean isNewQuoteDay = false;
        // Nothing is shown, and the quote date is not advanced, unless quote notifications are on
        // and a quote was picked.
        if (VerseSettings.quoteNotify && pickedQuote != null) {
            SimpleDateFormat todayFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = todayFormat.format(new Date());

            // Same day rule as the hadith receiver: an empty stored date, or one earlier than
            // today, saves today and sets isNewQuoteDay. An equal date, a later stored date or a
            // parse failure leaves it false.
            if (VerseSettings.quoteDate.toString().equals("")) {
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateformat.format(new Date());


                prefs.saveString("quotedate", date);
                prefs.loadSettings();
                isNewQuoteDay = true;
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


                try {
                    if (format.parse(VerseSettings.quoteDate).equals(format.parse(today))) {
                        // same day: nothing to show
                    } else if (format.parse(today).after(format.parse(VerseSettings.quoteDate))) {
                        prefs.saveString("quotedate", today);
                        prefs.loadSettings();
                        isNewQuoteDay = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (isNewQuoteDay) {
                //updateandshow
                VerseDatabase quoteDb = new VerseDatabase(context);
//************* CODE TO UPDATE THE MESSAGE
                try {
                    // markDisplayed runs on a fresh VerseDatabase; a SQLiteDatabaseLockedException
                    // is only logged, so the quote is still saved as the home quote and posted.
                    quoteDb.markDisplayed(
                            id);
                } catch (SQLiteDatabaseLockedException ex) {
                    Log.e("QuoteAlarmError", "" + ex);
                    ex.printStackTrace();
                }
                //*******************

                prefs.saveString("homequote", desc);
                prefs.saveString("homequoteid", id);
                prefs.loadSettings();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("TAG_REFRESH"));
                Log.e("Fire Notification", "get Hadith Notification");
                if (notificationManager == null) {
                    notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }

                NotificationCompat.Builder mBuilder;
                // Android O and later need a channel; ISLAM_PRO12212 is separate from the hadith
                // channel, so each appears on its own in system settings. It is created only once,
                // and an existing channel keeps its first importance and vibration.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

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
                    mBuilder = new NotificationCompat.Builder(context, "ISLAM_PRO12212");

                    Intent notifyIntent;
                    notifyIntent = new Intent(context, dailyVerse.class);
                    // dailyVerse receives selectversetab "3" here, where the hadith notification
                    // passes "2".
                    notifyIntent.putExtra("selectversetab", "3");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A random request code keeps each PendingIntent distinct, so
                    // FLAG_UPDATE_CURRENT does not overwrite extras of one still attached to an
                    // earlier notification.
                    PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                    mBuilder.setContentTitle(context.getResources().getString(R.string.QuoteDay));
                    mBuilder.setColor(Color.argb(255, 0x42, 0xbf, 0xb7));
                    mBuilder.setSmallIcon(R.drawable.icon_whiteicon);
                    mBuilder.setContentText(desc);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(pIntent);
                    mBuilder.setTicker(desc);
                    // Durations are in milliseconds and alternate off and on, beginning with a 100
                    // ms delay.
                    mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


                } else {
                    // Builds before Android O take no channel, so null is passed; the rest matches
                    // the branch above.
                    mBuilder = new NotificationCompat.Builder(context, null);
                    Intent notifyIntent;
                    notifyIntent = new Intent(context, dailyVerse.class);
                    notifyIntent.putExtra("selectversetab", "3");
                    notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent pIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    mBuilder.setContentTitle(context.getResources().getString(R.string.QuoteDay));
                    mBuilder.setColor(Color.argb(255, 0x42, 0xbf, 0xb7));

                    mBuilder.setSmallIcon(R.drawable.icon_whiteicon);


                    mBuilder.setContentText(desc);
                    mBuilder.setDefaults(Notification.DEFAULT_ALL);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setContentIntent(pIntent);
                    mBuilder.setTicker(desc);
                    mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }
                // nextInt(8999) + 1000 gives an id from 1000 to 9998; a draw of 0 becomes 1000 and
                // a draw of 8998 becomes 9998.
                int notificationId = new Random().nextInt(8999) + 1000;

                // The share broadcast to DailyNotificationActionIPRO carries the quote id and the
                // same notificationId given to notify, under action ShareQuoteRennoVo.
                Intent shareIntent = new Intent(context, DailyNotificationActionIPRO.class);
                shareIntent.setAction("ShareQuoteRennoVo");
                shareIntent.putExtra("vid", id);
                shareIntent.putExtra("notificationId", notificationId);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), new Random().nextInt(), shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Action.Builder ab = new NotificationCompat.Action.Builder(R.drawable.icon_share, context.getApplicationContext().getString(R.string.strShare), pendingIntent);
                mBuilder.addAction(ab.build());

                Notification notification = mBuilder.build();


                // With a random id, a new quote replaces an earlier notification only when the two
                // ids happen to match.
                notificationManager.notify(notificationId, notification);
            }
        }
    }

}
