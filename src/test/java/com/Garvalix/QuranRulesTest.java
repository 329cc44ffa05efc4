package com.Garvalix;

import static com.Garvalix.QuranTesting.*;
import static com.Melletix.AppNav.runDownloads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.sun.net.httpserver.HttpServer;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the Quran jobs rest on: limits, wrap-around, search syntax, saved notes and tags, downloads. */
@RunWith(RobolectricTestRunner.class)
public class QuranRulesTest {
	private HttpServer server;
	private final String[] urls = new String[3];

	@Before
	public void setUp() {
		fresh();
		urls[0] = AppSettings2.quranTranslationsUrl;
		urls[1] = AppSettings2.quranMacUrl;
		urls[2] = AppSettings2.quranIosUrl;
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
		AppSettings2.quranTranslationsUrl = urls[0];
		AppSettings2.quranMacUrl = urls[1];
		AppSettings2.quranIosUrl = urls[2];
	}

	@Test
	public void freeUserKeepsOneBookmarkAndCanStillRemoveIt() {
		QuranSurahDetail d = sura(0);
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		tapRow(list, "Sura 1, aya 1: placeholder translation text of our own.");
		dialogItem(0);
		tapRow(list, "Sura 1, aya 2: placeholder translation text of our own.");
		dialogItem(0);
		assertEquals(str(R.string.msgHadithBookmark), dialogMessage());
		assertEquals("1", one("SELECT count(*) FROM tbl_quranText WHERE isBookMarked='1'"));
		assertEquals("0", one("SELECT isBookMarked FROM tbl_quranText WHERE sura=1 AND aya=2"));

		tapRow(list, "Sura 1, aya 1: placeholder translation text of our own.");
		dialogItem(0);
		assertEquals("0", one("SELECT count(*) FROM tbl_quranText WHERE isBookMarked='1'"));
	}

	@Test
	public void nextAndPreviousWrapAroundTheQuran() {
		QuranSurahDetail d = sura(0);
		TextView title = d.findViewById(R.id.lblsuratname);
		d.findViewById(R.id.rlprevious).performClick();
		idle();
		assertEquals("114. An-Naas", title.getText().toString());
		d.findViewById(R.id.rlnext).performClick();
		idle();
		assertEquals("1. Al-Faatiha", title.getText().toString());
	}

	private ExpandableListView search(String term) {
		Quranview q = quran();
		android.view.View tab = page(q, 6);
		((EditText) tab.findViewById(R.id.et_search)).setText(term);
		tab.findViewById(R.id.imgBtn_search).performClick();
		idle();
		return tab.findViewById(R.id.lvquransearch);
	}

	@Test
	public void searchUnderstandsOrAndExclusion() {
		ExpandableListView either = search("Sura 1, aya 2: OR Sura 2, aya 5:");
		assertEquals(2, either.getExpandableListAdapter().getGroupCount());
		assertEquals(1, either.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, either.getExpandableListAdapter().getChildrenCount(1));

		ExpandableListView without = search("Sura 1, -aya 1:");
		assertEquals(1, without.getExpandableListAdapter().getGroupCount());
		assertEquals(6, without.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void aDashWithNothingAfterItSearchesTheTermAlone() {
		ExpandableListView hits = search("Sura 1, aya 2: -");
		assertEquals(1, hits.getExpandableListAdapter().getGroupCount());
		assertEquals(1, hits.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void noteIsSavedEditedAndDeleted() {
		QuranSurahDetail d = sura(0);
		Intent write = new Intent(app(), QuranNotesDialog.class).putExtra("indexID", "3").putExtra("isnote", "0")
				.putExtra("tagtext", "");
		QuranNotesDialog n = start(QuranNotesDialog.class, write);
		((EditText) n.findViewById(R.id.et_note)).setText("  first  ");
		n.findViewById(R.id.rlDone).performClick();
		idle();
		assertEquals("first", one("SELECT Notes FROM tbl_quranText WHERE indexID=3"));
		assertEquals("1", one("SELECT isNote FROM tbl_quranText WHERE indexID=3"));

		// A free user's second noted aya is refused before the note screen opens.
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		tapRow(list, "Sura 1, aya 5: placeholder translation text of our own.");
		shadowOf(d).clearNextStartedActivities();
		dialogItem(2);
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals(str(R.string.msgHadithNote), dialogMessage());

		Intent edit = new Intent(app(), QuranNotesDialog.class).putExtra("indexID", "3").putExtra("isnote", "1")
				.putExtra("tagtext", "first");
		n = start(QuranNotesDialog.class, edit);
		assertEquals("first", ((EditText) n.findViewById(R.id.et_note)).getText().toString());
		n.findViewById(R.id.btndelete).performClick();
		idle();
		assertEquals("0", one("SELECT isNote FROM tbl_quranText WHERE indexID=3"));
	}

	@Test
	public void tagIsSavedAndAFreeUserGetsOneTag() {
		sura(0);
		Intent i = new Intent(app(), QuranTagsDialog.class).putExtra("indexID", "2").putExtra("sura", "1")
				.putExtra("aya", "2");
		QuranTagsDialog t = start(QuranTagsDialog.class, i);
		((EditText) t.findViewById(R.id.txttag)).setText("Patience");
		t.findViewById(R.id.btnaddtag).performClick();
		idle();
		((EditText) t.findViewById(R.id.txttag)).setText("Hope");
		t.findViewById(R.id.btnaddtag).performClick();
		idle();
		assertEquals(str(R.string.msgHadithTag), dialogMessage());
		assertEquals("1", one("SELECT count(*) FROM tbl_tagDetails"));

		tapRow(t.findViewById(R.id.lvtaglist), "Patience");
		t.findViewById(R.id.rlDone).performClick();
		idle();
		assertEquals("2", one("SELECT indexID FROM tbl_taggedVerse WHERE tagID=(SELECT tagID FROM tbl_tagDetails WHERE tagName='Patience')"));
		assertEquals("1", one("SELECT isTagged FROM tbl_quranText WHERE indexID=2"));
	}

	@Test
	public void freeUserDownloadLimitsStayInForce() {
		QuranSurahDetail d = sura(0);
		AppSettings2.refreshDailyCounters();
		AppSettings2.saveString(AppSettings2.suraDownloadKey, "2");
		d.findViewById(R.id.rlplayall).performClick();
		idle();
		dialogButton(str(R.string.yes));
		assertEquals(str(R.string.msgQuranSuralimit), dialogMessage());

		AppSettings2.saveString(AppSettings2.ayaDownloadKey, "5");
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		list.getChildAt(0).findViewById(R.id.rlplayaya).performClick();
		idle();
		dialogButton(str(R.string.ok));
		assertEquals(str(R.string.msgQuranayalimit), dialogMessage());
	}

	/** Serves one file at the given path on 127.0.0.1 and points the download addresses there. */
	private void serve(String path, byte[] body) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(path, ex -> {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(body);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		AppSettings2.quranTranslationsUrl = base;
		AppSettings2.quranMacUrl = base;
		AppSettings2.quranIosUrl = base;
	}

	private static byte[] zip(String name, byte[] content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			z.putNextEntry(new ZipEntry(name));
			z.write(content);
			z.closeEntry();
		}
		return bytes.toByteArray();
	}

	@Test
	public void downloadedTranslationIsImportedAndJoinedInOrder() throws Exception {
		// store-one.example/tbl_ur_jalandhry.sql.zip is answered from stubs/files
		Quranview q = quran();
		page(q, 6).findViewById(R.id.rlLanguage).performClick();
		QuranSearchLanguage s = start(QuranSearchLanguage.class, shadowOf(q).getNextStartedActivity());
		tapRow(s.findViewById(R.id.lvLanguage), "Urdu:Jalandhry");
		dialogButton(str(R.string.yes));
		QuranDbHelper db = new QuranDbHelper(app());
		runDownloads(() -> db.isTableDownloaded("47"));
		assertTrue(db.isTableDownloaded("47"));

		SQLiteDatabase read = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = read.rawQuery("SELECT q.sura, q.aya, t.sura, t.aya FROM tbl_quranText q JOIN tbl_ur_jalandhry t"
				+ " ON q.rowid = t.rowid", null)) {
			assertEquals(568, c.getCount());
			while (c.moveToNext()) {
				assertEquals(c.getInt(0), c.getInt(2));
				assertEquals(c.getInt(1), c.getInt(3));
			}
		} finally {
			read.close();
		}
	}

	@Test
	public void urduReciterDownloadsItsTranslationFirst() throws Exception {
		// store-one.example/tbl_ur_jalandhry.sql.zip is answered from stubs/files
		QuranSurahDetail d = sura(0);
		d.findViewById(R.id.reciterLayout).performClick();
		Recitations r = start(Recitations.class, shadowOf(d).getNextStartedActivity());
		r.findViewById(R.id.rlShamshad).performClick();
		r.findViewById(R.id.btndone).performClick();
		idle();
		dialogButton(str(R.string.yes));
		dialogButton(str(R.string.yes));
		runDownloads(r::isFinishing);
		assertTrue(r.isFinishing());
		assertTrue(new QuranDbHelper(app()).isTableDownloaded("47"));
		assertEquals("47", quranPrefs().getString(AppSettings2.firstLanguageKey, null));
		assertEquals("2", quranPrefs().getString(AppSettings2.recitationPosKey, null));
	}

	@Test
	public void arabicWithUrduDownloadsItsTranslationFirst() throws Exception {
		// store-one.example/tbl_ur_jalandhry.sql.zip is answered from stubs/files
		QuranSurahDetail d = sura(0);
		exec("UPDATE tbl_quranText SET isArabicDownload='1', isUrduDownload='1' WHERE sura=1");
		d.findViewById(R.id.rlnext).performClick();
		d.findViewById(R.id.rlprevious).performClick();
		idle();
		d.findViewById(R.id.reciterLayout).performClick();
		Recitations r = start(Recitations.class, shadowOf(d).getNextStartedActivity());
		r.findViewById(R.id.rlArabicUrdu).performClick();
		r.findViewById(R.id.btndone).performClick();
		idle();
		dialogButton(str(R.string.yes));
		runDownloads(r::isFinishing);
		assertTrue(new QuranDbHelper(app()).isTableDownloaded("47"));
		assertEquals("47", quranPrefs().getString(AppSettings2.firstLanguageKey, null));
		assertTrue(quranPrefs().getBoolean(AppSettings2.arabicUrduKey, false));
	}

	@Test
	public void failedTranslationDownloadsCloseTheirProgress() throws Exception {
		serve("/elsewhere", new byte[0]);
		Quranview q = quran();
		page(q, 6).findViewById(R.id.rlLanguage).performClick();
		QuranSearchLanguage s = start(QuranSearchLanguage.class, shadowOf(q).getNextStartedActivity());
		tapRow(s.findViewById(R.id.lvLanguage), "Urdu:Jalandhry");
		dialogButton(str(R.string.yes));
		runDownloads(() -> !dialog().isShowing());
		assertFalse(dialog().isShowing());
		assertFalse(new QuranDbHelper(app()).isTableDownloaded("47"));

		// The same from the reader's translation list.
		QuranSurahDetail d = sura(0);
		d.findViewById(R.id.reciterTranslation).performClick();
		transLanguage t = start(transLanguage.class, shadowOf(d).getNextStartedActivity());
		tapRow(t.findViewById(R.id.lvLanguage), "Urdu:Jalandhry");
		dialogButton(str(R.string.yes));
		runDownloads(() -> !dialog().isShowing());
		assertFalse(dialog().isShowing());
		assertFalse(new QuranDbHelper(app()).isTableDownloaded("47"));
	}

	@Test
	public void suraAudioDownloadIsCountedAndMarked() throws Exception {
		serve("/Afasy64kbps/001.zip", zip("001/001001.mp3", new byte[64]));
		QuranSurahDetail d = sura(0);
		d.findViewById(R.id.rlplayall).performClick();
		idle();
		dialogButton(str(R.string.yes));
		runDownloads(() -> "1".equals(one("SELECT min(isArabicDownload) FROM tbl_quranText WHERE sura=1")));
		assertEquals("1", one("SELECT min(isArabicDownload) FROM tbl_quranText WHERE sura=1"));
		assertEquals("1", quranPrefs().getString(AppSettings2.suraDownloadKey, null));
		assertTrue(new java.io.File(AppSettings2.currentFolderPath + "001/001001.mp3").exists());
	}

	@Test
	public void ayaAudioDownloadIsCountedAndMarked() throws Exception {
		serve("/Afasy64kbps/001002.mp3", new byte[64]);
		QuranSurahDetail d = sura(0);
		ListView list = d.findViewById(R.id.lvquransurahdetail);
		list.getChildAt(1).findViewById(R.id.rlplayaya).performClick();
		idle();
		dialogButton(str(R.string.ok));
		runDownloads(() -> "1".equals(one("SELECT isArabicDownload FROM tbl_quranText WHERE indexID=2")));
		assertEquals("1", one("SELECT isArabicDownload FROM tbl_quranText WHERE indexID=2"));
		assertEquals("1", quranPrefs().getString(AppSettings2.ayaDownloadKey, null));
		assertTrue(new java.io.File(AppSettings2.currentFolderPath + "001/001002.mp3").exists());
	}

	/** Job 9: the calls other parts make work on the copied database. */
	@Test
	public void dbHelperCallsWorkOnTheCopiedDatabase() {
		VerseSettings.getInstance(app());
		QuranDbHelper db = new QuranDbHelper(app());
		assertEquals(app().getDatabasePath("QuranDB.sqlite").getPath(), QuranDbHelper.DB_PATH);
		assertTrue(db.isTableDownloaded("54"));
		assertFalse(db.isTableDownloaded("47"));
		assertEquals("tbl_ur_jalandhry", db.getTableName("47"));
		assertEquals("Saheeh International", db.getTableInfo("54")[0]);

		QuranDbHelper.updateFavorite("2", "1");
		ArrayList<Verse> favourites = db.getFavoriteVerses();
		assertEquals(1, favourites.size());
		assertEquals("2", favourites.get(0).verseId);

		db.removeTable("54");
		assertFalse(db.isTableDownloaded("54"));
		assertNull(one("SELECT name FROM sqlite_master WHERE name='tbl_en_sahih'"));
	}
}
