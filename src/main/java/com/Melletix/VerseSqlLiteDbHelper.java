/*
 * Serves the prebuilt SQLite file VerseList.sqlite, whose table tbl_verse keeps entries with
 * isDisplayed and isFavorite flags and a displayDate. The file reaches the app's databases
 * directory through CopyDataBaseFromAsset; the query and update methods each open it by path, run
 * one statement and close it before returning. A daily cycle comes from getRandomquote choosing
 * among undisplayed rows, setisDisplay marking a row shown with today's date, and getRandomquote
 * clearing all marks once every row is shown. getallquote and getallFavquote build QuoteItem
 * lists, latest displayDate first.
 */
package com.Melletix;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Melletix.Item.QuoteItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VerseSqlLiteDbHelper extends SQLiteOpenHelper {
    Context ctx;
    Cursor Cur;
    /**
     * Set from the context on each construction to the database directory with a trailing slash;
     * static, so it stays null until the first instance exists.
     */
    public static String VERSEDATABASE_PATH;
    public static final String VERSEDATABASE_NAME = "VerseList.sqlite";

    /**
     * One static handle shared by every instance and replaced by each method call.
     */
    public static SQLiteDatabase db;
    private static final int VERSEDATABASE_VERSION = 1;
    /**
     * Index picked by the last getRandomquote call that found rows.
     */
    int randompos;
    public VerseSqlLiteDbHelper(Context context) {
        super(context, VERSEDATABASE_NAME, null, VERSEDATABASE_VERSION);
        ctx=context;
        VERSEDATABASE_PATH = context.getDatabasePath(VERSEDATABASE_NAME).getParent() + "/";
    }

    /**
     * Nothing to create or migrate: tables come from the asset copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * mkdir makes only the last directory level; an existing database file is overwritten. Copying
     * runs in 1024-byte chunks until read reports end of stream with -1.
     */
    public void CopyDataBaseFromAsset() throws IOException {
        InputStream myInput = ctx.getAssets().open("VerseList.sqlite");
        String outFileName = VERSEDATABASE_PATH +VERSEDATABASE_NAME;
        File f = new File(VERSEDATABASE_PATH);
        if (!f.exists())
            f.mkdir();

        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public ArrayList<QuoteItem> getallFavquote(){
        // Formatting today and parsing it back with the same pattern yields local midnight, so
        // equals with a parsed displayDate matches only the same calendar day.
        String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<QuoteItem> quoteidarr = new ArrayList<QuoteItem>();
        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Unparseable displayDate values become NULL under date() and sort after all dated rows in
        // descending order.
        String strQur = "SELECT * from tbl_verse where isFavorite = '1' ORDER BY date(displayDate) DESC ";
        Cur = db.rawQuery(strQur, null);
        if (Cur != null && Cur.getCount() > 0) {
            Cur.moveToFirst();
            do {
                QuoteItem QuoteData = new QuoteItem();

                // This table's key column is read as "verseID".
                QuoteData.setid(Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.settitle(Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.setdesc(Cur.getString(Cur.getColumnIndex("desc")));
                QuoteData.setisFav(Cur.getString(Cur.getColumnIndex("isFavorite")));
                QuoteData.setisDisplay(Cur.getString(Cur.getColumnIndex("isDisplayed")));

                try {
                    String displayDate = Cur.getString(Cur.getColumnIndex("displayDate"));
                    // Example: a displayDate equal to today's yyyy-MM-dd string becomes "Today";
                    // other dates are kept as stored, and on a ParseException none is set but the
                    // item is still added.
                    if(dfDate.parse(displayDate).equals(dfDate.parse(todaydate))){
                        QuoteData.setdisplaydate("Today");
                    }
                    else{
                        QuoteData.setdisplaydate(Cur.getString(Cur.getColumnIndex("displayDate")));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }
        Cur.close();
        db.close();
        return quoteidarr;
    }

    /**
     * Lists entries already marked displayed, newest first, with the same mapping as
     * getallFavquote.
     */
    public ArrayList<QuoteItem> getallquote(){
        String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<QuoteItem> quoteidarr = new ArrayList<QuoteItem>();
        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strQur = "SELECT * from tbl_verse where isDisplayed = '1' ORDER BY date(displayDate) DESC ";
        Cur = db.rawQuery(strQur, null);
        if (Cur != null && Cur.getCount() > 0) {
            Cur.moveToFirst();
            do {
                QuoteItem QuoteData = new QuoteItem();

                QuoteData.setid(Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.settitle(Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.setdesc(Cur.getString(Cur.getColumnIndex("desc")));
                QuoteData.setisFav(Cur.getString(Cur.getColumnIndex("isFavorite")));
                QuoteData.setisDisplay(Cur.getString(Cur.getColumnIndex("isDisplayed")));

                try {
                    String displayday = Cur.getString(Cur.getColumnIndex("displayDate"));
                    // trim strips surrounding whitespace before parsing, and parse ignores text
                    // after the date, so a value with a time part still compares by day.
                    if(dfDate.parse(displayday.trim()).equals(dfDate.parse(todaydate))){
                        QuoteData.setdisplaydate("Today");
                    }
                    else{
                        QuoteData.setdisplaydate(Cur.getString(Cur.getColumnIndex("displayDate")));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }
        Cur.close();
        db.close();
        return quoteidarr;
    }

    /**
     * When no row has isDisplayed '0' it clears the mark on every row and returns null, since the
     * map is only built inside the loop; the next call then chooses from the full table.
     */
    public Map<String, String> getRandomquote(){
        Map<String, String> QuoteData = null;
        ArrayList<Map<String, String>> quoteidarr = new ArrayList<Map<String, String>>();
        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strQur = "SELECT * from tbl_verse where isDisplayed = '0' ";
        Cur = db.rawQuery(strQur, null);
        if (Cur != null && Cur.getCount() > 0) {
            Cur.moveToFirst();
            do {
                QuoteData = new HashMap<String, String>();

                // Keys here use a "Hadith" prefix, so callers of this helper read different keys
                // than those of the quote helper.
                QuoteData.put("HadithVerseID", Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.put("Hadithtitle", Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.put("Hadithdesc", Cur.getString(Cur.getColumnIndex("desc")));

                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }

        int count = Cur.getCount();
        Cur.close();
        db.close();

        if(count>0){
            Random r = new Random();
            // Uniform pick: with 3 undisplayed rows, nextInt(3) yields 0, 1 or 2.
            randompos = r.nextInt(quoteidarr.size());
            QuoteData = quoteidarr.get(randompos);
        }
        else if(count==0){

            db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            String resetDisplayedSql = "UPDATE tbl_verse SET isDisplayed = '0'";
            db.execSQL(resetDisplayedSql);
            db.close();
        }
        return QuoteData;
    }

    /**
     * Today's date written here is what getallquote shows as "Today", and it keeps this row out of
     * getRandomquote until the next reset.
     */
    public void setisDisplay(String id){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());

        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String markDisplayedSql = "UPDATE tbl_verse SET isDisplayed = '1' , displayDate = ? where verseID = ?";
        db.execSQL(markDisplayedSql, new Object[]{currentDateandTime, id});
        db.close();
    }

    /**
     * Stores isfav unchanged; only rows whose value equals '1' appear in getallFavquote.
     */
    public void setisFav(String id, String isfav){
        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH+VERSEDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String setFavoriteSql = "UPDATE tbl_verse SET isFavorite = ? where verseID = ?";
        db.execSQL(setFavoriteSql, new Object[]{isfav, id});
        db.close();
    }

    /**
     * CREATE_IF_NECESSARY creates an empty file when none exists, unlike the OPEN_READWRITE calls
     * elsewhere, and the connection stays open in db.
     */
    public void openDataBase() throws SQLException {
        db = SQLiteDatabase.openDatabase(VERSEDATABASE_PATH + VERSEDATABASE_NAME, null,SQLiteDatabase.CREATE_IF_NECESSARY| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

}
