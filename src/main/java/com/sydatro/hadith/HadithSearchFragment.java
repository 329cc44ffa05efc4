/*
 * Runs the search tab. It loads every book through the ORMLite helper into a spinner whose extra
 * blank entry at position 0 means all books. A search runs on a background task that returns a map
 * of hits keyed by each book's author field, and the task then shows the hit count and fills an
 * expandable list grouped by book. Tapping a hit finds its book through BookCache and opens either
 * a chapter preview or a single-hadith preview, depending on the book's table name. The static
 * query holds the last search text for highlighting, and the helper obtained in onCreateView is
 * released in onDestroyView.
 */
package com.sydatro.hadith;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Garvalix.Callback;
import com.azazqureshi.rennovo.R;
import com.quaretra.adapter.BookSpinnerAdapter;
import com.quaretra.adapter.HadithItem;
import com.quaretra.adapter.SearchResultsAdapter;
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
import com.quaretra.util.AppUtils;
import com.quaretra.util.DismissClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class HadithSearchFragment extends Fragment implements Callback {

	private ExpandableListView resultList;
	private TextView searchDescription;
	private TextView searchCountView;
	private ImageButton searchButton;
	private EditText searchInput;
	private Spinner bookSpinner;
	private ToggleButton numberToggle;
	private ProgressDialog progressDialog;
	private HadithDatabaseHelper searchDao;
	private List<BookDetails> books;
	/**
	 * Rebuilt on every runSearch call, from author key to the hits for that book.
	 */
	HashMap<String, List<HadithBase>> resultsByBook;
	/**
	 * Filled only when all books are searched; onPostExecute reads it to keep the books in order
	 * and to drop books with no hits.
	 */
	ArrayList<String> bookNames;
	SearchResultsAdapter resultAdapter;
	private int chapterCount;
	Spannable highlightedText;
	/**
	 * Static, so it is shared by every instance; it is set before each search and read after the
	 * search to find the text to highlight.
	 */
	public static String query = "";
	ColorStateList highlightColors;
	TextAppearanceSpan highlightSpan;

	HadithBase selectedChapter;
	BookDetails selectedBook;
	ArrayList<BookDetails> bookItems;
	BookSpinnerAdapter bookAdapter;
	BookDetails allBooksOption;
	RelativeLayout clearButtonLayout;

	String selectedBookTable;
	List<HadithBase> chapters;
	private HadithDatabaseHelper chapterDao;

	ArrayList<HadithBase> chapterCopies;
	HadithBase chapterCopy;

	List<HadithItem> previewItems;
	HadithItem previewItem;
	List<NawawiHadith> nawawiHadiths;
	Bundle chapterArgs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {

			View rootView = inflater.inflate(R.layout.fragment_search, container, false);

			progressDialog = AppUtils.createLoadingDialog(getActivity());
			bookSpinner = (Spinner) rootView.findViewById(R.id.spn_searchtype);
			searchInput = (EditText) rootView.findViewById(R.id.et_search);
			searchButton = (ImageButton) rootView.findViewById(R.id.imgBtn_search);
			resultList = (ExpandableListView) rootView.findViewById(R.id.resultlist);
			searchDescription = (TextView) rootView.findViewById(R.id.tv_searchdesc);
			numberToggle = (ToggleButton) rootView.findViewById(R.id.tb_IsNumber);
			searchCountView = (TextView) rootView.findViewById(R.id.tv_searchcount);
			// Each call here is balanced by the releaseHelper call in onDestroyView.
			searchDao = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(getActivity(), HadithDatabaseHelper.class);
			clearButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rlClear);

			searchDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

			searchDescription.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

			// The order of books matters: spinner position p above 0 maps to books.get(p - 1) in
			// runSearch.
			books = searchDao.getBookDetailsDao().queryForAll();

			bookItems = new ArrayList<BookDetails>(books);
			bookSpinner.removeAllViewsInLayout();

			bookAdapter = new BookSpinnerAdapter(getActivity(), bookItems);
			allBooksOption = new BookDetails();
			// The blank entry takes spinner position 0 and means search all books. bookItems is a
			// separate list built from books, so books keeps its own indices.
			bookAdapter.insert(allBooksOption, 0);

			bookSpinner.setAdapter(bookAdapter);

			resultList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
						int childPosition, long id) {

					// The row's tag is read as the HadithBase hit that was tapped.
					selectedChapter = (HadithBase) v.getTag();

					BookCache.init(getActivity());
					// The hit's getArabicText value is the key used to look up its book in
					// BookCache.
					selectedBook = BookCache.instance.findBook(selectedChapter.getArabicText());
					try {
						selectedBookTable = selectedBook.title;
					} catch (Exception e) {
						// keeps the previous table when the book is not found
					}
					previewItems = new ArrayList<HadithItem>();
					previewItem = new HadithItem();
					// The qudsi, sunnah and nawawis tables build a list of preview items from
					// their own data sources; every other table loads its chapter list.
					if (selectedBookTable.equals("tbl_qudsi")) {
						QudsiDataSource.init(getActivity());
						int i = 1;
						List<QudsiHadith> hadiths = QudsiDataSource.instance.getAllHadiths();
						for (QudsiHadith h : hadiths) {
							previewItem = new HadithItem();
							// Items are numbered from 1 by their position, so the third one is
							// titled "Hadith 3".
							previewItem.title = "Hadith " + String.valueOf(i);
							previewItem.text = h.reference4;
							previewItem.tag = h.id + "";
							previewItems.add(previewItem);
							i++;
						}
					} else if (selectedBookTable.equals("tbl_sunnah")) {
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
					} else if (selectedBookTable.equals("tbl_nawawis")) {
						previewItems = new ArrayList<HadithItem>();
						HadithRepository.initialize(getActivity());
						nawawiHadiths = HadithRepository.instance.getNawawiSummaries();
						for (NawawiHadith h : nawawiHadiths) {
							previewItem = new HadithItem();
							previewItem.title = h.note2;
							previewItem.text = h.reference3;
							previewItem.tag = h.id + "";
							previewItems.add(previewItem);
						}
					} else {
						// This sets chapterCount, which is then passed on as EXTRA_chapterCount.
						loadBookChapters(selectedBookTable);
					}

					Intent intent = null;

					if (!(selectedBookTable.equals("tbl_qudsi") || selectedBookTable.equals("tbl_sunnah") || selectedBookTable
							.equals("tbl_nawawis"))) {
						chapterArgs = new Bundle();
						chapterArgs.putInt("EXTRA_chapterCount", chapterCount);
						// The chapter title must be a plain decimal number, for example "12" gives
						// 12; any other text throws NumberFormatException.
						chapterArgs.putInt("EXTRA_chapterNumber", Integer.parseInt(selectedChapter
								.getChapterTitle()));
						chapterArgs.putString("EXTRA_chapterName", selectedChapter.getEnglishText());
						chapterArgs.putParcelable("ARGS_BOOKDETAILS", selectedBook);
						chapterArgs.putString("EXTRA_indexID", selectedChapter.getId() + "");
						intent = new Intent(getActivity(), HadithChapterPreview.class);
						intent.putExtras(chapterArgs);
						startActivity(intent);
					} else {
						Bundle bundle = new Bundle();
						bundle.putParcelable("ARGS_BOOKDETAILS", selectedBook);
						bundle.putString("EXTRA_indexID", String.valueOf(selectedChapter.getId()));
						intent = new Intent(getActivity(), HadithPreviewFragment.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					// Returning false reports the click as not consumed.
					return false;
				}
			});

			resultList.setEmptyView(rootView.findViewById(R.id.tv_empty));

			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// query is updated even when the input is blank; in that case only the toast
					// is shown.
					query = searchInput.getText().toString().trim();
					if (!searchInput.getText().toString().trim().equals("")) {
						progressDialog = AppUtils.createLoadingDialog(getActivity());
						new SearchTask().execute();

					} else {
						Toast.makeText(getActivity(), "" + getResources().getString(R.string.searchtext),
								Toast.LENGTH_LONG).show();

					}
				}
			});
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Only the keyboard's search action starts a search. Any other action, or
					// blank text, returns false so the default handling goes on.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						query = searchInput.getText().toString().trim();
						if (!searchInput.getText().toString().trim().equals("")) {

							progressDialog = AppUtils.createLoadingDialog(getActivity());
							new SearchTask().execute();

							handled = true;
						}
					}
					return handled;
				}
			});
			searchInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Text that is only whitespace also hides the clear button.
					if (searchInput.getText().toString().trim().equals("")) {
						clearButtonLayout.setVisibility(View.GONE);
					} else {
						clearButtonLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			clearButtonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchInput.setText("");

				}
			});
			numberToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					}
					else {
						searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
					}
					// This runs after either input type change so the keyboard keeps sending
					// IME_ACTION_SEARCH to the editor listener.
					searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				}
			});
			return rootView;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// When the book query fails, the fragment returns no view.
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
	}

	/**
	 * Loads the chapters of the given book table and keeps a copy of each
	 * chapter's title and English text.
	 * 
	 * @param tableName
	 *            Name of the book database table
	 */
	private void loadBookChapters(String tableName) {
		// chapterDao is the same helper instance as searchDao.
		chapterDao = searchDao;
		chapters = chapterDao.getChapterList(tableName);
		List<HadithBase> copies = chapters;

		copyChapters(copies);
	}

	/**
	 * Copies only the title and English text of each chapter and records the list size; an empty
	 * list gives a chapterCount of 0.
	 */
	private void copyChapters(List<HadithBase> list) {
		chapterCopies = new ArrayList<HadithBase>();
		for (HadithBase chapter : list) {
			chapterCopy = new HadithBase();
			chapterCopy.setChapterTitle(chapter.getChapterTitle());
			chapterCopy.setEnglishText(chapter.getEnglishText());
			chapterCopies.add(chapterCopy);
		}
		chapterCount = list.size();
	}

	/**
	 * onPreExecute shows the loading dialog on the UI thread, doInBackground calls runSearch, and
	 * onPostExecute turns the returned map into the count line and the result list.
	 */
	final class SearchTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			progressDialog = AppUtils.createLoadingDialog(getActivity());
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return runSearch();
		}

		@Override
		protected void onPostExecute(Object results) {
			// A tab that has left its screen (the device was turned, or the screen closed) shows nothing.
			if (!isAdded())
				return;
			@SuppressWarnings("unchecked")
			HashMap<String, List<HadithBase>> data = (HashMap<String, List<HadithBase>>) results;
			progressDialog.dismiss();
			if (data == null) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle("Hadith");
				alertDialogBuilder.setMessage(getString(R.string.searchError));
				alertDialogBuilder.setPositiveButton("OK", new DismissClickListener());
				alertDialogBuilder.show();
				return;
			}
			List<String> nonEmptyList = new ArrayList<String>();
			int totalCount = 0;

			// Position 0 walks bookNames so groups follow the book order and skip books with no
			// hits. Each name must have a non-null list in data. A single-book search has one key
			// and is shown even when it has no hits.
			if (bookSpinner.getSelectedItemPosition() == 0) {
				for (int i = 0; i < bookNames.size(); i++) {
					if (data.get(bookNames.get(i)).size() != 0) {
						nonEmptyList.add(bookNames.get(i));
						totalCount = totalCount + data.get(bookNames.get(i)).size();
					}
				}
			} else {
				for (String s : data.keySet()) {
					nonEmptyList.add(s);
					totalCount = totalCount + data.get(s).size();
				}
			}
			resultList.setVisibility(View.VISIBLE);
			searchDescription.setVisibility(View.GONE);
			searchCountView.setVisibility(View.VISIBLE);
			// With 3 hits the line reads "3", then the searchCount string, then the typed text.
			searchCountView.setText(totalCount + " " + getString(R.string.searchCount) + " "
					+ searchInput.getText().toString());
			String text = searchCountView.getText().toString().trim();
			// The match ignores case, and the first match in the whole line is taken, so a query
			// such as "3" can land on the count digits instead of the typed text. For "3 found
			// prayer" and query "prayer", start is 8 and end is 14.
			int startIndex = text.toLowerCase(Locale.US).indexOf(query.toLowerCase(Locale.US));
			int endIndex = startIndex + query.length();
			if (startIndex != -1) {
				highlightedText = new SpannableString(text);
				// An empty state set matches every state, so the highlight is always black.
				highlightColors = new ColorStateList(new int[][] { new int[0] }, new int[] { Color.BLACK });
				// The highlight is 2 px larger than the view's current text size, rounded.
				int fontSize = Math.round(searchCountView.getTextSize()) + 2;
				highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, fontSize,
						highlightColors, null);
				highlightedText.setSpan(highlightSpan, startIndex, endIndex,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				searchCountView.setText(highlightedText);
			} else {
				searchCountView.setText(text);
			}
			resultAdapter = new SearchResultsAdapter(getActivity(), nonEmptyList, data);
			resultList.setAdapter(resultAdapter);
			
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard once the results are shown.
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			
		}
	}

	/**
	 * A spinner position above 0 searches only books.get(pos - 1) and leaves bookNames empty.
	 * Otherwise it searches every book, in order, adding each author to bookNames. Two books with
	 * the same author share one key, and the later search replaces the earlier one.
	 */
	public HashMap<String, List<HadithBase>> runSearch() {
		bookNames = new ArrayList<String>();

		try {
			resultsByBook = new HashMap<String, List<HadithBase>>();
			int pos = bookSpinner.getSelectedItemPosition();
			if (pos > 0) {
				resultsByBook.put(books.get(pos - 1).author,
						searchDao.searchHadiths(books.get(pos - 1).title, searchInput
								.getText().toString(), numberToggle.isChecked()));
			} else {
				for (BookDetails book : books) {
					bookNames.add(book.author);
					resultsByBook.put(book.author.toString(), searchDao.searchHadiths(book.title,
							searchInput.getText().toString().trim(), numberToggle.isChecked()));
				}
			}
			return resultsByBook;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a database error, returns null so onPostExecute shows the
			// error alert.
			return null;
		}

	}

	// inherited methods below

	@Override
	public void onComplete() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers the fragment to take part in the options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
