/*
 * Keeps one SQLite file of quotes in the app's databases folder. It copies that file from the
 * app's assets, adds columns where they are missing, and reads and updates rows of tbl_verse. A
 * static database handle is shared by every instance and by the static methods, and each public
 * method reopens it by path when it is null or closed. That path comes from dbDir, which only the
 * constructor sets, so an instance must be built before the static methods run. Every read takes
 * its title and description columns from the value of AppSettings.languageType. Rows carry
 * isDisplayed, isunread, isFavorite and displayDate, and these decide which rows each query
 * returns.
 */
package com.Melletix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.Melletix.model.Verse;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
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
 * Registers the helper with version 1. onCreate is empty, so a new file gets its tables only from
 * the asset that copyDatabase writes.
 */
public final class VerseDatabase extends SQLiteOpenHelper {

	/**
	 * Used to open assets, read string resources and fetch the settings singletons.
	 */
	Context context;
	/**
	 * The one cursor slot used by every query method. Each call overwrites it and closes it before
	 * returning, so two queries on the same instance cannot run at once.
	 */
	public Cursor cursor;
	/**
	 * Used only in onUpgrade, where it reads through the helper's own database argument and not
	 * through the static handle.
	 */
	Cursor previousCursor;
	/**
	 * The shared handle for all instances and static methods. It is opened READWRITE on first
	 * need, and the constructor and onUpgrade can replace it.
	 */
	public static SQLiteDatabase database;
	/** The app's databases folder with a trailing slash, set by the constructor. */
	static String dbDir;
	/**
	 * Holds the parameterised UPDATE text that onUpgrade builds for whichever upgrade path it
	 * takes.
	 */
	String updateSql;
	/**
	 * Compiled from updateSql on the static handle. One compiled statement is rebound and executed
	 * once for each row copied.
	 */
	SQLiteStatement updateStatement;
	/**
	 * The list index that getRandomUndisplayedVerse picked on its last successful call.
	 */
	int randomIndex;
	/**
	 * Fetched again before each read. The reads themselves use the static AppSettings.languageType
	 * that loadSettings refreshes.
	 */
	AppSettings settings;
	/**
	 * Holds the VerseSettings singleton. The rest of the class calls the static VerseSettings
	 * methods directly.
	 */
	VerseSettings appPrefs;

	public VerseDatabase(Context context) {
		super(context, "QuoteDB.sqlite", null, 1);
		this.context = context;
		this.appPrefs = VerseSettings.getInstance(context);
		// getDatabasePath gives the full file path, and getParent strips the file name to leave
		// the folder that dbDir stores.
		dbDir = context.getDatabasePath("QuoteDB.sqlite").getParent() + "/";
		File databaseFile = new File(dbDir + "QuoteDB.sqlite");
		// When the file is missing, nothing is opened or changed here, and a later copyDatabase
		// call has to create the file.
		if (databaseFile.exists()) {
			try {
				// An open shared handle from an earlier instance is reused and not opened a second
				// time.
				if (VerseDatabase.database == null || !VerseDatabase.database.isOpen()) {
					VerseDatabase.database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				}
				// set when the isunread column is already present
				boolean hasUnreadColumn = false;
				// A single row is enough to read the column set. On an empty table, hasUnreadColumn stays
				// false and the ALTER is attempted anyway. If the column already exists, the ALTER
				// fails and the catch below prints the error.
				cursor = VerseDatabase.database.rawQuery("SELECT * from tbl_verse LIMIT 0,1", null);
				// The column set is read only when at least one row exists.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (cursor.getColumnIndex("isunread") != -1) {
						hasUnreadColumn = true;
					}
					cursor.close();
				}

				if (hasUnreadColumn == false) {
					// Existing rows get NULL in the new column. getDisplayedVerses reads it, so it
					// must exist before that method runs.
					VerseDatabase.database.execSQL("ALTER TABLE tbl_verse ADD COLUMN isunread NUMERIC");
					// Rows that were already shown are marked read (0). Every other row keeps NULL
					// until markDisplayed sets it to 1.
					VerseDatabase.database.execSQL("UPDATE tbl_verse SET isunread=0 where isDisplayed=1");
				}
			} catch (Exception e) {
				// Any failure in the open or the ALTER is printed, and the constructor still
				// returns a usable object.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
	}

	/**
	 * Handles two upgrade paths, 1→2 and 2→3. Any other pair of versions only reopens the static
	 * handle and changes nothing else.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Filled with VerseIDs read through the static handle. Each index is matched with the same
		// index in currentData.
		ArrayList<Map<String, String>> previousData = new ArrayList<Map<String, String>>();
		// Filled from the helper's db argument with each VerseID and its text columns. These rows
		// are the values written back.
		ArrayList<Map<String, String>> currentData = new ArrayList<Map<String, String>>();

		// Reopens the file by path and replaces the shared handle. The ALTERs, the reads into
		// previousData and the UPDATEs all run on this handle, not on db.
		database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		if (oldVersion == 1 && newVersion == 2) {
			try {
				// Adds four nullable text columns. If any column already exists, the ALTER throws
				// and the catch skips the rest of the copy.
				database.execSQL("ALTER TABLE tbl_verse ADD arabictitle TEXT DEFAULT null;");
				database.execSQL("ALTER TABLE tbl_verse ADD arabicdesc TEXT DEFAULT null;");
				database.execSQL("ALTER TABLE tbl_verse ADD malaytitle TEXT DEFAULT null;");
				database.execSQL("ALTER TABLE tbl_verse ADD malayDesc TEXT DEFAULT null;");

				// Marks verse 1 as displayed without giving it a displayDate. checkDisplayState
				// later looks for exactly that state.
				database.execSQL("UPDATE tbl_verse SET isDisplayed = '1' where VerseID = '1'");

				// Both reads sort by VerseID ascending, so index i in both lists should name the
				// same row. The comparison below checks this for each index.
				cursor = database.rawQuery("select VerseID,arabictitle,arabicdesc,malaytitle,malayDesc from tbl_verse order by VerseID ASC", null);
				previousCursor = db.rawQuery("select VerseID,arabictitle,arabicdesc,malaytitle,malayDesc from tbl_verse order by VerseID ASC", null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Map<String, String> map = new HashMap<String, String>();
						map.put("VerseID", cursor.getString(cursor.getColumnIndex("VerseID")));

						previousData.add(map);
					} while (cursor.moveToNext());
				}

				if (previousCursor != null && previousCursor.getCount() > 0) {
					previousCursor.moveToFirst();
					do {
						Map<String, String> map = new HashMap<String, String>();
						map.put("VerseID", previousCursor.getString(previousCursor.getColumnIndex("VerseID")));
						map.put("arabicTitle", previousCursor.getString(previousCursor.getColumnIndex("arabictitle")));
						map.put("arabicDesc", previousCursor.getString(previousCursor.getColumnIndex("arabicdesc")));
						map.put("malayTitle", previousCursor.getString(previousCursor.getColumnIndex("malaytitle")));
						map.put("malayDesc", previousCursor.getString(previousCursor.getColumnIndex("malayDesc")));

						currentData.add(map);
					} while (previousCursor.moveToNext());
				}

				// The UPDATEs run inside one transaction, so they all commit together or none of
				// them do.
				database.beginTransaction();
				updateSql = "UPDATE tbl_verse SET arabictitle = ?,arabicdesc = ?,malaytitle = ?,malayDesc = ? where VerseID = ?";

				updateStatement = database.compileStatement(updateSql);
				for (int i = 0; i < currentData.size(); i++) {

					// A row is written only when both lists hold the same VerseID at index i. If
					// previousData is shorter than currentData, get(i) throws, and the catch rolls
					// the whole batch back.
					if (previousData.get(i).get("VerseID").toString().equals(currentData.get(i).get("VerseID").toString())) {

						// A NULL column value comes back as a null map entry, and toString on it
						// throws. One NULL text anywhere therefore makes the catch end the
						// transaction without committing.
						updateStatement.bindString(1, currentData.get(i).get("arabicTitle").toString());
						updateStatement.bindString(2, currentData.get(i).get("arabicDesc").toString());
						updateStatement.bindString(3, currentData.get(i).get("malayTitle").toString());
						updateStatement.bindString(4, currentData.get(i).get("malayDesc").toString());
						updateStatement.bindString(5, currentData.get(i).get("VerseID").toString());
						updateStatement.execute();
					}
				}
				// Only after this call does endTransaction commit. Without it, every UPDATE in the
				// loop is undone.
				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (Exception e) {
				// No success mark was set on this path, so endTransaction rolls back the UPDATEs.
				// The ALTERs ran before beginTransaction and stay applied.
				if (database.inTransaction())
					database.endTransaction();
			}
			// This sits outside the try, so the backup file is deleted and version "101" recorded
			// even when the column copy fails.
			context.deleteDatabase("QuoteDB1.sqlite");
			// copyDatabase stores "4"; a finished upgrade stores "101", above the value that makes
			// HomeScreen copy the asset again.
			VerseSettings.saveString(VerseSettings.quoteDbVersionKey, "101");
			// Reloads the saved values so readers of the settings see "101" at once.
			VerseSettings.loadSettings();

		} else if (oldVersion == 2 && newVersion == 3) {
			try {

				// Only the two Malay columns are added on this path. An Arabic column that already
				// exists is left as it is.
				database.execSQL("ALTER TABLE tbl_verse ADD malaytitle TEXT DEFAULT null;");
				database.execSQL("ALTER TABLE tbl_verse ADD malayDesc TEXT DEFAULT null;");

				// The same verse-1 flag as in the 1→2 path.
				database.execSQL("UPDATE tbl_verse SET isDisplayed = '1' where VerseID = '1'");

				// Again, both lists are sorted by VerseID so that their indexes line up for the
				// comparison below.
				cursor = database.rawQuery("select VerseID,malaytitle,malayDesc from tbl_verse order by VerseID ASC", null);
				previousCursor = db.rawQuery("select VerseID,malaytitle,malayDesc from tbl_verse order by VerseID ASC", null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Map<String, String> map = new HashMap<String, String>();
						map.put("VerseID", cursor.getString(cursor.getColumnIndex("VerseID")));

						previousData.add(map);
					} while (cursor.moveToNext());
				}

				if (previousCursor != null && previousCursor.getCount() > 0) {
					previousCursor.moveToFirst();
					do {
						Map<String, String> map = new HashMap<String, String>();
						map.put("VerseID", previousCursor.getString(previousCursor.getColumnIndex("VerseID")));
						map.put("malayTitle", previousCursor.getString(previousCursor.getColumnIndex("malaytitle")));
						map.put("malayDesc", previousCursor.getString(previousCursor.getColumnIndex("malayDesc")));
						currentData.add(map);
					} while (previousCursor.moveToNext());
				}

				// One transaction, as in the 1→2 path: one bad row undoes every update.
				database.beginTransaction();
				updateSql = "UPDATE tbl_verse SET malaytitle = ?,malayDesc = ? where VerseID = ?";

				updateStatement = database.compileStatement(updateSql);
				for (int i = 0; i < currentData.size(); i++) {

					// Copies a row only when the VerseIDs at the same index agree.
					if (previousData.get(i).get("VerseID").toString().equals(currentData.get(i).get("VerseID").toString())) {

						// A NULL Malay value throws here and sends control to the catch, which
						// rolls the batch back.
						updateStatement.bindString(1, currentData.get(i).get("malayTitle").toString());
						updateStatement.bindString(2, currentData.get(i).get("malayDesc").toString());
						updateStatement.bindString(3, currentData.get(i).get("VerseID").toString());
						updateStatement.execute();
					}
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (Exception e) {
				// Ends the transaction without a success mark, so the Malay updates roll back
				// while the added columns stay.
				if (database.inTransaction())
					database.endTransaction();
			}
			// Runs whether or not the copy above succeeded, as in the first path.
			context.deleteDatabase("QuoteDB1.sqlite");
			VerseSettings.saveString(VerseSettings.quoteDbVersionKey, "101");
			VerseSettings.loadSettings();
		}
	}

	/**
	 * Overwrites the working database file with the asset of the same name. It does not open the
	 * result or touch the static handle.
	 */
	public final void copyDatabase() throws IOException {

		InputStream myInput = context.getAssets().open("QuoteDB.sqlite");
		// The version is saved before any byte is copied, so it stays stored even if the copy
		// below throws.
		VerseSettings.saveString(VerseSettings.quoteDbVersionKey, "4");

		VerseSettings.loadSettings();
		File f = new File(dbDir);
		// mkdir creates only the last folder level, so the parent of dbDir must already exist.
		if (!f.exists()) {
			f.mkdir();

		}
		// FileOutputStream truncates any existing file, so earlier rows, flags and added columns
		// are replaced by the asset's contents.
		OutputStream myOutput = new FileOutputStream(dbDir + "QuoteDB.sqlite");
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop, and a read
		// of 0 would end it too.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Writes the asset QuoteDB1.sqlite beside the main file. No version is saved, and onUpgrade
	 * deletes this file through context.deleteDatabase.
	 */
	public final void copyBackupDatabase() throws IOException {

		InputStream myInput = context.getAssets().open("QuoteDB1.sqlite");
		File f = new File(dbDir);

		if (!f.exists()) {
			f.mkdir();

		}
		// Truncates any earlier copy of the backup file before writing.
		OutputStream myOutput = new FileOutputStream(dbDir + "QuoteDB1.sqlite");

		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Lists favourite rows, newest display date first. Each row's displayDate is replaced by the
	 * localized "today" label when it is missing or falls on the current day.
	 */
	public final ArrayList<Verse> getFavorites() {
		String strDate;
		String today = "";
		// Today's date in the same yyyy-MM-dd form that markDisplayed writes, so the two can be
		// compared by parsing both.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		today = dateFormat.format(date);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		ArrayList<Verse> verseArray = new ArrayList<Verse>();

		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// In SQLite, NULL sorts below every value, so rows with no usable date (where date()
		// returns NULL) come last in DESC order.
		cursor = database.rawQuery("SELECT * from tbl_verse where isFavorite = '1' ORDER BY date(displayDate) DESC ", null);
		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		// Values 0 to 3 choose the English, Arabic, Malay or Indonesian columns. Any other value
		// skips every branch and returns an empty list.
		if (AppSettings.languageType == 0) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("title"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("desc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						// Both strings are parsed with the same pattern, so only the calendar day
						// is compared. A stored value that parses to today's day gets the label,
						// and any other day keeps the raw text.
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (Exception te) {

						// This branch catches every Exception, which leaves displayDate at
						// whatever default Verse gives it.
						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 1) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("arabictitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("arabicdesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						// The Arabic and Malay branches catch only ParseException, so any other
						// failure in the date step leaves this method.
						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 2) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("malaytitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("malayDesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)

							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("indotitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("indodesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (Exception te) {
						// Only the Indonesian branch falls back to the "today" label when the date
						// step fails.
						verseObj.displayDate = context.getResources().getString(R.string.today);

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		}

		// Closed on every path, including an empty result.
		cursor.close();

		return verseArray;

	}

	/**
	 * Lists shown rows in the same way as getFavorites, and also copies the isunread flag into
	 * each Verse.
	 */
	public final ArrayList<Verse> getDisplayedVerses() {
		String strDate;
		String today = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		today = dateFormat.format(date);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		ArrayList<Verse> verseArray = new ArrayList<Verse>();

		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// Selects rows that markDisplayed has flagged, newest date first, with undated rows such
		// as verse 1 after onUpgrade at the end.
		cursor = database.rawQuery("SELECT * from tbl_verse where isDisplayed = '1' ORDER BY date(displayDate) DESC ", null);

		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		if (AppSettings.languageType == 0) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("title"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("desc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
					// isunread is the column the constructor adds. It holds 1 after markDisplayed,
					// 0 after markRead, and NULL on rows never shown since the column was added.
					verseObj.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 1) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("arabictitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("arabicdesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
					// Reads the same unread flag as the English branch; only the text columns
					// differ by language.
					verseObj.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 2) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("malaytitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("malayDesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
					// Same unread handling as the other language branches.
					verseObj.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("indotitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("indodesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
					// Same unread handling as the other language branches.
					verseObj.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();

		return verseArray;

	}

	/**
	 * Returns a map with the keys QuoteVerseID, Quotetitle and Quotedesc for one randomly chosen
	 * row whose isDisplayed is '0'. Picking leaves the row unchanged; markDisplayed is the method
	 * here that sets isDisplayed to '1'.
	 */
	public final Map<String, String> getRandomUndisplayedVerse() {
		ArrayList<Map<String, String>> qVerseListArray = new ArrayList<Map<String, String>>();

		try {
			// Opens a handle only when none is open. If opening fails, the handle from an earlier
			// call is used.
			if (database == null || !database.isOpen())
				database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
		}

		// If the open above failed and the handle is still null, this line throws a
		// NullPointerException out of the method.
		cursor = database.rawQuery("SELECT * from tbl_verse where isDisplayed = '0'", null);

		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		if (AppSettings.languageType == 0) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Map<String, String> map = new HashMap<String, String>();

					// These map keys are used the same way in all four language branches.
					map.put("QuoteVerseID", cursor.getString(cursor.getColumnIndex("VerseID")));
					map.put("Quotetitle", cursor.getString(cursor.getColumnIndex("title")));
					map.put("Quotedesc", cursor.getString(cursor.getColumnIndex("desc")));

					qVerseListArray.add(map);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 1) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Map<String, String> map = new HashMap<String, String>();

					map.put("QuoteVerseID", cursor.getString(cursor.getColumnIndex("VerseID")));
					map.put("Quotetitle", cursor.getString(cursor.getColumnIndex("arabictitle")));
					map.put("Quotedesc", cursor.getString(cursor.getColumnIndex("arabicdesc")));

					qVerseListArray.add(map);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 2) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Map<String, String> map = new HashMap<String, String>();

					map.put("QuoteVerseID", cursor.getString(cursor.getColumnIndex("VerseID")));
					map.put("Quotetitle", cursor.getString(cursor.getColumnIndex("malaytitle")));
					map.put("Quotedesc", cursor.getString(cursor.getColumnIndex("malayDesc")));

					qVerseListArray.add(map);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Map<String, String> map = new HashMap<String, String>();

					map.put("QuoteVerseID", cursor.getString(cursor.getColumnIndex("VerseID")));
					map.put("Quotetitle", cursor.getString(cursor.getColumnIndex("indotitle")));
					map.put("Quotedesc", cursor.getString(cursor.getColumnIndex("indodesc")));

					qVerseListArray.add(map);
				} while (cursor.moveToNext());
			}
		}
		// The count comes from the cursor, not from the list. With a languageType outside 0 to 3
		// the list stays empty while count is above zero, so nextInt(0) throws, the catch swallows
		// it, and the method returns null.
		int count = cursor.getCount();
		cursor.close();

		if (count > 0)
			try {
				int size = qVerseListArray.size();
				// nextInt(size) returns 0 to size-1. For example, with 5 undisplayed rows any
				// index from 0 to 4 can come back, each with equal chance.
				randomIndex = new Random().nextInt(size);
				Map<String, String> map = qVerseListArray.get(randomIndex);
				return map;
			} catch (Exception e) {
			} else if (count == 0) {
			// Every quote has been shown: the pool starts again and the pick is made from it.
			try {
				if (database == null || !database.isOpen())
					database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
			}
			try {

				// Resets every row, including ones shown today. Later picks can then repeat verses
				// from the previous cycle.
				database.execSQL("UPDATE tbl_verse SET isDisplayed = '0'");

			} catch (Exception e) {
			}
			// The recursive call reads the reset rows and makes its pick from them.
			return getRandomUndisplayedVerse();
		}
		// Reached only when the random pick above threw.
		return null;
	}

	/**
	 * Loads one row by id as a Verse, with text in the current language and displayDate given the
	 * same "today" handling as the list methods.
	 */
	public final Verse getVerse(String Verse_ID) {
		String strDate;
		String today = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		today = dateFormat.format(date);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		ArrayList<Verse> verseArray = new ArrayList<Verse>();

		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		String strQuery = "SELECT * from tbl_verse where verseID=?";

		// SQLite matches column names regardless of case, so verseID finds VerseID. A null id is
		// bound as the text "null".
		cursor = database.rawQuery(strQuery, new String[] { String.valueOf(Verse_ID) });

		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		// With a languageType outside 0 to 3 no branch runs and the list stays empty.
		if (AppSettings.languageType == 0) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("title"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("desc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));
					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));
					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 1) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("arabictitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("arabicdesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 2) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("malaytitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("malayDesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					Verse verseObj = new Verse();
					verseObj.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));

					verseObj.title = cursor.getString(cursor.getColumnIndex("indotitle"));
					verseObj.desc = cursor.getString(cursor.getColumnIndex("indodesc"));
					verseObj.isFavorite = cursor.getString(cursor.getColumnIndex("isFavorite"));

					verseObj.isDisplayed = cursor.getString(cursor.getColumnIndex("isDisplayed"));

					try {
						strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if (strDate == null)
							strDate = context.getResources().getString(R.string.today);
						else if (dateFormat.parse(strDate).equals(dateFormat.parse(today)))
							strDate = context.getResources().getString(R.string.today);
						else
							strDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						verseObj.displayDate = strDate;

					} catch (ParseException te) {

						te.printStackTrace();
					}

					verseArray.add(verseObj);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		// An empty list, from an unknown id or an unsupported language, makes get(0) throw
		// IndexOutOfBoundsException.
		return verseArray.get(0);

	}

	/**
	 * Returns the description text of one row in the current language, or an empty string.
	 */
	public final String getDescription(String _verseID) {
		String description = "";
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		String strQuery = "SELECT * from tbl_verse where VerseID = ?";

		cursor = database.rawQuery(strQuery, new String[] { String.valueOf(_verseID) });

		settings = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		if (AppSettings.languageType == 0) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// VerseID is the key in the query, so at most the rows sharing that id are read,
				// and the last one read sets description.
				do {

					Map<String, String> map = new HashMap<String, String>();

					map.put("QuoteVerseID", cursor.getString(cursor.getColumnIndex("VerseID")));

					description = cursor.getString(cursor.getColumnIndex("desc"));

				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 1) {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					// Only the description column is read in this branch.
					description = cursor.getString(cursor.getColumnIndex("arabicdesc"));

				} while (cursor.moveToNext());

			}
		} else if (AppSettings.languageType == 2) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					description = cursor.getString(cursor.getColumnIndex("malayDesc"));

				} while (cursor.moveToNext());
			}
		} else if (AppSettings.languageType == 3) {

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {

					description = cursor.getString(cursor.getColumnIndex("indodesc"));

				} while (cursor.moveToNext());
			}
		}
		// The cursor is closed before the null check.
		cursor.close();
		// A missing row, an unknown language or a NULL column all end up as "".
		if (description == null)
			description = "";
		return description;

	}

	/**
	 * Undoes the verse-1 flag set by onUpgrade under one condition. Verse 1 must have no
	 * displayDate, and exactly two rows must be marked displayed. Then verse 1 goes back to
	 * undisplayed and unread.
	 */
	public final void checkDisplayState() {
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// Reads the date that markDisplayed would have written for verse 1.
		String strQuery = "select displayDate from tbl_verse where VerseID = '1'";

		cursor = database.rawQuery(strQuery, null);
		String strQur = "", displayDate = "";
		// When no row has VerseID 1, displayDate stays "" and not null, so the update below cannot
		// run.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
			} while (cursor.moveToNext());
		}
		// The same cursor field is reused for the second query.
		cursor.close();

		strQur = "select isDisplayed from tbl_verse where isDisplayed = '1'";
		cursor = database.rawQuery(strQur, null);
		// Example: verse 1 flagged by onUpgrade with no date, plus one verse shown by
		// markDisplayed, gives a count of 2 and triggers the reset. A third shown verse makes the
		// count 3, and verse 1 keeps its flag.
		if (displayDate == null && cursor.getCount() == 2) {
			// isunread=1 is set along with isDisplayed '0', so verse 1 also counts as unread.
			strQur = "UPDATE tbl_verse SET isunread=1, isDisplayed = '0' where VerseID = '1' ";
			Log.e("strQur", "strQur==> " + strQur);
			database.execSQL(strQur);
		}
		cursor.close();

	}

	/**
	 * Flags a row as shown today and as unread. The date uses the yyyy-MM-dd form that the read
	 * methods parse.
	 */
	public static void markDisplayed(String strid) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// Only today's date, which this method formats itself, is placed in the SQL text. The id
		// is bound as a parameter.
		String sql = "UPDATE tbl_verse SET isunread=1 ,isDisplayed = '1' , displayDate = '" + today + "' where VerseID = ?";
		Log.i("strid", "id->" + sql);
		// An id that matches no row changes nothing and raises no error.
		database.execSQL(sql, new Object[] { String.valueOf(strid) });

	}

	/**
	 * Clears the unread flag for one row. The text '0' is stored as the number 0 because the
	 * isunread column has NUMERIC affinity.
	 */
	public static void markRead(String strid) {
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "UPDATE tbl_verse SET isunread = '0' where verseID = ?";
		database.execSQL(sql, new Object[] { String.valueOf(strid) });

	}

	public static void setFavorite(String strid, String strFav) {
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(dbDir + "QuoteDB.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

		// The value is stored exactly as given. getFavorites lists only rows whose isFavorite
		// equals '1'.
		String sql = "UPDATE tbl_verse SET isFavorite = ? where VerseID = ?";
		database.execSQL(sql, new Object[] { String.valueOf(strFav), String.valueOf(strid) });
	}

}
