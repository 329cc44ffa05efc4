/*
 * Opens an SQLite database file named ManualAdjustment.sqlite at version 1 with empty create and
 * upgrade steps, so its tables must come from copyDatabaseFromAssets. That method streams the
 * bundled asset of the same name over the database path.
 */
package com.rennovo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ManualAdjustmentDbHelper extends SQLiteOpenHelper {

    Context context;

    public ManualAdjustmentDbHelper(Context ctx) {
        super(ctx, "ManualAdjustment.sqlite", null, 1);
        this.context = ctx; 

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open("ManualAdjustment.sqlite");
        try {

            String outFileName = context.getDatabasePath("ManualAdjustment.sqlite").getPath();

            File databaseDir = context.getDatabasePath("ManualAdjustment.sqlite").getParentFile();
            // mkdir creates only the last directory level, so the parent of the databases
            // directory must already exist.
            if (!databaseDir.exists()) {
                databaseDir.mkdir();
            }
            // Opening the output stream truncates any existing file at that path, so a database
            // already there is replaced completely.
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
            } finally {
                myOutput.close();
            }
        } finally {
            myInput.close();
        }

    }

}
