/*
 * Gives access to the duas database file that sits in the app's database directory. The
 * constructor must run first, because it sets the static DUAS_DATABASE_PATH that
 * CopyDataBaseFromAsset, openDataBase and DuasRabbnaChapter all rely on. onCreate and onUpgrade
 * are empty, so the tables come only from the file copied out of the assets. openDataBase fills
 * the static DB that updatedata writes through.
 */
package com.Selteria;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DuasSqlLiteDbHelper extends SQLiteOpenHelper
{
	 public static String DUAS_DATABASE_PATH;
	 public static final String DUAS_DATABASE_NAME = "IslamicDuasDB.sqlite";
	 Context context;
	 private static final int DATABASE_VERSION = 1;
     public static SQLiteDatabase DB; 
     
	public DuasSqlLiteDbHelper(Context context) 
	{
		super(context,DUAS_DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
		// The path ends in "/" so that DUAS_DATABASE_NAME can be appended directly.
		DUAS_DATABASE_PATH = context.getDatabasePath(DUAS_DATABASE_NAME).getParent() + "/";
	}

	@Override
	public void onCreate(SQLiteDatabase DB) 
	{

	}

	@Override
	public void onUpgrade(SQLiteDatabase DB, int oldVersion, int newVersion) 
	{

	}
	
	/**
	 * Overwrites the database file with the asset of the same name, copying it 1024 bytes at a
	 * time.
	 */
	public void  CopyDataBaseFromAsset() throws IOException
	{
        InputStream in=context.getAssets().open(DUAS_DATABASE_NAME);
        String outputFileName= DUAS_DATABASE_PATH+DUAS_DATABASE_NAME;
        File databaseFile = new File(DUAS_DATABASE_PATH);
        // mkdir creates only the last directory, so the copy needs the parent of the database
        // directory to exist already.
        if (!databaseFile.exists())
        
        databaseFile.mkdir();

        OutputStream out = new FileOutputStream(outputFileName);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = in.read(buffer))>0)
        {
                out.write(buffer, 0, length);
        }

        out.flush();
        out.close();
        in.close();

         } 
	

  
	public  void openDataBase() throws SQLException 
	{
		DB=SQLiteDatabase.openDatabase(DUAS_DATABASE_PATH+DUAS_DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
	}
	
	
	
	/**
	 * Requires openDataBase to have run, since DB is static and stays null until then. It sets
	 * values on the rows whose DuaID equals rabbnaDuaPosition, so a position of 5 updates DuaID
	 * "5".
	 */
	public void updatedata(String tableName,ContentValues values,int rabbnaDuaPosition)
	{
		Log.i("tablename","duaupdate"+tableName);
		Log.i("values","duaupdate"+values);
		Log.i("rabbnaDuaPosition","duaupdate"+rabbnaDuaPosition);
		DB.update(tableName,values, "DuaID=?", new String[]{String.valueOf(rabbnaDuaPosition)});
		
	}
	
}
