/*
 * Runs the tags tab, listing tagged hadiths grouped by tag name in an expandable list.
 * onCreateView only inflates the layout. The list is filled when onComplete is called: it gets the
 * database helper, loads the books from BookCache and binds the view, so onComplete must follow
 * onCreateView. Tapping an item takes the table name from the tagged hadith and opens a chapter
 * preview or a single-hadith preview. The helper is released in onDestroy.
 */
package com.sydatro.hadith;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.Garvalix.Callback;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.TagListAdapter2;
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
import com.quaretra.model.TaggedHadith;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HadithTagsFragment extends Fragment implements ExpandableListView.OnChildClickListener, Callback {
	View tabView;
	private ExpandableListView tagsList;
	private Button manageTagsButton;
	private HadithDatabaseHelper tagDao;
	private ArrayList<BookDetails> books;
	private ArrayList<String> bookNames;
	HashMap<String, List<TaggedHadith>> tagsByName;
	List<String> tagNames;
	TagListAdapter2 tagsAdapter;
	TaggedHadith selectedTag;
	BookDetails selectedBook;
	String selectedBookTable;
	private int chapterCount;
	ArrayList<HadithBase> chapterCopies;
	HadithBase selectedChapter;
	List<HadithItem> previewItems;
	HadithItem previewItem;
	Bundle chapterArgs;

	private void initTagsView(View v) {

		manageTagsButton = (Button) v.findViewById(R.id.btn_tags_manage);
		tagsList = (ExpandableListView) v.findViewById(R.id.exp_list_tag);

		// Groups follow the key order of the returned HashMap, not any sorted order.
		tagsByName = tagDao.getTaggedHadithsByTag();

		tagNames = new ArrayList<String>();

		for (String name : tagsByName.keySet()) {
			tagNames.add(name);
		}

		tagsAdapter = new TagListAdapter2(getActivity(), tagNames, tagsByName);
		tagsList.setAdapter(tagsAdapter);

		tagsList.setOnChildClickListener(this);

		tagsList.setEmptyView(v.findViewById(R.id.tv_empty));

		manageTagsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static flag is set before the activity starts so that it can read the flag.
				TagsDialogFragment.isFromNotes = Boolean.TRUE;
				Intent intent = new Intent(getActivity(), TagsDialogFragment.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tabView = inflater.inflate(R.layout.tab_3, container, false);
		return tabView;
	}

	@Override
	public void onComplete() {

		// The null check lets repeated onComplete calls reuse one helper, so the single release in
		// onDestroy balances it.
		if (tagDao == null) {
			tagDao = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
		}

		BookCache.init(getActivity());
		// The cast requires findAllBooks to return an ArrayList; any other List type throws
		// ClassCastException.
		books = (ArrayList<BookDetails>) BookCache.instance.findAllBooks();
		bookNames = new ArrayList<String>();

		for (BookDetails book : books) {
			bookNames.add(book.author);
		}

		// tabView comes from onCreateView, so it is still null if onComplete runs first.
		initTagsView(tabView);

	}

	/**
	 * Same copy as in the search tab, but it uses the selectedChapter field as the loop variable,
	 * so that field ends up holding the last copy.
	 */
	private void copyChapters(List<HadithBase> list) {
		chapterCopies = new ArrayList<HadithBase>();
		for (HadithBase chapter : list) {
			selectedChapter = new HadithBase();
			selectedChapter.setChapterTitle(chapter.getChapterTitle());
			selectedChapter.setEnglishText(chapter.getEnglishText());
			chapterCopies.add(selectedChapter);
		}
		chapterCount = list.size();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		selectedTag = (TaggedHadith) v.getTag();
		selectedBook = new BookDetails();
		// The BookDetails passed on has only its title set, taken from the tag's arabicText, which
		// also serves as the table name.
		selectedBook.title = selectedTag.arabicText;
		selectedBookTable = selectedTag.arabicText;

		String tableName = selectedBookTable;

		previewItems = new ArrayList<HadithItem>();
		previewItem = new HadithItem();
		if (tableName.equals("tbl_qudsi")) {
			QudsiDataSource.init(getActivity());
			List<QudsiHadith> hadiths = QudsiDataSource.instance.getAllHadiths();
			int i = 1;
			for (QudsiHadith h : hadiths) {
				previewItem = new HadithItem();
				previewItem.title = "Hadith " + String.valueOf(i);
				previewItem.text = h.reference4;
				previewItem.tag = h.id + "";
				previewItems.add(previewItem);
				i++;
			}
		} else if (tableName.equals("tbl_sunnah")) {
			previewItems = new ArrayList<HadithItem>();
			SunnahDataSource.init(getActivity());
			List<SunnahHadith> hadiths = SunnahDataSource.instance.getAllHadiths();
			for (SunnahHadith h : hadiths) {
				previewItem = new HadithItem();
				previewItem.title = h.id + ". " + h.note3;
				previewItem.text = h.reference5;
				previewItem.tag = h.id + "";
				previewItems.add(previewItem);
			}
		} else if (tableName.equals("tbl_nawawis")) {
			previewItems = new ArrayList<HadithItem>();
			HadithRepository.initialize(getActivity());
			List<NawawiHadith> hadiths = HadithRepository.instance.getNawawiSummaries();
			for (NawawiHadith h : hadiths) {
				previewItem = new HadithItem();
				previewItem.title = h.note2;
				previewItem.text = h.reference3;
				previewItem.tag = h.id + "";
				previewItems.add(previewItem);
			}
		} else {
			// The helper is fetched here as well, in case a click arrives before onComplete has
			// obtained it.
			if (tagDao == null) {
				tagDao = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
			}
			List<HadithBase> chapters = tagDao.getChapterList(tableName);
			copyChapters(chapters);
		}

		Intent intent = null;
		if (!(selectedBookTable.equals("tbl_qudsi") || selectedBookTable.equals("tbl_sunnah") || selectedBookTable
				.equals("tbl_nawawis"))) {
			chapterArgs = new Bundle();
			chapterArgs.putInt("EXTRA_chapterCount", chapterCount);
			// taggedAt must be a plain decimal number, for example "7" gives 7; any other text
			// throws NumberFormatException.
			chapterArgs.putInt("EXTRA_chapterNumber", Integer.parseInt(selectedTag.taggedAt));
			chapterArgs.putParcelable("ARGS_BOOKDETAILS", selectedBook);
			chapterArgs.putString("EXTRA_indexID", selectedTag.chapterNumber + "");
			intent = new Intent(getActivity(), HadithChapterPreview.class);
			intent.putExtras(chapterArgs);
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelable("ARGS_BOOKDETAILS", selectedBook);
			bundle.putString("EXTRA_indexID", String.valueOf(selectedTag.chapterNumber));
			intent = new Intent(getActivity(), HadithPreviewFragment.class);
			intent.putExtras(bundle);
		}

		startActivity(intent);

		// Returning true reports the click as consumed.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		// Releases only a helper that was actually obtained, and clears the field so the release
		// is not repeated.
		if (tagDao != null) {
			com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
			tagDao = null;
		}
		super.onDestroy();
	}
}
