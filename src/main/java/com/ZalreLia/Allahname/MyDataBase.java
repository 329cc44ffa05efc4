/*
 * Stores a purchase flag and a device id in a single-table SQLite database managed through
 * SQLiteOpenHelper. setPurchased calls clearData and then inserts a row. isPurchased and
 * getSavedDeviceId scan every row and keep the value from the last one read. Each method opens and
 * closes its own database handle.
 */
package com.ZalreLia.Allahname;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class MyDataBase extends SQLiteOpenHelper
{
	/**
	 * Maps names used in code to the columns of the CREATE statement: ISPURCHASED is the INTEGER
	 * column name, DEVICEID is the text column defination, and _ID comes from BaseColumns.
	 */
	public interface Constants extends BaseColumns
	{
		public static final String TABLE_NAME = "purchase";
		public static final String DEVICEID = "defination";
		public static final String ISPURCHASED = "name";
		
	}
	private static final String DATABASE_NAME = "MyPurchase.db";
	private static final int DATABASE_VERSION = 1;
	public MyDataBase(Context ctx)
	{
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}
	public void onCreate(SQLiteDatabase _db)
	{
		
		// Because defination is NOT NULL, a null deviceId makes insertOrThrow throw. Under SQLite
		// type affinity, a value such as "true" put in the INTEGER column name cannot convert to a
		// number, so it stays text and reads back as "true".
		String query = "CREATE TABLE purchase (_id INTEGER PRIMARY KEY AUTOINCREMENT, name INTEGER," + "defination TEXT NOT NULL);";
		_db.execSQL(query);
		System.out.println("DATABASE CREATED !!!!!!!!!!!");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{

	} 
	public void setPurchased(String isPurchased, String deviceId)
	{
		clearData();
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Constants.ISPURCHASED, isPurchased);
		values.put(Constants.DEVICEID, deviceId);
		db.insertOrThrow(Constants.TABLE_NAME, null, values);
		db.close();
	}
	/**
	 * Returns true only when the last row's flag is exactly "true", so case matters and an empty
	 * table gives false; for rows "false" then "true" the loop ends holding "true".
	 */
	public boolean isPurchased()
	{
		System.out.println("IS PURCHASED!!!!!!!!!");
		String returnString = null;
		SQLiteDatabase	 db = getReadableDatabase();
		Cursor cursor = db.query(Constants.TABLE_NAME, FROM, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			returnString = cursor.getString(1);
		}
		cursor.close();
		db.close();
		if(returnString != null)
		{
			if(returnString.equals("true"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
	}
	/**
	 * The column order here fixes the indexes used by the readers: 1 is ISPURCHASED and 2 is
	 * DEVICEID, so reordering this array changes what both methods return.
	 */
	private static String[] FROM = { Constants._ID,Constants.ISPURCHASED, Constants.DEVICEID };
	public String getSavedDeviceId()
	{
		String returnString = null;
		SQLiteDatabase	 db = getReadableDatabase();
		Cursor cursor = db.query(Constants.TABLE_NAME, FROM, null, null, null, null, null);
		while (cursor.moveToNext())
		{
			// The value is read from index 2, which is DEVICEID in FROM, and is null when the
			// table has no rows.
			returnString = cursor.getString(2);
		}
		cursor.close();
		db.close();
		return returnString;
	}
	public void clearData()
	{
		String id = "";
		SQLiteDatabase db = getWritableDatabase();
		String deletequery = "DELETE FROM "+Constants.TABLE_NAME +" WHERE "+ Constants.DEVICEID+" = '"+id+"'";
		db.execSQL(deletequery);
		db.close();
	}
}
