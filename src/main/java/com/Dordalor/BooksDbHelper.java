/*
 * Locates Books.sqlite in the app's databases folder and offers two operations on it: copying the
 * bundled asset over that path, and setting one verse's Favorite value. The constructor records
 * the path in the static dbPath, which the static updateFavorite reads, so a helper must be
 * constructed before updateFavorite is called. onCreate and onUpgrade are empty, so the helper
 * itself creates no tables.
 */
package com.Dordalor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BooksDbHelper extends SQLiteOpenHelper
{

	Context context;
	static SQLiteDatabase database;
	/** Path of Books.sqlite in the app's databases folder, set by the constructor. */
	static String dbPath;

	private static final String DATABASE_NAME = "Books.sqlite";
	private static final int SCHEMA = 1;

	public BooksDbHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA);
		this.context = context;
		dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) 
	{

	}

	public static void updateFavorite(String vId, String vTitle,String favorite) 
	{
		database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		// vTitle is the table name and favorite the new value; vId "12", table "T1" and favorite
		// "0" give UPDATE T1 SET Favorite = '0' Where VerseID = '12'.
		String UpdateString = "UPDATE " + vTitle+ " SET Favorite"+ " = '"+favorite+"' Where " + "VerseID"+ " = '" + vId + "'";
		database.execSQL(UpdateString);
		database.close();
	}

	// Copies the bundled database from the assets into the app's databases folder
	public final void copyDatabase() throws IOException
	{
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		File dir = new File(dbPath).getParentFile();
		// On a fresh install the databases folder may not exist yet; mkdir creates only that last
		// level.
		if (!dir.exists()) {
			dir.mkdir();
		}
		OutputStream myOutput = new FileOutputStream(dbPath);

		byte[] buffer = new byte[1024];
		int length = 0;
		// Copies in 1024-byte chunks until read reports no more data, overwriting any existing
		// file at dbPath.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * With an empty upgrade, raising SCHEMA changes nothing in the stored database.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int r, int newVersion)
	{

	}
}
