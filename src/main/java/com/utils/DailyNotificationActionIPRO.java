package com.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.azazqureshi.rennovo.R;

/**
 * The share action of the daily verse, hadith and quote notifications (the *IPRO receivers):
 * closes the notification "notificationId" and shares the text the receiver saved for the home
 * screen just before it posted the notification.
 */
public class DailyNotificationActionIPRO extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		VerseSettings.getInstance(context);
		VerseSettings.loadSettings();
		String text;
		if ("ShareHadithRennoVo".equals(intent.getAction()))
			text = VerseSettings.homeHadith;
		else if ("ShareQuoteRennoVo".equals(intent.getAction()))
			text = VerseSettings.homeQuote;
		else
			text = VerseSettings.defaultQuranVerse;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("notificationId", 0));

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(share, context.getString(R.string.strShare));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
