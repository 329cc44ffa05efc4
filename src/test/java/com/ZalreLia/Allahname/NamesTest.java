package com.ZalreLia.Allahname;

import static com.Melletix.AppNav.follow;
import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Melletix.AppNav;
import com.azazqureshi.rennovo.R;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.GiftPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {

	@Before
	public void everySoundPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static NamesList names() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rl99name);
		return follow(home, NamesList.class);
	}

	static Description description(NamesList names, int row) {
		ListView list = names.getListView();
		list.getAdapter().getView(row, null, list).performClick();
		idle();
		return follow(names, Description.class);
	}

	static String playing() {
		return shadowOf(AudioService.player).getDataSource().toString();
	}

	@Test
	public void namesTileListsThe99NamesAndARowOpensItsDescription() {
		NamesList names = names();
		ListView list = names.getListView();
		assertEquals(99, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Al-Malik", ((TextView) row.findViewById(R.id.listitem_text)).getText().toString().replaceFirst("^\\d+\\.\\s*", ""));
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		first.findViewById(R.id.play).performClick();
		second.findViewById(R.id.play).performClick();
		assertEquals(1, AudioService.index);   // row 1, name 2, plays: not a pause of name 1
		assertTrue(shadowOf(AudioService.player).isReallyPlaying());

		Description description = description(names, 2);
		assertEquals("3. Al-Malik", text(description, R.id.name_description));
		assertTrue(text(description, R.id.name_meaning_description).length() > 0);
		assertTrue(text(description, R.id.name_description_description).contains("Al-Malik"));
	}

	@Test
	public void descriptionPreviousAndNextStopAtTheFirstAndLastName() {
		NamesList names = names();
		Description first = description(names, 0);
		tap(first, R.id.description_previous);
		assertEquals("1. Ar-Rahman", text(first, R.id.name_description));
		tap(first, R.id.description_next);
		assertEquals("2. Ar-Rahim", text(first, R.id.name_description));

		Description last = description(names, 98);
		assertEquals("99. As-Sabur", text(last, R.id.name_description));
		tap(last, R.id.description_next);
		assertEquals("99. As-Sabur", text(last, R.id.name_description));
	}

	@Test
	public void aFreeUserPlaysGiftCountNamesThenWaitsForTheCountdown() {
		Description description = description(names(), 0);
		for (int i = 0; i < GiftPrefs.giftPack11Count; i++) {
			tap(description, R.id.imgplay);
			assertTrue(shadowOf(AudioService.player).isReallyPlaying());
			tap(description, R.id.imgplay);
		}
		assertTrue(!shadowOf(AudioService.player).isReallyPlaying());
		tap(description, R.id.imgplay);
		assertEquals(View.VISIBLE, description.findViewById(R.id.rlcounetr).getVisibility());
		assertTrue(!shadowOf(AudioService.player).isReallyPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(View.GONE, description.findViewById(R.id.rlcounetr).getVisibility());
		assertTrue(shadowOf(AudioService.player).isReallyPlaying());
	}

	@Test
	public void playAllGoesOnToTheNextNameWhenOneFinishes() {
		NamesList names = names();
		AppSettings.isPurchased = true;
		tap(names, R.id.imgplayall);
		assertTrue(shadowOf(AudioService.player).isReallyPlaying());
		int first = AudioService.index;
		shadowOf(AudioService.player).invokeCompletionListener();
		idle();
		assertEquals(first + 1, AudioService.index);
		assertTrue(shadowOf(AudioService.player).isReallyPlaying());
	}

	@Test
	public void nextOnTheLastNameGoesBackToTheFirst() {
		NamesList names = names();
		AppSettings.isPurchased = true;
		ListView list = names.getListView();
		list.getAdapter().getView(98, null, list).findViewById(R.id.play).performClick();
		assertEquals(98, AudioService.index);
		tap(names, R.id.rlnext);
		assertEquals(0, AudioService.index);
		assertTrue(shadowOf(AudioService.player).isReallyPlaying());
	}

	@Test
	public void moreAppsShowsThePushedLinkAndCloseGoesHomeAndBrowserActivityOpensTheLinkAndFinishes() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), moreApps.class).putExtra("myopenUri", "http://127.0.0.1/apps.html");
		moreApps more = Robolectric.buildActivity(moreApps.class, push).setup().get();
		assertEquals("http://127.0.0.1/apps.html", shadowOf((WebView) more.findViewById(R.id.weblinkview)).getLastLoadedUrl());
		tap(more, R.id.rlcancel);
		assertNotNull(AppNav.started(more, HomeScreen.class));

		Intent link = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("myopenUri", "127.0.0.1/page.html");
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, link).setup().get();
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1/page.html"), view.getData());
		for (int i = 0; i < 100 && !browser.isFinishing(); i++) {
			idle();
			try { Thread.sleep(50); } catch (InterruptedException e) { break; }
		}
		assertTrue(browser.isFinishing());
	}

	@Test
	public void descriptionOpenedWithoutTheListLoadsTheNamesItselfAlsoInIndonesian() {
		NamesLoader.items.clear();
		NamesLoader.names.clear();
		NamesLoader.meanings.clear();
		NamesLoader.descriptions.clear();
		AppSettings.getInstance(RuntimeEnvironment.getApplication());
		AppSettings.setStringSetting(AppSettings.languageTypeKey, "3");
		Intent push = new Intent(RuntimeEnvironment.getApplication(), Description.class).putExtra("number", 5);
		Description description = Robolectric.buildActivity(Description.class, push).setup().get();
		assertEquals("6. Al-Mu'min", text(description, R.id.name_description));
		assertEquals(99, NamesLoader.items.size());
	}
}
