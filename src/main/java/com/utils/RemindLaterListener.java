/*
 * Handles the dialog's "no thanks" button by storing, under "saved_date", a time that lies
 * reminderDays days ahead of now.
 */
package com.utils;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class RemindLaterListener implements DialogInterface.OnClickListener {
      final RateUsHelper helper;
      RemindLaterListener(RateUsHelper helper) {
         this.helper = helper;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which) {
         // RemindMe Later. Add the remindDays to the system time
         GregorianCalendar calendar = new GregorianCalendar();
         // reminderDays 0 gives the same time tomorrow; 3 gives three days from now.
         calendar.add(Calendar.DAY_OF_MONTH, helper.reminderDays == 0? 1 : helper.reminderDays);
         Date date = calendar.getTime();
         long newDate = date.getTime();
         // The value is stored as milliseconds since the epoch, committed synchronously.
         helper.rateUsPrefs.edit().putLong("saved_date", newDate).commit();
      }
   }
