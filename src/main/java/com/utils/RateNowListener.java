package com.utils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateNowListener implements DialogInterface.OnClickListener {
      final RateUsHelper helper;      
      RateNowListener(RateUsHelper helper) {
         this.helper = helper;
      }

      @Override
      public final void onClick(DialogInterface dialog, int which) {
         // Open the store page and reset the stored reminder state.
         Intent intent = new Intent(Intent.ACTION_VIEW,
                 Uri.parse("market://details?id=" + helper.activity.getPackageName()));
         // The market scheme needs an app that handles it. Otherwise startActivity throws; that is
         // caught so the two writes below still run.
         try {
            helper.activity.startActivity(intent);
         } catch (ActivityNotFoundException e) {
            // No app handles the market scheme.
         }
         // Sets saved_date to 0 and ratecount to 5, each with its own commit.
         helper.rateUsPrefs.edit().putLong("saved_date", 0).commit();
         helper.rateUsPrefs.edit().putInt("ratecount", 5).commit();
      }
   }
