/*
 * Shows the chapters of one book and, when a chapter is tapped, opens its hadiths. onCreate reads
 * the table name and BookDetails from the chaptertablename and chaptertable_BOOKDETAILS extras,
 * builds a custom action bar and, for chaptered tables, fills the list from the helper's
 * getChapterList. Typing in the search box replaces the adapter with the result of
 * searchChapterNames. A tap puts the chapter count, number and name into a Bundle; loadHadiths
 * then queries that chapter's rows, stores them in the static InfoPageLauncher.infoItems and
 * starts HadithList with the bundle. The database helper is acquired in onCreate and released in
 * onDestroy.
 */
package com.sydatro.hadith;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.j256.ormlite.dao.GenericRawResults;
import com.quaretra.adapter.ChapterListAdapter;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.HadithListAdapter;
import com.app.data.HadithDatabaseHelper;
import com.app.data.HadithRepository;
import com.app.data.QudsiDataSource;
import com.app.data.SunnahDataSource;
import com.quaretra.model.BookDetails;
import com.quaretra.model.HadithBase;
import com.quaretra.model.NawawiHadith;
import com.quaretra.model.QudsiHadith;
import com.quaretra.model.SunnahHadith;
import com.utils.InfoPageLauncher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class chapterlist extends Activity
        implements AdapterView.OnItemClickListener {
    /**
     * Created in onItemClick and filled further in loadHadiths, so loadHadiths depends on
     * onItemClick having built it first.
     */
    Bundle bundle;
    String tableName;
    TextView titleView;
    TextView bookNameView;
    EditText searchBox;
    BookDetails bookDetails;
    private String chapterName;
    /**
     * Set by copyChapters to the number of chapters last passed to showChapters; search results do
     * not change it.
     */
    private int chapterCount;
    /**
     * Receives the book's language field and is sent as "intro" to IntroChapter.
     */
    String introText = "";
    String titleText = "";
    HadithListAdapter hadithAdapter;
    private HadithDatabaseHelper dbHelper;
    /**
     * Kept as a field so the second try block can close it once the first has finished.
     */
    private GenericRawResults<String[]> queryResult;
    /**
     * One list is reused for every tap and cleared at the start of loadHadiths; that same object
     * is stored in InfoPageLauncher.infoItems, so each clear also empties that shared reference.
     */
    private List<HadithItem> hadiths = new ArrayList();
    private ChapterListAdapter chapterAdapter;
    ListView chapterListView;

    // Pads chapter numbers below 100 to three digits.
    private static String padNumber(int number) {
        // Worked cases: 7 gives "00" + "7" = "007", 42 gives "042", and 123 returns "123"
        // unchanged.
        String prefix = "";
        if (number < 10) {
            prefix = "00";
        } else if (number < 100) {
            prefix = "0";
        } else {
            return String.valueOf(number);
        }
        return prefix.concat(String.valueOf(number));
    }

    /**
     * Maps each result row to a HadithItem, with the hadith number as title, the text as text and
     * the indexID as tag, then starts HadithList with the bundle. Every row overwrites
     * chapterName, so after the loop it holds the last row's value.
     */
    private void loadHadiths(String tableName, int chpterNumber) {
        this.queryResult = null;
        this.hadiths.clear();
        try {
            String num;
            // These books store their chapter numbers zero-padded.
            if (tableName.equals("tbl_abudawud") || tableName.equals("tbl_bukhari") ||
                    tableName.equals("tbl_muslim") || tableName.equals("tbl_malik")) {
                // In these four books chapter 7 is matched as "007"; every other table matches
                // plain "7".
                num = padNumber(chpterNumber);
            } else {
                num = String.valueOf(chpterNumber);
            }
            String[] noArgs = new String[0];
            // The table name and the number are joined into the SQL text, with the number quoted
            // so it is compared as the padded string, for example where chapterNumber = '007'.
            StringBuilder query = new StringBuilder("select  hadithNumber , hadith , chapterName , indexID from ").append(tableName).append(" where chapterNumber = '").append(num).append("'");
            // queryRaw returns each row as a String array in the order of the select list:
            // hadithNumber, hadith, chapterName, indexID.
            this.queryResult = this.dbHelper.getBookDetailsDao().queryRaw(query.toString(), noArgs);
            Iterator it = this.queryResult.iterator();
            while (it.hasNext()) {
                String[] row = (String[]) it.next();
                HadithItem hadithItem = new HadithItem();
                hadithItem.title = row[0];
                hadithItem.text = row[1];
                this.chapterName = row[2];
                hadithItem.tag = row[3];
                this.hadiths.add(hadithItem);
            }
            this.hadithAdapter = new HadithListAdapter(this, this.hadiths);
            this.hadithAdapter.notifyDataSetChanged();
            // The first row's indexID is sent as EXTRA_indexID.
            bundle.putString("EXTRA_indexID", "" + this.hadithAdapter.getItem(0).tag);
            // Stores the hadiths field itself, not a copy, so the next call to loadHadiths clears
            // what HadithList was given.
            InfoPageLauncher.infoItems = hadiths;
            Intent intent = new Intent(this, HadithList.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // Closing the raw results releases the database cursor they hold.
            this.queryResult.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    private void showChapters(List<HadithBase> chapters) {
        // copyChapters also updates chapterCount as a side effect, so showChapters must run before
        // a tap sends that count.
        this.chapterAdapter = new ChapterListAdapter(this, this.copyChapters(chapters));
        this.chapterListView.setAdapter(this.chapterAdapter);
    }

    /**
     * Returns new HadithBase objects that keep only the title and English text, and stores the
     * source size in chapterCount.
     */
    private ArrayList<HadithBase> copyChapters(List<HadithBase> chapters) {
        HadithBase chapterItem;
        ArrayList<HadithBase> chapterCopies = new ArrayList();

        for (HadithBase chapter : chapters) {
            chapterItem = new HadithBase();
            chapterItem.setChapterTitle(chapter.getChapterTitle());
            chapterItem.setEnglishText(chapter.getEnglishText());
            chapterCopies.add(chapterItem);
        }
        this.chapterCount = chapters.size();

        return chapterCopies;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hadithlist);

        Bundle extras = getIntent().getExtras();
        // These keys must match what the starting screen put in the Intent extras;
        // BookIndexFragment sends the same book's title as chaptertablename.
        this.tableName = extras.getString("chaptertablename");
        this.bookDetails = (BookDetails) extras.getParcelable("chaptertable_BOOKDETAILS");
        this.introText = this.bookDetails.language;

        dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this, HadithDatabaseHelper.class);
        // setStatusBarColor and the system bar flags exist only from Lollipop onward, so older
        // devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }

        // Typeface.createFromAsset throws a RuntimeException if this font file is not in the app's
        // assets.
        Typeface latoReg = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated layout replaces the default action bar title, and the rllike view is hidden
        // but still takes up its space.
        View customNav = inflater.inflate(R.layout.calenderactionbar, null);
        ((RelativeLayout) customNav.findViewById(R.id.rllike)).setVisibility(View.INVISIBLE);
        this.titleView = (TextView) customNav.findViewById(R.id.lblTitle);
        this.titleView.setText(this.bookDetails.author);
        this.titleText = this.bookDetails.author;
        this.titleView.setTypeface(latoReg);
        ((RelativeLayout) customNav.findViewById(R.id.rlbackview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        ((RelativeLayout) customNav.findViewById(R.id.rlaboutus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // IntroChapter receives the author as "title" and the language as "intro".
                Intent introIntent = new Intent(getApplicationContext(), IntroChapter.class);
                introIntent.putExtra("title", titleText);
                introIntent.putExtra("intro", introText);
                startActivity(introIntent);
            }
        });
        actionBar.setCustomView(customNav);
        actionBar.setDisplayShowCustomEnabled(true);

        this.bookNameView = (TextView) findViewById(R.id.lblbookname);
        this.searchBox = (EditText) findViewById(R.id.et_search);
        this.chapterListView = (ListView) findViewById(R.id.lvchapterlist);
        // A divider height of 0 removes the gaps between chapter rows.
        this.chapterListView.setDividerHeight(0);
        this.chapterListView.setOnItemClickListener(this);

        String tableName = this.tableName;
        int counter = 1;
        List<HadithItem> hadithItems = new ArrayList();
        HadithItem headerItem = new HadithItem();
        // For the three flat tables, rows are built into the local hadithItems, and
        // chapterListView gets no adapter from this method.
        if (tableName.equals("tbl_qudsi")) {
            List<QudsiHadith> hadiths = null;
            QudsiDataSource.init(this);
            hadiths = QudsiDataSource.instance.getAllHadiths();

            for (QudsiHadith hadithItem : hadiths) {
                HadithItem uiItem = new HadithItem();
                // Titles are 1-based running numbers, so the first hadith is "Hadith 1".
                uiItem.title = "Hadith " + counter;
                uiItem.text = hadithItem.reference4;
                uiItem.tag = "" + hadithItem.id;
                hadithItems.add(uiItem);
                counter++;
            }

        } else if (tableName.equals("tbl_sunnah")) {
            List<SunnahHadith> hadiths = null;
            hadithItems = new ArrayList();
            SunnahDataSource.init(this);
            hadiths = SunnahDataSource.instance.getAllHadiths();

            for (SunnahHadith hadithItem : hadiths) {
                HadithItem uiItem = new HadithItem();
                // Each title joins the id and note3, so id 3 with note3 "Prayer" gives "3.
                // Prayer".
                uiItem.title = hadithItem.id + ". "
                        + hadithItem.note3;
                uiItem.text = hadithItem.reference5;
                uiItem.tag = "" + hadithItem.id;
                hadithItems.add(uiItem);

            }

        } else if (tableName.equals("tbl_nawawis")) {
            List<NawawiHadith> hadiths = null;
            hadithItems = new ArrayList();
            HadithRepository.initialize(this);
            hadiths = HadithRepository.instance.getNawawiSummaries();

            for (NawawiHadith hadithItem : hadiths) {
                HadithItem uiItem = new HadithItem();
                uiItem.title = hadithItem.note2;
                uiItem.text = hadithItem.reference3;
                uiItem.tag = "" + hadithItem.id;
                hadithItems.add(uiItem);
            }
        } else {
            // Only chaptered tables get an adapter here; the three flat tables fill hadithItems
            // instead.
            List<HadithBase> chapters = this.dbHelper.getChapterList(tableName);
            showChapters(chapters);
        }

        // Each change to the text builds a new adapter from a database search, so the list always
        // shows results for the whole current query.
        this.searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search uses bookDetails.title as the table name. Because chapterAdapter is
                // replaced here, later taps index into the search results, not the full chapter
                // list.
                chapterAdapter = new ChapterListAdapter(chapterlist.this, searchChapter(bookDetails.title, searchBox.getText().toString()));
                chapterAdapter.notifyDataSetChanged();
                chapterListView.setAdapter(chapterAdapter);
            }

            private List<HadithBase> searchChapter(String tableName, String chapterText) {
                List<HadithBase> chapters = new ArrayList();
                chapters = dbHelper.searchChapterNames(tableName, chapterText);
                return chapters;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Balances the getHelper call in onCreate; OpenHelperManager closes the helper once every
        // holder has released it.
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tableName = this.tableName;
        // Taps act only for chaptered tables; for the three flat tables the method ends without
        // doing anything.
        if (!tableName.equals("tbl_qudsi")
                && !tableName.equals("tbl_sunnah")
                && !tableName.equals("tbl_nawawis")) {
            // Reads from the current adapter, which holds either the full chapter list or the
            // latest search result, so position matches what is on screen.
            HadithBase chapter = this.chapterAdapter.getItem(position);
            this.bundle = new Bundle();
            this.bundle.putInt("EXTRA_chapterCount", this.chapterCount);
            // The chapter title holds the chapter number as text, so "12" gives 12; any text that
            // is not a plain integer throws NumberFormatException.
            this.bundle.putInt("EXTRA_chapterNumber", Integer.parseInt(chapter.getChapterTitle()));
            this.bundle.putString("EXTRA_chapterName", chapter.getEnglishText());
            this.bundle.putParcelable("ARGS_BOOKDETAILS", this.bookDetails);
            this.bundle.putInt("chapterinxed", 0);
            // This call must come after the bundle is created above, because loadHadiths adds
            // EXTRA_indexID to it before starting HadithList.
            loadHadiths(this.tableName, Integer.parseInt(chapter.getChapterTitle()));
        }
    }
}
