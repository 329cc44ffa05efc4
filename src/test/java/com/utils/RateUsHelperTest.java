package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rennovo.HomeScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rate-us prompt as HomeScreen posts it: a minute after start, at most three times. */
@RunWith(RobolectricTestRunner.class)
public class RateUsHelperTest {

	static final long DAY = 86400000L;
	SharedPreferences rate;

	@Before
	public void returningUser() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("IslamicProSettings", Context.MODE_PRIVATE).edit()
				.putBoolean(AppSettings.welcomeShownKey, false).commit();
		rate = app.getSharedPreferences("rateusChk", Context.MODE_PRIVATE);
	}

	HomeScreen startHome(long savedDate, int count) {
		rate.edit().putLong("saved_date", savedDate).putInt("ratecount", count).commit();
		ShadowDialog.reset();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static AlertDialog promptAfterAMinute() {
		assertNull("not before the minute", ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void weekOldReminderShowsThePromptAndLaterPutsItOffAWeek() {
		HomeScreen home = startHome(System.currentTimeMillis() - 7 * DAY, 0);
		AlertDialog prompt = promptAfterAMinute();
		assertNotNull(prompt);
		assertEquals(home.getString(com.azazqureshi.rennovo.R.string.ratemsg), shadowOf(prompt).getMessage().toString());
		assertEquals(1, rate.getInt("ratecount", 0));

		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long inAWeek = System.currentTimeMillis() + 7 * DAY;
		assertTrue(Math.abs(rate.getLong("saved_date", 0) - inAWeek) < 60000L);
	}

	@Test
	public void rateNowOpensTheStorePageAndStopsThePrompt() {
		HomeScreen home = startHome(0L, 2);
		AlertDialog prompt = promptAfterAMinute();
		shadowOf(home).clearNextStartedActivities();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
		assertEquals(0L, rate.getLong("saved_date", -1));
		assertEquals(5, rate.getInt("ratecount", 0));
	}

	@Test
	public void rateNowWithoutAStoreAppStillStopsThePrompt() {
		HomeScreen home = startHome(0L, 2);
		AlertDialog prompt = promptAfterAMinute();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // nothing handles market://
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0L, rate.getLong("saved_date", -1));
		assertEquals(5, rate.getInt("ratecount", 0));
	}

	@Test
	public void noPromptAfterThreeShowingsNorBeforeTheReminderIsDue() {
		startHome(0L, 3);
		assertNull(promptAfterAMinute());
		assertEquals(3, rate.getInt("ratecount", 0));

		startHome(System.currentTimeMillis() + 5 * DAY, 0);
		assertNull(promptAfterAMinute());
		assertEquals(0, rate.getInt("ratecount", 0));
	}
}
