/*
 * Opens the local SQLite file "MyPurchase.db" at schema version 1 and creates its single purchase
 * table the first time it is opened. onUpgrade is empty, so raising the version number leaves the
 * existing table unchanged.
 */
package com.ZalreLia.Allahname;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PurchaseDbHelper extends SQLiteOpenHelper {
    /**
     * Lists the table's three columns in the order onCreate defines them.
     */
    private static String[] COLUMNS = new String[]{"_id", "name", "defination"};

    public PurchaseDbHelper(Context context) {
        super(context, "MyPurchase.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE purchase (_id INTEGER PRIMARY KEY AUTOINCREMENT, name INTEGER,defination TEXT NOT NULL);");
        System.out.println("DATABASE CREATED !!!!!!!!!!!");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
