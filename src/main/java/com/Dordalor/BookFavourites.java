/*
 * Shows the rows of the books table whose Favorite column is '1' in a list, and reloads them each
 * time the fragment resumes. onCreateView inflates the layout, loads the shared BooksSetting
 * singleton and finds the ListView. onResume then calls getBookfav, which opens Books.sqlite by
 * path, rebuilds BooksSetting.FavBookTopicListArr from the matching rows, and binds a new
 * FavBookAdapter to the list. The result list is kept on the settings object rather than in the
 * fragment.
 */
package com.Dordalor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rennovo.R;
import com.utils.BooksSetting;

import java.util.ArrayList;

public class BookFavourites extends Fragment
{
	BooksSqlLiteDbHelper dbBookHelper;
	static SQLiteDatabase db;
	Cursor Cur;
	ListView lvBookFav;
	BooksSetting booksSetting;
	@Override
	public void onResume()
	{
		super.onResume();
		
		// onResume runs after onCreateView, so lvBookFav and booksSetting are already set here;
		// reloading on every resume picks up Favorite changes made in the database since the last
		// display.
		getBookfav();
	}
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflate the layout for this fragment
	        View v =  inflater.inflate(R.layout.bookfavourites, container, false);
	        booksSetting = BooksSetting.getInstance(getActivity());
			booksSetting.loadBookSettingValue(); 
			lvBookFav = (ListView) v.findViewById(R.id.lvBookFav);
	        return v;
	    }
	private void getBookfav() {
		
		db = SQLiteDatabase.openDatabase("/data/data/com.example.rennovo/databases/"+"Books.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		// A new list on each call keeps repeated resumes from appending the same rows twice.
		booksSetting.FavBookTopicListArr = new ArrayList<BookTopicItem>();
		String strQur = "SELECT * from " + booksSetting.tablename+" Where Favorite = '1'";
		Cur = db.rawQuery(strQur, null);
		// The count check skips the do/while when nothing matches, because moveToFirst fails on an
		// empty cursor and the loop would read from an invalid row.
		if(Cur!=null&&Cur.getCount()>0)
		{
			Cur.moveToFirst();
		do{
			BookTopicItem item = new BookTopicItem();
			item.setVerseID(Cur.getString(Cur.getColumnIndex("VerseID")));
			item.setVerseTitle(Cur.getString(Cur.getColumnIndex("VerseTitle")));
			item.setVerseDetail(Cur.getString(Cur.getColumnIndex("VerseDetail")));
			// PurchaseCheck is stored as the item's locked flag, and like every column it is kept
			// as the raw string read from the row.
			item.setisLocked(Cur.getString(Cur.getColumnIndex("PurchaseCheck")));
			item.setisFavorite(Cur.getString(Cur.getColumnIndex("Favorite")));
			booksSetting.FavBookTopicListArr.add(item);
			
		  }while (Cur.moveToNext());
		}
		Cur.close();
		db.close();
		
		
		FavBookAdapter pAdapter = new FavBookAdapter(getActivity(), booksSetting.FavBookTopicListArr);
		lvBookFav.setAdapter(pAdapter);
		
		
	}
}
