/*
 * Shows every verse of the current book table and filters them by title. onCreateView loads all
 * rows of the table named by BookManager.bookTitle into the static BookManager.books and binds a
 * BookTopicsAdapter. The search button reruns the query with a LIKE filter, replaces
 * BookManager.books and sets a new adapter. Unlike the favourites page, the list is loaded only
 * when the view is created. The static database field is opened and closed around each query.
 */
package com.Dordalor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class BookTopicsFragment extends Fragment {
	ListView listView;
	EditText searchBox;
	ImageButton searchButton;
	BooksDbHelper dbHelper;
	static SQLiteDatabase database;
	com.utils.BookManager bookData;
	Cursor cursor;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {

		View theView = inflater.inflate(R.layout.booktopics, viewGroup, false);
		bookData = com.utils.BookManager.getInstance(getActivity());
		com.utils.BookManager.loadCopyFlag();
		searchBox = (EditText) theView.findViewById(R.id.et_search);
		searchButton = (ImageButton) theView.findViewById(R.id.imgBtn_search);
		dbHelper = new BooksDbHelper(getActivity());
		listView = (ListView) theView.findViewById(R.id.lvBookTopic);

		database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("Books.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The loaded rows are published in the static BookManager.books, which other screens can
		// read.
		com.utils.BookManager.books = new ArrayList<Verse>();
		String query = "SELECT * from " + com.utils.BookManager.bookTitle;
		cursor = database.rawQuery(query, null);

		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			do {
				Verse b = new Verse();

				b.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));
				b.title = cursor
						.getString(cursor.getColumnIndex("VerseTitle"));
				b.detail = cursor.getString(cursor
						.getColumnIndex("VerseDetail"));
				b.purchaseCheck = cursor.getString(cursor
						.getColumnIndex("PurchaseCheck"));
				b.favorite = cursor.getString(cursor
						.getColumnIndex("Favorite"));
				com.utils.BookManager.books.add(b);

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		BookTopicsAdapter adp = new BookTopicsAdapter(getActivity(),
				com.utils.BookManager.books);
		listView.setAdapter(adp);

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Blank or whitespace-only input does nothing, so clearing the box leaves the last
				// result shown rather than restoring the full list.
				if (!searchBox.getText().toString().trim().equals("")) {
					String searchText = searchBox.getText().toString().trim();

					database = SQLiteDatabase
							.openDatabase(getActivity().getDatabasePath("Books.sqlite").getPath(),
									null,
									SQLiteDatabase.OPEN_READWRITE);
					if (com.utils.BookManager.books != null)
						com.utils.BookManager.books = null;
					com.utils.BookManager.books = new ArrayList<Verse>();
					// The search text is bound as an argument rather than pasted into the SQL
					String query = "SELECT * from " + com.utils.BookManager.bookTitle +" Where VerseTitle Like ?";
					// Typing " mercy " trims to "mercy" and matches any title containing it,
					// through the pattern "%mercy%". SQLite's LIKE ignores ASCII case by default.
					// A percent or underscore typed by the user still acts as a wildcard.
					cursor = database.rawQuery(query, new String[] { "%" + searchText + "%" });

					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						do {
							Verse b = new Verse();
							
							b.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));
							b.title = cursor.getString(cursor.getColumnIndex("VerseTitle"));
							b.detail = cursor.getString(cursor.getColumnIndex("VerseDetail"));
							b.purchaseCheck = cursor.getString(cursor.getColumnIndex("PurchaseCheck"));
							b.favorite = cursor.getString(cursor.getColumnIndex("Favorite"));
							com.utils.BookManager.books.add(b);

						} while (cursor.moveToNext());
					}

					cursor.close();
					database.close();

					// A new adapter is needed because the old one still holds the list object that
					// was just replaced.
					BookTopicsAdapter adapter = new BookTopicsAdapter(getActivity(),
							com.utils.BookManager.books);
					listView.setAdapter(adapter);
				}

			}
		});


		return theView;
	}

	/**
	 * Nothing is reloaded here; the list built in onCreateView stays until the view is recreated.
	 */
	@Override
	public final void onResume() 
	{
		super.onResume();

	}
}
