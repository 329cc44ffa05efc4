/*
 * Builds and shows the rate-us dialog from the activity held by RateUsHelper. The title and
 * message come from string resources. The positive button uses helper.rateButtonText when set,
 * otherwise the default label, and is wired to RateNowListener. The negative button is wired to
 * RemindLaterListener. After showing the dialog, it clears every pending callback and message on
 * the given handler.
 */
package com.utils;

import android.app.AlertDialog;
import android.os.Handler;

import com.azazqureshi.rennovo.R;

public final class RateUsDialogRunnable implements Runnable {
      final RateUsHelper helper;
      final Handler handler;
      public RateUsDialogRunnable(RateUsHelper helper, Handler handler) {
         this.helper = helper;
         this.handler = handler;
      }

      @Override
      public final void run() {
         new AlertDialog.Builder(helper.activity)
            .setTitle(helper.activity.getResources().getString(R.string.aslam_malekum))
            .setMessage(helper.activity.getResources().getString(R.string.ratemsg))
            .setPositiveButton(helper.rateButtonText != null? helper.rateButtonText : helper.activity.getResources().getString(R.string.str_ratenow), new RateNowListener(helper))
            .setNegativeButton(helper.activity.getResources().getString(R.string.str_nothanks), new RemindLaterListener(helper))
            .show();
         // Passing null removes all callbacks and messages queued on this handler, not just this
         // runnable.
         handler.removeCallbacksAndMessages(null);
      }
   }
