/*
 * Gives access to the bundled babyname.sqlite file. The constructor records the databases folder
 * in the static dbDir, copyDatabaseFromAssets writes the asset there, and the static updateFavFlag
 * opens that file directly to change one row's FavFlag. A BabyNameDatabase must be constructed
 * before updateFavFlag runs, because only the constructor sets dbDir.
 */
package com.GarneLin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BabyNameDatabase extends SQLiteOpenHelper {

	Context context;
	static SQLiteDatabase database;
	/** The app's databases folder with a trailing slash, set by the constructor. */
	static String dbDir;

	public BabyNameDatabase(Context context) {
		super(context, "babyname.sqlite", null, 1);
		this.context = context;
		dbDir = context.getDatabasePath("babyname.sqlite").getParent() + "/";
	}

	/**
	 * Left empty because the tables come from the copied asset, not from SQL run here.
	 */
	@Override
	public final void onCreate(final SQLiteDatabase arg0) {

	}

	@Override
	public final void onUpgrade(final SQLiteDatabase arg0, final int arg1,
			final int arg2) {

	}

	public static void updateFavFlag(String indexID, String favFlag) {

		final String myPath = dbDir
				+ "babyname.sqlite";

		// Each call opens and closes its own connection, and binds the values as parameters.
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		database.execSQL("UPDATE TblTest SET FavFlag = ?"
				+ " Where IndexID = ?", new Object[] {favFlag, indexID});
		database.close();
	}

	public final void copyDatabaseFromAssets() throws IOException {

		InputStream myInput = context.getAssets().open("babyname.sqlite");

		File destDir = new File(
				dbDir);
		if (!destDir.exists()) {
			destDir.mkdir();
		}

		String outFileName = dbDir
				+ "babyname.sqlite";

		OutputStream myOutput = new FileOutputStream(outFileName);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the copy; an existing file at the path is
		// overwritten.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

}
