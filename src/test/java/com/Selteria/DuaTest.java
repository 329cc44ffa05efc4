package com.Selteria;

import static com.Melletix.AppNav.count;
import static com.Melletix.AppNav.follow;
import static com.Melletix.AppNav.idle;
import static com.Melletix.AppNav.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Melletix.AppNav;
import com.azazqureshi.rennovo.R;
import com.com.duainfotech.inappbilling.LUpgradeInAppActivity;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.GiftPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DuaTest {

	@Before
	public void everySoundPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	static void item(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** HomeScreen's dua tile, the collection at this row, its list tab. */
	static rabbanaDuas collection(int row) {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rldua);
		DuaActivity duas = follow(home, DuaActivity.class);
		ListView collections = duas.findViewById(R.id.listviewduas);
		assertEquals(2, collections.getAdapter().getCount());
		item(collections, row);
		return follow(duas, rabbanaDuas.class);
	}

	static rabbnaDuasChapterDetails dua(rabbanaDuas tabs, int row) {
		item((ListView) tabs.findViewById(R.id.lvhadithbook), row);
		return follow(tabs, rabbnaDuasChapterDetails.class);
	}

	@Test
	public void eachCollectionListsItsDuasAndARowOpensThatDuaWithItsAyaResolved() {
		rabbanaDuas tabs = collection(0);
		ListView list = tabs.findViewById(R.id.lvhadithbook);
		assertEquals(count("IslamicDuasDB.sqlite", "SELECT count(*) FROM tbl_data"), list.getAdapter().getCount());
		rabbnaDuasChapterDetails detail = dua(tabs, 1);
		assertTrue(text(detail, R.id.lblchaptertitle).startsWith("2."));
		String reference = text(detail, R.id.lblreferencetext);
		assertTrue(reference, reference.contains("[2:286]") && reference.contains("No soul is burdened beyond its capacity"));

		tabs = collection(1);
		list = tabs.findViewById(R.id.lvhadithbook);
		assertEquals(count("IslamicDuasDB.sqlite", "SELECT count(*) FROM tbl_prophetDuas"), list.getAdapter().getCount());
		assertEquals("tbl_prophetDuas", DuaSettings.tableName);
	}

	@Test
	public void favouriteSetOnTheDuaShowsInTheFavouritesTabOpensItsDetailAndDeleteRemovesIt() {
		rabbanaDuas tabs = collection(0);
		rabbnaDuasChapterDetails detail = dua(tabs, 0);
		tap(detail, R.id.rlfavourite);
		AppNav.back(detail, tabs);
		detail = dua(tabs, 1);
		String title = text(detail, R.id.lblchaptertitle), arabic = text(detail, R.id.lblarabictext), ayat = text(detail, R.id.lblreferencetext);
		tap(detail, R.id.rlfavourite);
		AppNav.back(detail, tabs);
		assertEquals(2, count("IslamicDuasDB.sqlite", "SELECT count(*) FROM tbl_data WHERE isFavorite = 1"));

		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		ListView favourites = tabs.findViewById(R.id.listviewfavourite);
		assertEquals(2, favourites.getAdapter().getCount());
		favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.rldelete).performClick();
		idle();
		assertEquals(1, count("IslamicDuasDB.sqlite", "SELECT count(*) FROM tbl_data WHERE isFavorite = 1"));
		item(favourites, 0);
		favaouriteDuasDetails favourite = follow(tabs, favaouriteDuasDetails.class);
		assertEquals(title, text(favourite, R.id.lblchaptertitle));
		assertEquals(arabic, text(favourite, R.id.lblarabictext));
		assertEquals(ayat, text(favourite, R.id.lblreferencetext));
	}

	@Test
	public void inMalayARabbanaDuaAndItsFavouriteShowTheirAyatInMalay() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rlsetting);
		Activity settings = follow(home, com.rennovo.Settingview.class);
		tap(settings, R.id.rllanguage);
		tap(follow(settings, com.rennovo.languageSettingView.class), R.id.rlmalay);

		rabbanaDuas tabs = collection(0);
		rabbnaDuasChapterDetails detail = dua(tabs, 0);
		String ayat = text(detail, R.id.lblreferencetext);
		assertTrue(ayat, ayat.startsWith("[2:201]\nDoa memohon kebaikan di dunia"));
		tap(detail, R.id.rlfavourite);
		tap(detail, R.id.rlnext);
		assertTrue(text(detail, R.id.lblreferencetext).startsWith("[2:286]\nTiada jiwa dibebani"));
		AppNav.back(detail, tabs);

		((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		item((ListView) tabs.findViewById(R.id.listviewfavourite), 0);
		assertEquals(ayat, text(follow(tabs, favaouriteDuasDetails.class), R.id.lblreferencetext));
	}

	@Test
	public void aFreeUserMovesGiftCountTimesThenWaitsAndAudioPastTheFirstDuaLeadsToUpgrade() {
		rabbnaDuasChapterDetails detail = dua(collection(0), 0);
		assertTrue(detail.findViewById(R.id.rlcounetr).getVisibility() != View.VISIBLE);
		for (int i = 0; i < GiftPrefs.giftPack12Count; i++) tap(detail, R.id.rlnext);
		assertTrue(text(detail, R.id.lblchaptertitle), text(detail, R.id.lblchaptertitle).startsWith((GiftPrefs.giftPack12Count + 1) + "."));
		tap(detail, R.id.rlnext);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rlcounetr).getVisibility());
		assertTrue(text(detail, R.id.lblchaptertitle).startsWith((GiftPrefs.giftPack12Count + 1) + "."));

		tap(detail, R.id.rlplayerall);
		android.support.v7.app.AlertDialog upgrade = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNotNull(AppNav.started(detail, LUpgradeInAppActivity.class));
	}

	@Test
	public void audioPlaysTheBundledFirstDuaForFreeAndTheDownloadedPackWithRepeatWhenPurchased() throws InterruptedException {
		rabbanaDuas tabs = collection(0);
		rabbnaDuasChapterDetails detail = dua(tabs, 0);
		tap(detail, R.id.rlplayerall);
		assertTrue(shadowOf(DuaAudioService.mediaPlayer).isReallyPlaying());
		detail.finish();

		AppSettings.isPurchased = true;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File pack = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stored_media/duasMp3");
		detail = dua(tabs, 1);
		tap(detail, R.id.rlplayerall); // no pack yet: the download is offered
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppNav.runDownloads(() -> rabbnaDuasChapterDetails.mediaDownloaded);
		assertTrue(localserver.LocalServer.requests().contains("GET storage.example/islamicappdata/duasMp3.zip "));
		DuaSettings.prefsEditor.putInt("repeatNo", 1).commit();
		DuaSettings.loadSettings(detail);
		tap(detail, R.id.rlplayerall);
		ShadowMediaPlayer player = shadowOf(DuaAudioService.mediaPlayer);
		assertTrue(player.isReallyPlaying());
		assertEquals(new File(pack, "Dua2.mp3").getPath(), player.getSourceUri().getPath());
		assertTrue(new File(pack, "Dua2.mp3").isFile());

		player.invokeCompletionListener();
		assertTrue(player.isReallyPlaying());
		player.invokeCompletionListener();
		assertEquals(1, rabbnaDuasChapterDetails.playPauseLayout.getTag());
	}

	@Test
	public void duasScreenOpensTheMoreAppsPageAndBackClosesItForAFreeUserWithoutAnAd() {
		HomeScreen home = AppNav.home();
		tap(home, R.id.rldua);
		DuaActivity duas = follow(home, DuaActivity.class);
		tap(duas, R.id.rlmoreapps);
		android.content.Intent page = shadowOf(duas).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://apps.example/droid-islamic.html", page.getDataString());
		tap(duas, R.id.rlBack);
		assertTrue(duas.isFinishing());
	}

	@Test
	public void aDuaIsSharedAsAnImageCardThroughTheFileProvider() throws InterruptedException {
		sharedThroughTheFileProvider(2);
	}

	@Test
	public void theArabicTextIsSharedThroughTheFileProviderToo() throws InterruptedException {
		sharedThroughTheFileProvider(0);
	}

	/** Picks the share dialog's row and checks that the chooser's image comes through the FileProvider. */
	private void sharedThroughTheFileProvider(int row) throws InterruptedException {
		rabbnaDuasChapterDetails detail = dua(collection(0), 0);
		tap(detail, R.id.rlaboutus);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
		android.content.Intent chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			idle();
			android.content.Intent next = shadowOf(detail).getNextStartedActivity();
			if (next != null && android.content.Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
			else Thread.sleep(50);
		}
		assertNotNull(chooser);
		android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
		android.net.Uri image = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
		assertEquals(detail.getPackageName() + ".fileprovider", image.getAuthority());
	}
}
