/*
 * Keeps a verse store in the SQLite file VerseList.sqlite, table tbl_verse, and shares one static
 * SQLiteDatabase handle that most methods reopen read-write when it is null or closed. The
 * constructor records the database folder in dbDir, which every method, the static ones included,
 * needs, so an instance must be constructed first. Read methods reload AppSettings and pick the
 * title and text columns of the current languageType (0 to 3) before building Verse objects or
 * maps. Write methods flip the isFavorite, isDisplayed, isunread and displayDate columns that
 * those reads filter on. The copy methods overwrite files with assets, and onUpgrade fills the
 * Indonesian columns when moving from version 1 to 2.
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

/**
 * Instance fields such as cursor, config, updateStatement and upgradeCursor are reused from call
 * to call, so each method overwrites whatever the previous one left in them.
 */
public  final class VerseDatabase2  extends SQLiteOpenHelper {
	
	/**
	 * Shared by all instances and the static methods; getDisplayedVerses closes it, and the next
	 * caller reopens it through the null-or-closed check.
	 */
	public static SQLiteDatabase 	database;
	/** The app's databases folder with a trailing slash, set by the constructor. */
	static String dbDir;
	/**
	 * Result cursor of the latest query; each read method closes it before it returns.
	 */
	Cursor  				cursor; 
	Context 				context;
	AppSettings 			config;
	String 					updateSql;
	SQLiteStatement 		updateStatement;
	int 					counter;
	/**
	 * Cursor over the database that SQLiteOpenHelper hands to onUpgrade, read alongside cursor on
	 * the static handle.
	 */
	Cursor upgradeCursor;
	VerseSettings settings;
	/**
	 * The helper is given the file name and version 1, but nothing here asks the helper to open
	 * it; the file is opened directly, and only if it already exists, so a missing file leaves
	 * only dbDir set.
	 */
	public VerseDatabase2(Context context) 
	{		
		super(context, "VerseList.sqlite", null, 1);
		this.context = context;
		settings = VerseSettings.getInstance(this.context);
		// For a database path whose parent folder is F, dbDir becomes F followed by "/", so
		// appending a file name yields a full path.
		dbDir = context.getDatabasePath("VerseList.sqlite").getParent() + "/";
		
		File f = new File(dbDir + "VerseList.sqlite");
		if (f.exists()) 
		{ 
			try
			{
				boolean isColumnExists = false;
				if (database == null || !database.isOpen())
					database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				// LIMIT 0,1 means offset 0, count 1: one row is enough to inspect the column set.
				cursor = database.rawQuery("SELECT * from tbl_verse LIMIT 0,1",null);
				// On an empty table the count is 0, isColumnExists stays false and the ALTER below
				// runs; if the column is already there, the ALTER throws and the catch below
				// swallows it.
				if(cursor != null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					int isUnreadcolumn = cursor.getColumnIndex("isunread");
					if(isUnreadcolumn != -1)
						isColumnExists = true;
				}
				cursor.close();
				// Older databases lack the unread flag; add it and mark already shown verses as read
				if(!isColumnExists)
				{
					database.execSQL("ALTER TABLE tbl_verse ADD COLUMN isunread NUMERIC");
					// Rows not yet displayed keep isunread NULL here; markDisplayed sets it to 1
					// once they are shown.
					database.execSQL("UPDATE tbl_verse SET isunread=0 where isDisplayed=1");
				}
			}
			catch(Exception e) {
				// Any failure, such as a missing tbl_verse, is only printed, and construction
				// still completes.
				e.printStackTrace();
			}
		} 
	}
	/**
	 * Creates no tables; the file at dbDir gets its contents from copyDatabase copying the asset
	 * of the same name.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	} 
	/**
	 * Stores IsFav exactly as passed; getFavorites only returns rows whose isFavorite equals '1'.
	 * An unknown verseID updates no row and raises no error.
	 */
	public static void  setFavorite( String verseID, String IsFav)
	{
		if (database == null || !database.isOpen())
		database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		String sqlQuery="UPDATE tbl_verse SET isFavorite = ? where verseID = ?";
		database.execSQL(sqlQuery, new Object[] { IsFav, verseID });
	}
	/**
	 * The column was added with NUMERIC affinity, so SQLite stores '0' as the integer 0, which
	 * takes the verse out of getUnreadCount's isunread = 1 filter.
	 */
	public static void  markRead(String VerseID)
	{
		

		if (database == null || !database.isOpen())
		   database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		
			String sqlQuery="UPDATE tbl_verse SET isunread = '0' where verseID = ?";
			database.execSQL(sqlQuery, new Object[] { VerseID });
		}
	/**
	 * Marks the verse shown and unread, stamping today's local date as yyyy-MM-dd; the verse then
	 * counts in getUnreadCount until markRead clears it.
	 */
	public static void  markDisplayed(String verseID)
	{
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sf.format(new Date());
		if (database == null || !database.isOpen())
			database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			
			String sqlQuery = "UPDATE tbl_verse SET isunread=1, isDisplayed = '1' , displayDate = ? where verseID = ?";
			Log.i("updatedata", "qur==>" + sqlQuery);
			database.execSQL(sqlQuery, new Object[] { dateString, verseID });
			
		}
	/**
	 * Reads the row for VerseID in the current language and returns the first Verse built. When no
	 * row matches, or languageType is outside 0 to 3, the list stays empty and get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public Verse getVerse(String VerseID)
	{  
		SimpleDateFormat sf = new SimpleDateFormat( "yyyy-MM-dd");
  	    String strCurDate = sf.format(new Date());
  	    // The pattern has no time part, so two parsed dates are equal exactly when their day,
  	    // month and year match.
  	    SimpleDateFormat	curFormater = new SimpleDateFormat( "yyyy-MM-dd");

  	    ArrayList<Verse> 	returnsVerse 	= new ArrayList<Verse>();
		Verse 				verse 			= null;
		
		if (database == null || !database.isOpen())
			database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			
		String sqlcounter = "SELECT * from tbl_verse where verseID = ?";
		
		Log.i("getalldata", "qur==>" + sqlcounter);
			
		cursor = database.rawQuery(sqlcounter, new String[] { String.valueOf(VerseID) });
		
		// Settings are reloaded on each call, so a language switched elsewhere takes effect on the
		// next read.
		config = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		 if(AppSettings.languageType==0)
		 {
			if(cursor !=null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
					
				do 
				{
					verse 		= new Verse();
					
					verse.verseId = cursor.getString(cursor.getColumnIndex("verseID"));
					verse.title 	= cursor.getString(cursor.getColumnIndex("title"));
					verse.desc 		= cursor.getString(cursor.getColumnIndex("desc"));
					verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
					verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
					try 
					{		
						String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						// A verse with no stored date is labelled with the localized "today"
						// string.
						if(storedDate == null)
							verse.displayDate = context.getResources().getString(R.string.today);
						else
						{
							// Trimmed so padding around the stored value does not reach the
							// parser.
							storedDate = storedDate.trim();
							Date df = curFormater.parse(storedDate);
							// A stored date equal to today's shows the "today" label; any other
							// date keeps the raw column text. On a ParseException, displayDate
							// keeps its Verse default and the verse is still added.
							if(df.equals(curFormater.parse(strCurDate)))
								verse.displayDate = context.getResources().getString(R.string.today);
							else
								verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						}
					} 
					catch (ParseException e)
					{		
						e.printStackTrace();
					}
					returnsVerse.add(verse);
						
				}while (cursor.moveToNext());
			}
			
		 }
		 else if(AppSettings.languageType==1)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("arabicTitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("arabicDesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
						
						Log.e("isFavorite ==> ", "isFavorite ===>  " + cursor.getString(cursor.getColumnIndex("verseID")));
						Log.e("isFavorite ==> ", "isFavorite ===>  " + cursor.getString(cursor.getColumnIndex("arabicDesc")));
						
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								storedDate = storedDate.trim();
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==2)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("malaytitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("malaydesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
							
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								storedDate = storedDate.trim();
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==3)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("indotitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("indodesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
							
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								storedDate = storedDate.trim();
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
			
		cursor.close();
		return returnsVerse.get(0);
	}
	/**
	 * Counts rows that are both displayed and still unread and returns the count as text. For
	 * example, three displayed verses with one passed to markRead give "2". No rows, or any
	 * exception, gives "0".
	 */
	public String getUnreadCount()
	{
		try
		{
			if (database == null || !database.isOpen())
			database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				
			cursor = database.rawQuery("SELECT * from tbl_verse where isunread = 1 AND isDisplayed=1",null);
			
			if(cursor !=null && cursor.getCount() > 0)
			{
					
				int i =	cursor.getCount();
				cursor.close();
				return String.valueOf(i);
			}
			cursor.close();
		}
		catch(Exception e)
		{
			return "0";
		}	
		
		return "0";
	}
	/**
	 * Saves verse database version "100" in VerseSettings before copying, then overwrites
	 * VerseList.sqlite in dbDir with the bundled asset in 1024-byte chunks.
	 */
	public void copyDatabase() throws IOException
	{
		InputStream  myInput = context.getAssets().open("VerseList.sqlite");
		
		VerseSettings.saveString(VerseSettings.verseDbVersionKey, "100");
		VerseSettings.loadSettings();
		File folder = new File(dbDir);
		// mkdir creates only the last folder level, not missing parents.
		if (!folder.exists()) 
			folder.mkdir();
		String outFileName 		= dbDir + "VerseList.sqlite";
		OutputStream myOutput 	= new FileOutputStream(outFileName);

		byte[] buffer 	= new byte[1024];
		int length;
		
		// read returns -1 at end of stream, which ends the loop because only positive lengths are
		// written.
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	/**
	 * Same chunked copy, but of the VerseList1.sqlite asset into its own file, leaving
	 * VerseList.sqlite untouched; onUpgrade deletes this file when it finishes.
	 */
	public void copyExtraDatabaseFromAssets() throws IOException
	{
		InputStream  myInput = context.getAssets().open("VerseList1.sqlite");
		File folder = new File(dbDir);
			if (!folder.exists()) 
				folder.mkdir();
		String outFileName 		= dbDir + "VerseList1.sqlite";
		OutputStream myOutput 	= new FileOutputStream(outFileName);

		byte[] buffer 	= new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0)
		{
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	

	/**
	 * Acts only when going from version 1 to 2. It adds indotitle and indodesc to the file at
	 * dbDir and collects verse IDs from that file and the Indonesian fields from db. It writes
	 * them into the file in one transaction, then deletes VerseList1.sqlite and records version
	 * "101" whether or not the copy succeeded.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		ArrayList<Map<String,String>>  verseIDList = new ArrayList<Map<String,String>>(); 
		ArrayList<Map<String,String>>  newInfoList = new ArrayList<Map<String,String>>(); 
		// Replaces the static handle unconditionally; CREATE_IF_NECESSARY creates the file if it
		// does not exist.
		database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);

		if(oldVersion == 1  &&  newVersion == 2)
		{
			try
			{
				// If either column already exists, the ALTER throws, control jumps to the catch
				// and no row is copied.
				database.execSQL( "ALTER TABLE tbl_verse ADD indotitle TEXT DEFAULT null;" );
				database.execSQL( "ALTER TABLE tbl_verse ADD indodesc TEXT DEFAULT null;" );
			// Both queries sort by verseID ascending, which is what lets position i in the two
			// lists refer to the same verse.
			cursor  = database.rawQuery("select verseID,indodesc,indotitle from tbl_verse order by verseID ASC",null);
			upgradeCursor = db.rawQuery("select verseID,indodesc,indotitle from tbl_verse order by verseID ASC",null);
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					Map<String,String> rootMap = new HashMap<String, String>();
					rootMap.put("verseID", cursor.getString(cursor.getColumnIndex("verseID")));
					verseIDList.add(rootMap);
				}while(cursor.moveToNext());
			}
			if(upgradeCursor != null && upgradeCursor.getCount() > 0)
			{
				upgradeCursor.moveToFirst();
				do
				{
					Map<String,String> rootMap = new HashMap<String, String>();
					rootMap.put("verseID", upgradeCursor.getString(upgradeCursor.getColumnIndex("verseID")));
					rootMap.put("indodesc", upgradeCursor.getString(upgradeCursor.getColumnIndex("indodesc")));
					rootMap.put("indotitle", upgradeCursor.getString(upgradeCursor.getColumnIndex("indotitle")));
					newInfoList.add(rootMap);
				}while(upgradeCursor.moveToNext());
			}
			// Copy the Indonesian title and text row by row where the verse IDs line up
			database.beginTransaction();
			updateSql = "UPDATE tbl_verse SET indotitle = ?,indodesc = ? where verseID = ?"; 
			updateStatement = database.compileStatement(updateSql);
			// Walks newInfoList by index and reads verseIDList at the same index, so a shorter
			// verseIDList throws; the exception is caught and the whole update is rolled back.
			for(int i=0;i<newInfoList.size();i++)
			{
				// Rows whose IDs differ at the same position are skipped. A null indotitle or
				// indodesc makes toString throw, which also rolls back every update.
				if(verseIDList.get(i).get("verseID").toString().equals((newInfoList.get(i).get("verseID").toString())))
				{
	           		 updateStatement.bindString(1, newInfoList.get(i).get("indotitle").toString());
	           		updateStatement.bindString(2, newInfoList.get(i).get("indodesc").toString());
	           		updateStatement.bindString(3, newInfoList.get(i).get("verseID").toString());

           		     updateStatement.execute();
				}
			}
			// Only after setTransactionSuccessful does endTransaction commit; the catch below ends
			// the transaction without it, so SQLite rolls back.
			database.setTransactionSuccessful();
			database.endTransaction();
			
			}
			catch(Exception e)
			{
				if(database.inTransaction())
					database.endTransaction();
				e.printStackTrace();
			}
			// Runs outside the try, so the extra file is deleted and version "101" saved even
			// after a failed copy.
			context.deleteDatabase("VerseList1.sqlite");
			VerseSettings.saveString(VerseSettings.verseDbVersionKey, "101");
			VerseSettings.loadSettings();
			
		}
		
	}
	/**
	 * Returns every row whose isFavorite is '1', newest displayDate first; date() of a NULL is
	 * NULL, which SQLite sorts last in descending order. No favorites gives an empty list.
	 */
	public ArrayList<Verse> getFavorites()
	{
		Cursor tempCursor ;
		SimpleDateFormat sf = new SimpleDateFormat( "yyyy-MM-dd");
  	    String strCurDate = sf.format(new Date());
  	    SimpleDateFormat	curFormater = new SimpleDateFormat( "yyyy-MM-dd");

  	    ArrayList<Verse> 	returnsVerse 	= new ArrayList<Verse>();
		Verse 				verse 			= null;
		
		if (database == null || !database.isOpen())
			database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			
		String sqlcounter = "SELECT * from tbl_verse where isFavorite = '1' ORDER BY date(displayDate) DESC ";
			
		tempCursor=database.rawQuery(sqlcounter,null);
		// Aliased into the cursor field, so the close at the end also closes tempCursor.
		cursor=tempCursor;
		config = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		 if(AppSettings.languageType==0)
		 {
			if(cursor !=null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
					
				do 
				{
					verse 		= new Verse();
					
					verse.verseId = cursor.getString(cursor.getColumnIndex("verseID"));
					verse.title 	= cursor.getString(cursor.getColumnIndex("title"));
					verse.desc 		= cursor.getString(cursor.getColumnIndex("desc"));
					verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
						
					verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
					try 
					{		
						// Unlike getVerse, the stored date is parsed without trimming, and this
						// language-0 branch catches any Exception, not only ParseException.
						String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if(storedDate == null)
							verse.displayDate = context.getResources().getString(R.string.today);
						else
						{
							Date df = curFormater.parse(storedDate);
							if(df.equals(curFormater.parse(strCurDate)))
								verse.displayDate = context.getResources().getString(R.string.today);
							else
								verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						}
					} 
					catch (Exception e)
					{		
						e.printStackTrace();
					}
					returnsVerse.add(verse);
						
				}while (cursor.moveToNext());
			}
			
		 }
		 else if(AppSettings.languageType==1)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("arabicTitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("arabicDesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
						
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==2)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("malaytitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("malaydesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
							
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==3)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						verse 		= new Verse();
						
						verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
						verse.title 	= cursor.getString(cursor.getColumnIndex("indotitle"));
						verse.desc 		= cursor.getString(cursor.getColumnIndex("indodesc"));
						verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
							
						verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
						try 
						{		
							String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							if(storedDate == null)
								verse.displayDate = context.getResources().getString(R.string.today);
							else
							{
								Date df = curFormater.parse(storedDate);
								if(df.equals(curFormater.parse(strCurDate)))
									verse.displayDate = context.getResources().getString(R.string.today);
								else
									verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
							}
						} 
						catch (ParseException e)
						{		
							e.printStackTrace();
						}
						returnsVerse.add(verse);
							
					}while (cursor.moveToNext());
				}
		 }
		cursor.close();
		return returnsVerse;
		
	}
	/**
	 * Returns only the text column for the current language. When several rows match, the last one
	 * wins; no row, or a languageType outside 0 to 3, leaves "". A NULL column returns null.
	 */
	public String getVerseText(String verseID)
	{
			
		String returnText="";
		if (database == null || !database.isOpen())
				database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			
		// SQLite column names ignore case, so VerseID matches the verseID column.
		String sqlcounter = "SELECT * from tbl_verse where VerseID = ?";
			
		cursor = database.rawQuery(sqlcounter, new String[] { String.valueOf(verseID) });
		config = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		 if(AppSettings.languageType==0)
		 {
			if(cursor !=null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
					
				do 
				{
					
					returnText= cursor.getString(cursor.getColumnIndex("desc"));
						
				}while (cursor.moveToNext());
			}
			
		 }
		 else if(AppSettings.languageType==1)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						returnText=cursor.getString(cursor.getColumnIndex("arabicDesc"));
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==2)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						returnText=cursor.getString(cursor.getColumnIndex("malaydesc"));
					}while (cursor.moveToNext());
				}
		 }
		 else if(AppSettings.languageType==3)
		 {
			 if(cursor !=null && cursor.getCount() > 0)
				{
					cursor.moveToFirst();
						
					do 
					{
						returnText=cursor.getString(cursor.getColumnIndex("indodesc"));
					}while (cursor.moveToNext());
				}
		 }
		cursor.close();
		return returnText;
			
	}
	/**
	 * Lists every displayed verse, newest first, including its unread flag through setUnread. It
	 * opens its own handle into the static field and closes it before returning, so later calls
	 * reopen the database.
	 */
	public ArrayList<Verse> getDisplayedVerses()
	{
		SimpleDateFormat sf = new SimpleDateFormat( "yyyy-MM-dd");
  	    String strCurDate = sf.format(new Date());
  	    SimpleDateFormat	curFormater = new SimpleDateFormat( "yyyy-MM-dd");
  	    
  	    ArrayList<Verse> returnsVerse = new ArrayList<Verse>();
  	    Verse verse = null;
  	    
  	    database = SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
  	    
  	    String sqlcounter = "SELECT * from tbl_verse where isDisplayed = '1' ORDER BY date(displayDate) DESC ";
  	    
  	    Log.i("getalldata", "qur==>" + sqlcounter);
  	    
  	    cursor = database.rawQuery(sqlcounter,null);
		config = AppSettings.getInstance(context);
		AppSettings.loadSettings();
		
		// Only languageType 0 to 3 are handled here; for any other value the list is returned
		// empty.
		if(AppSettings.languageType==0)
		{
		 
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				do 
				{
					verse = new Verse();
					
					verse.verseId 	=cursor.getString(cursor.getColumnIndex("verseID"));
					verse.title 	= cursor.getString(cursor.getColumnIndex("title"));
					verse.desc 		= cursor.getString(cursor.getColumnIndex("desc"));
					verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
					verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
					verse.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));
					
					try 
					{		
						String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if(storedDate == null)
							verse.displayDate = context.getResources().getString(R.string.today);
						else
						{
							storedDate = storedDate.trim();
							Date df = curFormater.parse(storedDate);
							if(df.equals(curFormater.parse(strCurDate)))
								verse.displayDate = context.getResources().getString(R.string.today);
							else
								verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
								
						}
					} 
					catch (ParseException e)
					{		
						e.printStackTrace();
					}
					
					returnsVerse.add(verse);
					
				}while (cursor.moveToNext());
			}
		}
		else if(AppSettings.languageType==1)
		{
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				do 
				{
					verse = new Verse();
					
					verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
					verse.title 	= cursor.getString(cursor.getColumnIndex("arabicTitle"));
					verse.desc 		= cursor.getString(cursor.getColumnIndex("arabicDesc"));
					verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
					
					Log.e("isFavorite ==> ", "isFavorite ===>  " + cursor.getString(cursor.getColumnIndex("verseID")));
					Log.e("isFavorite ==> ", "isFavorite ===>  " + cursor.getString(cursor.getColumnIndex("arabicDesc")));
					
					verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
					verse.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));
					
					try 
					{		
						String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if(storedDate == null)
							verse.displayDate = context.getResources().getString(R.string.today);
						else
						{
							storedDate = storedDate.trim();
							Date df = curFormater.parse(storedDate);
							if(df.equals(curFormater.parse(strCurDate)))
								verse.displayDate = context.getResources().getString(R.string.today);
							else
								verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
								
						}
					} 
					catch (ParseException e)
					{		
						e.printStackTrace();
					}
					
					returnsVerse.add(verse);
					
				}while (cursor.moveToNext());
			}
		}
		else if(AppSettings.languageType==2 || AppSettings.languageType==3)
		{
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				
				do 
				{
					verse = new Verse();
					
					verse.verseId =cursor.getString(cursor.getColumnIndex("verseID"));
					verse.title 	= cursor.getString(cursor.getColumnIndex(AppSettings.languageType==3 ? "indotitle" : "malaytitle"));
					verse.desc 		= cursor.getString(cursor.getColumnIndex(AppSettings.languageType==3 ? "indodesc" : "malaydesc"));
					verse.isFavorite 	= cursor.getString(cursor.getColumnIndex("isFavorite"));
					verse.isDisplayed 	= cursor.getString(cursor.getColumnIndex("isDisplayed"));
					verse.setUnread(cursor.getString(cursor.getColumnIndex("isunread")));
					
					try 
					{		
						String storedDate = cursor.getString(cursor.getColumnIndex("displayDate"));
						if(storedDate == null)
							verse.displayDate = context.getResources().getString(R.string.today);
						else
						{
							storedDate = storedDate.trim();
							Date df = curFormater.parse(storedDate);
							if(df.equals(curFormater.parse(strCurDate)))
								verse.displayDate = context.getResources().getString(R.string.today);
							else
								verse.displayDate = cursor.getString(cursor.getColumnIndex("displayDate"));
								
						}
					} 
					catch (ParseException e)
					{		
						e.printStackTrace();
					}
					
					returnsVerse.add(verse);
					
				}while (cursor.moveToNext());
			}
		}
		cursor.close(); 
		// Closes the shared handle; every other method reopens it through its null-or-closed
		// check.
		database.close();
		return returnsVerse;
  	    
	}
	
	/**
	 * Resets verse 1 to not displayed and unread when it is marked displayed without a date while
	 * exactly two rows are displayed. For example, verse 1 with a NULL date plus one other
	 * displayed verse gives a count of 2, so verse 1 is reset.
	 */
	public  void repairDisplayState()
	{
	
	if (database == null || !database.isOpen())
        database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
	
    
	// Starts as "", so when verse 1 has no row at all, verseOneDate never becomes null and nothing
	// is reset.
	String verseOneDate = "";
    cursor = database.rawQuery("select displayDate from tbl_verse where verseID = '1'",null);
    if(cursor != null && cursor.getCount() > 0)
    {
            cursor.moveToFirst();
            
            do 
            {
                    verseOneDate = cursor.getString(cursor.getColumnIndex("displayDate"));
                    
            } while (cursor.moveToNext());
            
    }
    cursor.close();
    
    cursor = database.rawQuery("select isDisplayed from tbl_verse where isDisplayed = '1'",null);
    
    // Verse 1 shown without a date while two verses are displayed: reset it to not displayed
    if(verseOneDate == null && cursor.getCount() == 2)
    {
            // The displayDate IS NULL condition repeats the check in SQL, so the update touches
            // nothing if verse 1 received a date in the meantime.
            String strQur = "UPDATE tbl_verse SET isunread=1 ,isDisplayed = '0' where VerseID = '1' and displayDate IS NULL ";
            Log.e("strQur", "strQur==> " + strQur);
            database.execSQL(strQur);
    }
    cursor.close();
	}

	/**
	 * A random hadith not displayed yet, in the columns of the current language, under the keys
	 * HadithVerseID, Hadithtitle and Hadithdesc; empty when every hadith has been displayed.
	 */
	public Map<String, String> getHadith()
	{
		if (database == null || !database.isOpen())
			database =  SQLiteDatabase.openDatabase(dbDir + "VerseList.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		AppSettings.getInstance(context);
		AppSettings.loadSettings();
		// languageType 1 to 3 map to the Arabic, Malay and Indonesian columns, and any other value
		// falls back to title and desc, whereas the list methods return nothing for such values.
		String[] cols = AppSettings.languageType == 1 ? new String[]{"arabicTitle", "arabicDesc"} : AppSettings.languageType == 2 ? new String[]{"malaytitle", "malaydesc"} : AppSettings.languageType == 3 ? new String[]{"indotitle", "indodesc"} : new String[]{"title", "desc"};
		ArrayList<Map<String, String>> hadiths = new ArrayList<Map<String, String>>();
		// Loads every undisplayed row into memory before choosing one. This method does not change
		// isDisplayed, so repeated calls can return the same row until markDisplayed flags it.
		cursor = database.rawQuery("SELECT * from tbl_verse where isDisplayed = '0'", null);
		// A fresh cursor starts before the first row, so moveToNext visits each row; on an empty
		// result the loop body never runs.
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("HadithVerseID", cursor.getString(cursor.getColumnIndex("verseID")));
			map.put("Hadithtitle", cursor.getString(cursor.getColumnIndex(cols[0])));
			map.put("Hadithdesc", cursor.getString(cursor.getColumnIndex(cols[1])));
			hadiths.add(map);
		}
		cursor.close();
		// nextInt(size) returns 0 to size - 1, so with 5 candidates any of indices 0 to 4 is
		// picked with equal chance; an empty list returns a new empty map.
		return hadiths.isEmpty() ? new HashMap<String, String>() : hadiths.get(new java.util.Random().nextInt(hadiths.size()));
	}
}
