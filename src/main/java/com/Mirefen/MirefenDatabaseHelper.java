package com.Mirefen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

///////////////////////////////////////////////////////////////////////
// Description : MirefenDatabaseHelper handles the database for the Mirefen Book
//   Access SQLite as a database from the Assets folder
//   This class helps to copy the Mirefen database from the assets folder.
//////////////////////////////////////////////////////////////////////
public final class MirefenDatabaseHelper extends SQLiteOpenHelper {

    Context context;

    public MirefenDatabaseHelper(Context context) {
        // The name must match DB_NAME in copyDatabaseFromAssets so the helper opens the copied
        // file.
        super(context, "MirefenDB.sqlite", null, 1);
        this.context = context;
    }


    /**
     * Each call overwrites any existing database file with the asset copy, discarding its
     * contents. Call it before the helper first opens the database: onCreate adds no tables, so
     * opening without the copy gives an empty database.
     */
    public void copyDatabaseFromAssets() throws IOException {
            final String DB_PATH = context.getDatabasePath("MirefenDB.sqlite").getParent();
            final String DB_NAME = "MirefenDB.sqlite";

            // read the database from the assets folder
            InputStream inputStream = this.context.getAssets().open(DB_NAME);
            try {
            File createDB = new File(DB_PATH);
            if (!createDB.exists()) {
                // mkdir creates only the last directory, so its parent must already exist.
                createDB.mkdir();
            }

            // create the out stream into this folder
            OutputStream outputStream = new FileOutputStream(DB_PATH + "/" + DB_NAME);
            try {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            } finally {
            outputStream.close();
            }
            } finally {
            inputStream.close();
            }
    }



    /**
     * Schema and data come only from the asset copy, so nothing is created or migrated here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
