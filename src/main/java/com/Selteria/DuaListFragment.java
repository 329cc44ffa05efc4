package com.Selteria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Selteria.adapter.ChapterAdapter;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.util.ArrayList;

/**
 * Lists the duas of the chosen collection in the language set in AppSettings; the list state is
 * kept in static fields.
 */
public final class DuaListFragment extends android.support.v4.app.f implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static ListView listView;
    public static String query;
    public static Cursor cursor;
    public static DuaItem currentDua;
    public static ChapterAdapter duaAdapter;
    public static ArrayList<Object> duas;
    static AppSettings appSettings;
    String[] tabTitles;
    private int position;
    private SQLiteDatabase database;

    /**
     * num 0 queries tbl_data and num 1 queries tbl_prophetDuas; any other value reuses the
     * previous static query.
     */
    private void loadDuas(Integer num) {
        duas = new ArrayList<>();
        switch (num.intValue()) {
            case 0:
                query = "SELECT * FROM tbl_data";
                rabbanaDuas.titleLabel.setText(l().getString(R.string.rabnaduaheader));
                DuaPreferences.prefsEditor.putString("duaNames", l().getString(R.string.rabnaduaheader));
                DuaPreferences.prefsEditor.putString("tableName", "tbl_data");
                DuaPreferences.prefsEditor.putBoolean("isRabbnaDua", true);
                DuaPreferences.prefsEditor.commit();
                break;
            case 1:
                query = "SELECT * FROM tbl_prophetDuas";
                rabbanaDuas.titleLabel.setText(l().getString(R.string.prophetheader));
                DuaPreferences.prefsEditor.putString("duaNames", l().getString(R.string.prophetheader));
                DuaPreferences.prefsEditor.putString("tableName", "tbl_prophetDuas");
                DuaPreferences.prefsEditor.putBoolean("isRabbnaDua", false);
                DuaPreferences.prefsEditor.commit();
                break;
        }
        cursor = this.database.rawQuery(query, null);
        // The row count is saved before the rows are read, so it counts rows whatever the
        // language.
        DuaPreferences.prefsEditor.putInt("totalRabbnaDuas", cursor.getCount());
        DuaPreferences.prefsEditor.commit();
        // languageType picks the columns: 0 Title and English, 1 arabicTitle and Arabic, 2
        // malayTitle and Malay, 3 indoTitle and indo. Any other value gives an empty list. Column
        // 0 is the dua id.
        if (AppSettings.languageType == 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int i = cursor.getInt(0);
                    Cursor titleCursor = DuaListFragment.cursor;
                    String title = titleCursor.getString(titleCursor.getColumnIndex("Title"));
                    Cursor textCursor = DuaListFragment.cursor;
                    currentDua = new DuaItem(i, title, textCursor.getString(textCursor.getColumnIndex("English")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 1) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int i = cursor.getInt(0);
                    Cursor titleCursor = DuaListFragment.cursor;
                    String title = titleCursor.getString(titleCursor.getColumnIndex("arabicTitle"));
                    Cursor textCursor = DuaListFragment.cursor;
                    currentDua = new DuaItem(i, title, textCursor.getString(textCursor.getColumnIndex("Arabic")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 2) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int i = cursor.getInt(0);
                    Cursor titleCursor = DuaListFragment.cursor;
                    String title = titleCursor.getString(titleCursor.getColumnIndex("malayTitle"));
                    Cursor textCursor = DuaListFragment.cursor;
                    currentDua = new DuaItem(i, title, textCursor.getString(textCursor.getColumnIndex("Malay")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 3 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int i = cursor.getInt(0);
                Cursor titleCursor = DuaListFragment.cursor;
                String title = titleCursor.getString(titleCursor.getColumnIndex("indoTitle"));
                Cursor textCursor = DuaListFragment.cursor;
                currentDua = new DuaItem(i, title, textCursor.getString(textCursor.getColumnIndex("indo")));
                duas.add(currentDua);
                cursor.moveToNext();
            }
        }
        // Closing is safe at this point because each row was already turned into a DuaItem.
        cursor.close();
        // Dismisses the dialog DuaActivity showed before opening this screen.
        if (DuaActivity.progressDialog != null) {
            DuaActivity.progressDialog.dismiss();
        }
        duaAdapter = new ChapterAdapter(this.k(), duas);
        listView.setAdapter(duaAdapter);
        // Coming back from the details screen scrolls to the saved one-based position, so
        // rabbnaDuaPosition 5 selects row 4.
        if (rabbnaDuasChapterDetails.exitRequested) {
            listView.setSelection(DuaPreferences.rabbnaDuaPosition - 1);
            rabbnaDuasChapterDetails.exitRequested = false;
        }
    }

    /**
     * The position argument is always 0; the collection shown comes from DuaPreferences.duasNo.
     */
    public static DuaListFragment newInstance() {
        DuaListFragment duaListFragment = new DuaListFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        duaListFragment.e(args);
        return duaListFragment;
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.fragmentrabbnaduas, container, false);
        listView = (ListView) result.findViewById(R.id.lvhadithbook);
        listView.setOnItemClickListener(this);
        rabbanaDuas.titleLabel.setOnClickListener(this);
        return result;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        position = q_2.getInt("position");
        appSettings = AppSettings.getInstance(k());
        AppSettings.loadSettings();
        // Titles follow duasno order, index 0 Rabbana and index 1 prophet duas, so they serve as
        // chooser items.
        tabTitles = new String[]{l().getString(R.string.rabnaduaheader), l().getString(R.string.prophetheader)};
    }

    @Override
    public final void o() {
        super.o();
        DuaPreferences.loadSettings(k());
        database = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/IslamicDuasDB.sqlite", null, 268435472);
        loadDuas(DuaPreferences.duasNo);
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(k());
        // The current duasNo starts out checked. Picking an item applies it at once and rebuilds
        // the tabs; OK and Cancel only close the dialog, so Cancel does not undo the choice.
        builder.setTitle(l().getString(R.string.str_select_pri)).setSingleChoiceItems(tabTitles, DuaPreferences.duasNo, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                DuaPreferences.prefsEditor.putInt("duasno", which);
                DuaPreferences.prefsEditor.commit();
                // Must follow the commit so that duasNo holds the value just chosen.
                DuaPreferences.loadSettings(k());
                loadDuas(DuaPreferences.duasNo);
                rabbanaDuas.setupTabs();
            }
        }).setPositiveButton(this.l().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(this.l().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        DuaPreferences.loadSettings(k());
        // Stored one-based, so list index 0 is saved as 1.
        DuaPreferences.prefsEditor.putInt("rabbnaDuaPosition", index + 1);
        DuaPreferences.prefsEditor.putBoolean("isFavourite", false);
        DuaPreferences.prefsEditor.commit();
        a(new Intent(k(), rabbnaDuasChapterDetails.class));
    }
}
