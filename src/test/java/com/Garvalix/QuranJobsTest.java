package com.Garvalix;

import static com.Garvalix.QuranTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** One test per Quran job, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class QuranJobsTest {

	@Before
	public void setUp() {
		fresh();
	}

	/** Job 1: the seven tabs load when selected; the names switch to the Arabic images. */
	@Test
	public void quranHomeLoadsEachTabAndSwitchesNames() {
		Quranview q = quran();
		ViewPager pager = q.findViewById(R.id.pager);
		assertEquals(7, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle();
		assertNotNull(find(pager, "Juz 2"));
		pager.setCurrentItem(2);
		idle();
		assertNotNull(find(pager, "[96:19]"));

		TextView names = q.findViewById(R.id.btntranslate);
		assertEquals(str(R.string.arabic), names.getText().toString());
		names.performClick();
		idle();
		assertEquals(str(R.string.english), names.getText().toString());
		assertFalse(AppSettings2.defaultFlag);

		shadowOf(q).clearNextStartedActivities();
		q.findViewById(R.id.rlinfo).performClick();
		assertEquals(com.sydatro.hadith.hadithintroduction.class.getName(),
				shadowOf(q).getNextStartedActivity().getComponent().getClassName());
		q.findViewById(R.id.rlbackview).performClick();
		assertTrue(q.isFinishing());
	}

	/** Job 2: the surah, juz and sajda rows open the reader at their sura and aya. */
	@Test
	public void listRowsOpenTheReaderAtTheirAya() {
		Quranview q = quran();
		ViewPager pager = q.findViewById(R.id.pager);
		tap(pager, "2.Al-Baqara");
		Intent sura = shadowOf(q).getNextStartedActivity();
		assertEquals(QuranSurahDetail.class.getName(), sura.getComponent().getClassName());
		assertEquals("2", sura.getStringExtra("suraid"));
		assertEquals("0", sura.getStringExtra("playall"));
		// A row's play icon asks to download the sura's recitation, as Play all in the reader does.
		((AdapterView<?>) q.findViewById(R.id.lvquransurah)).getAdapter().getView(1, null, null).findViewById(R.id.rlplay).performClick();
		start(QuranSurahDetail.class, shadowOf(q).getNextStartedActivity());
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();   // the question, then the reader's tip
		String asked = ((TextView) shown.get(shown.size() - 2).findViewById(android.R.id.message)).getText().toString();
		assertTrue(asked, asked.startsWith(str(R.string.download) + " ") && asked.endsWith(str(R.string.recitation)));

		pager.setCurrentItem(1);
		idle();
		tap(pager, "Juz 2");
		Intent juz = shadowOf(q).getNextStartedActivity();
		assertEquals("2", juz.getStringExtra("suraid"));
		assertEquals("142", juz.getStringExtra("startaya"));

		pager.setCurrentItem(2);
		idle();
		tap(pager, "[84:21]");
		Intent sajda = shadowOf(q).getNextStartedActivity();
		assertEquals("84", sajda.getStringExtra("suraid"));
		assertEquals("21", sajda.getStringExtra("startaya"));
		// The reader opens from a sajda row without a chapterIndex extra.
		QuranSurahDetail d = start(QuranSurahDetail.class, sajda);
		assertEquals("84. Al-Inshiqaaq", ((TextView) d.findViewById(R.id.lblsuratname)).getText().toString());
	}

	/** Job 3: the Arabic text with its translation, next and previous sura. */
	@Test
	public void readerShowsTextAndTurnsSuras() {
		QuranSurahDetail d = sura(0);
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		assertEquals(7, list.getAdapter().getCount());
		assertNotNull(find(list, "Sura 1, aya 2: placeholder translation text of our own."));
		assertNotNull(find(list, "نص عربي مؤقت 1:2"));

		d.findViewById(R.id.rlnext).performClick();
		idle();
		assertEquals("2. Al-Baqara", ((TextView) d.findViewById(R.id.lblsuratname)).getText().toString());
		assertEquals(286, list.getAdapter().getCount());
		d.findViewById(R.id.rlprevious).performClick();
		idle();
		assertEquals("1. Al-Faatiha", ((TextView) d.findViewById(R.id.lblsuratname)).getText().toString());

		// The jump dialog opens at the current sura; Jump goes to the sura chosen on the wheel.
		d.findViewById(R.id.rljump).performClick();
		idle();
		dialogView().findViewById(R.id.btnjump).performClick();
		idle();
		assertEquals("1. Al-Faatiha", ((TextView) d.findViewById(R.id.lblsuratname)).getText().toString());
		d.findViewById(R.id.rljump).performClick();
		idle();
		((com.WheelView.suraWheelView) dialogView().findViewById(R.id.suraview)).setSeletion(1);
		dialogView().findViewById(R.id.btnjump).performClick();
		idle();
		assertEquals("2. Al-Baqara", ((TextView) d.findViewById(R.id.lblsuratname)).getText().toString());
	}

	/** Job 4: the aya menu bookmarks, notes and tags an aya; the tabs list them. */
	@Test
	public void ayaMenuBookmarksNotesAndTags() {
		QuranSurahDetail d = sura(0);
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		tapRow(list, "Sura 1, aya 2: placeholder translation text of our own.");
		dialogItem(0);
		assertEquals("1", one("SELECT isBookMarked FROM tbl_quranText WHERE sura=1 AND aya=2"));

		tapRow(list, "Sura 1, aya 3: placeholder translation text of our own.");
		dialogItem(2);
		Intent noteIntent = shadowOf(d).getNextStartedActivity();
		QuranNotesDialog notes = start(QuranNotesDialog.class, noteIntent);
		((EditText) notes.findViewById(R.id.et_note)).setText("Read at dawn");
		notes.findViewById(R.id.rlDone).performClick();
		idle();
		assertEquals("Read at dawn", one("SELECT Notes FROM tbl_quranText WHERE sura=1 AND aya=3"));

		tapRow(list, "Sura 1, aya 4: placeholder translation text of our own.");
		dialogItem(1);
		QuranTagsDialog tags = start(QuranTagsDialog.class, shadowOf(d).getNextStartedActivity());
		((EditText) tags.findViewById(R.id.txttag)).setText("Mercy");
		tags.findViewById(R.id.btnaddtag).performClick();
		idle();
		tapRow(tags.findViewById(R.id.lvtaglist), "Mercy");
		tags.findViewById(R.id.rlDone).performClick();
		idle();
		assertEquals("1", one("SELECT isTagged FROM tbl_quranText WHERE sura=1 AND aya=4"));

		Quranview q = quran();
		ExpandableListView bookmarks = page(q, 3).findViewById(R.id.lvexp);
		assertEquals(1, bookmarks.getExpandableListAdapter().getGroupCount());
		assertEquals(1, bookmarks.getExpandableListAdapter().getChildrenCount(0));
		android.view.View bookmarked = bookmarks.getExpandableListAdapter().getChildView(0, 0, true, null, bookmarks);
		shadowOf(q).clearNextStartedActivities();
		bookmarked.performClick();
		assertEquals("2", shadowOf(q).getNextStartedActivity().getStringExtra("startaya"));
		bookmarked.findViewById(R.id.btn_delete).performClick();
		idle();
		dialogButton(str(R.string.yes));
		assertEquals("0", one("SELECT isBookMarked FROM tbl_quranText WHERE sura=1 AND aya=2"));
		assertNotNull(find(page(q, 4), "Mercy"));
		ExpandableListView noted = page(q, 5).findViewById(R.id.lvexp);
		assertNotNull(find(noted.getExpandableListAdapter().getChildView(0, 0, true, null, noted), "Read at dawn"));
	}

	/** Job 4: with the Arabic text hidden, copying the translation copies the translation. */
	@Test
	public void copyWithTheArabicHiddenCopiesTheChosenTranslation() {
		quranPrefs().edit().putBoolean(AppSettings2.showQuranTextKey, false).commit();
		QuranSurahDetail d = sura(0);
		tapRow(d.findViewById(R.id.lvquransurahdetail), "Sura 1, aya 2: placeholder translation text of our own.");
		dialogItem(3);
		dialogItem(0);
		dialogItem(0);
		String copied = ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
				.getItemAt(0).getText().toString();
		assertTrue(copied, copied.contains("Sura 1, aya 2: placeholder translation text of our own."));
	}

	/** Job 5: one aya plays from the reciter's folder once its audio is downloaded. */
	@Test
	public void playsOneDownloadedAya() {
		QuranSurahDetail d = sura(0);
		exec("UPDATE tbl_quranText SET isArabicDownload='1' WHERE indexID=1");
		Uri file = Uri.parse(AppSettings2.currentFolderPath + "001/001001.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, file), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));

		ListView list = d.findViewById(R.id.lvquransurahdetail);
		list.getChildAt(0).findViewById(R.id.rlplayaya).performClick();
		idle();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(DataSource.toDataSource(d, file), players.get(0).getDataSource());
	}

	/** Job 5: a tap on another aya while one plays switches to the tapped aya. */
	@Test
	public void tappingAnotherAyaWhileOnePlaysPlaysIt() {
		QuranSurahDetail d = sura(0);
		exec("UPDATE tbl_quranText SET isArabicDownload='1' WHERE indexID IN (1, 2)");
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
		for (String k : new String[] {"001/001001", "001/001002"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + k + ".mp3")),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}

		ListView list = d.findViewById(R.id.lvquransurahdetail);
		list.getChildAt(0).findViewById(R.id.rlplayaya).performClick();
		idle();
		list.getChildAt(1).findViewById(R.id.rlplayaya).performClick();
		idle();
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + "001/001002.mp3")),
				last.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}

	/** Job 5: play all starts with the Bismillah, repeats each aya as chosen, and goes on at the end of each. */
	@Test
	public void playsAllWithTheAyaRepeatCount() {
		QuranSurahDetail d = sura(111);
		exec("UPDATE tbl_quranText SET isArabicDownload='1' WHERE sura=112");
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> players.add(s));
		String[] keys = {"001/001001", "112/112001", "112/112002", "112/112003", "112/112004"};
		for (String k : keys) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + k + ".mp3")),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}

		d.findViewById(R.id.btnayarepeat).performClick();
		idle();
		dialogItem(1);
		dialogButton(str(R.string.ok));
		d.findViewById(R.id.rlplayall).performClick();
		idle();
		for (int i = 0; i < 3; i++) {
			players.get(players.size() - 1).invokeCompletionListener();
			idle();
		}
		String[] expected = {keys[0], keys[0], keys[1], keys[1]};
		assertEquals(expected.length, players.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + expected[i] + ".mp3")),
					players.get(i).getDataSource());
		}
	}

	/** Job 5: play all, tapped again while an aya plays, resumes from the aya playing. */
	@Test
	public void playAllResumesFromTheAyaPlaying() {
		QuranSurahDetail d = sura(0);
		exec("UPDATE tbl_quranText SET isArabicDownload='1' WHERE sura=1");
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer s) -> {
			s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);   // as a device does
			players.add(s);
		});
		for (int aya = 1; aya <= 7; aya++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + "001/00100" + aya + ".mp3")),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}

		d.findViewById(R.id.rlplayall).performClick();
		idle();
		players.get(players.size() - 1).invokeCompletionListener();
		idle();
		d.findViewById(R.id.rlplayall).performClick();
		idle();
		dialogButton(str(R.string.resume));
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		assertEquals(DataSource.toDataSource(d, Uri.parse(AppSettings2.currentFolderPath + "001/001002.mp3")), last.getDataSource());
	}

	/** Job 6: the reciter choice is saved; ManageAudio lists the suras downloaded per reciter. */
	@Test
	public void recitersAndManageAudio() throws Exception {
		QuranSurahDetail d = sura(0);
		d.findViewById(R.id.reciterLayout).performClick();
		Recitations r = start(Recitations.class, shadowOf(d).getNextStartedActivity());
		r.findViewById(R.id.rlBraianWalks).performClick();
		r.findViewById(R.id.btndone).performClick();
		idle();
		assertTrue(r.isFinishing());
		assertEquals("1", quranPrefs().getString(AppSettings2.recitationPosKey, null));

		exec("UPDATE tbl_quranText SET isEnglishDownload='1' WHERE sura=1");
		ManageAudio m = start(ManageAudio.class, new Intent(app(), ManageAudio.class));
		ExpandableListView groups = m.findViewById(R.id.lvmanageaudio);
		settle(() -> groups.getExpandableListAdapter() != null);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
		assertNotNull(find(groups.getExpandableListAdapter().getGroupView(0, true, null, groups), "English"));

		// A long press removes the sura's audio from the list.
		groups.expandGroup(0);
		idle();
		groups.getChildAt(1).performLongClick();
		idle();
		dialogButton(str(R.string.yes));
		settle(() -> !dialog().isShowing());
		assertEquals("0", one("SELECT max(isEnglishDownload) FROM tbl_quranText WHERE sura=1"));
		assertEquals(0, groups.getExpandableListAdapter().getGroupCount());
	}

	/** Job 7: the translation choice is saved under the key the reader loads. */
	@Test
	public void translationChoiceIsSavedForTheReader() {
		QuranSurahDetail d = sura(0);
		exec("UPDATE tbl_TableList SET isDownloaded=1 WHERE tableID=47");
		d.findViewById(R.id.reciterTranslation).performClick();
		transLanguage t = start(transLanguage.class, shadowOf(d).getNextStartedActivity());
		ListView list = t.findViewById(R.id.lvLanguage);
		tapRow(list, "Urdu:Jalandhry");
		t.findViewById(R.id.btndone).performClick();
		idle();
		AppSettings2.loadSettings();
		assertTrue(AppSettings2.firstLanguageId + "," + AppSettings2.secondLanguageId,
				("54,47".equals(AppSettings2.firstLanguageId + "," + AppSettings2.secondLanguageId)));
	}

	/** Job 8: the search tab lists hits grouped by sura and opens the aya. */
	@Test
	public void searchListsHitsBySuraAndOpensTheAya() {
		Quranview q = quran();
		android.view.View tab = page(q, 6);
		((EditText) tab.findViewById(R.id.et_search)).setText("aya 7:");
		tab.findViewById(R.id.imgBtn_search).performClick();
		idle();
		ExpandableListView results = tab.findViewById(R.id.lvquransearch);
		assertTrue(results.getExpandableListAdapter().getGroupCount() >= 2);
		assertEquals(1, results.getExpandableListAdapter().getChildrenCount(0));
		shadowOf(q).clearNextStartedActivities();
		results.getExpandableListAdapter().getChildView(0, 0, true, null, results).performClick();
		Intent open = shadowOf(q).getNextStartedActivity();
		assertEquals("1", open.getStringExtra("suraid"));
		assertEquals("7", open.getStringExtra("startaya"));
	}
}
