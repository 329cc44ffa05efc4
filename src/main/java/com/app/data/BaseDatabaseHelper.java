package com.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ORMLite open helper over a database shipped in assets: on first use the asset file with the
 * database name is copied to the app's database folder, then opened as usual.
 */
public class BaseDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final int DATABASE_VERSION = 2;

    public BaseDatabaseHelper(Context context, String databaseName, byte unused) {
        super(context, copyFromAssets(context, databaseName), null, DATABASE_VERSION);
    }

    private static String copyFromAssets(Context context, String databaseName) {
        File dbFile = context.getDatabasePath(databaseName);
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            try {
                InputStream in = context.getAssets().open(databaseName);
                OutputStream out = new FileOutputStream(dbFile);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
                dbFile.delete();
                throw new IllegalStateException("Could not copy database " + databaseName + " from assets", e);
            }
        }
        return databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
