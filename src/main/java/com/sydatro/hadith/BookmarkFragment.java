/*
 * Shows the user's bookmarks in an expandable list grouped by book and opens the bookmarked hadith
 * on a tap. onCreateView inflates the layout, takes the shared database helper and initialises
 * IndexCache. The list is built only in onComplete, from the helper's getBookTablesByBook map;
 * onResume adds nothing to it. A child tap reads the Bookmark tag of the row and uses its note as
 * the table name. For tbl_qudsi, tbl_sunnah and tbl_nawawis it starts HadithPreviewFragment, and
 * for chaptered books HadithChapterPreview; both receive the bookmark's position as EXTRA_indexID.
 * The helper is released in onDestroyView, so onComplete and onChildClick depend on running while
 * it is held.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garvalix.Callback;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.BookmarkAdapter;
import com.quaretra.adapter.HadithItem;
import com.app.data.HadithDatabaseHelper;
import com.app.data.HadithRepository;
import com.app.data.IndexCache;
import com.app.data.QudsiDataSource;
import com.app.data.SunnahDataSource;
import com.quaretra.model.BookDetails;
import com.quaretra.model.Bookmark;
import com.quaretra.model.HadithBase;
import com.quaretra.model.NawawiHadith;
import com.quaretra.model.QudsiHadith;
import com.quaretra.model.SunnahHadith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BookmarkFragment extends android.support.v4.app.Fragment implements
		ExpandableListView.OnChildClickListener, Callback {
	View rootView;
	/**
	 * Filled from the map's keySet, so the group order follows HashMap iteration order, not the
	 * order the map was filled in.
	 */
	List<String> bookmarkKeys;
	HashMap<String, List<Bookmark>> bookmarkMap;
	ExpandableListView bookmarkList;
    BookmarkAdapter bookmarkAdapter;
    Bookmark selectedItem;
    private HadithDatabaseHelper dbHelper;
    List<HadithBase> chapterItems;
    List<HadithItem> hadithItems;
    HadithItem hadithItem;
    HadithBase chapterItem;
    TextView emptyView;
    private int chapterCount;
    BookDetails bookDetails;
    ArrayList<HadithBase> chapterCopies;
    String tableName;
    Bundle bundle;
    /**
     * Copies only the title and English text into chapterCopies and sets chapterCount to the
     * source size; that count is later sent as EXTRA_chapterCount for chaptered bookmarks.
     */
    private void copyChapters(List<HadithBase> chapters){
        chapterCopies = new ArrayList();
        for (HadithBase chapter : chapters) {
            chapterItem = new HadithBase();
            chapterItem.setChapterTitle(chapter.getChapterTitle());
            chapterItem.setEnglishText(chapter.getEnglishText());
            chapterCopies.add(chapterItem);
        }
        chapterCount = chapters.size();
    }
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_2, container, false);
		dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
		IndexCache.init(getActivity());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dbHelper != null) {
			com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}

	@Override
	public final void onComplete() {
		// The views are looked up here, not in onCreateView, so bookmarkList and emptyView stay
		// null until onComplete runs.
		bookmarkList = (ExpandableListView) rootView
				.findViewById(R.id.exp_list_book_mark);
		emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
		// Each key is a group, and its value holds the bookmarks shown as that group's children.
		bookmarkMap = dbHelper.getBookTablesByBook();
				
		this.bookmarkKeys = new ArrayList<>();
		for (String key : this.bookmarkMap.keySet()) {
			this.bookmarkKeys.add(key);

		}
		bookmarkAdapter = new BookmarkAdapter(getActivity(), this.bookmarkKeys, this.bookmarkMap);
        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.setOnChildClickListener(this);
        // The tv_empty view is shown in place of the list when the adapter has no groups.
        bookmarkList.setEmptyView(rootView.findViewById(R.id.tv_empty));
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPos, int childPos, long ID) {
		// The cast requires BookmarkAdapter to have tagged the child row with its Bookmark; the
		// note field carries the table name of the bookmarked book.
		selectedItem = (Bookmark) view.getTag();
		// Only title is set on this BookDetails, so the next screen receives a book with no other
		// fields filled in.
		bookDetails = new BookDetails();
		bookDetails.title = selectedItem.note;
		tableName = selectedItem.note;
		// This local shadows the tableName field; both hold the same note value, and the code
		// below reads the local.
		String tableName = selectedItem.note;
		hadithItems = new ArrayList();
		hadithItem = new HadithItem();
		// Gives qudsi rows 1-based titles: "Hadith 1", "Hadith 2" and so on.
		int counter = 1;

		if (tableName.equals("tbl_qudsi")) {
			List<QudsiHadith> hadiths = null;
			QudsiDataSource.init(getActivity());
			hadiths = QudsiDataSource.instance.getAllHadiths();

			for (QudsiHadith hadith : hadiths) {
				hadithItem = new HadithItem();
				hadithItem.title = "Hadith " + counter;
				hadithItem.text = hadith.reference4;
				hadithItem.tag = "" + hadith.id;
                hadithItems.add(hadithItem);
				counter++;
			}

		} else if (tableName.equals("tbl_sunnah")) {
			List<SunnahHadith> hadiths = null;
            hadithItems = new ArrayList();
			SunnahDataSource.init(getActivity());
			hadiths = SunnahDataSource.instance.getAllHadiths();
			
			for (SunnahHadith hadith : hadiths) {
				hadithItem = new HadithItem();
				hadithItem.title = hadith.id + ". "
						+ hadith.note3;
				hadithItem.text = hadith.reference5;
				hadithItem.tag = "" + hadith.id;
                hadithItems.add(hadithItem);

			}

		} else if (tableName.equals("tbl_nawawis")) {
			List<NawawiHadith> hadiths = null;
            hadithItems = new ArrayList();
			HadithRepository.initialize(getActivity());
			hadiths = HadithRepository.instance.getNawawiSummaries();

			for (NawawiHadith hadith : hadiths) {
				hadithItem = new HadithItem();
				hadithItem.title = hadith.note2;
				hadithItem.text = hadith.reference3;
				hadithItem.tag = "" + hadith.id;
                hadithItems.add(hadithItem);
			}
		} else {
			// For chaptered books, the chapter list is loaded so that copyChapters can set
			// chapterCount before it is bundled below.
			chapterItems = dbHelper.getChapterList(selectedItem.note);
			copyChapters(chapterItems);
		}
		Intent intent = null;
        if (tableName.equals("tbl_qudsi")
                || tableName.equals("tbl_sunnah")
                || tableName.equals("tbl_nawawis")) {
            Bundle args = new Bundle();
            args.putParcelable("ARGS_BOOKDETAILS", bookDetails);
            // The position goes in as text, so position 7 is sent as "7".
            args.putString("EXTRA_indexID", String.valueOf(selectedItem.position));
            intent = new Intent(getActivity(), HadithPreviewFragment.class);
            intent.putExtras(args);
		} else {
            bundle = new Bundle();
            bundle.putInt("EXTRA_chapterCount", chapterCount);
            // bookName holds the chapter number as text, so "12" gives 12; any text that is not a
            // plain integer throws NumberFormatException.
            bundle.putInt("EXTRA_chapterNumber", Integer.parseInt(selectedItem.bookName));
            bundle.putString("EXTRA_chapterName", selectedItem.translation);
            bundle.putParcelable("ARGS_BOOKDETAILS", bookDetails);
            bundle.putString("EXTRA_indexID",""+selectedItem.position);
            intent = new Intent(getActivity(), HadithChapterPreview.class);
            intent.putExtras(bundle);
		}
        startActivity(intent);
		// Returning true marks the child click as handled.
		return true;
	}
}
