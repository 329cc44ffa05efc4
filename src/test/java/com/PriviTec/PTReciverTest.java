package com.PriviTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.azazqureshi.rennovo.R;
import com.rennovo.bedtime;
import com.sydatro.Place;
import com.sydatro.prayer.PrayerTime;
import com.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PTReciverTest {

	Application app;
	NotificationManager nm;

	@Before
	public void setUp() {
		app = Place.makkah();
		nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(null);
	}

	void tick() {
		new PTReciver().onReceive(app, new Intent(PTReciver.prayerAction));
	}

	List<Notification> posted() {
		return shadowOf(nm).getAllNotifications();
	}

	String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	@Test
	public void prayerNotificationFiresAtItsMinuteOnceADayWithItsSound() {
		AppSettings.setStringSetting(AppSettings.asrAdhanPosKey, "2"); // Makkah adhan
		AppSettings.setBooleanSetting(AppSettings.playAsrKey, true);
		AppSettings.loadSettings();
		Place.clockAtPrayer(3, 0);
		tick();
		assertEquals(1, posted().size());
		Notification n = posted().get(0);
		assertEquals(app.getString(R.string.asr_remider) + " Makkah", title(n));
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.adhanmakkah,
				nm.getNotificationChannel(n.getChannelId()).getSound().toString());
		tick(); // the next tick of the same minute
		assertEquals(1, posted().size());
	}

	@Test
	public void switchedOffPrayerIsSilentAndOtherMinutesPostNothing() {
		AppSettings.setBooleanSetting(AppSettings.playDhuhrKey, false);
		AppSettings.loadSettings();
		Place.clockAtPrayer(2, 0);
		tick();
		assertEquals(1, posted().size());
		assertNull(nm.getNotificationChannel(posted().get(0).getChannelId()).getSound());
		Place.clockAtPrayer(2, 1);
		tick();
		assertEquals(1, posted().size());
	}

	@Test
	public void suhoorOnlyWhenSwitchedOn() {
		Place.clockAtPrayer(0, -5);
		tick();
		assertTrue(posted().isEmpty());
		AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, true);
		tick();
		assertEquals(1, posted().size());
		assertEquals(app.getString(R.string.suhoor_remider) + " Makkah", title(posted().get(0)));
	}

	@Test
	public void bedtimeAnHourAfterIshaOpensBedtimeOnlyWhenSwitchedOn() {
		Place.clockAtPrayer(6, 60);
		AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, false);
		tick();
		assertTrue(posted().isEmpty());
		AppSettings.setBooleanSetting(AppSettings.needBedtimeKey, true);
		tick();
		assertEquals(1, posted().size());
		Intent open = shadowOf(posted().get(0).contentIntent).getSavedIntent();
		assertEquals(bedtime.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void bootReArmsTheRepeatingTick() {
		AlarmManager am = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
		PTService.setContext(null);
		new PTReciver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PTService.class.getName(), started.getComponent().getClassName());
		org.robolectric.Robolectric.buildService(PTService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		assertEquals(1, alarms.size()); // the repeating alarm replaces the one "now" (same PendingIntent)
		long repeating = 0;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
			assertEquals(PTReciver.prayerAction, shadowOf(a.operation).getSavedIntent().getAction());
			repeating = Math.max(repeating, a.getIntervalMs());
		}
		assertEquals(60 * 1000, repeating);
	}

	@Test
	public void fajrJustAfterMidnightLeavesSuhoorFiveMinutesBeforeIt() {
		double lon = 39.8262; // moved east on Makkah's clock until Fajr falls at 00:02
		for (int k = 0; k < 3; k++) {
			PrayerTime fajr = Place.today()[0];
			lon += ((fajr.time.hour * 60 + fajr.time.minute + 720) % 1440 - 720 - 2) / 4.0;
			Place.save(21.4225, lon, 3, "Makkah", "Saudi Arabia");
		}
		AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, true);
		Place.clockAtPrayer(0, -5);
		tick();
		assertEquals(1, posted().size());
		assertEquals(app.getString(R.string.suhoor_remider) + " Makkah", title(posted().get(0)));
	}
}
