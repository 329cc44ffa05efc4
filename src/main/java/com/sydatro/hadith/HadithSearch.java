/*
 * Searches the hadith book tables for a word or number and shows the hits in an expandable list,
 * one group per book. The search button or the keyboard's search action stores the trimmed query
 * in searchword and starts a SearchTask. Its background step calls searchAction, which queries
 * either the book picked in the spinner or every book, and onPostExecute orders the groups, counts
 * the hits and highlights the query in the count label. Tapping a hit looks up that hit's book,
 * runs getHadith and then opens one of two preview activities depending on the book's table.
 */
package com.sydatro.hadith;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Quaretra.dbAdapter.BookDetailsAdapter;
import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.NawawisAdapter;
import com.Quaretra.dbAdapter.QudsiAdapter;
import com.Quaretra.dbAdapter.SunnahAdapter;
import com.Quaretra.model.BookDetails;
import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Nawawis;
import com.Quaretra.model.Qudsi;
import com.Quaretra.model.Sunnah;
import com.Quaretra.ui.BookListItemModel;
import com.Quaretra.ui.BookSpinnerAdapter;
import com.Quaretra.ui.SearchExpandableListAdapter;
import com.Quaretra.util.Utils;
import com.Garvalix.FragmentRefereshInterface;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HadithSearch extends Fragment implements FragmentRefereshInterface {
    private ExpandableListView resultlist;
    private TextView tvsearchdesc;
    private ToggleButton tbIsNumber;
    private EditText etSearch;
    private Spinner spnSearchType;
    private ProgressDialog pd;
    private DatabaseHelper dbHelper;
    /**
     * temp is the empty entry placed at spinner position 0; _bookDetails is the book of the last
     * tapped hit.
     */
    BookDetails temp, _bookDetails;
    private ImageButton btnSearch;
    private TextView tvsearchcount;
    private DatabaseHelper dbhelper;
    private String _chapterName;
    CommonModel listmodel, _clickedmodel;
    List<BookListItemModel> modelList;
    List<CommonModel> commonModelList;
    ArrayList<CommonModel> adapterlist;
    BookListItemModel model;
    /**
     * Chapter count of the last chapter-based book read by fillchapterList, sent as
     * EXTRA_chapterCount.
     */
    private int _listSize;
    Bundle chapterargs;
    List<Nawawis> nawawisList;
    ArrayList<BookDetails> spinnerBooksList;
    BookSpinnerAdapter spinnerArrayAdapter;
    private GenericRawResults<String[]> rawResults;
    TextAppearanceSpan highlightSpan;
    Spannable spannable;
    ColorStateList blueColor;
    /**
     * Static, so one value is shared by all instances; it holds the trimmed query of the latest
     * search, which onPostExecute highlights.
     */
    public static String searchword = "";
    /**
     * Books in database order without the empty spinner entry; spinner position p above 0 maps to
     * index p - 1 here.
     */
    private List<BookDetails> _BookDetailsList;
    HashMap<String, List<CommonModel>> _Result;
    String tableName;
    RelativeLayout rlClear;
    /**
     * Book names in _BookDetailsList order, filled only for all-books searches and used to give
     * the result groups a fixed order.
     */
    ArrayList<String> TableBookName;
    SearchExpandableListAdapter expandAdapter;

    public static HadithSearch newInstance() {
        HadithSearch _searchFragment = new HadithSearch();
        return _searchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // queryForAll can throw SQLException; then the stack trace is printed and null is
        // returned, so the fragment gets no view.
        try {
            View view = inflater.inflate(R.layout.fragment_search, container, false);

            pd = Utils.getWaitProgressDialog(getActivity());
            // initialize controls
            etSearch = (EditText) view.findViewById(R.id.et_search);
            btnSearch = (ImageButton) view.findViewById(R.id.imgBtn_search);
            spnSearchType = (Spinner) view.findViewById(R.id.spn_searchtype);
            resultlist = (ExpandableListView) view.findViewById(R.id.resultlist);
            tvsearchdesc = (TextView) view.findViewById(R.id.tv_searchdesc);
            tbIsNumber = (ToggleButton) view.findViewById(R.id.tb_IsNumber);
            tvsearchcount = (TextView) view.findViewById(R.id.tv_searchcount);
            dbHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
            rlClear = (RelativeLayout) view.findViewById(R.id.rlClear);
            tvsearchdesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvsearchdesc.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            // get book details
            _BookDetailsList = dbHelper.getBookDetailsDao().queryForAll();
            // The adapter gets a copy, so inserting the empty entry below cannot shift the indexes
            // of _BookDetailsList that searchAction relies on.
            spinnerBooksList = new ArrayList<BookDetails>(_BookDetailsList);
            // initialize the dropdown
            spnSearchType.removeAllViewsInLayout();
            spinnerArrayAdapter = new BookSpinnerAdapter(getActivity(), R.layout.book_spinner_dropdown_item, spinnerBooksList);
            temp = new BookDetails();
            // Position 0 holds an empty BookDetails; selecting it makes searchAction query every
            // book.
            spinnerArrayAdapter.insert(temp, 0);
            spnSearchType.setAdapter(spinnerArrayAdapter);

            // initializing the result list click event
            resultlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View view,
                                            int groupPosition, int childPosition, long id) {
                    // The tapped row's tag is read as its CommonModel, and its book name is used
                    // to look up the book's details.
                    _clickedmodel = (CommonModel) view.getTag();
                    BookDetailsAdapter.init(getActivity());
                    _bookDetails = BookDetailsAdapter.getBookDetailsAdapterInstance().getBookbyBookName(_clickedmodel.getBookName());
                    tableName = _bookDetails.getTableName();
                    // getHadith must run first: for chapter-based books it sets _listSize, which
                    // the else branch sends as the chapter count.
                    getHadith(tableName);

                    // These three tables open HadithPreviewFragment with the hit's id; every other
                    // table opens HadithChapterPreview at the hit's chapter.
                    if (tableName.equals("tbl_qudsi") || tableName.equals("tbl_sunnah") || tableName.equals("tbl_nawawis")) {
                        replaceFragment(_bookDetails, String.valueOf(_clickedmodel.get_id()));

                    } else {
                        chapterargs = new Bundle();
                        chapterargs.putInt("EXTRA_chapterCount", _listSize);
                        // The chapter number is a string, so a value that is not a plain integer
                        // makes parseInt throw NumberFormatException here.
                        chapterargs.putInt("EXTRA_chapterNumber", Integer.parseInt(_clickedmodel.getChapterNumber()));
                        chapterargs.putString("EXTRA_chapterName", _clickedmodel.getChapterName());
                        chapterargs.putParcelable("ARGS_BOOKDETAILS", _bookDetails);
                        chapterargs.putString("EXTRA_indexID", _clickedmodel.get_id() + "");
                        Intent hadithPreviewFragment = new Intent(getActivity(), com.sydatro.hadith.HadithChapterPreview.class);
                        hadithPreviewFragment.putExtras(chapterargs);
                        startActivity(hadithPreviewFragment);

                    }
                    // Returning false reports the click as not consumed to the list.
                    return false;
                }
            });
            resultlist.setEmptyView(view.findViewById(R.id.tv_empty));
            //end result list click event


            // start initialize search
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is stored before the empty check; blank input shows a toast and
                    // starts no task.
                    searchword = etSearch.getText().toString().trim();
                    if (!etSearch.getText().toString().trim().equals("")) {
                        pd = Utils.getWaitProgressDialog(getActivity());
                        SearchTask _task = new SearchTask();
                        _task.execute();
                    } else {
                        Toast.makeText(getActivity(), "Enter text to search", Toast.LENGTH_LONG).show();
                    }
                }
            });


            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchword = etSearch.getText().toString().trim();
                        // Blank input leaves handled false so the keyboard treats the action
                        // itself; unlike the button, no toast is shown.
                        if (!etSearch.getText().toString().trim().equals("")) {
                            pd = Utils.getWaitProgressDialog(getActivity());
                            SearchTask _task = new SearchTask();
                            _task.execute();
                            handled = true;
                        }

                    }
                    return handled;
                }
            });


            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear control is visible only while the field holds non-blank text;
                    // whitespace alone hides it.
                    if (etSearch.getText().toString().trim().equals("")) {
                        rlClear.setVisibility(View.GONE);
                    } else {
                        rlClear.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            rlClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the field fires onTextChanged above, which hides this control
                    // again.
                    etSearch.setText("");
                }
            });

            tbIsNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checked state also reaches SearchTable as its numeric flag in
                    // searchAction; the IME option is set again so the keyboard keeps its search
                    // key after the input type changes.
                    if (isChecked) {
                        etSearch.setInputType(InputType.TYPE_CLASS_NUMBER);// numeric
                        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    } else {
                        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                    }
                }
            });
            // end initialize search
            return view;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Opens HadithPreviewFragment as an activity, passing the book and the hit's id under the same
     * keys the chapter path uses.
     */
    private void replaceFragment( BookDetails bookDetail,String indexID) {
        Bundle args = new Bundle();
        args.putParcelable("ARGS_BOOKDETAILS", bookDetail);
        args.putString("EXTRA_indexID", indexID);
        Intent hadithPreviewFragment = new Intent(getActivity(), com.sydatro.hadith.HadithPreviewFragment.class);
        hadithPreviewFragment.putExtras(args);
        startActivity(hadithPreviewFragment);
    }

    public HashMap<String, List<CommonModel>> searchAction() {
        TableBookName =new ArrayList<String>();
        try {
            _Result = new HashMap<String, List<CommonModel>>();
            // Position 0 is the empty entry, meaning all books; for example position 2 searches
            // _BookDetailsList.get(1).
            int _SelectedSearchTypeIndex = spnSearchType.getSelectedItemPosition();// (1...n) if (0) then all tables
            if (_SelectedSearchTypeIndex > 0) {
                // A single-book search yields a map with one key, and TableBookName stays empty.
                _Result.put(_BookDetailsList.get(_SelectedSearchTypeIndex - 1).getBookName(), dbHelper.SearchTable(_BookDetailsList.get(_SelectedSearchTypeIndex - 1).getTableName(), etSearch.getText().toString(), tbIsNumber.isChecked()));
            } else {
                int i = 0;
                for (BookDetails _bd : _BookDetailsList) {
                    TableBookName.add(_bd.getBookName());
                    // Keyed by book name, so two books with the same name share one entry and the
                    // later search replaces the earlier one.
                    _Result.put(_bd.getBookName().toString(), dbHelper.SearchTable(_bd.getTableName(), etSearch.getText().toString().trim(), tbIsNumber.isChecked()));
                    i++;

                }
            }

            // An exception from any table search abandons the whole search and returns null, which
            // onPostExecute reports as a search error.
            return _Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void fragmentBecameVisible() {


    }


    /**
     * Highlights the first case-insensitive occurrence of searchtext on lblview in bold black, two
     * pixels larger than the label's text; with no occurrence the plain text is set. For example,
     * for the text "12 found salat" and the query "Salat", the match starts at 9 and the span
     * covers 9 to 14.
     */
    private void searchword(final String textviewstr, String searchtext, TextView lblview) {
        String filter = searchtext;
        String itemValue = textviewstr;
        int startPos = itemValue.toLowerCase(Locale.US).indexOf(
                filter.toLowerCase(Locale.US));

        // Lowercasing with a fixed locale keeps the match independent of the device language;
        // endPos assumes the matched text has the query's length.
        int endPos = startPos + filter.length();

        if (startPos != -1) {
            spannable = new SpannableString(itemValue);
            // A single empty state set matches every state, so the color is black in all states.
            blueColor = new ColorStateList(new int[][]{new int[]{
            }}, new int[]{
                    Color.BLACK
            });
            int textsize = Math.round(lblview.getTextSize()) + 2;
            highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD,
                    textsize, blueColor, null);
            spannable.setSpan(highlightSpan, startPos, endPos,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lblview.setText(spannable);
        } else {
            lblview.setText(itemValue);
        }
    }

    /*Get Chapter list*/
    private void getChapters(String tableName) {
        dbhelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        commonModelList = dbhelper.getModel(tableName);
        fillchapterList(commonModelList);
    }

    /**
     * Copies only the chapter number and name of each row into adapterlist; _listSize is the row
     * count, so an empty table gives 0.
     */
    private void fillchapterList(List<CommonModel> commonModelList) {
        adapterlist = new ArrayList<CommonModel>();

        for (CommonModel model : commonModelList) {
            listmodel = new CommonModel();

            listmodel.setChapterNumber(model.getChapterNumber());
            listmodel.setChapterName(model.getChapterName());
            adapterlist.add(listmodel);

        }
        _listSize = commonModelList.size();

    }

    /**
     * For the three single-list tables, builds modelList with one entry per hadith; any other
     * table is treated as chapter-based and only refreshes _listSize through getChapters.
     */
    private void getHadith(String tableName) {
        modelList = new ArrayList<BookListItemModel>();
        model = new BookListItemModel();

        if (tableName.equals("tbl_qudsi")) {

            QudsiAdapter.init(getActivity());
            List<Qudsi> qudsiList = QudsiAdapter.getQudsiAdapterInstance().getHadith();
            int x = 1;
            for (Qudsi qudsi : qudsiList) {
                model = new BookListItemModel();
                // Qudsi titles come from list position, starting at "Hadith 1", not from the row
                // id.
                model.setTitle("Hadith " + x);
                model.setHadith(qudsi.getHadith());
                model.setIndexID(qudsi.get_id() + "");
                modelList.add(model);
                x++;
            }
        } else if (tableName.equals("tbl_sunnah")) {
            modelList = new ArrayList<BookListItemModel>();

            SunnahAdapter.init(getActivity());
            List<Sunnah> qudsiList = SunnahAdapter.getSunnahAdapterInstance().getHadith();
            for (Sunnah sunnah : qudsiList) {
                model = new BookListItemModel();
                // Sunnah titles combine the row id and chapter title, so id 7 gives "7. " followed
                // by the title.
                model.setTitle(sunnah.get_id() + ". " + sunnah.getChapterTitle());
                model.setHadith(sunnah.getHadith());
                model.setIndexID(sunnah.get_id() + "");
                modelList.add(model);

            }
        } else if (tableName.equals("tbl_nawawis")) {
            modelList = new ArrayList<BookListItemModel>();
            NawawisAdapter.init(getActivity());
            nawawisList = NawawisAdapter.getNawawisAdapterInstance().getHadith();
            for (Nawawis nawawis : nawawisList) {
                model = new BookListItemModel();
                model.setTitle(nawawis.getChapterTitle());
                model.setHadith(nawawis.getHadith());
                model.setIndexID(nawawis.get_id() + "");
                modelList.add(model);

            }
        } else {
            getChapters(tableName);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs searchAction off the main thread; onPreExecute and onPostExecute show and dismiss the
     * wait dialog on the main thread.
     */
    class SearchTask extends AsyncTask<Void, Void, HashMap<String, List<CommonModel>>> {

        @Override
        protected void onPostExecute(HashMap<String, List<CommonModel>> result) {
            // A tab that has left its screen (the device was turned, or the screen closed) shows nothing.
            if (!isAdded())
                return;
            if (result == null) {

                pd.dismiss();
                Utils.showAlert(getActivity(), getString(R.string.searchError));

            } else {
                pd.dismiss();
                int count = 0;

                List<String> headerList = new ArrayList<String>();
                int _SelectedSearchTypeIndex = spnSearchType.getSelectedItemPosition();// (1...n) if (0) then all tables
                // For all books, groups follow TableBookName order and books with no hits are left
                // out; hits of 4, 0 and 2 give two groups and a count of 6. A single chosen book's
                // group is listed even with 0 hits.
                if (_SelectedSearchTypeIndex == 0) {

                    for (int i = 0; i < TableBookName.size(); i++) {
                        if (result.get(TableBookName.get(i)).size() != 0) {
                            headerList.add(TableBookName.get(i));
                            count = count + result.get(TableBookName.get(i)).size();
                        }

                    }
                } else {
                    for (String key : result.keySet()) {
                        headerList.add(key);
                        count = count + result.get(key).size();
                    }
                }
                resultlist.setVisibility(View.VISIBLE);
                tvsearchdesc.setVisibility(View.GONE);
                tvsearchcount.setVisibility(View.VISIBLE);
                // The label ends with the field's untrimmed text, while the highlight looks for
                // the trimmed searchword; the first match wins, so a query of "5" with a count of
                // 15 highlights the count's digit.
                tvsearchcount.setText(count + " " + getString(R.string.searchCount) + " " + etSearch.getText().toString());
                searchword(tvsearchcount.getText().toString().trim(), searchword, tvsearchcount);

                expandAdapter=new SearchExpandableListAdapter(getActivity(),headerList,result);
                resultlist.setAdapter(expandAdapter);

                Utils.hideKeyBoard(getActivity(), etSearch);
            }
        }

        @Override
        protected void onPreExecute() {
            // Replaces any dialog created by the click handlers, so pd is the one shown here and
            // later dismissed.
            pd = Utils.getWaitProgressDialog(getActivity());
            pd.show();
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog if the task is cancelled before it finishes.
            pd.dismiss();
        }

        @Override
        protected HashMap<String, List<CommonModel>> doInBackground(
                Void... params) {
            return searchAction();
        }

    }

}
