/*
 * Shows the favourite duas as a list tab. Each time the fragment resumes, it reads the rows
 * flagged isFavorite=1 from the local SQLite database, builds DuaItem objects in the language the
 * settings choose, and binds them to the list through FavouriteDuaAdapter. The item list, the id
 * list, the open database and the list view are public static fields, so FavouriteDuaAdapter can
 * rebuild them after a delete. Tapping a row saves the dua id in preferences and opens the detail
 * screen. onCreateView must run before onResume, because onResume sets the adapter on the static
 * listView.
 */
package com.Selteria;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Selteria.adapters.FavouriteDuaAdapter;
import com.azazqureshi.rennovo.R;

import java.util.ArrayList;

public final class FavouriteDuasFragment extends Fragment implements AdapterView.OnItemClickListener
{
	public static FavouriteDuaAdapter adapter;
	public static Cursor cursor;
	public static DuaItem currentItem;
	public static ArrayList<Object> items;
	public static SQLiteDatabase database;
	public static ListView listView;
	public static String query;
	/**
	 * Parallel to items: ids.get(i) is the database id of items.get(i). FavouriteDuaAdapter reads
	 * it by row position to clear the favourite flag, so both lists must be rebuilt together and
	 * in the same order.
	 */
	public static ArrayList<Integer> ids;

	/**
	 * Read from the arguments in onCreate; nothing else in this class reads it.
	 */
	private int position;

	/**
	 * Stores 1 under "position", the index at which rabbanaDuas.PagerAdapter places this fragment.
	 */
	public static FavouriteDuasFragment newInstance()
	{

		FavouriteDuasFragment f = new FavouriteDuasFragment();
		Bundle args = new Bundle();
		args.putInt("position", 1);

		f.setArguments(args);

		return f;
	}

	@Override
	public final View onCreateView(LayoutInflater in, ViewGroup container, Bundle savedState)
	{
		View fragment = in.inflate(R.layout.fragmentfavouriteduas, container, false);
		// Kept static so the adapter's delete handler can install a new adapter on it.
		listView = (ListView) fragment.findViewById(R.id.listviewfavourite);
		listView.setOnItemClickListener(this);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle state)
	{
		super.onCreate(state);
		this.position = getArguments().getInt("position");
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		DuaSettings.loadSettings(getActivity());
		// Reuses the shared connection and reopens it only if it was never opened or has been
		// closed; CREATE_IF_NECESSARY creates the file if it is missing.
		if (database == null || !database.isOpen())
		{
			database = SQLiteDatabase.openDatabase(getActivity().getDatabasePath("IslamicDuasDB.sqlite").getPath(), null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
		}
		// A new list on every resume, so favourites changed elsewhere show up when the tab
		// returns.
		items = new ArrayList<Object>();

		// duasNo picks the table: 0 for tbl_data, 1 for tbl_prophetDuas; any other value leaves
		// query as the previous run set it.
		switch (DuaSettings.duasNo)
		{

			case 0:

				query = "SELECT * FROM tbl_data where isFavorite=1";
				break;

			case 1:
				query = "SELECT * FROM tbl_prophetDuas where isFavorite=1";
				break;
		}
		cursor = database.rawQuery(query, null);
		// The count is saved before rows are read, e.g. 3 flagged rows store 3 even when
		// languageType matches none of the branches below and the list stays empty.
		DuaSettings.prefsEditor.putInt("totalfavoriteDuas", cursor.getCount());
		DuaSettings.prefsEditor.commit();
		Log.i("countfavorite", "dua:-" + cursor.getCount());

		ids = new ArrayList<Integer>();

		// Each language branch reads the id from column 0 but a different title and text column
		// pair, e.g. languageType 2 reads malayTitle and Malay; ids and items gain one entry per
		// row in cursor order.
		if (DuaListFragment.appSettings.languageType == 0)
		{
			if (cursor.moveToFirst())
			{
				while (!cursor.isAfterLast())
				{
					int duaId = cursor.getInt(0);
					ids.add(duaId);
					String title = cursor.getString(cursor.getColumnIndex("Title"));
					String text = cursor.getString(cursor.getColumnIndex("English"));
					FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
					FavouriteDuasFragment.items.add(FavouriteDuasFragment.currentItem);

					cursor.moveToNext();
				}
			}
		}
		else if (DuaListFragment.appSettings.languageType == 1)
		{
			if (cursor.moveToFirst())
			{
				while (!cursor.isAfterLast())
				{
					int duaId = cursor.getInt(0);
					ids.add(duaId);
					String title = cursor.getString(cursor.getColumnIndex("arabicTitle"));
					String text = cursor.getString(cursor.getColumnIndex("Arabic"));
					FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
					FavouriteDuasFragment.items.add(FavouriteDuasFragment.currentItem);

					cursor.moveToNext();
				}
			}

		}
		else if (DuaListFragment.appSettings.languageType == 2)
		{
			if (cursor.moveToFirst())
			{
				while (!cursor.isAfterLast())
				{
					int duaId = cursor.getInt(0);
					ids.add(duaId);
					String title = cursor.getString(cursor.getColumnIndex("malayTitle"));
					String text = cursor.getString(cursor.getColumnIndex("Malay"));
					FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
					FavouriteDuasFragment.items.add(FavouriteDuasFragment.currentItem);

					cursor.moveToNext();
				}
			}
		}
		else if (DuaListFragment.appSettings.languageType == 3)
		{

			if (cursor.moveToFirst())
			{
				while (!cursor.isAfterLast())
				{
					int duaId = cursor.getInt(0);
					ids.add(duaId);
					String title = cursor.getString(cursor.getColumnIndex("indoTitle"));
					String text = cursor.getString(cursor.getColumnIndex("indo"));
					FavouriteDuasFragment.currentItem = new DuaItem(duaId, title, text);
					FavouriteDuasFragment.items.add(FavouriteDuasFragment.currentItem);

					cursor.moveToNext();
				}
			}
		}

		// Closed after every row is copied into a DuaItem, so the adapter holds no cursor.
		cursor.close();
		adapter = new FavouriteDuaAdapter(getActivity(), FavouriteDuasFragment.items);
		listView.setAdapter(FavouriteDuasFragment.adapter);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes items directly, which holds while items is the list the current adapter
		// shows.
		DuaItem duaItem = (DuaItem) items.get(position);

		DuaSettings.loadSettings(getActivity());
		// Saves the dua's database id, while the intent carries the list position as a string,
		// e.g. the third row with id 17 saves 17 and sends "2".
		DuaSettings.prefsEditor.putInt("favouriteDuasPosition", duaItem.duaId);
		DuaSettings.prefsEditor.putBoolean("isFavourite", true);
		DuaSettings.prefsEditor.commit();

		Intent intent = new Intent(getActivity(), favaouriteDuasDetails.class);
		intent.putExtra("Favouritepos", String.valueOf(position));
		startActivity(intent);
	}
}
