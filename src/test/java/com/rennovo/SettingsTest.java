package com.rennovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.rennovo.host.Phone;
import com.sydatro.PrayerSchedule;
import com.utils.AppSettings;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.DeviceGeocoder.class)
public class SettingsTest {

	Application app;

	@Before
	public void fresh() {
		localserver.LocalServer.offline();   // a phone without network
		app = RuntimeEnvironment.getApplication();
		AppSettings.getInstance(app);
		AppSettings.setBooleanSetting(AppSettings.welcomeShownKey, false);
		// as the home screen leaves it: the location dialog only opens from the city/country taps
		AppSettings.setBooleanSetting(AppSettings.locationPopupKey, false);
		try {
			new ManualAdjustmentDbHelper(app).copyDatabaseFromAssets(); // as the wizard did on the first start
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Activity settings() {
		Activity a = Robolectric.buildActivity(Settingview.class).setup().get();
		idle();
		return a;
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView firstList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = firstList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void settingsHostHasBothTabsAndEachRowOpensItsScreen() {
		Activity a = settings();
		TabLayout tabs = a.findViewById(R.id.tabs);
		assertEquals(2, tabs.getTabCount());
		assertEquals(a.getString(R.string.settings), tabs.getTabAt(0).getText().toString());
		assertNull("no location dialog unless asked", ShadowDialog.getLatestDialog());

		((CompoundButton) a.findViewById(R.id.switchAutomatic)).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutAditionalSet).getVisibility());
		Map<Integer, Class<?>> rows = new LinkedHashMap<>();
		rows.put(R.id.rladhannotification, PrayerAdhanNotification.class);
		rows.put(R.id.rlcalendartype, PrayerCalendarType.class);
		rows.put(R.id.rllanguage, languageSettingView.class);
		rows.put(R.id.rlhijricorrection, Prayerhijricorrection.class);
		rows.put(R.id.rlmanageaudio, com.Garvalix.ManageAudio.class);
		rows.put(R.id.rlcalmethod, PrayerCalMethod.class);
		rows.put(R.id.rlasrmethod, Prayerasrmethod.class);
		rows.put(R.id.rlmanualadjust, PrayerManualAdjust.class);
		rows.put(R.id.rldstadjust, PrayerDSTAdjust.class);
		rows.put(R.id.rlfajrtheme, viewthemes.class);
		shadowOf(app).clearNextStartedActivities();
		for (Map.Entry<Integer, Class<?>> row : rows.entrySet()) {
			a.findViewById(row.getKey()).performClick();
			Intent started = nextStarted();
			String name = a.getResources().getResourceEntryName(row.getKey());
			assertNotNull(name, started);
			assertEquals(name, row.getValue().getName(), started.getComponent().getClassName());
			Activity sub = Robolectric.buildActivity(row.getValue().asSubclass(Activity.class), started).setup().get();
			assertFalse(name, sub.isFinishing());
		}
	}

	@Test
	public void cityTapOpensSettingsWithTheLocationDialog() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.lblcity).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		Robolectric.buildActivity(Settingview.class, started).setup();
		idle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(R.id.btnlocateme));
		assertFalse(AppSettings.getBooleanSetting(AppSettings.locationPopupKey, true));
	}

	Activity withLocationDialog() {
		AppSettings.setBooleanSetting(AppSettings.locationPopupKey, true);
		Activity a = settings();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	@Test
	public void locateMeTakesTheDeviceLocation() throws Exception {
		HomeScreenTest.inLondon(app);
		Activity a = withLocationDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnlocateme).performClick();
		for (int i = 0; i < 50 && !AppSettings.getStringSetting(AppSettings.userCityKey, "").equals("London"); i++) {
			Thread.sleep(20);
			idle();
		}
		AppSettings.loadSettings();
		assertEquals(HomeScreenTest.LAT, AppSettings.userLatitude, 1e-6);
		assertEquals("London", AppSettings.userCity);
		assertEquals("GB", AppSettings.getStringSetting(AppSettings.countryCodeKey, ""));
		assertFalse(AppSettings.isManualLocation);
	}

	@Test
	public void locateMeAsksThePermissionAndItsAnswerReachesTheSettingsTab() throws Exception {
		HomeScreenTest.inLondon(app);
		shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
		Activity a = withLocationDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnlocateme).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
		for (int i = 0; i < 50 && !AppSettings.getStringSetting(AppSettings.userCityKey, "").equals("London"); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals("London", AppSettings.getStringSetting(AppSettings.userCityKey, ""));
	}

	@Test
	public void manualLocationComesFromThePlacePicker() {
		HomeScreenTest.inLondon(app);
		AppSettings.setBooleanSetting(AppSettings.locationPopupKey, true);
		ActivityController<Settingview> c = Robolectric.buildActivity(Settingview.class).setup();
		idle();
		Activity a = c.get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnmanuallocation).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertNotNull(picker);
		c.pause();
		Intent place = new Intent().putExtra("place_name", "London").putExtra("place_address", "London, United Kingdom")
				.putExtra("place_lat", 51.5074).putExtra("place_lng", -0.1278);
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, place);
		c.resume();
		idle();
		AppSettings.loadSettings();
		assertEquals(51.5074, AppSettings.userLatitude, 1e-6);
		assertEquals("London", AppSettings.userCity);
		assertEquals("GB", AppSettings.getStringSetting(AppSettings.countryCodeKey, ""));
		assertTrue(AppSettings.getBooleanSetting(AppSettings.manualLocationKey, false));
		assertEquals("London, United Kingdom", text(a, R.id.lbllocation));
	}

	static void pick(int item) {
		ListView list = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
		idle();
	}

	/** Settings > data > export > save (0) or send (1); waits for the zip and returns the export folder. */
	private java.io.File export(int how) throws Exception {
		Activity a = settings();
		a.findViewById(R.id.rldata).performClick();
		idle();
		pick(0); // export
		pick(how);
		java.io.File dir = new java.io.File(app.getFilesDir(), "IslamicProArabic/Export");
		for (int i = 0; i < 100 && !new java.io.File(dir, "rennoVo-An.iapp").exists(); i++) {
			Thread.sleep(20);
			idle();
		}
		return dir;
	}

	@Test
	public void exportZipsTheBookmarksAndConfirms() throws Exception {
		Robolectric.buildActivity(HomeScreen.class).setup(); // copies the app's databases on its start
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				app.getDatabasePath("QuranDB.sqlite").getPath(), null, 0);
		db.execSQL("UPDATE tbl_quranText SET isBookMarked = '1' WHERE rowid = (SELECT min(rowid) FROM tbl_quranText)");
		db.close();
		java.io.File zip = new java.io.File(export(0), "rennoVo-An.iapp");
		assertTrue(zip.exists());
		java.util.List<String> names = new java.util.ArrayList<>();
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(zip)) {
			for (java.util.Enumeration<? extends java.util.zip.ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
				names.add(e.nextElement().getName());
			}
		}
		assertTrue(names.toString(), names.toString().contains("QuranBookmark.json"));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertNotNull(d.findViewById(android.R.id.button1));
	}

	@Test
	public void exportBySendingAttachesTheZip() throws Exception {
		Robolectric.buildActivity(HomeScreen.class).setup(); // copies the app's databases on its start
		export(1);
		Intent send;
		do {
			send = nextStarted();
		} while (!Intent.ACTION_SEND.equals(send.getAction()));
		android.net.Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(app.getPackageName() + ".provider", zip.getAuthority());
		assertTrue(zip.getPath().endsWith("/rennoVo-An.iapp"));
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void exportKeepsTheTitleAndArabicOfAFavouriteQuoteAndHadith() throws Exception {
		Robolectric.buildActivity(HomeScreen.class).setup(); // copies the app's databases on its start
		for (String name : new String[]{"QuoteDB.sqlite", "VerseList.sqlite"}) {
			android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
					app.getDatabasePath(name).getPath(), null, 0);
			db.execSQL("UPDATE tbl_verse SET isFavorite = '1' WHERE rowid = 1");
			db.close();
		}
		java.io.File dir = export(0);
		org.json.JSONObject quote = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(
				new java.io.File(dir, "Rennovo/QuoteFav.json").toPath()), "UTF-8")).getJSONObject(0);
		assertEquals("On patience", quote.getString("title"));
		assertEquals("عن الصبر", quote.getString("arabictitle"));
		org.json.JSONObject hadith = new org.json.JSONArray(new String(java.nio.file.Files.readAllBytes(
				new java.io.File(dir, "Rennovo/HadithFav.json").toPath()), "UTF-8")).getJSONObject(0);
		assertEquals("Intentions", hadith.getString("title"));
		assertEquals("الأعمال توزن بنياتها.", hadith.getString("arabicDesc"));
	}

	@Test
	public void adhanPackDownloadedFromTheFajrChoiceThenAdhan3PreviewsIsChosenAndSoundsAtFajr() throws Exception {
		localserver.LocalServer.start(); // online (the class's set-up is offline)
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
		Activity a = settings();
		a.findViewById(R.id.rladhannotification).performClick();
		Activity prayers = Robolectric.buildActivity(PrayerAdhanNotification.class, nextStarted()).setup().get();
		prayers.findViewById(R.id.rlfajradhan).performClick();
		SettingPrayerAdhan adhans = Robolectric.buildActivity(SettingPrayerAdhan.class, shadowOf(prayers).getNextStartedActivity()).setup().get();
		View marker = adhans.findViewById(R.id.img_checkadhan3);
		assertEquals(View.VISIBLE, marker.getVisibility());
		adhans.findViewById(R.id.adhan3).performClick(); // not downloaded yet: the download is offered
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		com.Melletix.AppNav.runDownloads(() -> marker.getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, marker.getVisibility());
		assertTrue(localserver.LocalServer.requests().contains("GET adhan-data.example/AdhanAudiosAndroid.zip "));

		java.io.File madina = new java.io.File(app.getFilesDir(), "stored_media/AdhanAudios/adhanmadina.mp3");
		adhans.findViewById(R.id.adhan3).performClick();
		android.app.Dialog preview = ShadowDialog.getLatestDialog();
		preview.findViewById(R.id.btnplay).performClick();
		assertTrue(shadowOf(adhans.mediaPlayer).isReallyPlaying());
		assertEquals(madina.getPath(), shadowOf(adhans.mediaPlayer).getSourceUri().getPath());
		assertTrue(madina.isFile());
		preview.findViewById(R.id.btnselect).performClick();
		assertEquals("3", AppSettings.getStringSetting(AppSettings.fajrAdhanPosKey, ""));

		com.sydatro.Place.makkah();
		try {
			com.sydatro.Place.clockAtPrayer(0, 0);
			new com.PriviTec.PTReciver().onReceive(app, new Intent(com.PriviTec.PTReciver.prayerAction));
		} finally {
			java.util.TimeZone.setDefault(null);
		}
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		android.app.Notification fajr = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(android.support.v4.content.FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", madina),
				nm.getNotificationChannel(fajr.getChannelId()).getSound());
	}

	@Test
	public void calendarTypeChosenShowsInTheSummary() {
		Activity screen = Robolectric.buildActivity(PrayerCalendarType.class).setup().get();
		screen.findViewById(R.id.rlhijrical).performClick();
		assertEquals("1", AppSettings.getStringSetting(AppSettings.prayerCalendarTypeKey, "0"));
		Activity a = settings();
		assertEquals(a.getResources().getStringArray(R.array.calendartypearr)[1], text(a, R.id.lblcalendartype));
	}

	@Test
	public void asrMethodChosenMovesAsrLater() {
		Robolectric.buildActivity(Prayerasrmethod.class).setup().get().findViewById(R.id.rlhanafiasrmethod).performClick();
		AppSettings.loadSettings();
		assertEquals(1, (int) AppSettings.asrMethod);
		PrayerSchedule hanafi = new PrayerSchedule(), shafii = new PrayerSchedule();
		GregorianCalendar day = new GregorianCalendar(2026, 5, 1);
		hanafi.calculate(AppSettings.calcMethodId, AppSettings.asrMethod, 51.5074, -0.1278, 0, day);
		shafii.calculate(AppSettings.calcMethodId, 0, 51.5074, -0.1278, 0, day);
		double h = hanafi.times[3].time.hour * 60 + hanafi.times[3].time.minute;
		double s = shafii.times[3].time.hour * 60 + shafii.times[3].time.minute;
		assertTrue("Hanafi asr " + h + " after Shafii " + s, h > s + 30);
	}

	static int fajrMinutes() {
		AppSettings.loadSettings();
		return minutes(AppSettings.calcMethodId, 0);
	}

	static int minutes(int method, int prayer) {
		PrayerSchedule s = new PrayerSchedule();
		s.calculate(method, AppSettings.asrMethod, 21.4225, 39.8262, 3, new GregorianCalendar(2026, 11, 1));
		return s.times[prayer].time.hour * 60 + (int) s.times[prayer].time.minute;
	}

	@Test
	public void methodAndManualOffsetChosenMoveTheTimes() {
		int before = fajrMinutes();
		Activity methods = Robolectric.buildActivity(PrayerCalMethod.class).setup().get();
		methods.findViewById(R.id.rlcalmethod1).performClick();
		idle();
		int otherMethod = fajrMinutes();
		assertTrue(AppSettings.calcMethodId + ": " + before + " vs " + otherMethod, before != otherMethod);

		Activity manual = Robolectric.buildActivity(PrayerManualAdjust.class).setup().get();
		((android.widget.SeekBar) manual.findViewById(R.id.seekBarfajr)).setProgress(30 + 10);
		idle();
		assertEquals(otherMethod + 10, fajrMinutes());

		// Each row's code gives the times of the angles the row shows (as custom angles).
		String[] shown = app.getResources().getStringArray(R.array.calculationmethodanglearr);
		for (int row = 1; row < shown.length; row++) {
			String[] angles = shown[row].split("[^0-9.]+");   // "", then Fajr's and Isha's numbers
			AppSettings.customFajrAngle = Double.valueOf(angles[1]);
			AppSettings.customIshaAngle = Double.valueOf(angles[2]);
			for (int prayer : shown[row].contains("min") ? new int[] {0} : new int[] {0, 6})
				assertEquals(shown[row], minutes(7, prayer), minutes(Integer.parseInt(AppSettings.calcMethodIds[row]), prayer));
		}
	}

	@Test
	public void imsakDialogSavesTheChosenMinutes() {
		Activity a = settings();
		a.findViewById(R.id.rlImsak).performClick();
		idle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		ListView list = firstList(d.getWindow().getDecorView());
		assertEquals(31, list.getCount());
		list.performItemClick(list.getAdapter().getView(12, null, list), 12, 12);
		d.findViewById(android.R.id.button1).performClick();
		idle();
		AppSettings.loadSettings();
		assertEquals(12, AppSettings.imsakOffset);
		assertTrue(text(a, R.id.lblImsak).startsWith("12 "));
	}

	@Test
	public void switchesStoreWhatTheyShow() {
		Activity a = settings();
		int[] ids = {R.id.switchDailyVerse, R.id.switchDailyHadith, R.id.switchDailyQuote, R.id.switchAlkahf,
				R.id.switchBedTime, R.id.switchNewLocationFound, R.id.switchQuranNightMode, R.id.switchDuaNightMode};
		for (int id : ids) {
			CompoundButton sw = a.findViewById(id);
			sw.performClick();
			idle();
		}
		VerseSettings.loadSettings();
		AppSettings.loadSettings();
		AppSettings2.loadSettings();
		assertEquals(((CompoundButton) a.findViewById(R.id.switchDailyVerse)).isChecked(), VerseSettings.quranVerseNotify);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchDailyHadith)).isChecked(), VerseSettings.hadithNotify);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchDailyQuote)).isChecked(), VerseSettings.quoteNotify);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchAlkahf)).isChecked(), AppSettings.needAlkhaf);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchBedTime)).isChecked(), AppSettings.needBedtime);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchNewLocationFound)).isChecked(), AppSettings.newLocationFound);
		assertEquals(((CompoundButton) a.findViewById(R.id.switchQuranNightMode)).isChecked(), AppSettings2.moonFlag);

		Activity again = settings();
		for (int id : ids) {
			assertEquals(a.getResources().getResourceEntryName(id), ((CompoundButton) a.findViewById(id)).isChecked(),
					((CompoundButton) again.findViewById(id)).isChecked());
		}
	}

	@Test
	public void aFreeThemeIsSavedAndALockedOneStaysLockedForAFreeUser() {
		Intent pick = new Intent(app, viewthemes.class).putExtra("prayerselecttheme", "fajr");
		Activity themes = Robolectric.buildActivity(viewthemes.class, pick).setup().get();
		ListView list = themes.findViewById(R.id.lvtheme);
		themes.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		themes.getWindow().getDecorView().layout(0, 0, 480, 4000);
		list.getChildAt(0).performClick();
		assertEquals("0", AppSettings.getStringSetting("fajrThemepos", ""));

		View locked = list.getChildAt(AppSettings.defaultPrayerOffset);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.imglock).getVisibility());
		locked.performClick();
		idle();
		assertEquals("0", AppSettings.getStringSetting("fajrThemepos", ""));
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(android.R.id.button1).performClick();
		idle();
		assertEquals(com.EllaVik.StartUpProActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void languageChoiceIsSavedAndRestartsHome() {
		Activity lang = Robolectric.buildActivity(languageSettingView.class).setup().get();
		lang.findViewById(R.id.rlarabic).performClick();
		idle();
		AppSettings.loadSettings();
		assertEquals(1, (int) AppSettings.languageType);
		Intent home = shadowOf(lang).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || !d.isShowing());
	}
}
