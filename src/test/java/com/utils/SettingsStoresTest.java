package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Garvalix.Quranview;
import com.azazqureshi.rennovo.R;
import com.rennovo.Prayerhijricorrection;
import com.rennovo.Settingview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {

	static <T extends Activity> T start(Class<T> cls) {
		T a = Robolectric.buildActivity(cls).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void englishQuranSwitchInSettingsIsWhatTheQuranScreenReads() {
		Quranview first = start(Quranview.class);
		assertEquals("Arabic", ((TextView) first.findViewById(R.id.btntranslate)).getText().toString());

		Settingview settings = start(Settingview.class);
		settings.findViewById(R.id.switchIsEnglishQuran).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppSettings2.defaultFlag = true; // only the stored value may carry the choice over

		Quranview quran = start(Quranview.class);
		assertEquals("English", ((TextView) quran.findViewById(R.id.btntranslate)).getText().toString());
	}

	@Test
	public void hijriCorrectionFromItsScreenShowsInSettings() {
		Prayerhijricorrection screen = start(Prayerhijricorrection.class);
		((SeekBar) screen.findViewById(R.id.seekBarhijricorrection)).setProgress(7); // two days on
		AppSettings.hijriCorrection = -1;

		Settingview settings = start(Settingview.class);
		assertEquals(1, AppSettings.hijriCorrection);
		assertTrue(((TextView) settings.findViewById(R.id.lblhijricorrection)).getText().toString().startsWith("2 "));
	}

	static final String[] FIRE = {"fjarfire", "dhurfire", "asrfire", "maghribfire", "ishafire", "jumualkahf",
			"suhoorfire", "bedtimefire", "iftaarfire"};

	@Test
	public void prayerFireFlagsStayForTheDayAndClearOnANewDate() {
		AppSettings.getInstance(RuntimeEnvironment.getApplication());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		AppSettings.setStringSetting(AppSettings.prayerDateKey, today);
		for (String k : FIRE) AppSettings.setBooleanSetting(k, true);
		AppSettings.loadSettings();
		for (String k : FIRE) assertTrue(k, AppSettings.getBooleanSetting(k, false));

		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		AppSettings.setStringSetting(AppSettings.prayerDateKey, yesterday);
		AppSettings.loadSettings();
		for (String k : FIRE) assertFalse(k, AppSettings.getBooleanSetting(k, true));
		assertEquals(today, AppSettings.getStringSetting(AppSettings.prayerDateKey, ""));
	}

	@Test
	public void downloadCountersCountTheDayAndStartAgainOnTheNext() {
		AppSettings2.getInstance(RuntimeEnvironment.getApplication());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		AppSettings2.saveString(AppSettings2.saveDateKey, day.format(new Date()));
		AppSettings2.saveString(AppSettings2.suraDownloadKey, "3");
		AppSettings2.refreshDailyCounters();
		assertEquals(3, AppSettings2.suraDownloadCount);

		AppSettings2.saveString(AppSettings2.saveDateKey, day.format(new Date(System.currentTimeMillis() - 86400000L)));
		AppSettings2.saveString(AppSettings2.ayaDownloadKey, "4");
		AppSettings2.saveString(AppSettings2.languageDownloadKey, "1");
		AppSettings2.refreshDailyCounters();
		assertEquals(0, AppSettings2.suraDownloadCount);
		assertEquals(0, AppSettings2.ayaDownloadCount);
		assertEquals(0, AppSettings2.languageDownloadCount);
		assertEquals(day.format(new Date()), AppSettings2.prefs.getString(AppSettings2.saveDateKey, ""));
	}
}
