/*
 * Lists the books held in BookCache and opens the one the user taps. onCreateView inflates the
 * layout, takes the shared database helper and wires item clicks, and onResume rebuilds the
 * adapter from the cache on each call. onItemClick reads the BookDetails from the tapped row and
 * treats its title as a table name. For tbl_qudsi, tbl_sunnah and tbl_nawawis it turns the hadiths
 * into HadithItem rows, stores them in the static InfoPageLauncher.infoItems and starts
 * HadithList; any other table goes to chapterlist. The helper is acquired in onCreateView and
 * released in onDestroyView, so onResume and onItemClick depend on running between those two
 * calls.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Garvalix.Callback;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.BookListAdapter;
import com.quaretra.adapter.HadithItem;
import com.app.data.BookCache;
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

import java.util.ArrayList;
import java.util.List;

public final class BookIndexFragment extends android.support.v4.app.Fragment
        implements AdapterView.OnItemClickListener, Callback {

    /**
     * Obtained from OpenHelperManager in onCreateView, released and set to null in onDestroyView.
     */
    private HadithDatabaseHelper dbHelper;
    BookListAdapter bookIndexAdapter;
    List<HadithBase> books;
    ArrayList<HadithBase> chapters;
    BookDetails selectedBook;
    HadithBase chapterItem;
    ListView bookList;
    private int chapterCount;
    private ArrayList<String> bookNames;
    private ArrayList<BookDetails> bookDetailsList;
    /**
     * Builds new HadithBase copies that keep only the chapter title and English text, stores them
     * in the chapters field, and records the source size in chapterCount; a null list throws
     * NullPointerException at the loop.
     */
    private void copyChapters(List<HadithBase> chapters){
        this.chapters = new ArrayList();
        for (HadithBase chapter : chapters) {
            chapterItem = new HadithBase();
            chapterItem.setChapterTitle(chapter.getChapterTitle());
            chapterItem.setEnglishText(chapter.getEnglishText());
            this.chapters.add(chapterItem);
        }
        // Every element is copied, so this count always equals this.chapters.size().
        chapterCount = chapters.size();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_index, container, false);
        // OpenHelperManager counts references, so each getHelper call here needs the single
        // releaseHelper call in onDestroyView to balance it.
        this.dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
        this.bookList = (ListView) view.findViewById(R.id.lvhadithbook);
        // The adapter is set in onResume, not here, so the list stays empty until onResume runs.
        this.bookList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.dbHelper != null) {
            // Drops this fragment's reference on the shared helper; nulling the field stops a
            // repeated onDestroyView from releasing it a second time.
            com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
            this.dbHelper = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Opens the readable database before the cache is read; the returned handle is not kept.
        this.dbHelper.getReadableDatabase();

        // BookCache.instance is read on the next line, so init must run first with a live
        // activity.
        BookCache.init(getActivity());
        // The cast succeeds only when findAllBooks returns an ArrayList at runtime; any other List
        // type throws ClassCastException here.
        bookDetailsList = (ArrayList<BookDetails>)BookCache.instance.findAllBooks();
        bookNames = new ArrayList();
        // Collects the author field of each book, in the cache's order.
        for (BookDetails bookDetails : bookDetailsList) {
            bookNames.add(bookDetails.author);
        }
        // A new adapter is built on every onResume call, so the list shows the cache's current books.
        this.bookIndexAdapter = new BookListAdapter(getActivity(), bookDetailsList);
        this.bookList.setAdapter(this.bookIndexAdapter);
    }

    @Override
    public final void onItemClick(AdapterView<?> view, View v,
                                  int position, long id) {
        // The book comes from the tapped row's tag, not from position, so the cast throws
        // ClassCastException unless BookListAdapter tagged that row with a BookDetails.
        selectedBook = (BookDetails) v.getTag();
        // The title holds a table name such as "tbl_qudsi". It chooses the branch below, and for
        // chaptered books it is sent on as chaptertablename.
        String tableName = selectedBook.title;
        List<HadithItem> items = new ArrayList<>();
        HadithItem item = new HadithItem();
        if (tableName.equals("tbl_qudsi")) {
            List<QudsiHadith> hadiths = null;
            Log.e("tableName", "tableName===> " + tableName);
            QudsiDataSource.init(getActivity());
            hadiths = QudsiDataSource.instance.getAllHadiths();
            // Qudsi rows are titled by their 1-based place in the list, so the third hadith
            // becomes "Hadith 3" whatever its id.
            int counter = 1;

            for (QudsiHadith hadith : hadiths) {
                HadithItem uiItem = new HadithItem();
                uiItem.title = "Hadith " + counter;
                uiItem.text = hadith.reference4;
                // The id goes in as text, so id 42 becomes the tag "42".
                uiItem.tag = "" + hadith.id;
                items.add(uiItem);
                counter++;
            }
            // The rows travel through a static field rather than the Intent extras, so any screen
            // that reads InfoPageLauncher.infoItems sees the list assigned most recently.
            InfoPageLauncher.infoItems = items;
        } else if (tableName.equals("tbl_sunnah")) {
            List<SunnahHadith> hadiths = null;
            Log.e("tableName", "tableName===> " + tableName);
            items = new ArrayList<>();
            SunnahDataSource.init(getActivity());
            hadiths = SunnahDataSource.instance.getAllHadiths();

            for (SunnahHadith hadith : hadiths) {
                HadithItem uiItem = new HadithItem();
                // Sunnah titles join the id and note3, so id 5 with note3 "Fasting" gives "5.
                // Fasting".
                uiItem.title = hadith.id + ". "
                        + hadith.note3;
                uiItem.text = hadith.reference5;
                uiItem.tag = "" + hadith.id;
                items.add(uiItem);

            }
            InfoPageLauncher.infoItems = items;

        } else if (tableName.equals("tbl_nawawis")) {
            List<NawawiHadith> hadiths = null;
            Log.e("tableName", "tableName===> " + tableName);
            items = new ArrayList<>();
            HadithRepository.initialize(getActivity());
            // Nawawi rows come from HadithRepository's summaries; each takes note2 as its title
            // and reference3 as its text.
            hadiths = HadithRepository.instance.getNawawiSummaries();

            for (NawawiHadith hadith : hadiths) {
                HadithItem uiItem = new HadithItem();
                uiItem.title = hadith.note2;
                uiItem.text = hadith.reference3;
                uiItem.tag = "" + hadith.id;
                items.add(uiItem);
            }
            InfoPageLauncher.infoItems = items;
        } else {
            // Loads this table's chapter rows from the helper and keeps trimmed copies in
            // chapters, with their count in chapterCount.
            books = this.dbHelper.getChapterList(tableName);
            copyChapters(books);
        }

        // These three tables have no chapter level, so they go straight to HadithList with the
        // book under ARGS_BOOKDETAILS; the return keeps the chapterlist launch below from also
        // running.
        if (tableName.equals("tbl_qudsi")
                || tableName.equals("tbl_sunnah")
                || tableName.equals("tbl_nawawis")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("ARGS_BOOKDETAILS", selectedBook);
            Intent intent = new Intent(getActivity(), HadithList.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        // chapterlist reads chaptertablename and chaptertable_BOOKDETAILS in its onCreate, so
        // these keys must stay matched with that lookup.
        Bundle bundle = new Bundle();
        bundle.putString("chaptertablename", tableName);
        bundle.putParcelable("chaptertable_BOOKDETAILS", selectedBook);
        Intent intent = new Intent(getActivity(), chapterlist.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
