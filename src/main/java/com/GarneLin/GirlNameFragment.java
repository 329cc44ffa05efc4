/*
 * Lists girl names from babyname.sqlite for a fragment with an alphabet side bar and two search
 * fields. loadNames reads every TblTest row whose Girl column holds "Girl", skips the name ADAM
 * and gives each entry a section letter. The list is sorted with NameComparator, stored in the
 * static BabyNameManager.otherBabyNames that both search fields filter, and handed to a
 * NameListAdapter2. The list is reloaded in onResume and, while the fragment is resumed, whenever
 * a local "TAG_REFRESH" broadcast arrives.
 */
package com.GarneLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.BabyNameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GirlNameFragment extends android.support.v4.app.Fragment {

    /**
     * Static handle, opened and closed on each load.
     */
    static SQLiteDatabase database;
    Cursor cursor;
    private ClearEditText filterEdit;

    EditText searchBox;
    ImageView searchButton;

    private SideBar sideBar;

    private TextView sectionDialog;
    /**
     * Static, so it points at the list view from the most recent onCreateView of any instance of
     * this fragment.
     */
    public static ListView nameList;
    private NameListAdapter2 adapter;
    RefreshReceiver refreshReceiver;
    View rootView;
    private NameHelper nameHelper;
    private NameComparator nameComparator;
    String nameText;

    /**
     * The argument serves as both column name and value: "Girl" gives "SELECT * from TblTest WHERE
     * Girl='Girl'". Rows are built through the current* fields, and the returned list is also kept
     * in allNames.
     */
    private List<NameEntry> loadNames(String languageID) {
        database = SQLiteDatabase.openDatabase(
                getActivity().getDatabasePath("babyname.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        allNames = new ArrayList<>();
        nameHelper = NameHelper.getInstance();
        String query = "SELECT * from TblTest WHERE " + languageID + "='"
                + languageID + "'";
        cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                currentName = cursor.getString(cursor.getColumnIndex("Name"));
                // The comparison is on the upper-cased name, so "Adam" and "adam" are skipped too.
                if (!currentName.toString().toUpperCase().equals("ADAM")) {
                    currentMeanings = cursor.getString(cursor
                            .getColumnIndex("Meanings"));
                    // The "" prefix turns a null FavFlag into the string "null".
                    currentFavFlag = ""
                            + cursor.getString(cursor.getColumnIndex("FavFlag"));
                    currentIndexId = cursor.getInt(cursor
                            .getColumnIndex("IndexID"));
                    currentItem = new NameEntry();
                    currentItem.name = currentName;
                    currentItem.meanings = currentMeanings;
                    currentItem.favFlag = currentFavFlag;
                    currentItem.indexId = currentIndexId;

                    // The section is the first character of the transliterated name, upper-cased.
                    // Example: "zara" gives "Z"; a name starting with a digit or a non-Latin
                    // letter goes under "#".
                    String sectionText = nameHelper.transliterate(
                            currentItem.name).substring(0, 1);

                    if (sectionText.toUpperCase().matches("[A-Z]"))
                        currentItem.sectionLetter = sectionText.toUpperCase();
                    else
                        currentItem.sectionLetter = "#";

                    allNames.add(currentItem);
                }

            } while (cursor.moveToNext());

        }

        cursor.close();
        database.close();
        return allNames;
    }

    /**
     * Scratch fields that loadNames overwrites for each row.
     */
    String currentName;
    String currentMeanings;
    String currentFavFlag;
    int currentIndexId;

    NameEntry currentItem;
    List<NameEntry> allNames;
    /**
     * Last list given to the adapter by either search field.
     */
    List<NameEntry> filteredNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.girlnameview, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        searchBox = (EditText) rootView.findViewById(R.id.txtSearch);
        searchButton = (ImageButton) rootView.findViewById(R.id.imgBtn_search);

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sectionDialog = (TextView) rootView.findViewById(R.id.dialog);
        sectionDialog.setVisibility(View.GONE);
        // The side bar shows the touched letter in this initially hidden view.
        sideBar.setTextView(sectionDialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry has that section, so the list stays where it is.
                if (position != -1) {
                    nameList.setSelection(position);
                }

            }
        });

        filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);

        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为全部列表
                String filterStr = s.toString();
                // Empty text shows the shared list itself, not a copy, and sorts it in place.
                // Otherwise a name is kept if it contains the text (case-sensitive) or its
                // upper-cased transliteration starts with the upper-cased text. Example: "Samira"
                // is kept for "am".
                filteredNames = new ArrayList<NameEntry>();

                if (TextUtils.isEmpty(filterStr)) {

                    filteredNames = BabyNameManager.otherBabyNames;
                } else {
                    // 否则把符合条件的数据对象添加到集合中
                    filteredNames.clear();
                    for (NameEntry _name : BabyNameManager.otherBabyNames) {
                        nameText = _name.name;
                        if (nameText.indexOf(filterStr.toString()) != -1
                                || nameHelper
                                .transliterate(nameText)
                                .toUpperCase()
                                .startsWith(filterStr.toString().toUpperCase())) {
                            filteredNames.add(_name);
                        }
                    }
                }
                // 根据a-z进行排序
                Collections.sort(filteredNames, nameComparator);
                // The adapter's list is swapped directly; notifyDataSetChanged then redraws the
                // rows.
                adapter.names = filteredNames;
                adapter.notifyDataSetChanged();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });



        nameList = (ListView) rootView.findViewById(R.id.country_lvcountry);
        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });
        refreshReceiver = new RefreshReceiver();
        nameHelper = NameHelper.getInstance();

        // The comparator must exist before the sort below and before either search field fires.
        nameComparator = new NameComparator();
        List<NameEntry> girlNames = loadNames("Girl");
        Collections.sort(girlNames, nameComparator);
        // Shared list that both search fields filter; refreshList replaces it.
        BabyNameManager.otherBabyNames = girlNames;

        adapter = new NameListAdapter2(getActivity(), girlNames);
        nameList.setAdapter(adapter);

        nameList.invalidateViews();

        // Restores the scroll position, with BabyNameManager.babyNameIndexC as the item position
        // and babyNameIndexD as the offset from the top.
        nameList.setSelectionFromTop(
                BabyNameManager.babyNameIndexC, BabyNameManager.babyNameIndexD);

        // Same filter as filterEdit. Both write to filteredNames and the same adapter, so
        // whichever box changed last decides what is shown.
        searchBox.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为全部列表
                String filterStr = s.toString();
                filteredNames = new ArrayList<NameEntry>();

                if (TextUtils.isEmpty(filterStr)) {

                    filteredNames = BabyNameManager.otherBabyNames;
                } else {
                    // 否则把符合条件的数据对象添加到集合中
                    filteredNames.clear();
                    for (NameEntry _name : BabyNameManager.otherBabyNames) {
                        nameText = _name.name;
                        if (nameText.indexOf(filterStr.toString()) != -1
                                || nameHelper
                                .transliterate(nameText)
                                .toUpperCase()
                                .startsWith(filterStr.toString().toUpperCase())) {
                            filteredNames.add(_name);
                        }
                    }
                }
                // 根据a-z进行排序
                Collections.sort(filteredNames, nameComparator);
                adapter.names = filteredNames;
                adapter.notifyDataSetChanged();

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Reloads from the database and replaces the adapter. Like the first load, this list is
     * sorted before it is stored and shown.
     */
    public void refreshList() {
        List<NameEntry> girlNames = loadNames("Girl");
        Collections.sort(girlNames, nameComparator);
        BabyNameManager.otherBabyNames = girlNames;
        // A new adapter replaces the old one, so any search text is not reapplied; all names show
        // until the text changes again.
        adapter = new NameListAdapter2(getActivity(), girlNames);

        nameList.setAdapter(adapter);

        nameList.invalidateViews();
        nameList.setSelectionFromTop(
                BabyNameManager.babyNameIndexC, BabyNameManager.babyNameIndexD);

    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivered only between onResume and onPause, while the receiver is registered.
            refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregisterReceiver call in onPause().
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("TAG_REFRESH"));
        // The fragment lifecycle runs onCreateView before onResume, so the first display loads the
        // names twice.
        refreshList();

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(refreshReceiver);
    }

}
