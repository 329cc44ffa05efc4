package com.Melletix;

import static com.Melletix.AppNav.count;
import static com.Melletix.AppNav.exec;
import static com.Melletix.AppNav.follow;
import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;
import com.utils.VerseSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {

	static <T extends Fragment> T fragment(dailyVerse screen, Class<T> cls) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments())
			if (cls.isInstance(f)) return cls.cast(f);
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void hadithTileOpensTitleAndTodaysListAndBackGoesHome() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlTabHadith);
		dailyVerse screen = follow(home, dailyVerse.class);

		assertEquals("Hadith of the Day", ((TextView) screen.findViewById(R.id.lblTitle)).getText().toString());
		ListView list = fragment(screen, VerseListFragment.class).listView;
		assertTrue(list.getAdapter().getCount() >= 1);

		// after a pause and resume, a refresh still reloads the list
		AppNav.CONTROLLERS.get(screen).pause().resume();
		exec("VerseList.sqlite", "UPDATE tbl_verse SET isDisplayed = '1'");
		LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("TAG_REFRESH"));
		idle();
		assertEquals(count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse"), list.getAdapter().getCount());
		tap(screen, R.id.rlbackview);
		assertNotNull(AppNav.started(screen, HomeScreen.class));
	}

	@Test
	public void favouriteSetInViewVerseShowsInFavouritesTabAndItsStarRemovesIt() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlTabQuote);
		dailyVerse screen = follow(home, dailyVerse.class);
		ListView list = fragment(screen, VerseListFragment.class).listView;
		list.getAdapter().getView(0, null, list).performClick();
		ViewVerse view = follow(screen, ViewVerse.class);
		String title = ((TextView) view.findViewById(R.id.lblversetitle)).getText().toString();
		tap(view, R.id.rlFav);
		view.finish();

		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		idle();
		ListView favs = fragment(screen, VerseFragment.class).listView;
		assertEquals(1, favs.getAdapter().getCount());
		assertTrue(((TextView) favs.getAdapter().getView(0, null, favs).findViewById(R.id.lblverse)).getText().toString().startsWith(title));
		assertEquals(1, count("QuoteDB.sqlite", "SELECT count(*) FROM tbl_verse WHERE isFavorite = '1'"));

		favs.getAdapter().getView(0, null, favs).findViewById(R.id.rlfav).performClick();
		idle();
		assertEquals(0, count("QuoteDB.sqlite", "SELECT count(*) FROM tbl_verse WHERE isFavorite = '1'"));
	}

	@Test
	public void reminderSaveStoresTheTimeAndSetsTheDailyAlarmOfItsKind() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlTabHadith);
		dailyVerse screen = follow(home, dailyVerse.class);
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
		TimePicker picker = screen.findViewById(R.id.timePicker);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(45);
		((Button) screen.findViewById(R.id.btnSave)).performClick();
		idle();

		ShadowAlarmManager.ScheduledAlarm alarm = null;
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
			if (a.operation != null && DailyHadithAlarmReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				assertEquals(null, alarm);
				alarm = a;
			}
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		VerseSettings.loadSettings();
		assertEquals(7, VerseSettings.hadithHour);
		assertEquals(45, VerseSettings.hadithMinute);
	}

	@Test
	public void viewVerseWrapsAroundAndOpeningAnEntryMarksItRead() {
		HomeScreen home = AppNav.home();
		Application app = RuntimeEnvironment.getApplication();
		int shown = count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse WHERE isDisplayed = '1'");
		new DailyHadithAlarmReceiver().onReceive(app, new Intent());
		VerseSettings.saveString(VerseSettings.hadithDateKey, "2000-01-01");
		new DailyHadithAlarmReceiver().onReceive(app, new Intent());
		assertEquals(shown + 2, count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse WHERE isDisplayed = '1'"));
		int unread = count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse WHERE isunread = 1");

		tap(home, R.id.rlTabHadith);
		dailyVerse screen = follow(home, dailyVerse.class);
		ListView list = fragment(screen, VerseListFragment.class).listView;
		assertEquals(shown + 2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		ViewVerse view = follow(screen, ViewVerse.class);
		assertEquals(unread - 1, count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse WHERE isunread = 1"));
		TextView title = view.findViewById(R.id.lblversetitle);
		String first = title.getText().toString();
		tap(view, R.id.rlprevious);
		String last = title.getText().toString();
		assertTrue(!first.equals(last));
		tap(view, R.id.rlnext);
		assertEquals(first, title.getText().toString());
		tap(view, R.id.rlprevious);
		assertEquals(last, title.getText().toString());
	}

	@Test
	public void languageChipListsTheTranslationsOffersToDownloadAMissingOneAndDoneKeepsTheChoice() {
		HomeScreen home = AppNav.home();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tap(home, R.id.rlTabVerse);
		dailyVerse screen = follow(home, dailyVerse.class);
		tap(screen, R.id.rllanguage);
		versetransLanguage languages = follow(screen, versetransLanguage.class);
		ListView list = languages.findViewById(R.id.lvLanguage);
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		idle();
		android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("Muhammad Sarwar"));
		ask.dismiss();

		tap(languages, R.id.btndone);
		assertTrue(languages.isFinishing());
		assertEquals("54", VerseSettings.getString(VerseSettings.verseIndexKey, ""));
	}

	@Test
	public void aSecondStartOfTheAppKeepsFavouritesShownEntriesAndSavedTasbihCounts() {
		AppNav.home();
		exec("QuoteDB.sqlite", "UPDATE tbl_verse SET isFavorite = '1', isDisplayed = '1' WHERE VerseID = '2'");
		exec("VerseList.sqlite", "UPDATE tbl_verse SET isFavorite = '1' WHERE verseID = '3'");
		exec("TasbihDB.sqlite", "INSERT INTO tblTasbihData (date, total, userTotal, tasbihTitleId) VALUES ('01-March-2024', '33', '12', '1')");
		exec("IslamicDuasDB.sqlite", "UPDATE tbl_data SET isFavorite = 1 WHERE DuaID = 2");

		AppNav.home();
		assertEquals(1, count("QuoteDB.sqlite", "SELECT count(*) FROM tbl_verse WHERE isFavorite = '1' AND isDisplayed = '1' AND VerseID = '2'"));
		assertEquals(1, count("VerseList.sqlite", "SELECT count(*) FROM tbl_verse WHERE isFavorite = '1'"));
		assertEquals(12, count("TasbihDB.sqlite", "SELECT sum(userTotal) FROM tblTasbihData"));
		assertEquals(1, count("IslamicDuasDB.sqlite", "SELECT count(*) FROM tbl_data WHERE isFavorite = 1"));
	}

	@Test
	public void viewVerseSharesTheEntryAsAnImageCardAndKeepsTheChosenTextSize() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlTabQuote);
		dailyVerse screen = follow(home, dailyVerse.class);
		ListView list = fragment(screen, VerseListFragment.class).listView;
		list.getAdapter().getView(0, null, list).performClick();
		ViewVerse view = follow(screen, ViewVerse.class);
		TextView detail = view.findViewById(R.id.lbldetail);

		tap(view, R.id.rlShare);
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		idle();
		assertNotNull(AppNav.started(view, com.Solnodex.showCardImage.class));
		assertEquals(detail.getText().toString(), com.Solnodex.CardsSettings.prefs.getString("cardstext", ""));

		tap(view, R.id.rltextsize);
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((android.widget.SeekBar) popup.getContentView().findViewById(R.id.font_size_bar)).setProgress(14);
		float scaled = view.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(26f, detail.getTextSize() / scaled, 0.01f);
		popup.dismiss();
		view.finish();

		list.getAdapter().getView(0, null, list).performClick();
		ViewVerse again = follow(screen, ViewVerse.class);
		assertEquals(26f, ((TextView) again.findViewById(R.id.lbldetail)).getTextSize() / scaled, 0.01f);
	}
}
