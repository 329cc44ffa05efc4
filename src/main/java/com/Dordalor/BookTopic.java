/*
 * Lists every row of the books table and filters the list by title. onCreateView inflates the
 * layout, loads the shared BooksSetting, finds the views and calls getBookTopic at once.
 * getBookTopic opens Books.sqlite by path, fills BooksSetting.BookTopicListArr with all rows of
 * booksSetting.tablename and binds a BookTopicAdapter. The search button passes the trimmed text
 * to getsearchBookTopic, which repeats the same read with a LIKE filter, replacing both the shared
 * list and the adapter. Each reader opens and closes its own connection per call and stores it in
 * the static db field.
 */
package com.Dordalor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.rennovo.R;
import com.utils.BooksSetting;

import java.util.ArrayList;

public class BookTopic extends Fragment {
	BooksSqlLiteDbHelper dbBookHelper;
	static SQLiteDatabase db;
	Cursor Cur;
	EditText et_search;
	ImageButton imgBtnSearch;
	ListView lbBookTopic;
	BooksSetting booksSetting;
	/**
	 * Nothing is reloaded on resume, so the list keeps the rows read when the view was built or by
	 * the last search.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.booktopics, container, false);
		booksSetting = BooksSetting.getInstance(getActivity());
		booksSetting.loadBookSettingValue();
		et_search = (EditText) v.findViewById(R.id.et_search);
		imgBtnSearch = (ImageButton) v.findViewById(R.id.imgBtn_search);
		dbBookHelper = new BooksSqlLiteDbHelper(getActivity());
		lbBookTopic = (ListView) v.findViewById(R.id.lvBookTopic);
		// This call must come after lbBookTopic is assigned, because getBookTopic ends by setting
		// the adapter on it.
		getBookTopic();
		imgBtnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is ignored and the current list stays; for
				// example "   " trims to "" and no query runs.
				if (!et_search.getText().toString().trim().equals("")) {
					getsearchBookTopic(et_search.getText().toString().trim());

				}
			}
		});

		return v;
	}

	/**
	 * Builds the result list the same way as getBookTopic, column by column from each cursor row,
	 * but keeps only rows whose VerseTitle contains the search text.
	 */
	private void getsearchBookTopic(String strsearch) {
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "Books.sqlite" , null,
				SQLiteDatabase.OPEN_READWRITE);
		if (booksSetting.BookTopicListArr != null) {
			booksSetting.BookTopicListArr = null;
		}
		booksSetting.BookTopicListArr = new ArrayList<BookTopicItem>();
		String strQur = "SELECT * from " + booksSetting.tablename
				+ " Where VerseTitle Like ?";
		// The text goes in as a bound argument wrapped in %, so it matches anywhere in the title:
		// "love" becomes "%love%" and matches "Songs of love". SQLite's LIKE ignores case for
		// ASCII letters.
		Cur = db.rawQuery(strQur, new String[] { "%" + strsearch + "%" });
		// On an empty result the loop is skipped and the list stays empty, so the adapter shows no
		// rows.
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				BookTopicItem item = new BookTopicItem();
				item.setVerseID(Cur.getString(Cur.getColumnIndex("VerseID")));
				item.setVerseTitle(Cur.getString(Cur
						.getColumnIndex("VerseTitle")));
				item.setVerseDetail(Cur.getString(Cur
						.getColumnIndex("VerseDetail")));
				item.setisLocked(Cur
						.getString(Cur.getColumnIndex("PurchaseCheck")));
				item.setisFavorite(Cur
						.getString(Cur.getColumnIndex("Favorite")));
				booksSetting.BookTopicListArr.add(item);
			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();

		// A new adapter replaces the previous one on each search, so the list shows only the
		// matches.
		BookTopicAdapter pAdapter = new BookTopicAdapter(getActivity(),
				booksSetting.BookTopicListArr);
		lbBookTopic.setAdapter(pAdapter);
	}

	private void getBookTopic() {
		
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"
				+ "Books.sqlite", null,
				SQLiteDatabase.OPEN_READWRITE);
		// The list is replaced outright, dropping any earlier search results held on the shared
		// settings object.
		booksSetting.BookTopicListArr = new ArrayList<BookTopicItem>();
		String strQur = "SELECT * from " + booksSetting.tablename;
		Cur = db.rawQuery(strQur, null);
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				BookTopicItem item = new BookTopicItem();
				item.setVerseID(Cur.getString(Cur.getColumnIndex("VerseID")));
				item.setVerseTitle(Cur.getString(Cur
						.getColumnIndex("VerseTitle")));
				item.setVerseDetail(Cur.getString(Cur
						.getColumnIndex("VerseDetail")));
				item.setisLocked(Cur
						.getString(Cur.getColumnIndex("PurchaseCheck")));
				item.setisFavorite(Cur
						.getString(Cur.getColumnIndex("Favorite")));
				booksSetting.BookTopicListArr.add(item);
			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();

		BookTopicAdapter pAdapter = new BookTopicAdapter(getActivity(),
				booksSetting.BookTopicListArr);
		lbBookTopic.setAdapter(pAdapter);

	}
	/**
	 * Hides the soft keyboard for the window that holds the given field, through the system input
	 * method service.
	 */
	protected void hideSoftKeyboard(EditText input) {
		// TYPE_NULL stops this field from opening the soft keyboard on later focus.
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

}
