/*
 * Manages the card database file: it copies bundled SQLite files from assets into the app's
 * databases folder and, in onUpgrade, alters the card tables and fills the new columns. onUpgrade
 * opens a second connection to the same file path and stores it in the static writableDb. The
 * three update helpers read values from the db argument and write them through writableDb, pairing
 * rows by index after sorting. writableDb, the cursors, sql and updateStatement are shared fields
 * that each helper overwrites, so the helpers work only after onUpgrade has opened writableDb.
 */
package com.Solnodex;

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

public final class GreetingDbHelper extends SQLiteOpenHelper {

    /**
     * Public and static, so it outlives this helper; in this class only onUpgrade assigns it.
     */
    public static SQLiteDatabase writableDb;
    VerseSettings appUtils;
    /**
     * Reused by each helper: sourceCursor reads writableDb and targetCursor reads the db argument.
     */
    Cursor sourceCursor, targetCursor;
    SQLiteStatement updateStatement;
    String sql;

    public GreetingDbHelper(Context context) {
        // The name matches the file that copyCardsDatabase writes and that onUpgrade opens
        // directly; version 1 is the newVersion that SQLiteOpenHelper passes to onUpgrade.
        super(context, "IslamicGreetingCardDB.sqlite", null, 1);
        this.context = context;
        appUtils = VerseSettings.getInstance(context);
    }

    Context context;

    /**
     * Creates no tables, so every table the other methods query must already be in the file, for
     * example one written by copyCardsDatabase.
     */
    public final void onCreate(SQLiteDatabase db) {

    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Opens the helper's path a second time; CREATE_IF_NECESSARY makes an empty file if none
        // exists, and NO_LOCALIZED_COLLATORS skips the locale collator setup.
        writableDb = SQLiteDatabase.openDatabase(
                context.getDatabasePath("IslamicGreetingCardDB.sqlite").getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Upgrade from 1 to 2: adds arabicText and malaytext to the eight card tables and
        // arabicname to tbl_list, drops four hadith cards, renumbers the rest, then copies the new
        // columns' values.
        if ((oldVersion == 1) && (newVersion == 2)) {
            try {
                writableDb.execSQL("ALTER TABLE tbl_dawah ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_allahSwt ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_dua ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_eid ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_hadith ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_list ADD arabicname VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_prophet ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_quran ADD arabicText VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_ramadan ADD arabicText VARCHARL;");
                writableDb.execSQL("ALTER TABLE tbl_dawah ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_allahSwt ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_dua ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_eid ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_hadith ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_prophet ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_quran ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_ramadan ADD malaytext VARCHARL;");
                // Deleting cards 4, 6, 10 and 17 leaves gaps that the renumbering below closes.
                writableDb.delete("tbl_hadith", "`Card No.`=4", null);
                writableDb.delete("tbl_hadith", "`Card No.`=6", null);
                writableDb.delete("tbl_hadith", "`Card No.`=10", null);
                writableDb.delete("tbl_hadith", "`Card No.`=17", null);

                sourceCursor = writableDb
                        .rawQuery(
                                "select Text from tbl_hadith order by `Card No.` ASC",
                                null);
                ArrayList<Map<String, String>> data = new ArrayList<>();
                // An empty or missing result leaves data empty, so the update loop below does
                // nothing.
                if ((sourceCursor != null) && (sourceCursor.getCount() > 0)) {
                    sourceCursor.moveToFirst();
                    do {

                        Map<String, String> map = new HashMap<>();
                        map.put("data", sourceCursor.getString(sourceCursor
                                .getColumnIndex("Text")));

                        data.add(map);
                    } while (sourceCursor.moveToNext());
                }

                // One transaction holds all the renumbering updates, so they are committed
                // together at setTransactionSuccessful and endTransaction.
                writableDb.beginTransaction();
                sql = "UPDATE tbl_hadith SET `Card No.` = ? where Text = ?";
                updateStatement = writableDb.compileStatement(sql);

                // Rows are matched by their Text and given their 1-based rank, so remaining cards
                // 1, 2, 3, 5, 7 become 1, 2, 3, 4, 5. Rows that share the same Text all end with
                // the number of the later one.
                for (int i = 0; i < data.size(); i++) {
                    updateStatement.bindString(1, String.valueOf(i + 1));
                    updateStatement
                            .bindString(2, data.get(i).get("data").toString());
                    updateStatement.execute();

                }

                writableDb.setTransactionSuccessful();
                writableDb.endTransaction();

                // These run after the renumbering, so the Card No. values they pair on in
                // writableDb are the new ones.
                updateArabicAndMalayText(db, "tbl_dawah");
                updateArabicAndMalayText(db, "tbl_allahSwt");
                updateArabicAndMalayText(db, "tbl_dua");
                updateArabicAndMalayText(db, "tbl_eid");
                updateArabicAndMalayText(db, "tbl_hadith");
                updateArabicAndMalayText(db, "tbl_prophet");
                updateArabicAndMalayText(db, "tbl_quran");
                updateArabicAndMalayText(db, "tbl_ramadan");

                // tbl_list only gains the arabicname column, so it uses the helper keyed on
                // tableID.
                updateArabicName(db, "tbl_list");

            } catch (Exception ignored) {

            }
            // Runs even when a statement above threw, since the catch swallows every Exception and
            // skips only the rest of the try block.
            context.deleteDatabase("IslamicGreetingCardDB1.sqlite");
            // Both branches store the same value "4" under cardDbVersionKey and then call
            // VerseSettings.loadSettings.
            VerseSettings.saveString(VerseSettings.cardDbVersionKey, "4");
            VerseSettings.loadSettings();
            return;
        }
        // Upgrade from 2 to 3: only the malaytext columns are added and filled, with the same
        // catch, file deletion and stored value as the 1-to-2 branch.
        if ((oldVersion == 2) && (newVersion == 3)) {
            try {

                writableDb.execSQL("ALTER TABLE tbl_dawah ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_allahSwt ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_dua ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_eid ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_hadith ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_prophet ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_quran ADD malaytext VARCHAR;");
                writableDb.execSQL("ALTER TABLE tbl_ramadan ADD malaytext VARCHARL;");

                updateMalayText(db, "tbl_dawah");
                updateMalayText(db, "tbl_allahSwt");
                updateMalayText(db, "tbl_dua");
                updateMalayText(db, "tbl_eid");
                updateMalayText(db, "tbl_hadith");
                updateMalayText(db, "tbl_prophet");
                updateMalayText(db, "tbl_quran");
                updateMalayText(db, "tbl_ramadan");

            } catch (Exception ignored) {

            }
            context.deleteDatabase("IslamicGreetingCardDB1.sqlite");
            VerseSettings.saveString(VerseSettings.cardDbVersionKey, "4");
            VerseSettings.loadSettings();

        }
    }

    /**
     * Copies malaytext from db into writableDb. Both cursors are sorted by Card No., and row i of
     * each is paired. A row is updated only when both have the same card number at that index. The
     * loop runs over db's rows, so writableDb needs at least as many rows or writableRows.get(i) throws
     * IndexOutOfBoundsException. A NULL malaytext makes toString() throw NullPointerException,
     * which ends up in onUpgrade's catch.
     */
    private void updateMalayText(SQLiteDatabase db, String tableName) {
        ArrayList<Map<String, String>> writableRows = new ArrayList<>();
        ArrayList<Map<String, String>> dbRows = new ArrayList<>();

        sourceCursor = writableDb
                .rawQuery(
                        "select `Card No.`,malaytext from " + tableName
                                + " order by `Card No.` ASC", null);
        targetCursor = db
                .rawQuery(
                        "select `Card No.`,malaytext from " + tableName
                                + " order by `Card No.` ASC", null);
        // Only the card numbers are kept from writableDb; they serve as the pairing check against
        // db's rows.
        if ((sourceCursor != null) && (sourceCursor.getCount() > 0)) {
            sourceCursor.moveToFirst();
            do {

                Map<String, String> map = new HashMap<>();
                map.put("CardNo", sourceCursor.getString(0));
                writableRows.add(map);
            } while (sourceCursor.moveToNext());
        }

        if ((targetCursor != null) && (targetCursor.getCount() > 0)) {
            targetCursor.moveToFirst();
            do {
                Map<String, String> map = new HashMap<>();
                map.put("CardNo", targetCursor.getString(0));
                map.put("malayText", targetCursor.getString(targetCursor
                        .getColumnIndex("malaytext")));
                dbRows.add(map);
            } while (targetCursor.moveToNext());
        }
        // The cursors are closed before the transaction starts, since both lists already hold
        // every value needed.
        sourceCursor.close();
        targetCursor.close();
        writableDb.beginTransaction();
        try {
            // malaytext binds to the first placeholder and Card No. to the second, matching the
            // bindString indexes below.
            sql = "UPDATE " + tableName + " SET malaytext = ? where `Card No.` = ?";
            updateStatement = writableDb.compileStatement(sql);
            for (int i = 0; i < dbRows.size(); i++) {
                if (writableRows.get(i).get("CardNo").toString()
                        .equals(dbRows.get(i).get("CardNo").toString())) {
                    updateStatement.bindString(1, dbRows.get(i).get("malayText")
                            .toString());
                    updateStatement.bindString(2, dbRows.get(i).get("CardNo")
                            .toString());
                    updateStatement.execute();
                }
            }
            // Success is marked only after every row has run; an exception skips this call, and
            // endTransaction in finally then rolls back this table's updates.
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

    }

    /**
     * Works like updateMalayText for the arabicname column but pairs rows in tableID order instead
     * of Card No. order. If writableDb has ids 1, 2, 4 and db has 1, 3, 4, index 1 is skipped and
     * ids 1 and 4 are updated. The loop length is db's row count, and a NULL arabicname throws
     * NullPointerException at toString().
     */
    private void updateArabicName(SQLiteDatabase db, String tableName) {
        ArrayList<Map<String, String>> writableRows = new ArrayList<>();
        ArrayList<Map<String, String>> dbRows = new ArrayList<>();

        sourceCursor = writableDb
                .rawQuery(
                        "select tableID,arabicname from " + tableName
                                + " order by tableID ASC", null);
        targetCursor = db
                .rawQuery(
                        "select tableID,arabicname from " + tableName
                                + " order by tableID ASC", null);
        if ((sourceCursor != null) && (sourceCursor.getCount() > 0)) {
            sourceCursor.moveToFirst();
            do {

                Map<String, String> map = new HashMap<>();
                // The column index comes from targetCursor, which gives the right position here
                // because both queries select tableID first.
                map.put("tableID", sourceCursor.getString(targetCursor
                        .getColumnIndex("tableID")));

                writableRows.add(map);
            } while (sourceCursor.moveToNext());
        }

        if ((targetCursor != null) && (targetCursor.getCount() > 0)) {
            targetCursor.moveToFirst();
            do {
                Map<String, String> map = new HashMap<>();
                map.put("tableID", targetCursor.getString(targetCursor
                        .getColumnIndex("tableID")));
                map.put("arabicname", targetCursor.getString(targetCursor
                        .getColumnIndex("arabicname")));
                dbRows.add(map);
            } while (targetCursor.moveToNext());
        }
        sourceCursor.close();
        targetCursor.close();
        writableDb.beginTransaction();
        try {
            sql = "UPDATE " + tableName + " SET arabicname = ? where tableID = ?";
            updateStatement = writableDb.compileStatement(sql);
            for (int i = 0; i < dbRows.size(); i++) {
                if (writableRows.get(i).get("tableID").toString()
                        .equals(dbRows.get(i).get("tableID").toString())) {
                    updateStatement.bindString(1, dbRows.get(i).get("arabicname")
                            .toString());
                    updateStatement.bindString(2, dbRows.get(i).get("tableID")
                            .toString());
                    updateStatement.execute();
                }
            }
            // A failure before this line leaves the transaction unmarked, so endTransaction rolls
            // back every update made to this table.
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

    }

    /**
     * Copies arabicText and malaytext together from db into writableDb, using the same index
     * pairing by Card No. as updateMalayText. A NULL in either column throws NullPointerException
     * at toString(), and that table's updates roll back.
     */
    private void updateArabicAndMalayText(SQLiteDatabase db, String tableName) {
        ArrayList<Map<String, String>> writableRows = new ArrayList<>();
        ArrayList<Map<String, String>> dbRows = new ArrayList<>();

        sourceCursor = writableDb
                .rawQuery(
                        "select `Card No.`,arabicText,malaytext from "
                                + tableName + " order by `Card No.` ASC",
                        null);
        targetCursor = db.rawQuery(
                "select `Card No.`,arabicText,malaytext from " + tableName
                        + " order by `Card No.` ASC", null);
        if ((sourceCursor != null) && (sourceCursor.getCount() > 0)) {
            sourceCursor.moveToFirst();
            do {

                Map<String, String> map = new HashMap<>();
                map.put("CardNo", sourceCursor.getString(0));

                writableRows.add(map);
            } while (sourceCursor.moveToNext());
        }

        if ((targetCursor != null) && (targetCursor.getCount() > 0)) {
            targetCursor.moveToFirst();
            do {
                Map<String, String> map = new HashMap<>();
                // Column 0 is Card No., the first column in the select.
                map.put("CardNo", targetCursor.getString(0));
                map.put("arabicText", targetCursor.getString(targetCursor
                        .getColumnIndex("arabicText")));
                map.put("malayText", targetCursor.getString(targetCursor
                        .getColumnIndex("malaytext")));
                dbRows.add(map);
            } while (targetCursor.moveToNext());
        }
        sourceCursor.close();
        targetCursor.close();
        writableDb.beginTransaction();
        try {
            // The placeholders bind in order: 1 is arabicText, 2 is malaytext and 3 is Card No.
            sql = "UPDATE " + tableName
                    + " SET arabicText = ?,malaytext = ? where `Card No.` = ?";
            updateStatement = writableDb.compileStatement(sql);
            // Bounded by db's row count, so writableRows.get(i) throws IndexOutOfBoundsException
            // when writableDb has fewer rows.
            for (int i = 0; i < dbRows.size(); i++) {
                if (writableRows.get(i).get("CardNo").toString()
                        .equals(dbRows.get(i).get("CardNo").toString())) {
                    updateStatement.bindString(1, dbRows.get(i).get("arabicText")
                            .toString());
                    updateStatement.bindString(2, dbRows.get(i).get("malayText")
                            .toString());
                    updateStatement.bindString(3, dbRows.get(i).get("CardNo")
                            .toString());
                    updateStatement.execute();
                }
            }
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

    }

    /**
     * Copies both bundled card databases: the main file and the second one that onUpgrade reads
     * the Arabic and Malay texts from.
     */
    public final void copyDatabase() throws IOException {
        // The main file is copied first; if that copy throws, the second file is not copied.
        copyCardsDatabase();
        copySecondCardsDatabase();
    }

    /**
     * Copies the bundled database from the assets folder into the app's
     * databases folder by transferring the byte stream.
     */
    public final void copyCardsDatabase() throws IOException {

        // Open your local db as the input stream
        InputStream mInput = context.getAssets().open(
                "IslamicGreetingCardDB.sqlite");
        // The version value is stored before copying, so it is already saved if the copy below
        // throws.
        VerseSettings.saveString(VerseSettings.cardDbVersionKey, "4");
        VerseSettings.loadSettings();
        copyToDatabaseFile(mInput, "IslamicGreetingCardDB.sqlite");
    }

    public final void copySecondCardsDatabase() throws IOException {

        // Open your local db as the input stream
        InputStream mInput = context.getAssets().open(
                "IslamicGreetingCardDB1.sqlite");
        copyToDatabaseFile(mInput, "IslamicGreetingCardDB1.sqlite");
    }

    /** Copies mInput to the database file fileName, closing both streams. */
    private void copyToDatabaseFile(InputStream mInput, String fileName) throws IOException {
        // getDatabasePath gives the path SQLiteOpenHelper opens for the same name, so the copy
        // replaces that database file.
        String outFileName = context.getDatabasePath(fileName).getPath();

        File f = context.getDatabasePath(fileName).getParentFile();
        // mkdir creates only the last folder, so the parent of the databases folder must already
        // exist.
        if (!f.exists()) {
            f.mkdir();
        }

        // Open the target file as the output stream
        try {
            // FileOutputStream truncates an existing file, so any database already at this path is
            // overwritten.
            OutputStream mOutput = new FileOutputStream(outFileName);
            try {
                // Transfer bytes from the input file to the output file
                byte[] mBuffer = new byte[1024];
                int mSize;
                // read returns -1 at the end of the stream; the loop writes only the bytes read,
                // so the last partial buffer is copied exactly.
                while ((mSize = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mSize);
                }

                mOutput.flush();
            } finally {
                // Close the streams
                mOutput.close();
            }
        } finally {
            // The outer finally closes the input even when opening the output file fails.
            mInput.close();
        }
    }

}
