/*
 * Shows the TblTest rows whose FavFlag is "Yes" as a list sorted by section letter, with a filter
 * box and a letter sidebar. onResume builds everything through initViews, which queries the
 * database, sorts the rows and sets a new FavouritesAdapter. A TAG_REFRESH broadcast is received
 * only between onResume and onPause; it schedules FavouriteRefreshTask to call initViews again a
 * second later. The static database field holds the connection from the latest query and is closed
 * at the start of the next one.
 */
package com.GarneLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.BabyNameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")

public final class FavouriteNamesFragment extends android.support.v4.app.Fragment {
	BabyNameDatabase dbHelper;
	Cursor cursor;
	private FavouritesAdapter adapter;
	public static ListView nameList;
	private ClearEditText filterEdit;
	private SideBar sideBar;
	FavouritesRefreshReceiver receiver;
	View rootView;
	/**
	 * Builds one NameEntry per matching row. The section letter is the upper-cased first character
	 * of the name's transliteration when it is A to Z, and "#" otherwise: a transliteration
	 * starting "m" files under "M", one starting "3" under "#". toPinyin must return at least one
	 * character, or substring throws.
	 */
	private List<NameEntry> queryFavourites(String whereValue) {
		final String myPath = getActivity().getDatabasePath("babyname.sqlite").getPath();

		// Closes the connection left open by the previous call before opening a new one; the one
		// opened here stays open after return.
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

		List<NameEntry> names = new ArrayList<NameEntry>();
		transliterator = NameHelper.getInstance();

		String fullString = "SELECT * from TblTest WHERE FavFlag = '" + whereValue + "'" ;
		cursor = database.rawQuery(fullString,null);

		if ((cursor!=null)&&(cursor.getCount() > 0)) {
			cursor.moveToFirst();

			do {
				String name = cursor.getString(cursor
						.getColumnIndex("Name"));
				String meanings = cursor.getString(cursor
						.getColumnIndex("Meanings"));
				// Concatenating with "" turns a null FavFlag into the text "null" rather than
				// null.
				String favFlag = "" + cursor.getString(cursor
						.getColumnIndex("FavFlag"));
				Log.e("IS Favourite", "Flag ---> " + favFlag);

				int indexID = cursor.getInt(cursor
						.getColumnIndex("IndexID"));
				NameEntry entry = new NameEntry();
				entry.name = name;
				entry.meanings = meanings;
				entry.favFlag = favFlag;
				entry.indexId = indexID;
				String pinyin = transliterator.toPinyin(name);
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					entry.sectionLetter = sortString.toUpperCase();
				} else {
					entry.sectionLetter = "#";
				}
				names.add(entry);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		return names;
	}

	private NameHelper transliterator;
	private TextView dialogText;
	private List<NameEntry> favourites;
	private NameComparator comparator;

	void initViews(View root) {
		transliterator = NameHelper.getInstance();
		comparator = new NameComparator();

		sideBar = (SideBar) root.findViewById(R.id.sidrbar);
		dialogText = (TextView) root.findViewById(R.id.dialog);
		dialogText.setVisibility(View.GONE);
		sideBar.setTextView(dialogText);

		sideBar.setVisibility(View.GONE);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public final void onTouchingLetterChanged(String s) {
						// getPositionForSection returns -1 when no entry has that letter, and the
						// list is then left where it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							nameList.setSelection(position);
						}

					}
				});

		nameList = (ListView) root.findViewById(R.id.country_lvcountry);
		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> p1, View p2, int p3, long p4)
			{


			}
		});

		favourites = queryFavourites("Yes");
		// The comparator orders by section letter only, so names within one letter keep the order
		// the query returned them in, since Collections.sort is stable.
		Collections.sort(favourites, comparator);

		adapter = new FavouritesAdapter(getActivity(), favourites);

		// Scroll State
		nameList.setAdapter(adapter);
		nameList.invalidateViews();
		// Restores the scroll from BabyNameManager: babyNameIndexE is the first visible position
		// and babyNameIndexF its pixel offset from the top.
		nameList.setSelectionFromTop(
				BabyNameManager.babyNameIndexE,
				BabyNameManager.babyNameIndexF);

		filterEdit = (ClearEditText) root.findViewById(R.id.filter_edit);
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public final void afterTextChanged(Editable s) {

			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public final void onTextChanged(CharSequence s, int start,
					int before, int count) {
				List<NameEntry> filterDateList = new ArrayList<NameEntry>();

				// Empty text shows the whole favourites list again. Otherwise a new list keeps the
				// entries whose name contains the text or whose transliteration starts with it,
				// both compared case-sensitively.
				if (TextUtils.isEmpty(s.toString())) {
					filterDateList = favourites;
				} else {
					filterDateList.clear();
					for (NameEntry name : favourites) {
						String nameString = name.name;
						if (nameString.indexOf(s.toString()) != -1
								|| transliterator.toPinyin(nameString).startsWith(
										s.toString())) {
							filterDateList.add(name);
						}
					}
				}

				Collections.sort(filterDateList, comparator);
				// Only the adapter's entries change, so favourites itself stays the full list for
				// later filtering.
				adapter.entries = filterDateList;
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.favnameview, container, false);
		receiver = new FavouritesRefreshReceiver();

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public final void onResume() {

		super.onResume();
		// Registered here and unregistered in onPause(), so TAG_REFRESH still arrives after a resume.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH"));

		// A helper is made first, then the views are built on the rootView from onCreateView.
		dbHelper = new BabyNameDatabase(getActivity());

		// initViews needs the rootView from onCreateView. The helper's constructor sets
		// BabyNameDatabase.dbDir, from which the static updateFavFlag builds its path.
		initViews(rootView);

	}

	@Override
	public final void onPause() {

		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

	}

	final class FavouritesRefreshReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Rebuild the list a second after the refresh broadcast
			new Handler().postDelayed(new FavouriteRefreshTask(FavouriteNamesFragment.this),1000);

		}
	}

	/**
	 * Static, so every instance of this fragment shares one connection.
	 */
	static SQLiteDatabase database;

}
