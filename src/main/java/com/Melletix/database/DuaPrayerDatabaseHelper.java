package com.Melletix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt DuaPrayer.sqlite shipped in assets at version 1. onCreate and onUpgrade are
 * empty, so no schema is made or migrated here, and the file must be copied in first.
 */
public final class DuaPrayerDatabaseHelper extends SQLiteOpenHelper {
	Context context;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * */
	public DuaPrayerDatabaseHelper(Context context) {
		super(context, "DuaPrayer.sqlite", null, 1);
		this.context = context;
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	public static boolean databaseExists(Context context) {

		File dbFileReview = context.getDatabasePath("DuaPrayer.sqlite");
		return dbFileReview.exists();
	}

	/**
	 * Copies database from local assets-folder to the database file in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring byte stream.
	 */
	public final void copyDatabaseFromAssets() throws IOException {
		InputStream myInput = context.getAssets().open("DuaPrayer.sqlite");
		// mkdir creates only the last directory, so the package data directory must already exist.
		File f = new File(context.getDatabasePath("DuaPrayer.sqlite").getParent() + "/");
		if (!f.exists()) {
			f.mkdir();
		}

		// Path to the target db file
		String outFileName = context.getDatabasePath("DuaPrayer.sqlite").getPath();

		OutputStream myOutput = null;
		try {
			// Open the target db file as the output stream
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop. Only the bytes actually read are
			// written.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams
			try {
				if (myOutput != null) {
					myOutput.close();
				}
			} finally {
				myInput.close();
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
