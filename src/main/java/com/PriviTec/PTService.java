/*
 * Keeps PTReciver's check running by scheduling its prayerAction broadcast through AlarmManager
 * each time the service starts. It schedules only after PTReciver has given it a context through
 * setContext, which happens on boot and on a clock or time zone change.
 */
package com.PriviTec;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;

public class PTService extends Service {
    /**
     * Static, so the receiver can set it before the service object exists; null means
     * onStartCommand schedules nothing.
     */
    public static Context appContext;
    Calendar now; // fresh instance every run
    Intent alarmIntent;

    public static void setContext(Context cxt) {
        appContext = cxt;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        now = Calendar.getInstance();

        if (appContext != null) {
            alarmIntent = new Intent(appContext, PTReciver.class);
            alarmIntent.putExtra("prayerIdx", 8);
            alarmIntent.setAction(PTReciver.prayerAction);
            // FLAG_UPDATE_CURRENT reuses the one broadcast slot and refreshes its extras, so
            // restarts do not pile up separate alarms.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);

            // fire now, then check roughly every minute
            alarmManager.cancel(pendingIntent);
            alarmManager.set(AlarmManager.RTC_WAKEUP, now.getTimeInMillis(), pendingIntent);
            // Inexact, so the system may shift deliveries; the receiver compares exact minutes.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), (long) 60 * 1000, pendingIntent);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
