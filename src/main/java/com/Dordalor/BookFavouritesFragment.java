/*
 * Lists the favourite verses of the current book table. onCreateView inflates the layout, fetches
 * the BookManager instance, calls loadCopyFlag and keeps the ListView. onResume then opens
 * Books.sqlite, reads each row whose Favorite column is '1' into the shared static
 * BookManager.otherBooks, closes the cursor and database, and binds that list through a
 * FavouritesAdapter. The list is rebuilt on every resume, so rows unmarked in FavBookDetail are
 * gone when the user returns.
 */
package com.Dordalor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class BookFavouritesFragment extends Fragment {
	ListView listView;
	static SQLiteDatabase database;
	com.utils.BookManager bookData;
	Cursor cursor;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {

		View theView = inflater.inflate(R.layout.bookfavourites,viewGroup, false);
		bookData = com.utils.BookManager.getInstance(getActivity());
		com.utils.BookManager.loadCopyFlag();
		listView = (ListView) theView.findViewById(R.id.lvBookFav);

		return theView;
	}

	@Override
	public final void onResume() 
	{
		super.onResume();		
		// Reload the favourites every time the page is shown
		database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("Books.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// A new list replaces otherBooks rather than clearing the old one. FavBookDetail indexes
		// into this same static list with the row position passed by FavouritesAdapter.
		com.utils.BookManager.otherBooks = new ArrayList<Verse>();
		// The table read is whichever one BookManager.bookTitle names at resume time.
		String query = "SELECT * from " + com.utils.BookManager.bookTitle
				+ " Where Favorite = '1'";
		cursor = database.rawQuery(query, null);
		// On an empty result the list stays empty and the adapter shows no rows.
		if (cursor != null && cursor.getCount() > 0) 
		{
			cursor.moveToFirst();
			do 
			{
				Verse b = new Verse();

				b.verseId = cursor.getString(cursor.getColumnIndex("VerseID"));
				b.title = cursor.getString(cursor.getColumnIndex("VerseTitle"));
				b.detail = cursor.getString(cursor.getColumnIndex("VerseDetail"));
				b.purchaseCheck = cursor.getString(cursor.getColumnIndex("PurchaseCheck"));
				b.favorite = cursor.getString(cursor.getColumnIndex("Favorite"));
				com.utils.BookManager.otherBooks.add(b);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		FavouritesAdapter adp = new FavouritesAdapter(getActivity(), com.utils.BookManager.otherBooks);
		listView.setAdapter(adp);
	}
}
