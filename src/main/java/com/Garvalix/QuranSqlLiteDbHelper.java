/*
 * Serves verse text from a bundled SQLite database that CopyDataBaseFromAsset copies into the
 * app's databases directory; onCreate is empty and every query opens that file by its fixed path
 * with OPEN_READWRITE, so queries depend on the copy having run. Rows of tbl_verse hold a
 * reference in "verse" such as "2:255" or "2:5,7", plus isDisplayed, isFavorite and displayDate
 * flags. Each reader resolves the translation table name through gettablename, splits the
 * reference into sura and aya, and reads the "text" column from that table. getRandomVerse draws
 * from verses not yet shown and setisDisplay marks one shown today, which getTodayquote and
 * getallquote later read back. The static db and the Cur field are reassigned and closed by every
 * method, including gettablename, so a caller resolves the table name before opening its own
 * connection.
 */
package com.Garvalix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Melletix.Item.QuoteItem;
import com.utils.VerseSetting;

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

public class QuranSqlLiteDbHelper extends SQLiteOpenHelper
{

    //The Android's default system path of your application database.
    public static final String QuranDATABASE_PATH = "/data/data/com.example.rennovo/databases/";

    public static final String QuranDATABASE_NAME = "QuranDB.sqlite";

    /**
     * Passed to the superclass only; with onCreate and onUpgrade empty, the schema comes entirely
     * from the copied asset.
     */
    private static final int QuranDATABASE_VERSION = 1;

    /**
     * Static, so every instance shares one handle; each method opens it, uses it and closes it
     * before returning.
     */
    static SQLiteDatabase db;

    Cursor Cur;

    /**
     * Scratch fields reused by getallFavquote and getTodayquote across loop passes and calls; the
     * other readers declare locals of the same names instead.
     */
    String suraid = "";
    String ayaid = "";
    String quranVerseTitle="";
    String verseno = "";
    String versetext = "";
    String[] strsplite1,strsplite2;
    String strayas;
    int randompos,ayaStart,ayaEnd,rendomayaid;

    QuoteItem QuoteData;
    ArrayList<QuoteItem> quoteidarr;

    String tblName,todaydate;

    Random randomvalue;

    Context ctx;

    VerseSetting verseSetting;

    /**
     * Loads the saved settings up front so that verseSetting.Versetableid is ready when a reader
     * passes it to gettablename.
     */
    public QuranSqlLiteDbHelper(Context context)
    {
        super(context, QuranDATABASE_NAME, null, QuranDATABASE_VERSION);

        ctx  = context;

        verseSetting = VerseSetting.getInstance(ctx);
        verseSetting.loadVerseSettingValue();

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Streams the asset into the databases directory in 1024-byte chunks, replacing any file
     * already there; an IOException from open, read or write reaches the caller.
     */
    public void CopyDataBaseFromAsset() throws IOException
    {

        InputStream myInput = ctx.getAssets().open(QuranDATABASE_NAME);

        // Path of the database file to write
		  String outFileName = "/data/data/com.example.rennovo/databases/" + QuranDATABASE_NAME;

        // Create the databases directory if it does not exist
        File f = new File("/data/data/com.example.rennovo/databases");
        // mkdir creates only the last directory level, so the parent path must already exist.
        if (!f.exists())
            f.mkdir();

        // Open the database file as the output stream
        OutputStream myOutput = null;
        try {
        myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // The nested finally closes the input stream even if closing the output throws, and closes
        // the output even if the copy fails midway.
        myOutput.flush();
        } finally {
        //Close the streams, also when the copy fails
        try {
            if (myOutput != null)
                myOutput.close();
        } finally {
            myInput.close();
        }
        }


    }

    /**
     * Works in two passes: the first collects favorite rows, newest displayDate first; the second
     * replaces each item's desc with the verse text from the translation table, sharing one
     * connection across the loop.
     */
    public ArrayList<QuoteItem> getallFavquote(){


        String tblName = gettablename(verseSetting.Versetableid);

        // Today is formatted and then parsed with the same pattern as displayDate, so both sides
        // of the comparison are midnight of their day and match only when the calendar day is
        // equal.
        String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");

        quoteidarr =  new  ArrayList<QuoteItem>();

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strQur = "SELECT * from tbl_verse where isFavorite = '1'"+ " ORDER BY date(displayDate) DESC ";
        Cur = db.rawQuery(strQur, null);

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {
                QuoteData = new QuoteItem();
                QuoteData.setid(Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.settitle(Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.setdesc(Cur.getString(Cur.getColumnIndex("desc")));
                QuoteData.setverse(Cur.getString(Cur.getColumnIndex("verse")));
                QuoteData.setisFav(Cur.getString(Cur.getColumnIndex("isFavorite")));
                QuoteData.setisDisplay(Cur.getString(Cur.getColumnIndex("isDisplayed")));
                try
                {
                    final String displayday = Cur.getString(Cur.getColumnIndex("displayDate"));

                    Date date1 = dfDate.parse(displayday);

                    Date date2 =  dfDate.parse(todaydate);

                    if (date1.equals(date2))
                    {
                        QuoteData.setdisplaydate("Today");
                    }
                    else
                    {
                        QuoteData.setdisplaydate(Cur.getString(Cur.getColumnIndex("displayDate")));
                    }

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }

        // The first connection is closed before the lookup pass, which opens a fresh one and keeps
        // it for the whole loop.
        Cur.close();
        db.close();


        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i < quoteidarr.size(); i++) {

            QuoteData = new QuoteItem();
            QuoteData = quoteidarr.get(i);

            verseno = QuoteData.getverse();

            if(verseno.contains(":")){

                strsplite1 = verseno.split(":");

                 suraid = strsplite1[0];
                 strayas = strsplite1[1];

                if(strayas.contains(",")){

                    strsplite2 = strayas.split(",");

                    // For a range reference such as "2:5,7", ayaStart is 5 and ayaEnd is 7, so
                    // nextInt(3) + 5 picks one of 5, 6 or 7 and only that single aya's text is
                    // shown.
                    ayaStart = Integer.parseInt(strsplite2[0]);
                    ayaEnd = Integer.parseInt(strsplite2[1]);

                    // Pick a random aya within the range
                    randomvalue = new Random();
                    rendomayaid =   randomvalue.nextInt((ayaEnd - ayaStart) + 1) + ayaStart;
                    ayaid = ""+rendomayaid;
                }else {
                    ayaid = strayas;
                }
            }

            strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
            Cur = db.rawQuery(strQur, null);

            if (Cur != null && Cur.getCount() > 0) {

                Cur.moveToFirst();

                // If the query returns several rows, each overwrites desc, so the last row's text
                // is kept.
                do {
                    QuoteData = quoteidarr.get(i);
                    QuoteData.setdesc(Cur.getString(Cur.getColumnIndex("text")));
                    quoteidarr.set(i,QuoteData);
                } while (Cur.moveToNext());
            }

            Cur.close();

        }
        db.close();


        return quoteidarr;

    }

    /**
     * Same two-step shape as getallFavquote but over every displayed verse; a range reference
     * yields all ayas in the range joined with spaces rather than one random aya.
     */
    public ArrayList<QuoteItem> getallquote(){


        String tblName = gettablename(verseSetting.Versetableid);

        String todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");

        ArrayList<QuoteItem> quoteidarr =  new  ArrayList<QuoteItem>();

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strQur = "SELECT * from tbl_verse where isDisplayed = '1'"+ " ORDER BY date(displayDate) DESC ";
        Cur = db.rawQuery(strQur, null);

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {
                QuoteItem QuoteData = new QuoteItem();
                QuoteData.setid(Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.settitle(Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.setdesc(Cur.getString(Cur.getColumnIndex("desc")));
                QuoteData.setverse(Cur.getString(Cur.getColumnIndex("verse")));
                QuoteData.setisFav(Cur.getString(Cur.getColumnIndex("isFavorite")));
                try
                {
                    final String displayday = Cur.getString(Cur.getColumnIndex("displayDate"));

                    // Logs both parsed dates for each row; a failed parse here throws before the
                    // equality test and lands in the catch below.
                    Log.e("Verse","Verse Date ==> "+dfDate.parse(displayday.trim())+" "+dfDate.parse(todaydate));

                    Date date1 = dfDate.parse(displayday);
                    Date date2 =  dfDate.parse(todaydate);

                    if (date1.equals(date2))
                    {
                        Log.e("Verse","Verse Date Today ==> ");
                        QuoteData.setdisplaydate("Today");
                    }
                    else
                    {
                        Log.e("Verse","Verse Date ==> "+dfDate.parse(displayday.trim())+" "+dfDate.parse(todaydate));
                        QuoteData.setdisplaydate(Cur.getString(Cur.getColumnIndex("displayDate")));
                    }

                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }

        Cur.close();
        db.close();


        // suraid and ayaid are reset on every pass, so a reference without a colon queries for an
        // empty sura and aya instead of reusing the previous item's values.
        for (int i = 0; i < quoteidarr.size(); i++) {

            String suraid = "";
            String ayaid = "";

            QuoteItem QuoteData = quoteidarr.get(i);

            final String  verseno = QuoteData.getverse();

            final StringBuffer strdesc = new StringBuffer("");

            if(verseno.contains(":"))
            {

                final String[] strsplite1 = verseno.split(":");
                suraid = strsplite1[0];
                final String strayas = strsplite1[1];


                if(strayas.contains(","))
                {

                    final String[] strsplite2 = strayas.split(",");

                    // Uses the first and last parts of the split, so "3:10,12" becomes aya BETWEEN
                    // '10' AND '12' and every matching row's text is appended.
                    strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya BETWEEN '"+strsplite2[0]+"' AND '"+strsplite2[strsplite2.length-1]+"' ";
                }
                else
                {
                    ayaid = strayas;
                    strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
                }
            }
            else
            {
                strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
            }



            // A connection is opened and closed for each item rather than once for the loop.
            db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            Log.e("strQur","strQur==> "+strQur);
            Cur = db.rawQuery(strQur, null);

            if (Cur != null && Cur.getCount() > 0) {

                Cur.moveToFirst();

                do {
                    strdesc.append(Cur.getString(Cur.getColumnIndex("text"))+" ");

                     Log.e("gettext","gettext==>"+Cur.getString(Cur.getColumnIndex("text")));

                } while (Cur.moveToNext());
            }

            Cur.close();
            db.close();

          // Each row's text was appended with a trailing space, and trim removes the last one;
          // with no matching rows desc becomes an empty string.
          QuoteData.setdesc(strdesc.toString().trim());
          quoteidarr.set(i,QuoteData);

        }

        return quoteidarr;

    }

    /**
     * Returns the text of the verse marked displayed with today's date, or an empty string when no
     * row matches, because verseno stays empty and the lookup then searches for an empty sura and
     * aya.
     */
    public String getTodayquote(){

        verseno = "";
        versetext = "";

        tblName = gettablename(verseSetting.Versetableid);
        todaydate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        String strQur = "SELECT * from tbl_verse where isDisplayed = '1' AND displayDate = '"+todaydate+"'";
        Cur = db.rawQuery(strQur, null);

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            // If several rows carry today's date, the loop leaves verseno holding the last one.
            do {
                verseno = Cur.getString(Cur.getColumnIndex("verse"));
            } while (Cur.moveToNext());
        }

        Cur.close();
        db.close();

        String suraid = "";
        String ayaid = "";
        final StringBuffer strdesc = new StringBuffer("");

        if(verseno.contains(":")){

            final String[] strsplite1 = verseno.split(":");
            suraid = strsplite1[0];
            final String strayas = strsplite1[1];

            if(strayas.contains(","))
            {
                final String[] strsplite2 = strayas.split(",");
                // Range handling matches getallquote: every aya from the first to the last listed
                // number, separated by spaces.
                strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya BETWEEN '"+strsplite2[0]+"' AND '"+strsplite2[strsplite2.length-1]+"' ";
            }
            else
            {
                ayaid = strayas;
                strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
            }
        }
        else
        {
            strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
        }

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        Log.e("strQur","strQur==> "+strQur);
        Cur = db.rawQuery(strQur, null);

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {
                strdesc.append(Cur.getString(Cur.getColumnIndex("text"))+" ");
            } while (Cur.moveToNext());
        }

        Cur.close();
        db.close();

        Log.e("Today","Today Verse == > "+strdesc.toString());

        return strdesc.toString().trim();

    }

    /**
     * Picks one verse at random from rows with isDisplayed = '0' and returns a map with keys
     * VerseID, title, desc and verse, where desc is replaced by the looked-up text, keeping its
     * trailing space. The verse stays in the pool until the caller passes its VerseID to
     * setisDisplay.
     */
    public Map<String, String> getRandomVerse()
    {
        String tblName = gettablename(verseSetting.Versetableid);
        Map<String, String> QuoteData = null;
        ArrayList<Map<String, String>> quoteidarr = new ArrayList<Map<String, String>>();

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strQur = "SELECT * from tbl_verse where isDisplayed = '0' ";
        Cur = db.rawQuery(strQur, null);

        if (Cur != null && Cur.getCount() > 0)
        {

            Cur.moveToFirst();

            do {
                QuoteData = new HashMap<String, String>();
                QuoteData.put("VerseID", Cur.getString(Cur.getColumnIndex("verseID")));
                QuoteData.put("title", Cur.getString(Cur.getColumnIndex("title")));
                QuoteData.put("desc", Cur.getString(Cur.getColumnIndex("desc")));
                QuoteData.put("verse", Cur.getString(Cur.getColumnIndex("verse")));
                quoteidarr.add(QuoteData);
            } while (Cur.moveToNext());
        }

        // The count is read before the cursor closes because it decides which branch runs below.
        int count = Cur.getCount();
        Cur.close();
        db.close();

        if(count > 0)
        {
            Random r = new Random();
            // nextInt(size) gives an index from 0 to size - 1, so with 4 candidates randompos is
            // 0, 1, 2 or 3.
            randompos = r.nextInt(quoteidarr.size());

            String suraid = "";
            String ayaid = "";
            String verseno = quoteidarr.get(randompos).get("verse");
            final StringBuffer strdesc = new StringBuffer("");

            if(verseno.contains(":"))
            {
                final String  strsplite1[] = verseno.split(":");
                suraid = strsplite1[0];
                final String strayas = strsplite1[1];

                if(strayas.contains(","))
                {
                    final String  strsplite2[] = strayas.split(",");
                    strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya BETWEEN '"+strsplite2[0]+"' AND '"+strsplite2[strsplite2.length-1]+"' ";
                }
                else
                {
                    ayaid = strayas;
                    strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
                }
            }
            else {
                strQur = "SELECT * from "+tblName+" where sura = '"+suraid+"'"+" AND aya ='"+ayaid+"' ";
            }

            db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            Cur = db.rawQuery(strQur, null);

            if (Cur != null && Cur.getCount() > 0) {

                Cur.moveToFirst();

                do {
                    strdesc.append(Cur.getString(Cur.getColumnIndex("text"))+" ");

                } while (Cur.moveToNext());
            }

            Cur.close();
            db.close();

            QuoteData = quoteidarr.get(randompos);

            QuoteData.put("desc",strdesc.toString());
            quoteidarr.set(randompos,QuoteData);

            return quoteidarr.get(randompos);
        }else {

            // A count cannot be negative, so this branch always runs here: every verse is marked
            // undisplayed again, null is returned for this call, and the next call draws from the
            // full set.
            if(count == 0)
            {
                db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                String setbookmark = "UPDATE tbl_verse SET isDisplayed = '0'";
                db.execSQL(setbookmark);
                db.close();
            }
            return null;
        }

    }

    /**
     * Marks the verse shown and stamps today's date as yyyy-MM-dd, the exact form that
     * getTodayquote matches and the list methods parse back.
     */
    public void setisDisplay(String id){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());

        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String setbookmark = "UPDATE tbl_verse SET isDisplayed = '1' , displayDate = ? where verseID = ?";
        db.execSQL(setbookmark, new Object[]{currentDateandTime, id});
        db.close();
    }

    /**
     * Stores isfav exactly as given; getallFavquote selects only rows whose value is '1', so any
     * other value drops the verse from favorites.
     */
    public void setisFav(String id,String isfav){
        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String setbookmark = "UPDATE tbl_verse SET isFavorite = ? where verseID = ?";
        db.execSQL(setbookmark, new Object[]{isfav, id});
        db.close();
    }

    /**
     * Looks up the translation table name for a table id in tbl_TableList, returning an empty
     * string when no row matches and the last row's name when several do. It reassigns and closes
     * the shared db and Cur, so it must finish before the caller opens its own connection.
     */
    private String gettablename(  String tid)
    {
        db = SQLiteDatabase.openDatabase(QuranDATABASE_PATH	+QuranDATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        String strTablename = "";
        String qry = "Select * from tbl_TableList where tableID = ?";
        Cur = db.rawQuery(qry, new String[]{tid});

        if (Cur != null) {
            if (Cur.getCount() > 0) {

                Cur.moveToFirst();

                do {
                    strTablename = Cur.getString(Cur.getColumnIndex("tableName"));

                } while (Cur.moveToNext());
            }
        }

        Cur.close();
        db.close();

        return strTablename;
    }

}
