package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.rennovo.host.Phone;
import com.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.DeviceGeocoder.class)
public class HomeScreenTest {

	static final double LAT = 51.5074, LON = -0.1278;
	Application app;

	@Before
	public void device() {
		localserver.LocalServer.offline();   // a phone without network
		app = RuntimeEnvironment.getApplication();
		inLondon(app);
	}

	/** A phone with location permission and GPS, standing in London, its geocoder answering. */
	static void inLondon(Application app) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			Location loc = new Location(provider);
			loc.setLatitude(LAT);
			loc.setLongitude(LON);
			loc.setAccuracy(5);
			loc.setTime(System.currentTimeMillis());
			loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(loc);
		}
		Address london = new Address(Locale.ENGLISH);
		london.setLocality("London");
		london.setCountryName("United Kingdom");
		london.setCountryCode("GB");
		london.setLatitude(LAT);
		london.setLongitude(LON);
		Phone.DeviceGeocoder.answer = Collections.singletonList(london);
	}

	static void idle() {
		for (int i = 0; i < 10; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Waits for the answer of the daily settings request (generalsetting.php on a .example host, which never
	 * resolves: the error path) and the refresh it makes; returns the prayer service start it asks for.
	 */
	Intent refreshed(HomeScreen home) {
		Intent service = null;
		for (int i = 0; i < 200 && service == null; i++) {
			idle();
			service = shadowOf(app).getNextStartedService();
		}
		assertNotNull("the settings request's answer refreshed the prayer data", service);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		idle();
		return service;
	}

	/** The state after the wizard has run once. */
	void welcomeDone() {
		AppSettings.getInstance(app);
		AppSettings.setBooleanSetting(AppSettings.welcomeShownKey, false);
	}

	String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartShowsWizardThenHomeWithTimesForTheLocation() {
		ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
		Intent next = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(welcomescreen.class.getName(), next.getComponent().getClassName());

		ActivityController<welcomescreen> wizard = Robolectric.buildActivity(welcomescreen.class, next).setup();
		idle();
		wizard.get().findViewById(R.id.rlskip).performClick();
		wizard.get().onRequestPermissionsResult(5000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(wizard.get().isFinishing());
		assertFalse(AppSettings.getBooleanSetting(AppSettings.welcomeShownKey, true));
		wizard.pause().stop().destroy();

		while (shadowOf(app).getNextStartedService() != null) {
			// the refresh of the first start, before the wizard
		}
		home.pause().stop().restart().start().resume();
		refreshed(home.get());

		assertEquals(LAT, AppSettings.userLatitude, 1e-6);
		assertEquals(LON, AppSettings.userLongitude, 1e-6);
		assertEquals("GB", AppSettings.getStringSetting(AppSettings.countryCodeKey, ""));
		assertEquals("London", text(home.get(), R.id.lblcity));
		assertEquals("United Kingdom", text(home.get(), R.id.lblcountry));
		assertFalse(text(home.get(), R.id.lblnextsalatname).isEmpty());
		assertTrue(text(home.get(), R.id.lblnextsalattime).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void secondStartGoesStraightToTheHomeScreen() {
		welcomeDone();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertTrue(next == null || !welcomescreen.class.getName().equals(next.getComponent().getClassName()));
		assertFalse(text(home, R.id.lblhijrimonthyear).isEmpty());
	}

	@Test
	public void nextPrayerIconFlipsThatPrayersAdhan() {
		welcomeDone();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		String name = text(home, R.id.lblnextsalatname).trim();
		Map<String, String> keys = new LinkedHashMap<>();
		keys.put(home.getString(R.string.fajr), AppSettings.playFajrKey);
		keys.put(home.getString(R.string.dhur), AppSettings.playDhuhrKey);
		keys.put(home.getString(R.string.asr), AppSettings.playAsrKey);
		keys.put(home.getString(R.string.maghrib), AppSettings.playMaghribKey);
		keys.put(home.getString(R.string.isha), AppSettings.playIshaKey);
		String key = keys.get(name);
		assertNotNull("next prayer " + name, key);
		home.findViewById(R.id.rlnextprayer).performClick();
		boolean before = AppSettings.getBooleanSetting(key, true);
		home.findViewById(R.id.rlnextprayer).performClick();
		assertEquals(!before, AppSettings.getBooleanSetting(key, true));
		home.findViewById(R.id.rlnextprayer).performClick();
		assertEquals(before, AppSettings.getBooleanSetting(key, true));
	}

	@Test
	public void eachTileStartsItsScreen() {
		welcomeDone();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(home).clearNextStartedActivities();
		Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
		tiles.put(R.id.rlSettings, Settingview.class);
		tiles.put(R.id.rlsetting, Settingview.class);
		tiles.put(R.id.lblcity, Settingview.class);
		tiles.put(R.id.rltime, PrayersTime.class);
		tiles.put(R.id.rlprayertimeview, PrayersTime.class);
		tiles.put(R.id.rlSalattime, PrayersTime.class);
		tiles.put(R.id.rlqibla, Qibla.class);
		tiles.put(R.id.rlcalender, Hijricalender.class);
		tiles.put(R.id.rlCalendarView, Hijricalender.class);
		tiles.put(R.id.rl99name, com.ZalreLia.Allahname.NamesList.class);
		tiles.put(R.id.rlramadan, com.Obritra.RamadanView.class);
		tiles.put(R.id.rlbabyname, com.GarneLin.babynames.class);
		tiles.put(R.id.rlhajj, com.Zalbero.HajjView.class);
		tiles.put(R.id.rlcards, com.Solnodex.cardsView.class);
		tiles.put(R.id.rldua, com.Selteria.DuaActivity.class);
		tiles.put(R.id.rlrate, com.Dordalor.BooksView.class);
		tiles.put(R.id.rlLansalor, com.Lansalor.LansalorCounter.class);
		tiles.put(R.id.btngo, com.Melletix.dailyVerse.class);
		tiles.put(R.id.rlVerse, com.Melletix.dailyVerse.class);
		tiles.put(R.id.rlMakkahLive, YoutubePlayerActivity.class);
		tiles.put(R.id.rlFinder, com.CydeNex.MapActivity.class);
		tiles.put(R.id.rlMirefen, com.Mirefen.mirefenCalculationSave.class);
		tiles.put(R.id.rllock, com.com.duainfotech.inappbilling.LUpgradeInAppActivity.class);
		for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
			home.findViewById(tile.getKey()).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertNotNull(home.getResources().getResourceEntryName(tile.getKey()), started);
			assertEquals(home.getResources().getResourceEntryName(tile.getKey()),
					tile.getValue().getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void offlineTheSettingsRequestsErrorPathStillFillsThePrayerData() {
		welcomeDone();
		AppSettings.setStringSetting(AppSettings.userLatitudeKey, "" + LAT);
		AppSettings.setStringSetting(AppSettings.userLongitudeKey, "" + LON);
		AppSettings.setStringSetting(AppSettings.userCityKey, "London");
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

		Intent service = refreshed(home);
		assertEquals(com.PriviTec.PTService.class.getName(), service.getComponent().getClassName());
		assertEquals("0", AppSettings.getStringSetting("PrayerSettingValue.lastSavedDay", "0"));
		assertEquals(3, shadowOf(am).getScheduledAlarms().size());
		assertEquals("London", text(home, R.id.lblcity));
		assertTrue(text(home, R.id.lblnextsalattime).matches("\\d\\d:\\d\\d"));
		assertTrue(home.loadingDialog == null || !home.loadingDialog.isShowing());
	}

	@Test
	public void dailyTabsSwitchTheTextPrivacyOpensThePolicyAndBackAsksToExit() {
		welcomeDone();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		java.util.Set<String> texts = new java.util.HashSet<>();
		for (int tab : new int[]{R.id.lbldailyverse, R.id.lbldailyhadith, R.id.lbldailyquote}) {
			home.findViewById(tab).performClick();
			String quote = text(home, R.id.lblquote);
			assertFalse(quote.trim().isEmpty());
			texts.add(quote);
		}
		assertEquals(3, texts.size());
		home.findViewById(R.id.btngo).performClick();
		assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("selectversetab"));

		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.lblPrivacyPolicy).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView items = SettingsTest.firstList(privacy.getWindow().getDecorView());
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(home.getString(R.string.strPrivacyLink), browser.getDataString());

		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(home.isFinishing());
		exit.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void wizardAsksLocationThenSavesTheAdhanChoicesAndCloses() {
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<welcomescreen> c = Robolectric.buildActivity(welcomescreen.class).setup();
		welcomescreen w = c.get();
		idle();
		w.findViewById(R.id.lblstart).performClick();
		idle();
		assertEquals(1, welcomescreen.pager.getCurrentItem());
		w.findViewById(R.id.lblallowlocation).performClick();
		AppSettings.loadSettings();
		assertEquals(1, AppSettings.locationPermission);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		w.onRequestPermissionsResult(111, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		idle();
		assertEquals(2, welcomescreen.pager.getCurrentItem());

		w.findViewById(R.id.rldhuhrswitch).performClick();
		w.findViewById(R.id.rlishaswitch).performClick();
		w.findViewById(R.id.lblsave).performClick();
		idle();
		assertEquals(3, welcomescreen.pager.getCurrentItem());
		assertTrue(AppSettings.getBooleanSetting(AppSettings.playFajrKey, false));
		assertTrue(AppSettings.getBooleanSetting(AppSettings.playDhuhrKey, false));
		assertFalse(AppSettings.getBooleanSetting(AppSettings.playAsrKey, true));
		assertTrue(AppSettings.getBooleanSetting(AppSettings.playMaghribKey, false));
		assertFalse(AppSettings.getBooleanSetting(AppSettings.playIshaKey, true));
		for (int id : new int[]{R.id.imgFajrSwitch, R.id.imgMaghribSwitch}) assertTrue(((android.widget.Switch) w.findViewById(id)).isChecked()); // shown as saved

		w.findViewById(R.id.lbldone).performClick();
		assertTrue(w.isFinishing());
		assertFalse(AppSettings.getBooleanSetting(AppSettings.welcomeShownKey, true));
	}

	@Test
	public void wizardWithLocationAlreadyAllowedGoesOnFromTheLocationPage() {
		welcomescreen w = Robolectric.buildActivity(welcomescreen.class).setup().get();
		idle();
		w.findViewById(R.id.lblstart).performClick();
		idle();
		w.findViewById(R.id.lblallowlocation).performClick();
		idle();
		assertEquals(2, welcomescreen.pager.getCurrentItem());
	}
}
