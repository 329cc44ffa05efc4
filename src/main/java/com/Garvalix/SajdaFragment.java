/*
 * Shows the sajda verses from the local Quran database in a list and marks each item as read or
 * not. onCreateView builds the view and loads settings, but the data work starts only when the
 * Callback's onComplete fires. onComplete reads every tbl_sajdas row into AppSettings2.sajdaList.
 * collectSuraIds then fills missingSuraIds, and bindSajdaList sets each item's isRead from it and
 * attaches the adapter. Each of these three steps opens and closes its own connection through the
 * static database field.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Garvalix.adapter.SajdasAdapter;
import com.Garvalix.model.SajdaItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

/**
 * Lists the rows of tbl_sajdas and marks each one whose sura has no verse in tbl_quranText with
 * the download flag column at '0'. The rows live in the shared AppSettings2.sajdaList, and every
 * load replaces that list.
 */
public final class SajdaFragment extends android.support.v4.app.Fragment implements Callback {
    ArrayList<String> missingSuraIds;
    String sqlQuery;
    /**
     * Loop counter shared by every instance because it is static; collectSuraIds and bindSajdaList
     * both reset it to 0 before looping.
     */
    static int index = 0;
    SajdaItem currentSajda;
    static SQLiteDatabase database;
    Boolean isRead = false;
    /**
     * Public and static so other code can reach the adapter of the list on screen; onDestroyView
     * clears it only while it is this view's adapter.
     */
    public static SajdasAdapter adapter;
    TextView noteView;
    ListView sajdaList;
    Cursor cursor;
    QuranDbHelper dbHelper;
    AppSettings2 appData;
    boolean initialized = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quransajdas, container, false);
        System.gc();
        sajdaList = (ListView) v.findViewById(R.id.lvquransurah);
        noteView = (TextView) v.findViewById(R.id.lblTabHadith);
        noteView.setText("*" + getResources().getString(R.string.sajdanote));
        appData = AppSettings2.getInstance(getActivity());
        AppSettings2.loadSettings();
        return v;
    }

    @Override
    public final void onDestroyView() {
        // Comparing with the list's own adapter keeps another instance's adapter in the shared
        // static field from being cleared when this view is destroyed.
        if (sajdaList != null && adapter == sajdaList.getAdapter()) {
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onComplete() {
        dbHelper = new QuranDbHelper(getActivity());
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        // A fresh list each time, so running onComplete again does not append duplicate rows;
        // anything still holding the old list keeps the old rows.
        AppSettings2.sajdaList = new ArrayList<>();

        // data load from database
        String sqlQuery = "SELECT * from tbl_sajdas";
        cursor = database.rawQuery(sqlQuery, null);
        if (cursor != null) {
            // An empty tbl_sajdas leaves sajdaList empty; both later loops then run zero times and
            // the adapter shows no rows.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    currentSajda = new SajdaItem();
                    // Every column is read by name as a String, so the column order in tbl_sajdas
                    // does not matter.
                    currentSajda.indexId = cursor.getString(cursor.getColumnIndex("indexID"));
                    currentSajda.sura = cursor.getString(cursor.getColumnIndex("sura"));
                    currentSajda.ayas = cursor.getString(cursor.getColumnIndex("ayas"));
                    currentSajda.isRed = cursor.getString(cursor.getColumnIndex("isRed"));
                    currentSajda.quranText = cursor.getString(cursor.getColumnIndex("tbl_quranText"));
                    currentSajda.englishText = cursor.getString(cursor.getColumnIndex("tbl_en_sahih"));
                    currentSajda.urduText = cursor.getString(cursor.getColumnIndex("tbl_ur_jalandhry"));

                    AppSettings2.sajdaList.add(currentSajda);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();

        // collectSuraIds must run first: bindSajdaList reads missingSuraIds, which stays null
        // until collectSuraIds builds it, and bindSajdaList also needs the ListView found in
        // onCreateView.
        collectSuraIds();
        bindSajdaList();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    // Collects the suras that have no verse with the flag column set to '0'
    private void collectSuraIds(){
        missingSuraIds = null;
        missingSuraIds = new ArrayList<>();
        int suraCount = 0;
        index = 0;

        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        for (index = 0; index < AppSettings2.sajdaList.size(); index++) {
            currentSajda = new SajdaItem();
            currentSajda = AppSettings2.sajdaList.get(index);

            // The sura value is quoted as a string literal, so it is compared as text with
            // tbl_quranText.sura; the flag column name comes from AppSettings2.downloadFlagKey.
            sqlQuery = "Select sura from tbl_quranText"
                    + " where " + AppSettings2.downloadFlagKey
                    + " = '0' and sura"
                    + " = '" + currentSajda.sura + "'";
            cursor = database.rawQuery(sqlQuery, null);
            cursor.moveToFirst();
            // Zero matching verses means the sura is collected. Several sajdas in one sura add
            // that sura once per sajda.
            suraCount = cursor.getCount();
            cursor.close();

            if (suraCount==0)
                missingSuraIds.add(currentSajda.sura);
        }
        database.close();
    }

    // Marks every sajda whose sura was collected, then shows the list
    private void bindSajdaList() {
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        index = 0;
        for (index = 0; index < AppSettings2.sajdaList.size(); index++) {
            isRead = false;
            currentSajda = new SajdaItem();
            currentSajda = AppSettings2.sajdaList.get(index);
            // Linear search that stops at the first match, so duplicates in missingSuraIds do not
            // change the result. Example: missingSuraIds ["7", "13"] gives isRead true for a sajda
            // in sura "13" and false for one in sura "19".
            for (int i = 0; i < missingSuraIds.size(); i++) {
                if (missingSuraIds.get(i).equals(currentSajda.sura)){
                    isRead = true;
                    break;
                }
            }
            currentSajda.isRead = isRead;
            // Writes back the same object already in the list, so the list's size and order stay
            // as loaded.
            AppSettings2.sajdaList.set(index, currentSajda);
        }
        database.close();

        // Create Adapter and load into listview
        adapter = new SajdasAdapter(getActivity(), AppSettings2.sajdaList);
        sajdaList.setAdapter(adapter);
        sajdaList.invalidateViews();
    }

    /**
     * Stores the title and the fixed int 2 under the keys someTitle and someInt in the fragment's
     * arguments.
     */
    public static SajdaFragment newInstance(String title) {
        SajdaFragment fragmentFirst = new SajdaFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", 2);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
}
