/*
 * Searches verse translations stored in a local SQLite database and shows the matches in an
 * expandable list, grouped by sura. When the fragment becomes visible, fragmentBecameVisible reads
 * the chosen search language id from QuranSetting and resolves it through tbl_TableList to a
 * translation table name. A search starts from the search button or the keyboard search action.
 * SearchData normalises the typed text, and getSearchValue then runs one of three LIKE queries
 * against that table joined with tbl_quranText and builds GroupItem/ChildItem lists for
 * QuranSearchAdapter. The helpers share the db, Cur and groupitemvalue fields, and each one opens
 * and closes its own connection.
 */
package com.Garvalix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.Garvalix.Adapter.QuranSearchAdapter;
import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class QuranSearch extends Fragment implements View.OnClickListener, FragmentRefereshInterface {

    /**
     * strSearchTableName stays empty until fragmentBecameVisible resolves it, and every search
     * uses it as a table name. The tablename field holds the display label "language By
     * translator", not a table name, and getSearchValue's parameter of the same name hides it.
     */
    String strSearchTableName = "", strSearchTableId = "", tablename = "";

    ExpandableListView lvQuranSearch;
    /**
     * Static, and a new adapter is assigned on every search that finds rows.
     */
    public static QuranSearchAdapter quranSearchAdapter;
    EditText txtSearch;

    RelativeLayout rlLanguage, rlClear;

    TextView lblSearchDesc, lbltblname;
    ImageButton btnSearch;
    TextView lblSearchCount;
    ArrayList<Map<String, String>> searcharr;
    /**
     * setSerachDate is the map built for the current cursor row; test1 and test2 are written only
     * by ListMapComparator.
     */
    Map<String, String> setSerachDate, test1, test2;

    /**
     * strsurakey is the sura of the group currently being filled during grouping; an empty string
     * means no group has started yet.
     */
    String strsurakey = "", strtext;

    SQLiteDatabase db;
    QuranSqlLiteDbHelper dbQuranHelper;
    Cursor Cur;
    /**
     * Static and set at the start of each getSearchValue call to the normalised search text, not
     * the raw input.
     */
    public static String searchword;

    GroupItem groupitemvalue;
    ChildItem childitemvalue;

    ArrayList<GroupItem> grouplist;
    ArrayList<ChildItem> ch_list;
    /**
     * The non-greedy group makes "[a] b [c]" yield the two matches "[a]" and "[c]" rather than one
     * spanning match.
     */
    String patern = "\\[(.*?)\\]";

    /**
     * Stores page and title in the argument bundle under the keys "someInt" and "someTitle".
     */
    public static QuranSearch newInstance(int page, String title) {
        QuranSearch fragmentFirst = new QuranSearch();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.quransearch, container, false);

        System.gc();
        lvQuranSearch = (ExpandableListView) v.findViewById(R.id.lvquransearch);
        txtSearch = (EditText) v.findViewById(R.id.et_search);
        rlLanguage = (RelativeLayout) v.findViewById(R.id.rlLanguage);
        lblSearchDesc = (TextView) v.findViewById(R.id.tv_searchdesc);
        btnSearch = (ImageButton) v.findViewById(R.id.imgBtn_search);
        lblSearchCount = (TextView) v.findViewById(R.id.tv_searchcount);
        rlClear = (RelativeLayout) v.findViewById(R.id.rlClear);

        lbltblname = (TextView) v.findViewById(R.id.lbltblname);

        btnSearch.setOnClickListener(this);
        rlLanguage.setOnClickListener(this);
        rlClear.setOnClickListener(this);

        // Shows the clear button only while the field holds non-whitespace text, so input of
        // spaces alone still hides it.
        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (txtSearch.getText().toString().trim().equals("")) {
                    rlClear.setVisibility(View.GONE);
                } else {
                    rlClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning true consumes the keyboard's search action; any other action returns false and
        // keeps its default handling.
        txtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int Action, KeyEvent event) {
                // Check Action Search
                if (Action == EditorInfo.IME_ACTION_SEARCH) {

                    SearchData();

                    return true;
                }
                return false;
            }
        });

        return v;
    }


    @Override
    public void onClick(View v) {

        // Dispatches by view id. Clearing sets the text to "", which fires the text watcher and
        // hides rlClear again.
        int vid = v.getId();
        if (vid == btnSearch.getId()) {

            SearchData();

        } else if (vid == rlLanguage.getId()) {
            Intent viewLanguage = new Intent(getActivity(), QuranSearchLanguage.class);
            startActivity(viewLanguage);

        } else if (vid == rlClear.getId()) {

            txtSearch.setText("");
        }

    }

    /**
     * Hides the description label and the keyboard even when the input is blank; blank input runs
     * no query.
     */
    private void SearchData() {

        //hide empty listview text
        lblSearchDesc.setVisibility(View.GONE);

        hideKeyBoard(txtSearch);

        if (!txtSearch.getText().toString().trim().equals("")) {

            // strip surrounding quotes and a trailing wildcard
            String searchTxt = txtSearch.getText().toString().trim();
            if (searchTxt.startsWith("\"")) {

                searchTxt = searchTxt.substring(1);

            }
            if (searchTxt.endsWith("\"")) {

                searchTxt = searchTxt.substring(0, searchTxt.length() - 1);

            }
            if (searchTxt.endsWith("*")) {

                searchTxt = searchTxt.substring(0, searchTxt.length() - 1);

            }
            getSearchValue(strSearchTableName, searchTxt);
        }

    }

    /**
     * Opens the database file by its full path, reads the tbl_TableList row for the id, sets
     * lbltblname to its language and translator, and returns its tableName. If several rows match,
     * the last one wins. If none match, it returns "" and leaves the label unchanged.
     */
    private String gettablename(String tid) {

        dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());

        db = SQLiteDatabase.openDatabase(dbQuranHelper.DATABASE_PATH + dbQuranHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        String strTablename = "";

        String qry = "Select * from tbl_TableList where tableID = ?";

        Cur = db.rawQuery(qry, new String[]{String.valueOf(tid)});

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {
                tablename = Cur.getString(Cur.getColumnIndex("language")) + " By " + Cur.getString(Cur.getColumnIndex("translator"));
                strTablename = Cur.getString(Cur.getColumnIndex("tableName"));

                lbltblname.setText(tablename);

            } while (Cur.moveToNext());
        }
        Cur.close();
        db.close();

        return strTablename;
    }

    /**
     * Builds one of three queries. Every query joins the translation table to tbl_quranText on
     * rowid, also requires equal sura values, and sorts by sura so that the grouping loop below
     * sees each sura's rows together. Search terms are bound as ? parameters. The table name is
     * concatenated into the SQL text.
     */
    private void getSearchValue(String tablename, String strSearch) {

        searchword = strSearch;
        searcharr = new ArrayList<Map<String, String>>();

        String strQry = "";
        String[] queryArgs;

        dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());

        db = SQLiteDatabase.openDatabase(dbQuranHelper.DATABASE_PATH + dbQuranHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        // Only the first two terms are used: "light OR dark OR day" matches "%light%" or "%dark%",
        // and "day" is ignored.
        if (searchword.contains(" OR ")) {

            String[] Searchsplite = searchword.split(" OR ");

            String searchword1 = Searchsplite[0];
            String searchword2 = Searchsplite[1];

            strQry = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isAudio as isaudio  , "
                    + tablename + ".indexID as indexID ,"
                    + tablename + ".text as text ,"
                    + tablename + ".sura as sura ,"
                    + tablename + ".aya as aya"

                    + " from "
                    + tablename + " JOIN tbl_quranText on "
                    + tablename + ".rowid = tbl_quranText.rowid"
                    + " Where (" + tablename + ".text LIKE ? OR "
                    + tablename + ".text LIKE ?) AND  "
                    + tablename + ".sura = tbl_quranText.sura"
                    + " ORDER BY " + tablename + ".sura ASC";
            queryArgs = new String[]{"%" + searchword1 + "%", "%" + searchword2 + "%"};

        } else if (searchword.contains(" -") && searchword.split(" -").length > 1) {

            String[] Searchsplite = searchword.split(" -");

            String searchword1 = Searchsplite[0];
            String searchword2 = Searchsplite[1];

            strQry = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isAudio as isaudio  , "
                    + tablename + ".indexID as indexID ,"
                    + tablename + ".text as text ,"
                    + tablename + ".sura as sura ,"
                    + tablename + ".aya as aya"

                    + " from "
                    + tablename + " JOIN tbl_quranText on "
                    + tablename + ".rowid = tbl_quranText.rowid"
                    + " Where " + tablename + ".text LIKE ? AND  "
                    + tablename + ".text NOT LIKE ? AND  "
                    + tablename + ".sura = tbl_quranText.sura"
                    + " ORDER BY " + tablename + ".sura ASC";
            queryArgs = new String[]{"%" + searchword1 + "%", "%" + searchword2 + "%"};

        } else {

            // The whole normalised text, spaces included, is matched as one substring.
            strQry = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isAudio as isaudio  , "
                    + tablename + ".indexID as indexID ,"
                    + tablename + ".text as text ,"
                    + tablename + ".sura as sura ,"
                    + tablename + ".aya as aya"

                    + " from "
                    + tablename + " JOIN tbl_quranText on "
                    + tablename + ".rowid = tbl_quranText.rowid"
                    + " Where " + tablename + ".text LIKE ? AND  "
                    + tablename + ".sura = tbl_quranText.sura"
                    + " ORDER BY " + tablename + ".sura ASC";
            queryArgs = new String[]{"%" + strSearch + "%"};

        }

        Log.e("Query", "GetQuery==> " + strQry);

        Cur = db.rawQuery(strQry, queryArgs);

        // Copies each row into a map keyed by the column aliases, so the cursor can be closed
        // before the list items are built.
        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {

                setSerachDate = new HashMap<String, String>();

                setSerachDate.put("indexID", Cur.getString(Cur.getColumnIndex("indexID")));
                setSerachDate.put("sura", Cur.getString(Cur.getColumnIndex("sura")));
                setSerachDate.put("aya", Cur.getString(Cur.getColumnIndex("aya")));
                setSerachDate.put("text", Cur.getString(Cur.getColumnIndex("text")));

                setSerachDate.put("qurantext", Cur.getString(Cur.getColumnIndex("qurantext")));
                setSerachDate.put("isbookmark", Cur.getString(Cur.getColumnIndex("isbookmark")));
                setSerachDate.put("isnote", Cur.getString(Cur.getColumnIndex("isnote")));
                setSerachDate.put("notes", Cur.getString(Cur.getColumnIndex("notes")));
                setSerachDate.put("istag", Cur.getString(Cur.getColumnIndex("istag")));
                setSerachDate.put("tagid", Cur.getString(Cur.getColumnIndex("tagid")));
                setSerachDate.put("isaudio", Cur.getString(Cur.getColumnIndex("isaudio")));

                searcharr.add(setSerachDate);

            } while (Cur.moveToNext());

        }

        // The count is read before close; it equals searcharr.size().
        int CountSearch = Cur.getCount();

        Cur.close();
        db.close();

        // Shows the raw text from the field, not the normalised search word, next to the count.
        lblSearchCount.setText(CountSearch + " " + getString(R.string.searchCount) + " " + txtSearch.getText().toString());

        if (searcharr.size() > 0) {

            lvQuranSearch.setVisibility(View.VISIBLE);
            lblSearchCount.setVisibility(View.VISIBLE);

            // Rows for suras 2, 2 and 5 give this trace. Row 0 opens group 2. Row 1 joins it. Row
            // 2 has a different sura, so group 2 is closed with two children and group 5 is
            // opened. Row 2 is also the last row, so group 5 is flushed, giving two groups. A sura
            // that appeared in separate runs would produce separate groups, which the ORDER BY
            // prevents.
            grouplist = new ArrayList<GroupItem>();
            ch_list = null;
            strsurakey = "";

            // This placeholder is replaced on the first row by getgroupitem's result.
            groupitemvalue = new GroupItem();

            // group the results by sura; rows arrive ordered by sura
            for (int i = 0; i < searcharr.size(); i++) {

                if (strsurakey.equals("")) {
                    strsurakey = searcharr.get(i).get("sura");
                    // getgroupitem opens and closes its own connection and overwrites the shared
                    // db and Cur fields. This is only possible because the search cursor was
                    // already closed above.
                    groupitemvalue = getgroupitem(strsurakey);
                    ch_list = new ArrayList<ChildItem>();

                } else if (!strsurakey.equals(searcharr.get(i).get("sura"))) {
                    groupitemvalue.setItems(ch_list);
                    grouplist.add(groupitemvalue);

                    strsurakey = searcharr.get(i).get("sura");
                    groupitemvalue = getgroupitem(strsurakey);
                    ch_list = new ArrayList<ChildItem>();

                }
                childitemvalue = new ChildItem();
                childitemvalue.setindexID(searcharr.get(i).get("indexID"));
                childitemvalue.setsura(searcharr.get(i).get("sura"));
                childitemvalue.setaya(searcharr.get(i).get("aya"));
                childitemvalue.settext(searcharr.get(i).get("text"));
                childitemvalue.setqurantext(searcharr.get(i).get("qurantext"));
                childitemvalue.setisbookmark(searcharr.get(i).get("isbookmark"));
                childitemvalue.setisnote(searcharr.get(i).get("isnote"));
                childitemvalue.setnotes(searcharr.get(i).get("notes"));

                childitemvalue.setistag(searcharr.get(i).get("istag"));
                childitemvalue.settagid(searcharr.get(i).get("tagid"));
                childitemvalue.setisaudio(searcharr.get(i).get("isaudio"));

                ch_list.add(childitemvalue);

                // Without this final flush, the last group would never be added, because a group
                // is only closed when the next sura begins.
                if (i == searcharr.size() - 1) {
                    groupitemvalue.setItems(ch_list);
                    grouplist.add(groupitemvalue);
                }
            }


            lvQuranSearch.setVisibility(View.VISIBLE);

            quranSearchAdapter = new QuranSearchAdapter(getActivity(), grouplist);
            lvQuranSearch.setAdapter(quranSearchAdapter);
            lvQuranSearch.invalidateViews();

        } else {

            // With no matches, the list is hidden, but the count label still shows 0 for the text
            // entered.
            lvQuranSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void fragmentBecameVisible() {

        strSearchTableId = QuranSetting.Searchlanguageid;
        strSearchTableName = gettablename(strSearchTableId);

    }

    /**
     * Compares sura values as strings, so "10" sorts before "9". Each call stores its two
     * arguments in the shared fields test1 and test2.
     */
    class ListMapComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            test1 = (Map) object1;
            test2 = (Map) object2;
            return test1.get("sura").compareTo(test2.get("sura"));
        }

    }

    /**
     * Returns a new GroupItem that is also stored in the groupitemvalue field. If tbl_sura has no
     * row for the id, even its index is left unset, because setindex is only called inside the row
     * loop.
     */
    private GroupItem getgroupitem(String id) {
        groupitemvalue = new GroupItem();

        dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());

        db = SQLiteDatabase.openDatabase(dbQuranHelper.DATABASE_PATH + dbQuranHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        String strQur1 = "SELECT * from tbl_sura where indexID = ?";

        Cur = db.rawQuery(strQur1, new String[]{String.valueOf(id)});

        if (Cur != null && Cur.getCount() > 0) {

            Cur.moveToFirst();

            do {

                groupitemvalue.setindex(id);
                groupitemvalue.settname(Cur.getString(Cur.getColumnIndex("tname")));
                groupitemvalue.setename(Cur.getString(Cur.getColumnIndex("ename")));

            } while (Cur.moveToNext());

        }

        Cur.close();
        db.close();

        return groupitemvalue;

    }

    /**
     * Uses the field's window token, so it assumes the EditText is attached to a window and the
     * fragment is attached to an activity.
     */
    protected void hideKeyBoard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


}
