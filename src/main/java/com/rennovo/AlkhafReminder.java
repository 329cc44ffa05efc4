package com.rennovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.Garvalix.QuranDbHelper;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.SurahItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

/**
 * Rebuilds the sura list with unread flags, then asks whether to open sura 18 from its first aya.
 */
public class AlkhafReminder extends Activity {

    QuranDbHelper quranHelper;
    static SQLiteDatabase database;
    Cursor cursor;
    SurahItem currentSura;
    AppSettings2 suraHelper;
    String query;
    ArrayList<String> unreadSuraIds;
    Boolean found = false;
    static int index;

    /**
     * Must run after onCreate fills translationList. It opens its own connection because onCreate
     * has closed the shared one.
     */
    private void collectUnreadSuras() {
        unreadSuraIds = null;
        unreadSuraIds = new ArrayList<String>();
        database = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The static index field is the loop counter here and in applyUnreadFlags, so these loops
        // must not overlap.
        for (index = 0; index < AppSettings2.surahList.size(); index++) {
            currentSura = new SurahItem();
            currentSura = AppSettings2.surahList.get(index);
            query = "Select sura from tbl_quranText where " + AppSettings2.downloadFlagKey
                    + " = '0' and sura = '" + currentSura.indexId + "'";
            cursor = database.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getCount();
                cursor.close();
                if (count == 0) {
                    unreadSuraIds.add(currentSura.indexId);
                }
            }
        }
        database.close();
    }

    /**
     * Call only after collectUnreadSuras, since unreadSuraIds starts as null. Each sura's unread
     * flag is true only if its indexId is in that list.
     */
    private void applyUnreadFlags() {
        for (index = 0; index < AppSettings2.surahList.size(); index++) {
            found = false;
            currentSura = new SurahItem();
            currentSura = AppSettings2.surahList.get(index);
            // Linear scan, so the cost is the number of suras times the number of ids in the list.
            for (int i = 0; i < unreadSuraIds.size(); i++) {
                if (unreadSuraIds.get(i).equals(currentSura.indexId)) {
                    found = true;
                    break;
                }
            }
            currentSura.unread = found;
            // Writes the same SurahItem back into its slot, so the list keeps its order and size.
            AppSettings2.surahList.set(index, currentSura);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alkhafreminder);

        quranHelper = new QuranDbHelper(this);
        suraHelper = AppSettings2.getInstance(this);
        AppSettings2.loadSettings();
        database = SQLiteDatabase.openDatabase(getDatabasePath("QuranDB.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);

        // Replaces any earlier shared list, so every flag below is rebuilt from tbl_sura.
        AppSettings2.surahList = new ArrayList<com.Garvalix.model.SurahItem>();
        cursor = database.rawQuery("SELECT * from tbl_sura", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                currentSura = new SurahItem();

                currentSura.indexId = cursor.getString(cursor.getColumnIndex("indexID")); // indexID
                currentSura.ayas = cursor.getString(cursor.getColumnIndex("ayas")); // ayas
                currentSura.start = cursor.getString(cursor.getColumnIndex("start")); // start
                currentSura.name = cursor.getString(cursor.getColumnIndex("name")); // name
                currentSura.tname = cursor.getString(cursor.getColumnIndex("tname")); // tname
                currentSura.ename = cursor.getString(cursor.getColumnIndex("ename")); // ename
                currentSura.malayMeaning = cursor.getString(cursor.getColumnIndex("malaymean")); // malaymean
                currentSura.type = cursor.getString(cursor.getColumnIndex("type")); // type
                currentSura.order = cursor.getString(cursor.getColumnIndex("order")); // order
                currentSura.rukus = cursor.getString(cursor.getColumnIndex("rukus")); // rukus
                currentSura.surasId = cursor.getString(cursor.getColumnIndex("suras_Id")); // suras_Id
                currentSura.quranTextTable = cursor.getString(cursor.getColumnIndex("tbl_quranText")); // tbl_quranText
                currentSura.enSahihTable = cursor.getString(cursor.getColumnIndex("tbl_en_sahih")); // tbl_en_sahih
                currentSura.urJalandhryTable = cursor.getString(cursor.getColumnIndex("tbl_ur_jalandhry")); // tbl_ur_jalandhry

                AppSettings2.surahList.add(currentSura);
            } while (cursor.moveToNext());
        }
        cursor.close();

        database.close();

        // The order matters because the flags are computed from the list of ids collected first.
        collectUnreadSuras();
        applyUnreadFlags();

        String msgContent = getResources().getString(R.string.str_alkahf);
        new AlertDialog.Builder(this).setMessage(msgContent)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), QuranSurahDetail.class);
                        // Every extra is passed as a string. rowindex is one less than suraid.
                        intent.putExtra("suraid", "18");
                        intent.putExtra("startaya", "1");
                        intent.putExtra("playall", "0");
                        intent.putExtra("tabselect", "surah");
                        intent.putExtra("rowindex", "17");
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the activity without opening any sura.
                        finish();
                        dialog.dismiss();
                    }
                }).show();
    }
}
