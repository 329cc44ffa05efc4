/*
 * Holds the rate-us dialog state shared with RateUsDialogRunnable and both button listeners. The
 * constructor stores the activity and opens the "rateusChk" preferences in static fields, so the
 * most recently constructed helper's activity and prefs are what every listener uses.
 */
package com.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public final class RateUsHelper {
   /**
    * A value of 0 is treated as one day by RemindLaterListener.
    */
   public int reminderDays = 0;// Number of days the reminder will wait before appears again
   public String rateMessage;
   String rateButtonText;
   private String defaultText = "";
   public boolean hasRated= false;
   public PurchaseCallback callback;

   public static SharedPreferences rateUsPrefs;
   static Activity activity;
   
   public RateUsHelper(Activity activityCtx) {
	   activity = activityCtx;
	   rateUsPrefs =  activity.getApplicationContext().getSharedPreferences("rateusChk", Activity.MODE_PRIVATE);
   }
}
