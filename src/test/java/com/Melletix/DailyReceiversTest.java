package com.Melletix;

import static com.Melletix.AppNav.count;
import static com.Melletix.AppNav.exec;
import static com.Melletix.DailyVerseTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utils.DailyNotificationActionIPRO;
import com.utils.VerseSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyReceiversTest {

	@Test
	public void eachDailyReceiverStartsItsPoolAgainOnceEveryEntryWasShownAndNotifiesOncePerDay() {
		AppNav.home();
		Application app = RuntimeEnvironment.getApplication();
		Object[][] kinds = { { new DailyQuranVerseAlarmReceiver(), "QuranDB.sqlite", "1", "Verse of the Day" },
				{ new DailyHadithAlarmReceiver(), "VerseList.sqlite", "2", "Hadith of the Day" },
				{ new DailyQuoteAlarmReceiver(), "QuoteDB.sqlite", "3", "Quote of the Day" } };
		for (Object[] kind : kinds) {
			String db = (String) kind[1];
			exec(db, "UPDATE tbl_verse SET isDisplayed = '1'");
			int before = notifications().size();
			java.util.List<Notification> old = new java.util.ArrayList<>(notifications());
			((BroadcastReceiver) kind[0]).onReceive(app, new Intent());

			assertEquals(db, 1, count(db, "SELECT count(*) FROM tbl_verse WHERE isDisplayed = '1'"));
			assertEquals(db, before + 1, notifications().size());
			java.util.List<Notification> added = new java.util.ArrayList<>(notifications());
			added.removeAll(old);
			Notification n = added.get(0);
			assertEquals(kind[3], n.extras.getString(Notification.EXTRA_TITLE));
			assertTrue(db, n.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(dailyVerse.class.getName(), open.getComponent().getClassName());
			assertEquals(kind[2], open.getStringExtra("selectversetab"));

			((BroadcastReceiver) kind[0]).onReceive(app, new Intent());
			assertEquals(db, before + 1, notifications().size());
		}
		VerseSettings.loadSettings();
		assertEquals(VerseSettings.homeHadithId, String.valueOf(count("VerseList.sqlite", "SELECT verseID FROM tbl_verse WHERE isDisplayed = '1'")));
		assertEquals(VerseSettings.homeQuoteId, String.valueOf(count("QuoteDB.sqlite", "SELECT VerseID FROM tbl_verse WHERE isDisplayed = '1'")));
	}

	@Test
	public void bootSetsTheThreeDailyAlarmsAgainAtTheSavedTimes() {
		Application app = RuntimeEnvironment.getApplication();
		VerseSettings.getInstance(app);
		VerseSettings.saveString(VerseSettings.quranVerseHourKey, "6");
		VerseSettings.saveString(VerseSettings.hadithHourKey, "13");
		VerseSettings.saveString(VerseSettings.hadithMinuteKey, "20");
		VerseSettings.saveString(VerseSettings.quoteHourKey, "21");
		VerseSettings.saveString(VerseSettings.quoteMinuteKey, "5");
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		new QuranVerseBootReceiver().onReceive(app, boot);
		new HadithBootReceiver().onReceive(app, boot);
		new QuoteBootReceiver().onReceive(app, boot);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(3, alarms.getScheduledAlarms().size());
		String[][] expected = { { DailyQuranVerseAlarmReceiver.class.getName(), "6:0" },
				{ DailyHadithAlarmReceiver.class.getName(), "13:20" }, { DailyQuoteAlarmReceiver.class.getName(), "21:5" } };
		for (String[] e : expected) {
			String at = null;
			for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
				if (e[0].equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(a.triggerAtTime);
					at = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
					assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
				}
			assertEquals(e[0], e[1], at);
		}
	}

	@Test
	public void iproQuoteReceiverStartsItsPoolAgainOnceEveryQuoteWasShownAndNotifiesOne() {
		AppNav.home();
		exec("QuoteDB.sqlite", "UPDATE tbl_verse SET isDisplayed = '1'");
		new DailyQuoteAlarmReceiverIPRO().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		assertEquals(1, count("QuoteDB.sqlite", "SELECT count(*) FROM tbl_verse WHERE isDisplayed = '1'"));
		assertEquals(1, notifications().size());
		VerseSettings.loadSettings();
		assertEquals(VerseSettings.homeQuoteId, String.valueOf(count("QuoteDB.sqlite", "SELECT VerseID FROM tbl_verse WHERE isDisplayed = '1'")));
	}

	@Test
	public void iproReceiversNotifyWithAShareActionThatSharesTheEntry() {
		AppNav.home();
		Application app = RuntimeEnvironment.getApplication();
		new DailyQuranVerseAlarmReceiverIPRO().onReceive(app, new Intent());
		new DailyHadithAlarmReceiverIPRO().onReceive(app, new Intent());
		new DailyQuoteAlarmReceiverIPRO().onReceive(app, new Intent());
		assertEquals(3, notifications().size());
		VerseSettings.loadSettings();

		java.util.Map<String, String> shared = new java.util.HashMap<>();
		shared.put("ShareVerseRennoVo", VerseSettings.defaultQuranVerse);
		shared.put("ShareHadithRennoVo", VerseSettings.homeHadith);
		shared.put("ShareQuoteRennoVo", VerseSettings.homeQuote);
		for (Notification n : notifications()) {
			assertEquals(1, n.actions.length);
			Intent share = shadowOf(n.actions[0].actionIntent).getSavedIntent();
			String text = shared.remove(share.getAction());
			assertEquals(DailyNotificationActionIPRO.class.getName(), share.getComponent().getClassName());
			new DailyNotificationActionIPRO().onReceive(app, share);
			Intent chooser = shadowOf(app).getNextStartedActivity();
			assertNotNull(chooser);
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), text);
		}
		assertTrue(shared.isEmpty());
	}
}
