/*
 * Shows a reminder screen with a 12-hour time picker and an on/off switch for one of three daily
 * reminders. The reminder is chosen by the shared static VerseSettings.quoteVersion (1, 2 or 3),
 * and each reminder has its own notify flag, hour, minute and alarm receiver. onResume reloads the
 * settings and copies the chosen reminder's flag and time into the switch image and the picker.
 * Tapping the switch row flips and persists only that flag. Tapping Save persists the flag and
 * time, copies the time into the static fields and schedules a daily broadcast alarm whose type
 * depends on the flag. The views are bound in onCreateView, so onResume and onClick rely on it
 * having run first.
 */
package com.Melletix;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.azazqureshi.rennovo.R;
import com.utils.VerseSettings;

import java.util.Calendar;

public final class ReminderFragment extends Fragment implements View.OnClickListener {
    private TimePicker timePicker;
    /**
     * Picker hour (0–23, used as HOUR_OF_DAY) for the current reminder, filled in onResume and, in
     * mode 3, also on Save. It keeps its last value when quoteVersion is outside 1–3.
     */
    int hour;
    int minute;
    VerseSettings settings;
    Button saveButton;
    RelativeLayout notificationLayout;
    ImageView switchImage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(R.layout.reminderview, container, false);
        this.settings = VerseSettings.getInstance(this.getActivity());
        this.timePicker = (TimePicker) v.findViewById(R.id.timePicker);
        // The 12-hour view only changes how the picker shows the time; getCurrentHour still
        // returns 0–23, which the Save path passes straight to Calendar.HOUR_OF_DAY.
        this.timePicker.setIs24HourView(Boolean.valueOf(false));
        this.saveButton = (Button) v.findViewById(R.id.btnSave);
        this.notificationLayout = (RelativeLayout) v.findViewById(R.id.rlnotification);
        this.switchImage = (ImageView) v.findViewById(R.id.imgswitch);
        // One listener serves both the Save button and the switch row, and onClick tells them
        // apart by view id.
        this.saveButton.setOnClickListener(this);
        this.notificationLayout.setOnClickListener(this);
        return v;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Settings are reloaded first, so a flag or time saved while the fragment was paused is
        // shown instead of a stale value.
        VerseSettings.loadSettings();
        // The three branches differ only in which set of static fields they read. With
        // quoteVersion outside 1–3 no branch runs, so the switch image keeps its layout default
        // and the picker gets the previous hour and minute (0:00 on first show).
        if (VerseSettings.quoteVersion == 3) {
            if (VerseSettings.quoteNotify) {
                this.switchImage.setBackgroundResource(R.drawable.switchon);
            } else {
                this.switchImage.setBackgroundResource(R.drawable.switchoff);
            }
            this.hour = VerseSettings.quoteHour;
            this.minute = VerseSettings.quoteMinute;
        } else if (VerseSettings.quoteVersion == 2) {
            if (VerseSettings.hadithNotify) {
                this.switchImage.setBackgroundResource(R.drawable.switchon);
            } else {
                this.switchImage.setBackgroundResource(R.drawable.switchoff);
            }
            this.hour = VerseSettings.hadithHour;
            this.minute = VerseSettings.hadithMinute;
        } else if (VerseSettings.quoteVersion == 1) {
            if (VerseSettings.quranVerseNotify) {
                this.switchImage.setBackgroundResource(R.drawable.switchon);
            } else {
                this.switchImage.setBackgroundResource(R.drawable.switchoff);
            }
            this.hour = VerseSettings.quranVerseHour;
            this.minute = VerseSettings.quranVerseMinute;
        }
        // Setting the picker on every resume replaces any time the user picked but did not save.
        this.timePicker.setCurrentHour(Integer.valueOf(this.hour));
        this.timePicker.setCurrentMinute(Integer.valueOf(this.minute));
    }

    @Override
    public final void onClick(View v) {
        int selectedHour;
        int selectedMinute;
        if (v.getId() == this.saveButton.getId()) {
            // The confirmation toast appears before anything is saved and whatever quoteVersion
            // is, even when no branch below matches.
            Toast.makeText(getActivity(), getResources().getString(R.string.remidersave), Toast.LENGTH_LONG).show();
            selectedHour = this.timePicker.getCurrentHour();
            selectedMinute = this.timePicker.getCurrentMinute();
            AlarmManager alarmManager;
            Intent intent;
            PendingIntent pendingIntent;
            if (VerseSettings.quoteVersion == 1) {
                // The notify flag is not changed here. It is written back as it stands, so Save
                // stores whatever the switch last set together with the new time.
                boolean isNotify = VerseSettings.quranVerseNotify;
                VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, Boolean.valueOf(isNotify));
                // Hour and minute go through saveString, so 7 and 5 are stored as "7" and "5".
                VerseSettings.saveString(VerseSettings.quranVerseHourKey, String.valueOf(selectedHour));
                VerseSettings.saveString(VerseSettings.quranVerseMinuteKey, String.valueOf(selectedMinute));
                // This builds today's date at the picked time with seconds and milliseconds
                // zeroed. For example, picking 07:30 at 21:00 gives 07:30:00.000 today, a time
                // already past; the alarm manager fires a past first trigger right away and then
                // repeats every interval.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                alarmManager = (AlarmManager) this.getActivity().getSystemService("alarm");
                intent = new Intent(this.getActivity(), DailyQuranVerseAlarmReceiver.class);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
                // the same receiver intent before making a new one, so the previous alarm for this
                // reminder can no longer fire. The three modes use different receiver classes and
                // so keep separate alarms.
                pendingIntent = PendingIntent.getBroadcast(this.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (isNotify) {
                    // 86400000 ms is 24 × 60 × 60 × 1000, one day. With notify on, RTC_WAKEUP
                    // wakes the device at the exact time. With notify off, an inexact RTC alarm is
                    // still scheduled; it does not wake the device, and its timing may drift.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000L, pendingIntent);
                } else {
                    alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 86400000L, pendingIntent);
                }
                // The saved time is copied into the static fields so other readers of
                // VerseSettings see it without reloading.
                VerseSettings.quranVerseHour = selectedHour;
                VerseSettings.quranVerseMinute = selectedMinute;
            } else if (VerseSettings.quoteVersion == 2) {
                boolean isNotify = VerseSettings.hadithNotify;
                VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, Boolean.valueOf(isNotify));
                VerseSettings.saveString(VerseSettings.hadithHourKey, String.valueOf(selectedHour));
                VerseSettings.saveString(VerseSettings.hadithMinuteKey, String.valueOf(selectedMinute));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                cal.set(Calendar.MINUTE, selectedMinute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                alarmManager = (AlarmManager) this.getActivity().getSystemService("alarm");
                intent = new Intent(this.getActivity(), DailyHadithAlarmReceiver.class);
                pendingIntent = PendingIntent.getBroadcast(this.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (isNotify) {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 86400000L, pendingIntent);
                } else {
                    alarmManager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 86400000L, pendingIntent);
                }
                VerseSettings.hadithHour = selectedHour;
                VerseSettings.hadithMinute = selectedMinute;
            } else if (VerseSettings.quoteVersion == 3) {
                boolean isNotify = VerseSettings.quoteNotify;
                // Only this mode also updates the fragment's own hour and minute; in modes 1 and 2
                // they keep the values from the last onResume.
                this.hour = selectedHour;
                this.minute = selectedMinute;
                VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, Boolean.valueOf(isNotify));
                VerseSettings.saveString(VerseSettings.quoteHourKey, String.valueOf(selectedHour));
                VerseSettings.saveString(VerseSettings.quoteMinuteKey, String.valueOf(selectedMinute));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                cal.set(Calendar.MINUTE, selectedMinute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                alarmManager = (AlarmManager) this.getActivity().getSystemService("alarm");
                intent = new Intent(this.getActivity(), DailyQuoteAlarmReceiver.class);
                pendingIntent = PendingIntent.getBroadcast(this.getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                if (isNotify) {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 86400000L, pendingIntent);
                } else {
                    alarmManager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 86400000L, pendingIntent);
                }
                VerseSettings.quoteHour = selectedHour;
                VerseSettings.quoteMinute = selectedMinute;
            }
        } else if (v.getId() == this.notificationLayout.getId()) {
            // A toggle flips the current mode's flag in storage, then in the switch image, then in
            // the static field, and returns. It does not touch the alarm, so the new flag only
            // picks the alarm type on the next Save.
            if (VerseSettings.quoteVersion == 2) {
                if (VerseSettings.hadithNotify) {
                    VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, Boolean.valueOf(false));
                    this.switchImage.setBackgroundResource(R.drawable.switchoff);
                    VerseSettings.hadithNotify = false;
                    // The early return stops the turn-on code below from running right after the
                    // switch was turned off.
                    return;
                }
                VerseSettings.saveBoolean(VerseSettings.hadithNotifyKey, Boolean.valueOf(true));
                this.switchImage.setBackgroundResource(R.drawable.switchon);
                VerseSettings.hadithNotify = true;
            } else if (VerseSettings.quoteVersion == 3) {
                if (VerseSettings.quoteNotify) {
                    VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, Boolean.valueOf(false));
                    this.switchImage.setBackgroundResource(R.drawable.switchoff);
                    VerseSettings.quoteNotify = false;
                    return;
                }
                VerseSettings.saveBoolean(VerseSettings.quoteNotifyKey, Boolean.valueOf(true));
                this.switchImage.setBackgroundResource(R.drawable.switchon);
                VerseSettings.quoteNotify = true;
            } else if (VerseSettings.quoteVersion == 1) {
                if (VerseSettings.quranVerseNotify) {
                    VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, Boolean.valueOf(false));
                    this.switchImage.setBackgroundResource(R.drawable.switchoff);
                    VerseSettings.quranVerseNotify = false;
                    return;
                }
                VerseSettings.saveBoolean(VerseSettings.quranVerseNotifyKey, Boolean.valueOf(true));
                this.switchImage.setBackgroundResource(R.drawable.switchon);
                VerseSettings.quranVerseNotify = true;
            }
        }
    }
}
