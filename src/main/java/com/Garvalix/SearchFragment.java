/*
 * Searches the verse text of one translation table and shows the hits grouped by sura in an
 * expandable list. onComplete looks up AppSettings2.defaultTableId in tbl_TableList to set
 * tableName and the translation label. A search started from the button or the keyboard's search
 * action cleans the typed text and runs a LIKE query that joins that table to tbl_quranText. It
 * copies each row into a map, then folds the maps into SuraInfo groups of AudioSura items,
 * querying tbl_sura once per group. Searches depend on onComplete having run first, and each query
 * step reuses the same database and cursor fields in turn.
 */
package com.Garvalix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.adapter.SearchResultAdapter;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SearchFragment extends android.support.v4.app.Fragment implements View.OnClickListener, Callback {

    SQLiteDatabase database;
    Cursor cursor;
    QuranDbHelper dbHelper;
    /**
     * Set only by onComplete and spliced straight into the search SQL, so it must hold a real
     * table name before any search runs.
     */
    String tableName = "";
    String tableId = "";
    /**
     * Label text built as the language, then " By ", then the translator; for example, language
     * "Urdu" and translator "T" give "Urdu By T".
     */
    String languageInfo = "";
    ExpandableListView resultList;
    EditText searchBox;
    ImageButton searchButton;
    /*
     * Search Results
     */
    ArrayList<Map<String, String>> results;
    Map<String, String> currentRow;
    /**
     * Verses of the sura group being built; replaced with a new list whenever the sura changes.
     */
    ArrayList<AudioSura> ayaList;
    AudioSura currentAya;
    /**
     * Finished groups in the order they appear in the sorted results; this is the list the adapter
     * receives.
     */
    ArrayList<SuraInfo> suraGroups;
    SuraInfo currentSura;
    /**
     * Sura of the group being built; the empty string marks that no group has started yet.
     */
    String currentSuraId = "";
    /**
     * Public and static, and replaced by a new adapter on every search that finds rows.
     */
    public static SearchResultAdapter resultAdapter;
    /*
     * UI Components
     */
    TextView countView;
    TextView tableNameView;
    TextView searchDescView;
    // Search keyword
    public static String searchTerm;
    // search bracket
    String bracketRegex = "\\[(.*?)\\]";
    // clear search layout
    RelativeLayout clearLayout;
    // language selection layout
    RelativeLayout languageLayout;

    public static SearchFragment newInstance(String title) {
        SearchFragment fragmentFirst = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", 6);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.quransearch, container, false /* attachToRoot */);
        System.gc();

        // Load required UI elements
        resultList = (ExpandableListView) v.findViewById(R.id.lvquransearch);
        searchBox = (EditText) v.findViewById(R.id.et_search);
        languageLayout = (RelativeLayout) v.findViewById(R.id.rlLanguage);
        searchDescView = (TextView) v.findViewById(R.id.tv_searchdesc);
        searchButton = (ImageButton) v.findViewById(R.id.imgBtn_search);
        countView = (TextView) v.findViewById(R.id.tv_searchcount);
        clearLayout = (RelativeLayout) v.findViewById(R.id.rlClear);
        tableNameView = (TextView) v.findViewById(R.id.lbltblname);
        // Set click listeners
        searchButton.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);

        searchBox.addTextChangedListener(new TextWatcher() {
            /*
             * TEXT CHANGED LISTENER
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The clear control shows only while the trimmed text is non-empty, so whitespace
                // alone keeps it hidden; clearing the box from onClick fires this again and hides
                // it.
                if (searchBox.getText().toString().trim().equals("")) {
                    clearLayout.setVisibility(View.GONE);
                } else {
                    clearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            /*
             * SEARCH ACTION BUTTON PRESSED
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; for any other action, returning false
                // leaves the editor to handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });

        return v;
    }

    @Override
    public final void onComplete() {
        tableId = AppSettings2.defaultTableId;

        dbHelper = new QuranDbHelper(getActivity());
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        String name = "";
        // Get the selected table info
        String sqlQuery = "Select * from tbl_TableList"
                + " where tableID"
                + " = '" + tableId + "'";
        // tableId is quoted as text; if no row matches, name stays empty, tableName becomes "" and
        // the label keeps its previous text.
        cursor = database.rawQuery(sqlQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String languageFromCursor;
                // If several rows share the id, each overwrites the one before, so the last row
                // decides both the label and the table name.
                do {
                    languageFromCursor = cursor.getString(cursor
                            .getColumnIndex("language"));
                    // Append language name
                    languageInfo = languageFromCursor + " By "
                            + cursor.getString(cursor
                            .getColumnIndex("translator"));
                    name = cursor.getString(cursor
                            .getColumnIndex("tableName"));
                    // set interpretation table info
                    tableNameView.setText(languageInfo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        // performSearch reads this field, so a search made before onComplete runs uses the empty
        // default.
        tableName = name;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == searchButton.getId()) {
            performSearch();
        } else if (v.getId() == languageLayout.getId()) {
            showLanguageOption();
        } else if (v.getId() == clearLayout.getId()) {
            // Setting empty text triggers the TextWatcher, which hides clearLayout.
            searchBox.setText("");
        }
    }

    private void performSearch() {
        String searchText;
        // The description and keyboard are hidden even when the box is blank; only non-blank text
        // goes on to a query.
        searchDescView.setVisibility(View.GONE);
        hideKeyboard(searchBox);
        if (!searchBox.getText().toString().trim().equals("")) {
            // Each cleanup removes at most one character, in this order: "mercy*" typed with its
            // quotes becomes mercy*" and then mercy* and then mercy. A lone quote mark ends up as
            // the empty string, which becomes '%%' and so matches every row with non-null text.
            searchText = searchBox.getText().toString().trim();
            // Remove leading quotations from the search keyword
            if (searchText.startsWith("\""))
                searchText = searchText.substring(1);
            // Remove trailing quotations from the search keyword
            if (searchText.endsWith("\""))
                searchText = searchText.substring(0, searchText.length() - 1);
            // Remove trailing wildcard asterisk
            if (searchText.endsWith("*"))
                searchText = searchText.substring(0, searchText.length() - 1);

            // Search from selected interpretation
            searchTable(tableName, searchText);
        }
    }

    /*
     * SEARCH IN TABLE...
     */
    private void searchTable(String tableName, String searchKey) {
        // Stored statically as the cleaned key, without the stripped quotes or asterisk.
        searchTerm = searchKey;
        results = new ArrayList<>();
        dbHelper = new QuranDbHelper(getActivity());
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        String sqlQuery;
        String[] queryArgs;

        // The branches are tried in order, so a term containing " OR " always takes this one even
        // if it also holds " -". The check is case-sensitive, so "a or b" is searched as one
        // literal phrase.
        if (searchTerm.contains(" OR " )) {
            // Only the first two pieces are used: "a OR b OR c" searches for a or b and drops c.
            String[] strArray = searchTerm.split(" OR ");
            String firstTerm = strArray[0];
            String secondTerm = strArray[1];
            // Each translation row is paired with the tbl_quranText row of the same rowid and must
            // also share its sura. Ordering by sura keeps the rows of one sura next to each other
            // for the grouping below; the order of ayas within a sura is not set.
            sqlQuery = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , "
                    + "tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , "
                    + "tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , "
                    + "tbl_quranText.isAudio as isaudio  , "
                    + tableName + ".indexID as indexID ,"
                    + tableName + ".text as text ,"
                    + tableName + ".sura as sura ,"
                    + tableName + ".aya as aya from "
                    + tableName + " JOIN tbl_quranText on "
                    + tableName + ".rowid = tbl_quranText.rowid"
                    + " Where (" + tableName + ".text LIKE ?"
                    + " OR " + tableName + ".text LIKE ?)"
                    + " AND  " + tableName + ".sura = tbl_quranText.sura ORDER BY " + tableName + ".sura ASC";
            // The terms go in as bound arguments wrapped in %, so they match anywhere in the text.
            // A % or _ typed by the user still acts as a LIKE wildcard, and SQLite's LIKE ignores
            // ASCII case by default.
            queryArgs = new String[]{"%" + firstTerm + "%", "%" + secondTerm + "%"};
        } else if (!searchTerm.contains(" -")) {
            sqlQuery = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , "
                    + "tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , "
                    + "tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , "
                    + "tbl_quranText.isAudio as isaudio  , "
                    + tableName + ".indexID as indexID ,"
                    + tableName + ".text as text ,"
                    + tableName + ".sura as sura ,"
                    + tableName + ".aya as aya from "
                    + tableName + " JOIN tbl_quranText on "
                    + tableName + ".rowid = tbl_quranText.rowid"
                    + " Where " + tableName + ".text LIKE ?"
                    + " AND  " + tableName + ".sura = tbl_quranText.sura ORDER BY " + tableName + ".sura ASC";
            queryArgs = new String[]{"%" + searchKey + "%"};
        } else {
            // Example: "grace -fire" splits into wanted grace and excluded fire, giving LIKE
            // '%grace%' AND NOT LIKE '%fire%'; with "a -b -c" only b is excluded.
            String[] strArray = searchTerm.split(" -");
            String wantedTerm = strArray[0];
            String excludedTerm = strArray.length > 1 ? strArray[1] : "";
            sqlQuery = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , "
                    + "tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , "
                    + "tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , "
                    + "tbl_quranText.isAudio as isaudio  , "
                    + tableName + ".indexID as indexID ,"
                    + tableName + ".text as text ,"
                    + tableName + ".sura as sura ,"
                    + tableName + ".aya as aya from "
                    + tableName + " JOIN tbl_quranText on "
                    + tableName + ".rowid = tbl_quranText.rowid"
                    + " Where " + tableName + ".text LIKE ?"
                    + " AND  " + tableName + ".text NOT LIKE ?"
                    + " AND  " + tableName + ".sura = tbl_quranText.sura ORDER BY " + tableName + ".sura ASC";
            // With nothing after the dash, NOT LIKE '' leaves out no verse text.
            queryArgs = new String[]{"%" + wantedTerm + "%", excludedTerm.equals("") ? "" : "%" + excludedTerm + "%"};
        }


        Log.e("Query", "GetQuery==> " + sqlQuery);

        cursor = database.rawQuery(sqlQuery, queryArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Create result holder
                    currentRow = new HashMap<>();
                    // Every value is stored as a string under its SELECT alias, so later code
                    // reads these alias keys rather than the table's column names.
                    currentRow.put("indexID", cursor.getString(cursor
                            .getColumnIndex("indexID")));
                    currentRow.put("sura", cursor.getString(cursor
                            .getColumnIndex("sura")));
                    currentRow.put("aya", cursor.getString(cursor
                            .getColumnIndex("aya")));
                    currentRow.put("text", cursor.getString(cursor
                            .getColumnIndex("text")));
                    // Quran text
                    currentRow.put("qurantext", cursor.getString(cursor
                            .getColumnIndex("qurantext")));
                    // Status variables
                    currentRow.put("isbookmark", cursor.getString(cursor
                            .getColumnIndex("isbookmark")));
                    currentRow.put("isnote", cursor.getString(cursor
                            .getColumnIndex("isnote")));
                    currentRow.put("notes", cursor.getString(cursor
                            .getColumnIndex("notes")));
                    currentRow.put("istag", cursor.getString(cursor
                            .getColumnIndex("istag")));
                    currentRow.put("tagid", cursor.getString(cursor
                            .getColumnIndex("tagid")));
                    currentRow.put("isaudio", cursor.getString(cursor
                            .getColumnIndex("isaudio")));

                    // add result to list
                    results.add(currentRow);
                } while (cursor.moveToNext());
            }
        }
        int searchCountForList = cursor.getCount();
        cursor.close();
        // Closed here, before the grouping, because loadSuraInfo reuses the same database and
        // cursor fields for its own query.
        database.close();
        // Display number of search results
        String countString = searchCountForList + " " + getString(R.string.searchCount)
                + " " + searchBox.getText().toString();
        countView.setText(countString);
        // With no rows only the list is hidden; countView keeps whatever visibility it had, now
        // with a zero count.
        if (results.size() > 0) {
            // has search results
            resultList.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            suraGroups = new ArrayList<>();
            ayaList = null;
            currentSuraId = "";
            currentSura = new SuraInfo();
            // Load search results into the holder class
            for (int i = 0; i < results.size(); i++) {
                // Check for current sura id
                if (currentSuraId.equals("")) {
                    // new value
                    currentSuraId = results.get(i).get("sura");
                    // Sura Info query
                    currentSura = loadSuraInfo(currentSuraId);
                    // reset current sura ayas
                    ayaList = new ArrayList<>();
                } else if (!currentSuraId.equals(results.get(i).get("sura"))) {
                    // check if new sura
                    // add existing aya to current sura
                    currentSura.ayas = ayaList;
                    // A group is closed when the sura changes. Example with suras 2, 2, 5: row 0
                    // starts sura 2, row 1 joins it, and row 2 closes sura 2 with two verses and
                    // starts sura 5. The last-row check then closes sura 5 with one verse.
                    suraGroups.add(currentSura);
                    // get new sura Id
                    currentSuraId = results.get(i).get("sura");
                    // Sura Info query
                    currentSura = loadSuraInfo(currentSuraId);
                    // reset current sura ayas
                    ayaList = new ArrayList<>();
                }

                // load aya into current sura
                currentAya = new AudioSura();
                currentAya.indexId = results.get(i).get("indexID");
                currentAya.sura = results.get(i).get("sura");
                currentAya.aya = results.get(i).get("aya");
                currentAya.text = results.get(i).get("text");
                // Quran text
                currentAya.quranText = results.get(i).get("qurantext");
                // Status variables
                currentAya.isBookmark = results.get(i).get("isbookmark");
                currentAya.isNote = results.get(i).get("isnote");
                currentAya.notes = results.get(i).get("notes");
                currentAya.isTagged = results.get(i).get("istag");
                currentAya.tagId = results.get(i).get("tagid");
                currentAya.isAudio = results.get(i).get("isaudio");

                // add aya into current sura
                ayaList.add(currentAya);

                // check if last result
                if (i == (results.size() - 1)) {
                    // last result
                    // add existing aya to current sura
                    currentSura.ayas = ayaList;
                    // Without this last-row step the final group would never be added, since no
                    // later sura change closes it.
                    suraGroups.add(currentSura);
                }
            }
            // set result list and update its view
            resultList.setVisibility(View.VISIBLE);
            // Create Adapter and load into listview
            resultAdapter = new SearchResultAdapter(getActivity(), suraGroups);
            resultList.setAdapter(resultAdapter);
            resultList.invalidateViews();
        } else {
            resultList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the tbl_sura row for the given id, matched as text against indexID. It sets the
     * currentSura field itself and returns that same object, and it reopens and closes the shared
     * database using the cursor field. The fields come from differently named columns: arabicName
     * gets the id, number gets tname, englishName gets ename and transliteration gets malaymean.
     * With no matching row it returns a fresh SuraInfo with none of these set; with several
     * matching rows, the last one wins.
     */
    private SuraInfo loadSuraInfo(String id) {
        // Create new holder
        currentSura = new SuraInfo();
        dbHelper = new QuranDbHelper(getActivity());
        database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH,
                null, SQLiteDatabase.OPEN_READWRITE);
        String sqlQuery = "SELECT * from tbl_sura"
                + " where indexID"
                + " = '" + id + "'";
        cursor = database.rawQuery(sqlQuery, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    currentSura.arabicName = id;
                    currentSura.number = cursor.getString(cursor
                            .getColumnIndex("tname"));
                    currentSura.englishName = cursor.getString(cursor
                            .getColumnIndex("ename"));
                    currentSura.transliteration = cursor.getString(cursor
                            .getColumnIndex("malaymean"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        database.close();
        return currentSura;
    }

    /*
     * HIDE SOFT KEYBOARD
     */
    private void hideKeyboard(EditText editText) {
        // Needs the fragment to be attached, since getActivity supplies the input method service.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showLanguageOption() {
        // Nothing here reloads the table; tableName changes only when onComplete runs again.
        Intent i = new Intent(getActivity(), QuranSearchLanguage.class);
        startActivity(i);
    }
}
