/*
 * Shows the hadiths of one book in a list and, for chaptered books, lets the user step between
 * chapters. onCreate reads a BookDetails parcel and chapter extras from the launching intent. It
 * shows the chapter header only for books other than tbl_qudsi, tbl_sunnah and tbl_nawawis, and
 * for those it loads the sorted chapter numbers from the hadith database. The previous and next
 * buttons move chapterNumber through that list and call loadHadiths, which queries the book's
 * table, rebuilds the adapter and leaves chapterName holding the chapter title of the last row
 * read. Tapping a row copies the row's tag into the shared extras bundle and forwards the whole
 * bundle to a preview screen.
 */
package com.sydatro.hadith;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.j256.ormlite.dao.GenericRawResults;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.HadithListAdapter;
import com.app.data.HadithDatabaseHelper;
import com.quaretra.model.BookDetails;
import com.rennovo.HomeScreen;
import com.utils.AppSettings;
import com.utils.InfoPageLauncher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HadithList extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance and reassigned on each onCreate.
     */
    public static AppSettings appSettings;
    // xml layout object
    TextView titleView;
    RelativeLayout chapterHeader, previousButton, nextButton, backView;
    TextView chapterTitle;
    ListView listView;
    Bundle extras;
    HadithListAdapter adapter;
    RelativeLayout homeButton, infoButton;
    /**
     * chapterNumber is the chapter on screen; chapterCount is the upper bound passed in by the
     * caller and used by the navigation checks in onClick.
     */
    private int chapterNumber, chapterCount;
    private String chapterName;
    private HadithDatabaseHelper database;
    /**
     * Holds the book's chapter numbers in ascending order. It is filled only in onCreate for books
     * that show the chapter header, and stays null for the three header-less books.
     */
    private List<Integer> chapterNumbers;
    private GenericRawResults<String[]> queryResult;
    private BookDetails bookDetails;
    /**
     * Reused across loads: loadHadiths clears it, and each new adapter is built over this same
     * list.
     */
    private List<HadithItem> hadiths = new ArrayList<HadithItem>();

    /* pad the chapter number to three digits */
    private static String padNumber(int chapter) {

        // Example: 7 gives "007", 42 gives "042" and 123 gives "123"; a negative value takes the
        // first branch, so -5 gives "00-5".
        String chapterNumber;

        if (chapter < 10)
            chapterNumber = "00" + chapter;
        else if (chapter >= 10 && chapter < 100)
            chapterNumber = "0" + chapter;
        else
            chapterNumber = chapter + "";

        return chapterNumber;
    }

    /* quote a table name for use as an SQL identifier */
    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any embedded quote, so tbl_x becomes "tbl_x"
        // and a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /* load hadith by chapter from the database */
    private void loadHadiths(String tableName, int chapterNumber) {

        String chapterNumberString;
        // Both are reset before each query so that rows of the earlier chapter are not mixed into
        // the new list.
        queryResult = null;
        hadiths.clear();

        // For these four tables the chapter is matched as three-digit text, while other tables are
        // matched on the plain number; for example, chapter 5 is queried as "005" in tbl_bukhari
        // and as "5" elsewhere.
        if (tableName.equals("tbl_abudawud") || tableName.equals("tbl_bukhari")
                || tableName.equals("tbl_muslim") || tableName.equals("tbl_malik")) {
            chapterNumberString = padNumber(chapterNumber);
        } else {
            chapterNumberString = String.valueOf(chapterNumber);
        }

        // This local helper is separate from the field acquired in onCreate and is released at the
        // end of the method, so each getHelper call here is paired with one releaseHelper.
        HadithDatabaseHelper database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this,
                HadithDatabaseHelper.class);

        try {

            // The table name is spliced in as a quoted identifier because placeholders bind only
            // values; the chapter goes in as the bound ? argument.
            queryResult = database.getBookDetailsDao().queryRaw(
                    "select  hadithNumber , hadith , chapterName , indexID from " + quoteIdentifier(tableName)
                            + " where chapterNumber = ?", new String[]{chapterNumberString});

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Columns follow the select order: 0 hadithNumber, 1 hadith, 2 chapterName, 3 indexID.
        // chapterName is overwritten on every row, so after the loop it holds the last row's
        // value, or keeps its previous value if no rows matched.
        for (String[] resultColumns : queryResult) {

            HadithItem item = new HadithItem();
            item.title = resultColumns[0];
            item.text = resultColumns[1];
            chapterName = resultColumns[2];
            item.tag = resultColumns[3];
            hadiths.add(item);
        }

        // A fresh adapter over the refilled list replaces whatever was shown, including the
        // infoItems adapter set in onCreate.
        adapter = new HadithListAdapter(this, hadiths);
        listView.setAdapter(adapter);
        listView.invalidateViews();

        try {
            // The raw results are closed before the helper is released at the end of the method.
            queryResult.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == nextButton.getId()) {

            int index = chapterNumbers.indexOf(chapterNumber);
            // If the current chapter is unknown, the target falls back to the list size; if it is
            // last, it stays. A target that is not listed is then capped at chapterCount.
            if (index < 0)
                chapterNumber = chapterNumbers.size();
            else if (index + 1 == chapterNumbers.size())
                chapterNumber = chapterNumbers.get(index);
            else
                chapterNumber = chapterNumbers.get(index + 1);

            // Example: with chapters [1, 2, 5] and chapterNumber 2, the target is 5; if
            // chapterCount is 4, 5 is still kept because it is listed.
            if (chapterNumber > chapterCount && !chapterNumbers.contains(chapterNumber))
                chapterNumber = chapterCount;

            // Loads listed chapters, and others within 1..chapterCount. An empty chapter list
            // gives 0 here, so nothing loads.
            if (chapterNumber > 0 && (chapterNumber <= chapterCount || chapterNumbers.contains(chapterNumber))) {
                loadHadiths(bookDetails.title, chapterNumber);
                // The title comes from the chapterName value that loadHadiths has just left
                // behind.
                chapterTitle.setText(chapterName);
            }
        } else if (id == previousButton.getId()) {

            // Example: with [1, 2, 5] and chapterNumber 5, index 2 gives chapter 2. At the first
            // chapter or an unlisted one, index is 0 or -1, so the target becomes 0 and is then
            // raised to 1.
            int index = chapterNumbers.indexOf(chapterNumber);
            chapterNumber = index > 0 ? chapterNumbers.get(index - 1) : 0;

            if (chapterNumber <= 0)
                chapterNumber = 1;

            // After the clamp above chapterNumber is at least 1, so only the chapterCount bound
            // can skip the load.
            if (chapterNumber > 0 && chapterNumber <= chapterCount) {
                loadHadiths(bookDetails.title, chapterNumber);
                chapterTitle.setText(chapterName);
            }
        } else if (id == backView.getId())
            finish();
        else if (id == homeButton.getId()) {

            Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
            startActivity(intent);

        } else if (id == infoButton.getId()) {

            // Passes the author inside the heading string and the book's language field under the
            // hadithinfo key.
            Intent intent = new Intent(getApplicationContext(), HadithInfo.class);
            intent.putExtra("hadithbookname", "Introduction of " + bookDetails.author);
            intent.putExtra("hadithinfo", bookDetails.language);
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set layout
        setContentView(R.layout.hadithlistview);

        /* --- initialize xml layout object --- */
        titleView = (TextView) findViewById(R.id.lblTitle);
        chapterHeader = (RelativeLayout) findViewById(R.id.rlChapterHeader);

        previousButton = (RelativeLayout) findViewById(R.id.rlprevious);
        nextButton = (RelativeLayout) findViewById(R.id.rlnext);

        backView = (RelativeLayout) findViewById(R.id.rlbackview);
        chapterTitle = (TextView) findViewById(R.id.lblChapterTitle);

        extras = getIntent().getExtras();
        // The caller must supply this parcel. Its title, author and language are read throughout,
        // and title also serves as the table name.
        bookDetails = extras.getParcelable("ARGS_BOOKDETAILS");

        appSettings = AppSettings.getInstance(this);
        AppSettings.loadSettings();
        titleView.setText(bookDetails.author);
        homeButton = (RelativeLayout) findViewById(R.id.rlHome);
        infoButton = (RelativeLayout) findViewById(R.id.rlInfo);
        // ListView Intialization !

        listView = (ListView) findViewById(R.id.hadithlist);

        // Until a chapter is loaded, the list shows InfoPageLauncher.infoItems through the same
        // adapter type.
        adapter = new HadithListAdapter(this, InfoPageLauncher.infoItems);
        listView.setAdapter(adapter);

        // These three books have no chapter navigation: the header is hidden and no chapter extras
        // or chapter list are read.
        if (bookDetails.title.equals("tbl_qudsi") || bookDetails.title.equals("tbl_sunnah")
                || bookDetails.title.equals("tbl_nawawis")) {
            chapterHeader.setVisibility(View.GONE);
        } else {

            chapterHeader.setVisibility(View.VISIBLE);

            // A missing extra reads as 0 for the two ints and null for the name.
            chapterCount = extras.getInt("EXTRA_chapterCount");
            chapterNumber = extras.getInt("EXTRA_chapterNumber");
            chapterName = extras.getString("EXTRA_chapterName");

            chapterTitle.setText(chapterName);

            // This helper stays acquired for the life of the activity and is released in
            // onDestroy.
            database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this,
                    HadithDatabaseHelper.class);

            chapterNumbers = database.getChapterNumbers(bookDetails.title);
            // Sorting makes the neighbours at index plus or minus one in onClick the next and
            // previous chapter numbers.
            Collections.sort(chapterNumbers);

        }

        // add event listener
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        homeButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The null check pairs the release with the acquire in onCreate, which is skipped for the
        // header-less books.
        if (database != null) {
            com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
            database = null;
        }
        super.onDestroy();
    }

    // Catch On Press on List View

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("Click", "Click On List==> " + bookDetails.title);
        Intent intent;
        // The row tag is written into the activity's own extras bundle, so every other extra from
        // the launching intent is forwarded too and the value persists across taps; a null tag
        // becomes the string "null".
        extras.putString("EXTRA_indexID", "" + view.getTag());

        // The three header-less books open HadithPreviewFragment; every other book opens
        // HadithChapterPreview.
        if (bookDetails.title.equals("tbl_qudsi"))
            intent = new Intent(this, HadithPreviewFragment.class);
        else if (bookDetails.title.equals("tbl_sunnah"))
            intent = new Intent(this, HadithPreviewFragment.class);
        else if (bookDetails.title.equals("tbl_nawawis"))
            intent = new Intent(this, HadithPreviewFragment.class);
        else
            intent = new Intent(this, HadithChapterPreview.class);

        intent.putExtras(extras);
        startActivity(intent);
    }

}
