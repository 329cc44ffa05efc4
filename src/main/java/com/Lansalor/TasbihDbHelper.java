/*
 * Manages the TasbihDB.sqlite file. It copies the bundled asset into the app's database path, can
 * copy the same asset to a TasbihDB1.sqlite file, and on a version change adds the
 * tasbihmalayMeaning column and copies values across. copyDatabase and onUpgrade each save a
 * marker string under VerseSettings.tasbihDbVersionKey and reload settings, so callers can tell
 * which of them ran last. The helper declares schema version 1 and onCreate creates no tables.
 */
package com.Lansalor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.utils.VerseSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TasbihDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Static handle that onUpgrade opens by path alongside the db the framework passes in; both
	 * handles point at the same file.
	 */
	static SQLiteDatabase database;
	VerseSettings appPrefs;
	Cursor targetCursor,sourceCursor;
	String updateSql;
	SQLiteStatement updateStatement;
	Context context;
	
	public TasbihDbHelper(final Context context) {
		super(context, "TasbihDB.sqlite", null, 1);
		this.context = context;
		appPrefs = VerseSettings.getInstance(context);
	}

	/**
	 * Overwrites the current database file with the asset. The parent directory is created if
	 * missing, because FileOutputStream fails when the directory is absent.
	 */
	public void copyDatabase() throws IOException {
		final InputStream mInput = context.getAssets().open(
				"TasbihDB.sqlite");
		final File file = context.getDatabasePath("TasbihDB.sqlite").getParentFile();
		if (!file.exists()) {
			file.mkdir();
		}
		final String outFileName = context.getDatabasePath("TasbihDB.sqlite").getPath();

		final OutputStream mOutput = new FileOutputStream(outFileName);
		final byte[] mBuffer = new byte[1024];
		int mLength;
		// Copies in 1024-byte chunks until read signals end of stream.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		mOutput.flush();
		mOutput.close();
		mInput.close();
		// The version is saved only once the copy has completed.
		VerseSettings.saveString(VerseSettings.tasbihDbVersionKey, "3");
		VerseSettings.loadSettings();
	}
	public void copyBackupFromAssets() throws IOException {
		final InputStream mInput = context.getAssets().open(
				"TasbihDB.sqlite");
		
		final File file = context.getDatabasePath("TasbihDB.sqlite").getParentFile();
		if (!file.exists()) {
			file.mkdir();
		}
		// Same asset, but written as TasbihDB1.sqlite beside the main file; onUpgrade deletes that
		// file when it finishes.
		final String outFileName = context.getDatabasePath("TasbihDB1.sqlite").getPath();

		final OutputStream mOutput = new FileOutputStream(outFileName);
		final byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		ArrayList<Map<String,String>> transList = new ArrayList<Map<String,String>>();
		ArrayList<Map<String,String>> backupList = new ArrayList<Map<String,String>>();
		// Opens a second connection to the same file as db, creating the file if it is absent.
		database = SQLiteDatabase.openDatabase(
				context.getDatabasePath("TasbihDB.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS
						| SQLiteDatabase.CREATE_IF_NECESSARY);	
		// Any exception, including ALTER on a column that already exists, skips the copy. The
		// cleanup below still runs: TasbihDB1 is deleted and "101" is recorded.
		try{
			String addColumn="ALTER TABLE tblTasbih ADD COLUMN tasbihmalayMeaning TEXT";
			database.execSQL(addColumn);
			// Both cursors run this query, one per connection, ordered by id, so rows at the same
			// index are expected to carry the same id.
			String sourceQuery = "select tasbihTitleId,tasbihmalayMeaning from tblTasbih order by tasbihTitleId ASC";
		
			
			sourceCursor = database.rawQuery(sourceQuery,null);
			targetCursor= db.rawQuery(sourceQuery,null);
			
				if( sourceCursor != null ) {
					if  (sourceCursor.getCount() > 0) {
						sourceCursor.moveToFirst();        
						do {            
							Map<String,String> map = new HashMap<String,String>();
							map.put("tasbihTitleId",sourceCursor.getString(sourceCursor.getColumnIndex("tasbihTitleId")));
							transList.add(map);
						}           
						while(sourceCursor.moveToNext());        
						} 
					}
					if( targetCursor != null ) {
						if  (targetCursor.getCount() > 0) {
							targetCursor.moveToFirst();        
							do {            
								Map<String,String> map = new HashMap<String,String>();
								map.put("tasbihTitleId",targetCursor.getString(targetCursor.getColumnIndex("tasbihTitleId")));
								map.put("tasbihmalayMeaning",targetCursor.getString(targetCursor.getColumnIndex("tasbihmalayMeaning")));
								backupList.add(map);
							}           
							while(targetCursor.moveToNext());        
							} 
						}
					// The updates run in one transaction: endTransaction commits only if
					// setTransactionSuccessful was reached, and otherwise rolls every update back.
					database.beginTransaction();
					try {
				
					updateSql = "UPDATE tblTasbih " 
						+ "SET tasbihmalayMeaning = ? "
            			+"where tasbihTitleId = ?";
					updateStatement = database.compileStatement(updateSql);
					
					// Pairs rows by index and updates only where the ids agree; for example, ids
					// 1, 2 and 5 on both sides give three updates. If transList is shorter, get
					// throws, the transaction rolls back and the catch below ends the step.
					for (int i = 0; i < backupList.size(); i++) {
						String sourceId=transList.get(i).get("tasbihTitleId").toString();
						String backupId=backupList.get(i).get("tasbihTitleId").toString();
						if (sourceId.equals(backupId)) {
							String meaning = backupList.get(i).get("tasbihmalayMeaning");
							// bindString rejects null, so a missing meaning is bound as SQL NULL
							// instead.
							if (meaning == null) {
								updateStatement.bindNull(1);
							} else {
								updateStatement.bindString(1, meaning);
							}
							updateStatement.bindString(2, backupList.get(i).get("tasbihTitleId").toString());
							
							updateStatement.execute();
						}
					}
				
					database.setTransactionSuccessful();
					} finally {
						database.endTransaction();
					}
		}
		catch(Exception e){
			
		}
		if (sourceCursor != null) {
			sourceCursor.close();
		}
		if (targetCursor != null) {
			targetCursor.close();
		}
		database.close();
		// Runs whether or not the copy succeeded.
		context.deleteDatabase("TasbihDB1.sqlite");
		VerseSettings.saveString(VerseSettings.tasbihDbVersionKey, "101");
		VerseSettings.loadSettings();
		}
	
}
