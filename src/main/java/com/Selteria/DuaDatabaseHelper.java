/*
 * Keeps the dua SQLite database in the app's databases folder. The constructor copies the bundled
 * asset file when none exists. openDatabase opens a static connection that updateDuaRow writes
 * through, and onUpgrade migrates older files. The migration adds language columns with ALTER
 * TABLE, reads DuaIDs through one connection and column values through the helper's db, pairs rows
 * by position in DuaID order, and writes the values with a compiled UPDATE inside transactions.
 * The asset copy and each upgrade branch end by storing a version string through VerseSettings and
 * reloading its settings.
 */
package com.Selteria;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.utils.VerseSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DuaDatabaseHelper extends SQLiteOpenHelper {
    Context context;
    VerseSettings appPrefs;
    /**
     * Within this class, writeDatabase is assigned in onUpgrade and readDatabase in openDatabase.
     * Both are opened directly by file path rather than through the helper's getReadableDatabase
     * or getWritableDatabase.
     */
    public static SQLiteDatabase writeDatabase, readDatabase;
    /** The app's databases folder with a trailing slash, set by the constructor. */
    static String dbDir;
    /**
     * Compiled UPDATE shared by onUpgrade and bindOrNull. onUpgrade compiles it again before each
     * update loop, replacing the previous statement.
     */
    SQLiteStatement statement;
    /**
     * Cursors from the latest onUpgrade run. The first and third read DuaIDs through
     * writeDatabase; the second and fourth read column values through the helper's db.
     */
    Cursor mainDataCursor, copiedDataCursor, prophetDuasCursor, copiedProphetDuasCursor;
    String updateSql;

    public DuaDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares version 2 with the version stored in the file. A lower stored
        // version makes the framework call onUpgrade the first time the database is opened through
        // this helper.
        super(context, "IslamicDuasDB.sqlite", null, 2);
        this.context = context;
        appPrefs = VerseSettings.getInstance(context);
        // Kept in a static field, so openDatabase and the file copy depend on a helper having been
        // constructed first.
        dbDir = context.getDatabasePath("IslamicDuasDB.sqlite").getParent() + "/";
        // Nothing else copies the bundled file, so a missing database is copied from assets here.
        if (!context.getDatabasePath("IslamicDuasDB.sqlite").exists()) try { copyDatabaseFromAssets(); } catch (IOException e) { e.printStackTrace(); context.getDatabasePath("IslamicDuasDB.sqlite").delete(); }
    }

    /**
     * Creates no tables; the schema comes from the asset file that the constructor copies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Overwrites the database file at the fixed path with the copy bundled in assets. The version
     * key is saved as "4" and settings are reloaded only after every byte is copied, so a copy that
     * throws part way records nothing.
     */
    public final void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open("IslamicDuasDB.sqlite");

        // This is the same path the constructor checks, since dbDir comes from getDatabasePath for
        // this name.
        String outFileName = dbDir + "IslamicDuasDB.sqlite";
        File f = new File(dbDir);
        // mkdir creates only the last folder. If the folder still does not exist, the
        // FileOutputStream below throws FileNotFoundException.
        if (!f.exists())
            f.mkdir();
        // FileOutputStream truncates any existing file at this path, so an old database is
        // replaced outright, not merged.
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks, and read returns -1 at the end of the stream. For example, a
        // 3000-byte asset is written as 1024, 1024 and then 952 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        VerseSettings.saveString(VerseSettings.duaDbVersionKey, "4");
        VerseSettings.loadSettings();
    }

    /**
     * Requires openDatabase to have set readDatabase. Updates every row of the table whose DuaID
     * equals duaID and changes only the columns present in values. A call that matches no row
     * leaves the table unchanged.
     */
    public static void updateDuaRow(String table, ContentValues values, final int duaID) {
        Log.i("tablename", "duaupdate" + table);
        Log.i("values", "duaupdate" + values);
        Log.i("rabbnaDuaPosition", "duaupdate" + duaID);
        readDatabase.update(table, values, "DuaID=?", new String[]{String.valueOf(duaID)});
    }

    public static void openDatabase() {
        // CREATE_IF_NECESSARY creates an empty file if none exists at the path, and
        // NO_LOCALIZED_COLLATORS skips setting up the locale collator. Each call assigns a new
        // connection to readDatabase.
        readDatabase = SQLiteDatabase.openDatabase(dbDir + "IslamicDuasDB.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    /**
     * SQLiteStatement.bindString throws IllegalArgumentException on null, so null map values that
     * come from NULL columns are bound with bindNull instead. This uses the statement field, which
     * must already be compiled.
     */
    private void bindOrNull(int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The first and third lists hold only DuaID from writeDatabase. The second and fourth hold
        // every selected column read from db.
        ArrayList<Map<String, String>> dataArrayList = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> copiedDataArrayList = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> prophetDuasArrayList = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> copiedProphetDuasArrayList = new ArrayList<Map<String, String>>();

        // Opened for every version pair, but any pair other than 1 to 2 or 2 to 3 does nothing
        // more.
        writeDatabase = SQLiteDatabase.openDatabase(dbDir + "IslamicDuasDB.sqlite", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        // The whole branch runs inside one try. The first exception, such as an ALTER TABLE on a
        // column that already exists, skips every later step, and the empty catch ignores it.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN arabicTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN Arabic TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN arabicContext VARCHAR");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN arabicCommentary TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN Malay TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayContext VARCHAR");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayCommentary TEXT");

                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN arabicTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN arabicNotes TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN arabicReference TEXT");

                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN Malay TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayNotes TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayReference TEXT");

                // Overwrites the transliteration, Arabic and English text of rows 50 and 51 in
                // tbl_prophetDuas with fixed literals.
                writeDatabase.execSQL("update tbl_prophetDuas set Transliteration = 'Allaahu akbar',Arabic='\ufe8d\ufd26\ufd25\ufd24\ufc68 \ufe83\ufc41\ufedb\ufc53\ufe92\ufc67\ufeae\ufc7b',English = 'Allah is the greatest' where DuaID = 50");
                writeDatabase.execSQL("update tbl_prophetDuas set Transliteration = 'Sob-haanal-Laah',Arabic='\ufeb3\ufc7b\ufe92\ufc66\ufea4\ufc7a\ufe8e\ufee5\ufc67 \ufe8d\ufd26\ufd25\ufd24\ufc98',English = 'All praise be to Allah' where DuaID = 51");

                // Both queries sort by DuaID so the two lists line up row by row; the update loop
                // compares the IDs at the same index rather than looking them up.
                mainDataCursor = writeDatabase.rawQuery("select DuaID,arabicTitle,Arabic,arabicContext,arabicCommentary,malayTitle,Malay,malayContext,malayCommentary from tbl_data order by DuaID ASC", null);
                copiedDataCursor = db.rawQuery("select DuaID,arabicTitle,Arabic,arabicContext,arabicCommentary,malayTitle,Malay,malayContext,malayCommentary from tbl_data order by DuaID ASC", null);

                prophetDuasCursor = writeDatabase.rawQuery("select DuaID,arabicTitle,arabicNotes,arabicReference,malayTitle,malayNotes,malayReference,Malay from tbl_prophetDuas order by DuaID ASC", null);
                copiedProphetDuasCursor = db.rawQuery("select DuaID,arabicTitle,arabicNotes,arabicReference,malayTitle,malayNotes,malayReference,Malay from tbl_prophetDuas order by DuaID ASC", null);

                // A count of 0 leaves the list empty. moveToFirst is needed before the do-while
                // because a new cursor sits before its first row.
                if (mainDataCursor != null) {
                    if (mainDataCursor.getCount() > 0) {
                        mainDataCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = mainDataCursor.getString(mainDataCursor.getColumnIndex("DuaID"));
                            dataItem.put("DuaID", DuaID);
                            dataArrayList.add(dataItem);
                        } while (mainDataCursor.moveToNext());
                    }
                }

                if (prophetDuasCursor != null) {
                    if (prophetDuasCursor.getCount() > 0) {
                        prophetDuasCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = prophetDuasCursor.getString(prophetDuasCursor.getColumnIndex("DuaID"));
                            dataItem.put("DuaID", DuaID);
                            prophetDuasArrayList.add(dataItem);
                        } while (prophetDuasCursor.moveToNext());
                    }
                }

                // Every copied column is kept as a string. A NULL value is stored as null and is
                // bound as NULL in the update loop.
                if (copiedDataCursor != null) {
                    if (copiedDataCursor.getCount() > 0) {
                        copiedDataCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("DuaID"));
                            String arabicTitle = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("arabicTitle"));
                            String Arabic = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("Arabic"));
                            String arabicContext = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("arabicContext"));
                            String arabicCommentary = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("arabicCommentary"));

                            String malayTitle = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayTitle"));
                            String Malay = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("Malay"));
                            String malayContext = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayContext"));
                            String malayCommentary = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayCommentary"));

                            dataItem.put("DuaID", DuaID);
                            dataItem.put("arabicTitle", arabicTitle);
                            dataItem.put("Arabic", Arabic);
                            dataItem.put("arabicContext", arabicContext);
                            dataItem.put("arabicCommentary", arabicCommentary);

                            dataItem.put("malayTitle", malayTitle);
                            dataItem.put("Malay", Malay);
                            dataItem.put("malayContext", malayContext);
                            dataItem.put("malayCommentary", malayCommentary);
                            copiedDataArrayList.add(dataItem);
                        } while (copiedDataCursor.moveToNext());
                    }
                }

                if (copiedProphetDuasCursor != null) {
                    if (copiedProphetDuasCursor.getCount() > 0) {
                        copiedProphetDuasCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("DuaID"));
                            String arabicTitle = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("arabicTitle"));
                            String arabicNotes = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("arabicNotes"));
                            String arabicReference = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("arabicReference"));

                            String Malay = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("Malay"));
                            String malayTitle = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayTitle"));
                            String malayNotes = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayNotes"));
                            String malayReference = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayReference"));

                            dataItem.put("DuaID", DuaID);
                            dataItem.put("arabicTitle", arabicTitle);
                            dataItem.put("arabicNotes", arabicNotes);
                            dataItem.put("arabicReference", arabicReference);

                            dataItem.put("Malay", Malay);
                            dataItem.put("malayTitle", malayTitle);
                            dataItem.put("malayNotes", malayNotes);
                            dataItem.put("malayReference", malayReference);
                            copiedProphetDuasArrayList.add(dataItem);
                        } while (copiedProphetDuasCursor.moveToNext());
                    }
                }

                // One transaction around all tbl_data updates keeps them together and avoids a
                // separate commit per row.
                writeDatabase.beginTransaction();
                try {
                updateSql = "UPDATE tbl_data SET " +
                        "arabicTitle = ?," +
                        "Arabic = ?," +
                        "arabicContext = ?," +
                        "arabicCommentary = ?," +
                        "malayTitle = ?," +
                        "Malay = ?," +
                        "malayContext = ?," +
                        "malayCommentary = ? where DuaID = ?";
                statement = writeDatabase.compileStatement(updateSql);
                // Pairs rows by index, not by ID lookup. With main IDs 1,2,3 and copied IDs 1,3,4,
                // only index 0 matches, so only row 1 is updated. dataArrayList needs at least as
                // many entries as the copied list, or get(i) throws and the catch ends the
                // upgrade.
                for (int i = 0; i < copiedDataArrayList.size(); i++) {
                    if (dataArrayList.get(i).get("DuaID").toString().equals(copiedDataArrayList.get(i).get("DuaID").toString())) {
                        bindOrNull(1, copiedDataArrayList.get(i).get("arabicTitle"));
                        bindOrNull(2, copiedDataArrayList.get(i).get("Arabic"));
                        bindOrNull(3, copiedDataArrayList.get(i).get("arabicContext"));
                        bindOrNull(4, copiedDataArrayList.get(i).get("arabicCommentary"));

                        bindOrNull(5, copiedDataArrayList.get(i).get("malayTitle"));
                        bindOrNull(6, copiedDataArrayList.get(i).get("Malay"));
                        bindOrNull(7, copiedDataArrayList.get(i).get("malayContext"));
                        bindOrNull(8, copiedDataArrayList.get(i).get("malayCommentary"));

                        // The WHERE value comes from the copied row; it is used only after the
                        // equality check has confirmed that both lists hold the same ID at this
                        // index.
                        statement.bindString(9, copiedDataArrayList.get(i).get("DuaID").toString());
                        statement.execute();
                    }
                }
                // Without this call endTransaction rolls back, so an exception in the loop
                // discards every tbl_data update made in this transaction.
                writeDatabase.setTransactionSuccessful();
                } finally {
                    writeDatabase.endTransaction();
                }

                // A separate transaction, so the tbl_prophetDuas updates commit or roll back apart
                // from the tbl_data updates already committed above.
                writeDatabase.beginTransaction();
                try {
                updateSql = "UPDATE tbl_prophetDuas SET " +
                        "arabicTitle = ?," +
                        "arabicNotes = ?," +
                        "arabicReference = ?," +

                        "malayTitle = ?," +
                        "malayNotes = ?," +
                        "malayReference = ?," +

                        "Malay = ? where DuaID = ?";
                // Recompiling replaces the shared statement that bindOrNull binds against, so the
                // column indexes below follow this SQL.
                statement = writeDatabase.compileStatement(updateSql);
                for (int i = 0; i < copiedProphetDuasArrayList.size(); i++) {
                    // Uses the same index pairing as the tbl_data loop: a row is written only when
                    // both lists hold the same DuaID at position i.
                    if (prophetDuasArrayList.get(i).get("DuaID").toString().equals(copiedProphetDuasArrayList.get(i).get("DuaID").toString())) {
                        bindOrNull(1, copiedProphetDuasArrayList.get(i).get("arabicTitle"));
                        bindOrNull(2, copiedProphetDuasArrayList.get(i).get("arabicNotes"));
                        bindOrNull(3, copiedProphetDuasArrayList.get(i).get("arabicReference"));

                        bindOrNull(4, copiedProphetDuasArrayList.get(i).get("malayTitle"));
                        bindOrNull(5, copiedProphetDuasArrayList.get(i).get("malayNotes"));
                        bindOrNull(6, copiedProphetDuasArrayList.get(i).get("malayReference"));

                        bindOrNull(7, copiedProphetDuasArrayList.get(i).get("Malay"));
                        statement.bindString(8, copiedProphetDuasArrayList.get(i).get("DuaID").toString());
                        statement.execute();
                    }
                }
                writeDatabase.setTransactionSuccessful();
                } finally {
                    writeDatabase.endTransaction();
                }
            } catch (Exception ee) {}

            // Removes the separate IslamicDuasDB1.sqlite and records version "101" whether or not
            // the copy succeeded.
            context.deleteDatabase("IslamicDuasDB1.sqlite");
            VerseSettings.saveString(VerseSettings.duaDbVersionKey, "101");
            VerseSettings.loadSettings();
            return;
        }
        // Adds only the Malay columns, four to tbl_data and four to tbl_prophetDuas, and copies
        // their values with the same cursor, list and index-pairing steps as the branch above.
        if (oldVersion == 2 && newVersion == 3) {
            try {
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN Malay TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayContext VARCHAR");
                writeDatabase.execSQL("ALTER TABLE tbl_data ADD COLUMN malayCommentary TEXT");

                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN Malay TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayTitle TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayNotes TEXT");
                writeDatabase.execSQL("ALTER TABLE tbl_prophetDuas ADD COLUMN malayReference TEXT");

                mainDataCursor = writeDatabase.rawQuery("select DuaID,malayTitle,Malay,malayContext,malayCommentary from tbl_data order by DuaID ASC", null);
                copiedDataCursor = db.rawQuery("select DuaID,malayTitle,Malay,malayContext,malayCommentary from tbl_data order by DuaID ASC", null);

                prophetDuasCursor = writeDatabase.rawQuery("select DuaID,malayTitle,malayNotes,malayReference,Malay from tbl_prophetDuas order by DuaID ASC", null);
                copiedProphetDuasCursor = db.rawQuery("select DuaID,malayTitle,malayNotes,malayReference,Malay from tbl_prophetDuas order by DuaID ASC", null);

                if (mainDataCursor != null) {
                    if (mainDataCursor.getCount() > 0) {
                        mainDataCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = mainDataCursor.getString(mainDataCursor.getColumnIndex("DuaID"));
                            dataItem.put("DuaID", DuaID);
                            dataArrayList.add(dataItem);
                        } while (mainDataCursor.moveToNext());
                    }
                }

                if (prophetDuasCursor != null) {
                    if (prophetDuasCursor.getCount() > 0) {
                        prophetDuasCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = prophetDuasCursor.getString(prophetDuasCursor.getColumnIndex("DuaID"));
                            dataItem.put("DuaID", DuaID);
                            prophetDuasArrayList.add(dataItem);
                        } while (prophetDuasCursor.moveToNext());
                    }
                }

                if (copiedDataCursor != null) {
                    if (copiedDataCursor.getCount() > 0) {
                        copiedDataCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("DuaID"));
                            String malayTitle = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayTitle"));
                            String Malay = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("Malay"));
                            String malayContext = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayContext"));
                            String malayCommentary = copiedDataCursor.getString(copiedDataCursor.getColumnIndex("malayCommentary"));

                            dataItem.put("DuaID", DuaID);
                            dataItem.put("malayTitle", malayTitle);
                            dataItem.put("Malay", Malay);
                            dataItem.put("malayContext", malayContext);
                            dataItem.put("malayCommentary", malayCommentary);
                            copiedDataArrayList.add(dataItem);
                        } while (copiedDataCursor.moveToNext());
                    }
                }

                if (copiedProphetDuasCursor != null) {
                    if (copiedProphetDuasCursor.getCount() > 0) {
                        copiedProphetDuasCursor.moveToFirst();
                        do {
                            Map<String, String> dataItem = new HashMap<String, String>();
                            String DuaID = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("DuaID"));
                            String Malay = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("Malay"));
                            String malayTitle = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayTitle"));
                            String malayNotes = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayNotes"));
                            String malayReference = copiedProphetDuasCursor.getString(copiedProphetDuasCursor.getColumnIndex("malayReference"));

                            dataItem.put("DuaID", DuaID);
                            dataItem.put("Malay", Malay);
                            dataItem.put("malayTitle", malayTitle);
                            dataItem.put("malayNotes", malayNotes);
                            dataItem.put("malayReference", malayReference);
                            copiedProphetDuasArrayList.add(dataItem);
                        } while (copiedProphetDuasCursor.moveToNext());
                    }
                }

                // Values here are bound with bindString after toString, so every copied Malay
                // value must be non-null. A NULL column makes toString throw NullPointerException,
                // and control jumps to the catch.
                writeDatabase.beginTransaction();
                updateSql = "UPDATE tbl_data SET " +
                        "malayTitle = ?," +
                        "Malay = ?," +
                        "malayContext = ?," +
                        "malayCommentary = ? where DuaID = ?";
                statement = writeDatabase.compileStatement(updateSql);
                for (int i = 0; i < copiedDataArrayList.size(); i++) {
                    // Uses the same index pairing as the 1 to 2 branch: for example, IDs 1,2
                    // against 1,3 update only row 1.
                    if (dataArrayList.get(i).get("DuaID").toString().equals(copiedDataArrayList.get(i).get("DuaID").toString())) {
                        statement.bindString(1, copiedDataArrayList.get(i).get("malayTitle").toString());
                        statement.bindString(2, copiedDataArrayList.get(i).get("Malay").toString());
                        statement.bindString(3, copiedDataArrayList.get(i).get("malayContext").toString());
                        statement.bindString(4, copiedDataArrayList.get(i).get("malayCommentary").toString());

                        statement.bindString(5, copiedDataArrayList.get(i).get("DuaID").toString());
                        statement.execute();
                    }
                }
                writeDatabase.setTransactionSuccessful();
                // endTransaction after setTransactionSuccessful commits the tbl_data changes
                // before tbl_prophetDuas is touched.
                writeDatabase.endTransaction();

                writeDatabase.beginTransaction();
                updateSql = "UPDATE tbl_prophetDuas SET " +
                        "malayTitle = ?," +
                        "malayNotes = ?," +
                        "malayReference = ?," +

                        "Malay = ? where DuaID = ?";
                statement = writeDatabase.compileStatement(updateSql);
                // Uses the same pairing rule on the prophet duas lists, with the Malay text bound
                // fourth and the DuaID fifth to match the SQL above.
                for (int i = 0; i < copiedProphetDuasArrayList.size(); i++) {
                    if (prophetDuasArrayList.get(i).get("DuaID").toString().equals(copiedProphetDuasArrayList.get(i).get("DuaID").toString())) {
                        statement.bindString(1, copiedProphetDuasArrayList.get(i).get("malayTitle").toString());
                        statement.bindString(2, copiedProphetDuasArrayList.get(i).get("malayNotes").toString());
                        statement.bindString(3, copiedProphetDuasArrayList.get(i).get("malayReference").toString());

                        statement.bindString(4, copiedProphetDuasArrayList.get(i).get("Malay").toString());
                        statement.bindString(5, copiedProphetDuasArrayList.get(i).get("DuaID").toString());
                        statement.execute();
                    }
                }
                writeDatabase.setTransactionSuccessful();
                writeDatabase.endTransaction();
            } catch (Exception ee) {}

            // Runs after the catch, so the version is recorded as "101" even if the copy stopped
            // early.
            context.deleteDatabase("IslamicDuasDB1.sqlite");
            VerseSettings.saveString(VerseSettings.duaDbVersionKey, "101");
            VerseSettings.loadSettings();
        }
    }
}
