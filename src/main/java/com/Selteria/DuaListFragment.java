/*
 * Fills a list with the duas of one collection read from IslamicDuasDB.sqlite. onResume opens the
 * database when needed and calls loadDuas with DuaSettings.duasNo, which picks the table, saves
 * its name and row count in DuaSettings, reads the title and text columns for
 * AppSettings.languageType and hands the rows to a ChapterAdapter. Tapping the rabbanaDuas title
 * label opens a chooser that rewrites duasno and reloads in place; tapping a row saves its 1-based
 * position and opens rabbnaDuasChapterDetails. The list view, cursor, items and adapter are
 * static, and rabbanaDuas.titleLabel must exist before the view is created.
 */
package com.Selteria;

import android.support.v4.app.Fragment;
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

import com.Selteria.adapters.ChapterAdapter;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.util.ArrayList;

public final class DuaListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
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

    private void loadDuas(Integer num) {
        // A fresh list on each call, so a reload replaces the rows rather than appending to them.
        duas = new ArrayList<>();
        // Unboxing throws on a null Integer; values other than 0 and 1 leave query and the title
        // as the previous call set them.
        switch (num.intValue()) {
            case 0:
                query = "SELECT * FROM tbl_data";
                rabbanaDuas.titleLabel.setText(getResources().getString(R.string.rabnaduaheader));
                DuaSettings.prefsEditor.putString("duaNames", getResources().getString(R.string.rabnaduaheader));
                DuaSettings.prefsEditor.putString("tableName", "tbl_data");
                DuaSettings.prefsEditor.putBoolean("isRabbnaDua", true);
                DuaSettings.prefsEditor.commit();
                break;
            case 1:
                query = "SELECT * FROM tbl_prophetDuas";
                rabbanaDuas.titleLabel.setText(getResources().getString(R.string.prophetheader));
                DuaSettings.prefsEditor.putString("duaNames", getResources().getString(R.string.prophetheader));
                DuaSettings.prefsEditor.putString("tableName", "tbl_prophetDuas");
                DuaSettings.prefsEditor.putBoolean("isRabbnaDua", false);
                DuaSettings.prefsEditor.commit();
                break;
        }
        // The row count is saved as totalRabbnaDuas before the language branches, so it counts
        // every row of the table.
        cursor = this.database.rawQuery(query, null);
        DuaSettings.prefsEditor.putInt("totalRabbnaDuas", cursor.getCount());
        DuaSettings.prefsEditor.commit();
        // languageType selects the column pair: 0 gives Title/English, 1 arabicTitle/Arabic, 2
        // malayTitle/Malay, 3 indoTitle/indo; any other value leaves the list empty.
        if (AppSettings.languageType == 0) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Column 0 is taken as the dua id, whatever the table names it.
                    int duaId = cursor.getInt(0);
                    String title = cursor.getString(cursor.getColumnIndex("Title"));
                    currentDua = new DuaItem(duaId, title, cursor.getString(cursor.getColumnIndex("English")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 1) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int duaId = cursor.getInt(0);
                    String title = cursor.getString(cursor.getColumnIndex("arabicTitle"));
                    currentDua = new DuaItem(duaId, title, cursor.getString(cursor.getColumnIndex("Arabic")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 2) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int duaId = cursor.getInt(0);
                    String title = cursor.getString(cursor.getColumnIndex("malayTitle"));
                    currentDua = new DuaItem(duaId, title, cursor.getString(cursor.getColumnIndex("Malay")));
                    duas.add(currentDua);
                    cursor.moveToNext();
                }
            }
        } else if (AppSettings.languageType == 3 && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int duaId = cursor.getInt(0);
                String title = cursor.getString(cursor.getColumnIndex("indoTitle"));
                currentDua = new DuaItem(duaId, title, cursor.getString(cursor.getColumnIndex("indo")));
                duas.add(currentDua);
                cursor.moveToNext();
            }
        }
        // Closed once all rows are copied into DuaItem objects; the static cursor field still
        // refers to the closed cursor.
        cursor.close();
        // Ends the wait that DuaActivity's tap started; the field is null when no DuaActivity has
        // created it.
        if (DuaActivity.progressDialog != null) {
            DuaActivity.progressDialog.dismiss();
        }
        duaAdapter = new ChapterAdapter(this.getActivity(), duas);
        listView.setAdapter(duaAdapter);
        // When rabbnaDuasChapterDetails.exitRequested is set, the list jumps back to the stored
        // dua once and the flag is cleared.
        if (rabbnaDuasChapterDetails.exitRequested) {
            // The stored position is 1-based: a tap on row index 3 stores 4, so setSelection(3)
            // returns to that row.
            listView.setSelection(DuaSettings.rabbnaDuaPosition - 1);
            rabbnaDuasChapterDetails.exitRequested = false;
        }
    }

    /**
     * The position argument is always 0; the collection shown comes from DuaSettings.duasNo.
     */
    public static DuaListFragment newInstance() {
        DuaListFragment duaListFragment = new DuaListFragment();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        duaListFragment.setArguments(args);
        return duaListFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // listView is static and replaced each time a view is created.
        View result = inflater.inflate(R.layout.fragmentrabbnaduas, container, false);
        listView = (ListView) result.findViewById(R.id.lvhadithbook);
        listView.setOnItemClickListener(this);
        // The host screen's title is the trigger for the collection chooser in onClick.
        rabbanaDuas.titleLabel.setOnClickListener(this);
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        appSettings = AppSettings.getInstance(getActivity());
        AppSettings.loadSettings();
        // Same order as DuaActivity's headers, so chooser indexes 0 and 1 match the duasno values
        // and the cases in loadDuas.
        tabTitles = new String[]{getResources().getString(R.string.rabnaduaheader), getResources().getString(R.string.prophetheader)};
    }

    @Override
    public final void onResume() {
        super.onResume();
        DuaSettings.loadSettings(getActivity());
        // Reopened when missing or closed, since onDestroy closes it; CREATE_IF_NECESSARY creates
        // an empty file if none exists at that path.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("IslamicDuasDB.sqlite").getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        // Runs on every resume, so each return to this fragment rebuilds the list from the
        // database.
        loadDuas(DuaSettings.duasNo);
    }

    @Override
    public void onDestroy() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The current duasNo is pre-checked, and choosing an entry applies it at once without
        // waiting for OK.
        builder.setTitle(getResources().getString(R.string.str_select_pri)).setSingleChoiceItems(tabTitles, DuaSettings.duasNo, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                DuaSettings.prefsEditor.putInt("duasno", which);
                DuaSettings.prefsEditor.commit();
                // Reloaded so that DuaSettings.duasNo holds the value just committed before
                // loadDuas reads it.
                DuaSettings.loadSettings(getActivity());
                loadDuas(DuaSettings.duasNo);
                // rabbanaDuas.setupTabs runs only after the list has been reloaded.
                rabbanaDuas.setupTabs();
            }
        }).setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            // OK and Cancel only close the dialog; the choice was saved when it was tapped.
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        DuaSettings.loadSettings(getActivity());
        // Stored 1-based, so index 0 becomes 1; loadDuas subtracts 1 when it restores the
        // selection.
        DuaSettings.prefsEditor.putInt("rabbnaDuaPosition", index + 1);
        // Cleared before the details screen is opened from this list.
        DuaSettings.prefsEditor.putBoolean("isFavourite", false);
        DuaSettings.prefsEditor.commit();
        startActivity(new Intent(getActivity(), rabbnaDuasChapterDetails.class));
    }
}
