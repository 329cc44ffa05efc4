/*
 * Wraps the app's bundled QuranDB.sqlite, copied out of the assets on first use, and serves
 * verse-of-the-day data from it. All methods share the one static database handle, and each
 * reopens it read-write when it is null or closed. Verses live in tbl_verse. Each row has a
 * reference string such as "2:255" or "2:255,257" and the flags isDisplayed, isunread, isFavorite
 * and displayDate. The reference is split into sura and aya and looked up in a translation table
 * whose name comes from tbl_TableList for the tableID in VerseSettings.verseIndex. The constructor
 * must run first, because it sets DB_PATH and adds the isunread column that later reads need.
 */
package com.Garvalix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;
import com.utils.VerseSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Passes a name and version to SQLiteOpenHelper, but every method here opens the file itself
 * through SQLiteDatabase.openDatabase on DB_PATH instead of using the helper's own getters.
 */
public final class QuranDbHelper extends SQLiteOpenHelper
{
	/**
	 * Used to open the asset and to resolve the localized "today" string shown for verses dated
	 * today.
	 */
	public Context context;
	VerseSettings settings;
	/**
	 * Reused by every query of this instance; methods close it before assigning the next query's
	 * cursor to it.
	 */
	public Cursor cursor;
	/**
	 * Static, so all instances and the static update methods share one connection; loadTableName
	 * closes it, and the next caller reopens it.
	 */
	public static SQLiteDatabase database;
	/** The app's own QuranDB.sqlite (context.getDatabasePath), set by the constructor. */
	public static String DB_PATH;
	/**
	 * Filled by loadTableName as languageShort and translator joined by a colon, for example "en"
	 * and "Name" give "en:Name".
	 */
	public String translationOne, translationTwo;
	int randomIndex;
	/**
	 * Scratch state shared across methods; verseRef, verseId, tableName and todayDate are
	 * overwritten at the start of the readers that use them, so nothing carries over between
	 * calls.
	 */
	String sura = "", aya = "", verseRef = "", lastTitle = "", pendingText = "", todayDate, tableName, verseId, lastVerseText = "", ayaRange;
	/**
	 * Rebuilt by each getFavoriteVerses call and returned as is, so the caller receives the same
	 * list object this instance holds.
	 */
	ArrayList<Verse> verses;
	Verse currentVerse;
	Random random;
	String[] ayaBreak, ayaList;
	/**
	 * Bounds of a favorite's aya range and the aya drawn between them in getFavoriteVerses.
	 */
	int startAya, endAya, randomAya;
	AppSettings2 prefs;


	public QuranDbHelper(Context context)
	{
		// The schema and data come from the copied asset below rather than from onCreate, which is
		// why onCreate is empty.
		super(context, "QuranDB.sqlite", null, 2);
		this.context = context;
		settings = VerseSettings.getInstance(this.context);
		prefs = AppSettings2.getInstance(context);
		// Runs before any query reads static VerseSettings fields such as verseIndex and
		// homeVerseId.
		VerseSettings.loadSettings();
		// DB_PATH is static and reassigned on each construction; the static methods below rely on
		// some instance having been built first.
		DB_PATH = context.getDatabasePath("QuranDB.sqlite").getPath();
		// If the copy throws, the partial file is deleted, so the exists check below skips the
		// migration and a later construction tries the copy again.
		if (!new File(DB_PATH).exists()) try { copyDatabaseFromAssets(); } catch (IOException e) { e.printStackTrace(); new File(DB_PATH).delete(); }

		File dbFile = new File(QuranDbHelper.DB_PATH);
		if(dbFile.exists())
		{
			try
			{
				boolean isColumnExists = false;
				if (database == null || !database.isOpen())
				{
					database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				}

				// older databases lack the isunread column
				String query = "SELECT * from tbl_verse LIMIT 0,1";
				// One row is enough to inspect the column set. With an empty tbl_verse the count
				// is 0, so isColumnExists stays false and the ALTER runs; any failure there ends
				// in the catch below.
				cursor = database.rawQuery(query, null);
				if (cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex("isunread");
					if (columnIndex != -1)
					{
						isColumnExists = true;
					}
					cursor.close();
				}

				if (!isColumnExists)
				{
					// The new column is NULL in every row; the update then sets verses already
					// shown to 0 (read), so only verses marked later by markDisplayed start as
					// unread.
					String queryUpdate = "ALTER TABLE tbl_verse ADD COLUMN isunread NUMERIC";
					database.execSQL(queryUpdate);
					String queryUpdate2 = "UPDATE tbl_verse SET isunread=0 where isDisplayed=1";
					database.execSQL(queryUpdate2);
				}
			}
			catch (Exception e)
			{
				// A failed check or migration is only logged, and construction still completes.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the given string as the verse's isFavorite value; getFavoriteVerses later selects
	 * only rows where it equals '1'.
	 */
	public static void updateFavorite(String verseID, String isFavorite)
	{
		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		String queryUpdate = "UPDATE tbl_verse SET isFavorite = ? where verseID = ?";
		database.execSQL(queryUpdate, new Object[]{String.valueOf(isFavorite), String.valueOf(verseID)});
	}


	/**
	 * Clears the unread flag that markDisplayed sets; getDisplayedVerses hands isunread to
	 * Verse.setUnread.
	 */
	public static void markRead(String verseID)
	{
		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		String queryUpdate = "UPDATE tbl_verse SET isunread = '0' where verseID = ?";
		database.execSQL(queryUpdate, new Object[]{String.valueOf(verseID)});
	}


	/**
	 * Records a verse as shown today. isDisplayed '1' takes it out of getRandomUndisplayedVerse's
	 * pool, isunread 1 flags it unread, and displayDate gets today's date as yyyy-MM-dd in the
	 * device's default time zone, the text form the list queries sort with date(displayDate).
	 */
	public static void markDisplayed(String verseID)
	{
		Date today = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String verseDate = sdf.format(today);

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		String queryUpdate = "UPDATE tbl_verse SET isunread=1 ,isDisplayed = '1' , displayDate = ? where verseID = ?";
		database.execSQL(queryUpdate, new Object[]{verseDate, String.valueOf(verseID)});
	}



	 /*Returns the table name for a tableID and stores the "languageShort:translator" label
	  * of the 1st or 2nd translation. Closes the database afterwards.*/

	 public final String loadTableName(String tableID, String translation) {

		 // Unlike the other lookups this one closes the shared handle before returning, so the
		 // next method has to reopen it.
		 if (database == null || !database.isOpen()) {
			 database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

		 }

		 String tableName = "";
		 String query = "Select * from tbl_TableList where tableID = ?";
		 cursor = database.rawQuery(query, new String[]{String.valueOf(tableID)});
		 if (cursor != null && cursor.getCount() > 0) {
			 cursor.moveToFirst();
			 // When several rows share the tableID, the last row wins for the label and the name
			 // alike; no row leaves the labels untouched and returns "".
			 do {
				 // A translation argument other than "1" or "2" sets neither label and only yields
				 // the table name.
				 if (translation.equals("1")) {
					 translationOne = cursor.getString(cursor.getColumnIndex("languageShort"));
					 translationOne = translationOne + ":" + cursor.getString(cursor.getColumnIndex("translator"));
				 }
				 if (translation.equals("2")) {
					 translationTwo = cursor.getString(cursor.getColumnIndex("languageShort"));
					 translationTwo = translationTwo + ":" + cursor.getString(cursor.getColumnIndex("translator"));
				 }
				 tableName = cursor.getString(cursor.getColumnIndex("tableName"));

			 } while (cursor.moveToNext());
		 }
		 cursor.close();
		 database.close();
		 return tableName;
	 }

	/**
	 * Streams the asset to DB_PATH in 1024-byte chunks and creates the parent directory if it is
	 * missing. DB_PATH must already be set. An IOException propagates to the constructor, which
	 * deletes the partial file.
	 */
	public final void copyDatabaseFromAssets() throws IOException
	{
		InputStream myInput = context.getAssets().open("QuranDB.sqlite");
		OutputStream myOutput = null;
		try
		{
			File targetDirectory = new File(DB_PATH).getParentFile();
			if (!targetDirectory.exists())
				targetDirectory.mkdir();
			myOutput = new FileOutputStream(QuranDbHelper.DB_PATH);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		}
		finally
		{
			// The nested finally closes the input even when closing the output throws.
			try
			{
				if (myOutput != null)
					myOutput.close();
			}
			finally
			{
				myInput.close();
			}
		}
		// The version setting is saved only after the copy completes.
		AppSettings2.saveString(AppSettings2.quranDbVersionKey,"4");
		AppSettings2.loadSettings();
	}

	/**
	 * Left empty because tables and rows arrive with the copied asset file.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{

	}

	/**
	 * Only rewrites the stored version setting; no schema change happens here, since the isunread
	 * migration lives in the constructor.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		AppSettings2.saveString(AppSettings2.quranDbVersionKey,"4");
		AppSettings2.loadSettings();
	}


	/**
	 * Returns an array with the translator at index 0 and the language at index 1, both null when
	 * no row matches; any exception yields null instead of an array.
	 */
	public final String[] getTableInfo(String tableID) {
		try {
			String[] tableInfo = new String[2];
			if (database == null || !database.isOpen())
			{
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}

			String query = "Select * from tbl_TableList where tableID = ?";
			cursor = database.rawQuery(query, new String[]{String.valueOf(tableID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					tableInfo[1] = cursor.getString(cursor.getColumnIndex("language"));
					tableInfo[0] = cursor.getString(cursor.getColumnIndex("translator"));
				} while (cursor.moveToNext());
			}
			cursor.close();
			return tableInfo;
		}catch (Exception e){
			return null;

		}
	}


	/**
	 * Maps a tableID to its translation table's name through tbl_TableList. Returns "" when no row
	 * matches or any exception occurs; with several matches the last row wins.
	 */
	public final String getTableName(String tableID) {

		String tableName = "";
		try {
			if (database == null || !database.isOpen()) {
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}

			String query = "Select * from tbl_TableList where tableID = ?";
			cursor = database.rawQuery(query, new String[]{String.valueOf(tableID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					tableName = cursor.getString(cursor.getColumnIndex("tableName"));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}catch (Exception e){
		}
		return tableName;
	}

	/*Gets the "Favorite" verses and looks up each verse's text one by one to build out a Verse with all appropriate attributes.*/
	public final ArrayList<Verse> getFavoriteVerses()
	{
		String tableName = "";
		// Uses the table chosen in VerseSettings.verseIndex as is; unlike the other readers, there
		// is no isTableDownloaded fallback here.
		tableName = getTableName(VerseSettings.verseIndex);

		String verseDate;
		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		verseDate = sdf.format(dateToday);
		// Both dates are parsed with the same day-only pattern, so the equals test compares
		// calendar days, not times.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		verses = new ArrayList<Verse>();
		//////////////////////////////////////فیورٹ ورسز لینے کیلئے/////////////////////////////////////////

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		// Newest first; in SQLite a NULL displayDate sorts below every date, so undated favorites
		// come last under DESC.
		String query = "SELECT * from tbl_verse where isFavorite = '1' ORDER BY date(displayDate) DESC ";
		cursor = database.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				currentVerse = new Verse();
				currentVerse.verseId = cursor.getString(cursor.getColumnIndex("verseID"));
				currentVerse.title = cursor.getString(cursor.getColumnIndex("title"));
				currentVerse.desc = cursor.getString(cursor.getColumnIndex("desc"));
				currentVerse.verse = cursor.getString(cursor.getColumnIndex("verse"));
				currentVerse.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));
				currentVerse.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
				try
				{
					// A NULL date or today's date shows the localized "today" string, and any
					// other date is shown as stored. A ParseException leaves displayDate
					// unassigned for that verse and is only logged.
					String getDateFromDB = cursor.getString(cursor.getColumnIndex("displayDate"));
					if (getDateFromDB == null)
					{
						currentVerse.displayDate = context.getResources().getString(R.string.today);
					}else {
						Date date1 = sdf2.parse(getDateFromDB);
						Date date2 = sdf2.parse(verseDate);
						if (date1.equals(date2)) {
							currentVerse.displayDate = context.getResources().getString(R.string.today);
						} else {
							currentVerse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						}
					}

				}
				catch (ParseException e1)
				{

					e1.printStackTrace();
				}

				verses.add(currentVerse);

			} while (cursor.moveToNext());
		}
		cursor.close();
		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		// Second pass: the desc read from tbl_verse is replaced with text from the translation
		// table for each favorite.
		for (int index = 0; index < verses.size(); index++)
		{

			currentVerse = new Verse();
			currentVerse = verses.get(index);

			verseRef = currentVerse.verse;

			// sura and aya are fields here rather than locals, so they are cleared for each
			// iteration.
			sura = "";
			aya = "";
			// A reference without ':' leaves sura and aya empty, so desc changes only if the
			// translation table has a row with empty sura and aya.
			if (verseRef.contains(":"))
			{
				ayaBreak = verseRef.split(":");
				sura = ayaBreak[0];
				ayaRange = ayaBreak[1];
				// For "2:5,9", nextInt(9 - 5 + 1) gives 0 to 4 and adding 5 gives aya 5 to 9, so
				// one random verse of the range is shown and repeated calls may show different
				// ones; only the first two comma parts are read.
				if (ayaRange.contains(",")) //from multiple ayaes
				{
					ayaList = ayaRange.split(",");
					startAya = Integer.parseInt(ayaList[0]);
					endAya = Integer.parseInt(ayaList[1]);
					random = new Random();
					randomAya = random.nextInt((endAya - startAya) + 1) + startAya;
					aya = "" + randomAya;

				}
				else
				{
					aya = ayaRange;
				}
			}

			// When several rows match, the last text read wins.
			String strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
			cursor = database.rawQuery(strQur, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					currentVerse = verses.get(index);
					currentVerse.desc = cursor.getString(cursor.getColumnIndex("text"));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}



		return verses;
	}

	/**
	 * Builds the history list of all displayed verses, newest first, with desc replaced by the
	 * joined translation text of each reference. When the chosen table is not downloaded,
	 * verseIndex falls back to "54" in memory only; it is not saved as getTodayVerseText does.
	 */
	public final ArrayList<Verse> getDisplayedVerses()
	{
		if(!isTableDownloaded(VerseSettings.verseIndex))
		{
			VerseSettings.verseIndex = "54";
		}


		String tableName = getTableName(VerseSettings.verseIndex);

		String verseDate;
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		verseDate = sdf.format(dateToday);


		ArrayList<Verse> displayedVersesList = new ArrayList<Verse>();
		Verse verseData;

		try
		{
			// An opening failure is swallowed here and would surface at the rawQuery below
			// instead.
			if (database == null || !database.isOpen())
			{
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}
		}
		catch (Exception ex){

		}

		String query = "SELECT * from tbl_verse where isDisplayed = '1' ORDER BY date(displayDate) DESC ";
		cursor = database.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				verseData = new Verse();

				verseData.verseId = cursor.getString(cursor.getColumnIndex("verseID"));
				// Reading isunread depends on the column the constructor adds to older databases.
				verseData.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));
				verseData.title = cursor.getString(cursor.getColumnIndex("title"));
				verseData.desc = cursor.getString(cursor.getColumnIndex("desc"));
				verseData.verse = cursor.getString(cursor.getColumnIndex("verse"));
				verseData.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

				try
				{
					String getDateFromDB = cursor.getString(cursor.getColumnIndex("displayDate"));
					if (getDateFromDB == null)
					{
						verseData.displayDate = context.getResources().getString(R.string.today);
					}else{
						Date date1 = sdf2.parse(getDateFromDB);
						Date date2 = sdf2.parse(verseDate);
						if (date1.equals(date2)) {
							Log.e("Verse","Verse Date Today ==> ");
							verseData.displayDate = context.getResources().getString(R.string.today);
						}else {
							verseData.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						}
					}

				}
				catch (ParseException e1)
				{

					e1.printStackTrace();
				}

				displayedVersesList.add(verseData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		for (int index = 0; index < displayedVersesList.size(); index++)
		{

			verseData = displayedVersesList.get(index);

			String verseRef = verseData.verse;
			StringBuffer strBuffCurrentVerse = new StringBuffer("");
			String strQur;
			if (verseRef.contains(":"))
			{
				String[] ayaBreak = verseRef.split(":");
				String sura = ayaBreak[0];
				String aya = ayaBreak[1];
				if (aya.contains(",")) // from multiple verse
				{
					String[] ayaList = aya.split(",");

					// A range such as "2:5,9" becomes aya BETWEEN '5' AND '9'. With more parts
					// only the first and last count, so "2:5,7,9" also spans 5 to 9, and every
					// matching row is appended.
					strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
				} else // from 1 verse
				{
					strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
				}

			}
			else
			{
				strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
			}


			if (database == null && !database.isOpen())
			{
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}
			Log.e("strQur","strQur==> "+strQur);
			cursor = database.rawQuery(strQur, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					// Each text gets a trailing space, and the trim below drops the last one; no
					// matching row leaves desc as "".
					strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
					Log.e("gettext","gettext==>"+cursor.getString(cursor.getColumnIndex("text")));

				} while (cursor.moveToNext());


			}
			cursor.close();
			String currentVerseContent = strBuffCurrentVerse.toString().trim();

			verseData = displayedVersesList.get(index);
			verseData.desc = currentVerseContent;
			displayedVersesList.set(index,verseData);
		}


		return displayedVersesList;
	}

	/**
	 * True only when tbl_TableList has a row for the tableID with isDownloaded=1; removeTable
	 * clears that flag.
	 */
	public final boolean isTableDownloaded(String tableID)
	{
		if (database==null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,null, SQLiteDatabase.OPEN_READWRITE);
		}
		String isDownloaded = "false";
		String query = "SELECT isDownloaded from tbl_TableList where tableID = ? AND isDownloaded=1";
		cursor = database.rawQuery(query, new String[]{String.valueOf(tableID)});
		if(cursor.getCount()>0){
			isDownloaded = "true";
		}
		cursor.close();

		return isDownloaded.equals("true");
	}

	/**
	 * Returns the translation text of the verse whose ID is VerseSettings.homeVerseId, but only if
	 * that verse is marked displayed; otherwise verseRef stays "" and the result is "".
	 */
	public final String getTodayVerseText()
	{
		verseRef = "";
		lastVerseText = "";
		verseId = VerseSettings.homeVerseId;
		if(!isTableDownloaded(VerseSettings.verseIndex))
		{
			// When the chosen translation is missing, "54" is saved as both the verse index and
			// the search language, then settings are reloaded before getTableName reads
			// verseIndex.
			VerseSettings.saveString(VerseSettings.verseIndexKey,"54");
			VerseSettings.loadSettings();
			AppSettings2.saveString(AppSettings2.searchLanguageKey,"54");
		}

		tableName = getTableName(VerseSettings.verseIndex);
		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(dateToday);
		try
		{
			if (database==null || !database.isOpen())
			{
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,null, SQLiteDatabase.OPEN_READWRITE);

			}
		}
		catch(Exception ex){

		}
		// The last matching row's reference is kept; no row leaves verseRef as "" and the
		// empty-reference query below.
		String query = "SELECT * from tbl_verse where isDisplayed = '1' AND verseID = '" + verseId + "'";
		Log.e("strQur","strQur==> "+query);
		cursor = database.rawQuery(query, null);
		Log.e("strQur","strQurcount==> "+cursor.getCount());
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				verseRef = cursor.getString(cursor.getColumnIndex("verse"));
			} while (cursor.moveToNext());
		}
		Log.e("verseno",verseRef);
		cursor.close();



		StringBuffer strBuffCurrentVerse = new StringBuffer("");
		String strQur;
		if (verseRef.contains(":"))
		{
			String[] ayaBreak = verseRef.split(":");
			String sura = ayaBreak[0];
			String aya = ayaBreak[1];
			if (aya.contains(",")) // from multiple verse
			{
				String[] ayaList = aya.split(",");

				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
			} else // from 1 verse
			{
				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
			}

		}
		else
		{
			strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
		}


		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		Log.e("strQur","strQur==> "+strQur);
		cursor = database.rawQuery(strQur, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
			} while (cursor.moveToNext());


		}
		cursor.close();
		String currentVerseContent = strBuffCurrentVerse.toString().trim();

		return currentVerseContent;
	}

	/**
	 * Does nothing for a table that is not downloaded. Otherwise it clears isDownloaded first and
	 * then drops the named translation table. The tbl_TableList row stays, so getTableName can
	 * still resolve the name here after the flag is cleared.
	 */
	public final void removeTable(String tableID)
	{
		if(!isTableDownloaded(tableID)) {
			return;
		}

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		String query = "UPDATE tbl_TableList SET isDownloaded = 0 " + "  where tableID = ?";
		database.execSQL(query, new Object[]{String.valueOf(tableID)});

		String tableName = getTableName(tableID);
		String tableName2Delete = "DROP TABLE " + tableName;
		database.execSQL(tableName2Delete);
	}

	///////////////////////////////////////get Current Verse of the Day with Title/////////////////////////////////////////
	public final String getCurrentVerseWithTitle()
	{
		verseRef = "";
		lastVerseText = "";
		verseId = VerseSettings.homeVerseId;
		tableName = getTableName(VerseSettings.verseIndex);
		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(dateToday);

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		String query = "SELECT * from tbl_verse where isDisplayed = '1' AND verseID = '" + verseId + "'";
		Log.e("strQur","strQur==> "+query);
		cursor = database.rawQuery(query, null);
		Log.e("strQur","strQurcount==> "+cursor.getCount());
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				verseRef = cursor.getString(cursor.getColumnIndex("verse"));
				// Overwritten for each matching row, so the last row's title remains.
				com.dralafen.SessionCache.cachedKey = cursor.getString(cursor.getColumnIndex("title"));
			} while (cursor.moveToNext());
		}
		cursor.close();


		StringBuffer strBuffCurrentVerse = new StringBuffer("");
		String strQur;
		if (verseRef.contains(":"))
		{
			String[] ayaBreak = verseRef.split(":");
			String sura = ayaBreak[0];
			String aya = ayaBreak[1];
			if (aya.contains(",")) // from multiple verse
			{
				String[] ayaList = aya.split(",");

				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
			} else // from 1 verse
			{
				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
			}

		}
		else
		{
			strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
		}


		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		cursor = database.rawQuery(strQur, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
			} while (cursor.moveToNext());


		}
		cursor.close();
		String currentVerseContent = strBuffCurrentVerse.toString().trim();

		return currentVerseContent;
	}

	/* Picks a random verse that has not been displayed yet and fills its "desc" with the verse text.*/
	public final Map<String, String> getRandomUndisplayedVerse()
	{
		if(isTableDownloaded(VerseSettings.verseIndex))
		{
			String tableName = getTableName(VerseSettings.verseIndex);
			ArrayList<Map<String, String>> undisplayedVerses = new ArrayList<Map<String, String>>();
			if (database == null || !database.isOpen())
			{
				database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
			}
			String query = "SELECT * from tbl_verse where isDisplayed = '0' ";
			cursor = database.rawQuery(query, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Map<String, String> map = new HashMap<String, String>();
					map.put("VerseID", cursor.getString(cursor.getColumnIndex("verseID")));
					map.put("title", cursor.getString(cursor.getColumnIndex("title")));
					map.put("desc", cursor.getString(cursor.getColumnIndex("desc")));
					map.put("verse", cursor.getString(cursor.getColumnIndex("verse")));

					// add the temporary map to the ArrayList
					undisplayedVerses.add(map);
				} while (cursor.moveToNext());
			}
			// Read before close; it equals undisplayedVerses.size(), so a positive count
			// guarantees a valid index below.
			int count = cursor.getCount(); // total undisplayed verses
			cursor.close();

			// Returns a map with keys VerseID, title, desc and verse, where desc holds the
			// translation text rather than the stored desc. The result is null when the table is not
			// downloaded; when every verse is displayed, the pool is reset first. The chosen verse is not
			// marked as displayed here.
			if (count > 0) // at least one verse yet to be displayed
			{
				//this code is to display verses randomly
				Random rand = new Random();
				// Uniform over the pool, e.g. 3 undisplayed verses give index 0, 1 or 2.
				randomIndex = rand.nextInt(undisplayedVerses.size());
				String verseRef = undisplayedVerses.get(randomIndex).get("verse");

				StringBuffer strBuffCurrentVerse = new StringBuffer("");
				String strQur;
				if (verseRef.contains(":"))
				{
					String[] ayaBreak = verseRef.split(":");
					String sura = ayaBreak[0];
					String aya = ayaBreak[1];
					if (aya.contains(",")) // from multiple verse
					{
						String[] ayaList = aya.split(",");

						strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
					} else // from 1 verse
					{
						strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
					}

				}
				else
				{
					strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
				}


				try
				{
					if (database == null || !database.isOpen())
					{
						database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
					}
				}
				catch (Exception ex)
				{

				}
				cursor = database.rawQuery(strQur, null);
				if (cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{
						strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
					} while (cursor.moveToNext());


				}
				cursor.close();
				// Unlike the other readers this text is not trimmed, so a found verse keeps a
				// trailing space.
				String currentVerseContent = strBuffCurrentVerse.toString();

				Map<String, String> mapDesc;
				mapDesc= undisplayedVerses.get(randomIndex);
				// The chosen map is changed in place, so the set call stores the same object back.
				mapDesc.put("desc",currentVerseContent);
				undisplayedVerses.set(randomIndex,mapDesc);

				return undisplayedVerses.get(randomIndex);

			} else if (count == 0)
			{
				if (database == null || !database.isOpen())
				{
					database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
				}
				// Makes every verse eligible again, and the recursive call then picks from the
				// refilled pool.
				database.execSQL("UPDATE tbl_verse SET isDisplayed = '0'"); // reset to prevent repetition
				return getRandomUndisplayedVerse();
			}
		}
		return null;
	}

	/* Marks verse 1 as undisplayed again when it has no display date and exactly two verses are displayed.*/
	public final void resetDisplayedVerse()
	{
		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}

		String query = "select displayDate from tbl_verse where verseID = '1'";
		String getDateFromDB = "";
		cursor = database.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				getDateFromDB = cursor.getString(cursor.getColumnIndex("displayDate"));

			} while (cursor.moveToNext());
		}
		cursor.close();

		// getDateFromDB starts as "" and becomes null only when verse 1 exists with a NULL
		// displayDate; a missing verse 1 keeps "" and blocks the update. The count must be exactly
		// 2 rows with isDisplayed '1'.
		String query2 = "select isDisplayed from tbl_verse where isDisplayed = '1'";
		cursor = database.rawQuery(query2, null);
		if (getDateFromDB==null && cursor.getCount() == 2)
		{
			// Puts verse 1 back into the random pool and flags it unread.
			String queryUpdate = "UPDATE tbl_verse SET isunread=1 ,isDisplayed = '0' where VerseID = '1' ";
			database.execSQL(queryUpdate);
		}
		cursor.close();

	}


	/**
	 * Returns the translation text of verse 1 whatever its isDisplayed flag. If the chosen
	 * translation is not downloaded, VerseSettings.resetVerseIndex runs, settings reload and the
	 * search language is saved as "54".
	 */
	public final String getFirstVerseText()
	{
		verseRef = "";
		lastVerseText = "";
		verseId = "1";
		if(!isTableDownloaded(VerseSettings.verseIndex)){
			VerseSettings.resetVerseIndex();
			VerseSettings.loadSettings();
			AppSettings2.saveString(AppSettings2.searchLanguageKey,"54");
		}
		tableName = getTableName(VerseSettings.verseIndex);
		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(dateToday);

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		// verseID is compared as text; a missing verse 1 leaves verseRef "" and the result "".
		String query = "SELECT * from tbl_verse where verseID = '" + verseId + "'";
		Log.e("strQur","strQur==> "+query);
		cursor = database.rawQuery(query, null);
		Log.e("strQur","strQurcount==> "+cursor.getCount());
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				verseRef = cursor.getString(cursor.getColumnIndex("verse"));
			} while (cursor.moveToNext());
		}

		cursor.close();

		StringBuffer strBuffCurrentVerse = new StringBuffer("");
		String strQur;
		if (verseRef.contains(":"))
		{
			String[] ayaBreak = verseRef.split(":");
			String sura = ayaBreak[0];
			String aya = ayaBreak[1];
			if (aya.contains(",")) // from multiple verse
			{
				String[] ayaList = aya.split(",");

				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
			} else // from 1 verse
			{
				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
			}

		}
		else
		{
			strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
		}


		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		cursor = database.rawQuery(strQur, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
			} while (cursor.moveToNext());


		}
		cursor.close();
		String currentVerseContent = strBuffCurrentVerse.toString().trim();


		return currentVerseContent;
	}

	/**
	 * Like getFirstVerseText but only when verse 1 is marked displayed, and it also stores verse
	 * 1's title in SessionCache.cachedKey. There is no downloaded-table fallback, so the stored
	 * verseIndex is used as is.
	 */
	public final String getFirstDisplayedVerseText()
	{
		verseRef = "";
		lastVerseText = "";
		verseId = "1";
		tableName = getTableName(VerseSettings.verseIndex);
		Date dateToday = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(dateToday);

		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		// Requiring isDisplayed '1' means a verse 1 not yet shown yields "" rather than its text.
		String query = "SELECT * from tbl_verse where isDisplayed = '1' AND verseID = '" + verseId + "'";
		cursor = database.rawQuery(query, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				verseRef = cursor.getString(cursor.getColumnIndex("verse"));
				com.dralafen.SessionCache.cachedKey = cursor.getString(cursor.getColumnIndex("title"));
			} while (cursor.moveToNext());
		}
		cursor.close();



		StringBuffer strBuffCurrentVerse = new StringBuffer("");
		String strQur;
		if (verseRef.contains(":"))
		{
			String[] ayaBreak = verseRef.split(":");
			String sura = ayaBreak[0];
			String aya = ayaBreak[1];
			if (aya.contains(",")) // from multiple verse
			{
				String[] ayaList = aya.split(",");

				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya BETWEEN '" + ayaList[0] + "' AND '" + ayaList[ayaList.length-1] + "' ";
			} else // from 1 verse
			{
				strQur = "SELECT * from " + tableName + " where sura = '" + sura + "' AND aya ='" + aya + "' ";
			}

		}
		else
		{
			strQur = "SELECT * from " + tableName + " where sura = '" + "" + "' AND aya ='" + "" + "' ";
		}


		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		}
		cursor = database.rawQuery(strQur, null);
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			do
			{
				strBuffCurrentVerse.append(cursor.getString(cursor.getColumnIndex("text"))+ " ");
			} while (cursor.moveToNext());


		}
		cursor.close();
		String currentVerseContent = strBuffCurrentVerse.toString().trim();

		return currentVerseContent;
	}

}
