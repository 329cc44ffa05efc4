/*
 * Loads the Boy names from TblTest once in onCreateView, stores them sorted in the shared
 * BabyNameManager.babyNames, and shows them through NameListAdapter with a letter sidebar and two
 * filter boxes. onResume and each TAG_REFRESH broadcast only make a new adapter over that stored
 * list and restore the saved scroll, without querying again. The receiver is registered only
 * between onResume and onPause.
 */
package com.GarneLin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.BabyNameManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")

public final class NameListFragment extends android.support.v4.app.Fragment {
	BabyNameDatabase dbHelper;
	Cursor cursor;
	List<NameEntry> names;
	private NameListAdapter adapter;
	public static ListView nameList;
	private ClearEditText filterEdit;
	RefreshReceiver receiver;
	private TextView dialogText;
	private NameComparator comparator;
	View rootView;
	EditText searchEdit;
	ImageView searchButton;
	private NameHelper transliterator;
	private SideBar sideBar;

	/**
	 * Reads every row whose column named searchGender holds that same text, so "Boy" gives WHERE
	 * Boy='Boy'. The list is also kept in the names field, and the cursor and connection are
	 * closed before return.
	 */
	private List<NameEntry> queryNames(String searchGender) {

		final String myPath = getActivity().getDatabasePath("babyname.sqlite").getPath();

		database = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

		names = new ArrayList<NameEntry>();
		transliterator = NameHelper.getInstance();

		String fullString = "SELECT * from TblTest WHERE " + searchGender + "='" + searchGender + "'";
		cursor = database.rawQuery(fullString,null);

		if ((cursor!=null)&&(cursor.getCount() > 0)) {
			cursor.moveToFirst();

			do {
				String name = cursor.getString(cursor
						.getColumnIndex("Name"));

				// Rows named AAFREEN or ZERO, in any case, are left out; in a do-while, continue
				// jumps to moveToNext, so the loop goes on with the next row.
				if((name.toString().toUpperCase().equals("AAFREEN")) || (name.toString().toUpperCase().equals("ZERO"))){
					continue;
				}

				String meanings = cursor.getString(cursor
						.getColumnIndex("Meanings"));
				// Concatenating with "" turns a null FavFlag into the text "null".
				String favFlag = "" + cursor.getString(cursor
						.getColumnIndex("FavFlag"));
				int indexID = cursor.getInt(cursor
						.getColumnIndex("IndexID"));
				NameEntry entry = new NameEntry();
				entry.name = name;
				entry.meanings = meanings;
				entry.favFlag = favFlag;
				entry.indexId = indexID;
				String pinyin = transliterator.toPinyin(name);
				// The section letter is the transliteration's first character when it is A to Z,
				// and "#" otherwise; an empty transliteration makes substring throw.
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					entry.sectionLetter = sortString.toUpperCase();
				} else {
					entry.sectionLetter = "#";
				}
				names.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();

		return names;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.babynameview, container, false);

		// Keeps the soft keyboard hidden when the page opens, even though the page holds text
		// boxes.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


		receiver = new RefreshReceiver();


		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		nameList = (ListView) rootView.findViewById(R.id.country_lvcountry);
		filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
		searchEdit = (EditText) rootView.findViewById(R.id.txtSearch);
		searchButton = (ImageButton) rootView.findViewById(R.id.imgBtn_search);

		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		
		dialogText.setVisibility(View.GONE);
		sideBar.setTextView(dialogText);

		// The constructor sets BabyNameDatabase.dbDir, which the static updateFavFlag needs before
		// any star toggle writes.
		dbHelper = new BabyNameDatabase(getActivity());

		transliterator =NameHelper.getInstance();
		comparator =new NameComparator();

		String searchgender = "Boy";

		BabyNameManager.babyNames = queryNames(searchgender);
		// Sorting by section letter alone keeps names within a letter in query order, since
		// Collections.sort is stable.
		Collections.sort(BabyNameManager.babyNames, comparator);

		adapter = new NameListAdapter(getActivity(), BabyNameManager.babyNames);

		// Scroll State
		nameList.setAdapter(adapter);
		nameList.invalidateViews();
		// babyNameIndexA is the position to show first and babyNameIndexB its pixel offset from
		// the top of the list.
		nameList.setSelectionFromTop(
				BabyNameManager.babyNameIndexA,
				BabyNameManager.babyNameIndexB);

		nameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> p1, View p2, int p3, long p4)
			{

				
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public final void onTouchingLetterChanged(String s) {
						// -1 means no name falls under that letter, and the scroll stays put.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							nameList.setSelection(position);
						}

					}
				});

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

				// Empty text restores the full shared list. Otherwise a name matches when it
				// contains the text as typed, or when its transliteration starts with the text
				// ignoring case; for example "ma" matches "Amara" by substring.
				if (TextUtils.isEmpty(s.toString())) {
					filterDateList = BabyNameManager.babyNames;
				}  else {
					filterDateList.clear();
					for (NameEntry name : BabyNameManager.babyNames) {
						String nameString = name.name;
						if ((nameString.indexOf(s.toString()) != -1 || (transliterator
								.toPinyin(nameString).toUpperCase()
								.startsWith(s.toString().toUpperCase())))
								) {
							filterDateList.add(name);
						}
					}
				}



				Collections.sort(filterDateList, comparator);
				// Only the adapter's entries are replaced; BabyNameManager.babyNames stays whole
				// for the next filter.
				adapter.entries = filterDateList;
				adapter.notifyDataSetChanged();
			}
		});

		// Uses the same filter as filterEdit. Both write adapter.entries, so the box edited last
		// decides what is shown.
		searchEdit.addTextChangedListener(new TextWatcher() {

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

				if (TextUtils.isEmpty(s.toString())) {
					filterDateList = BabyNameManager.babyNames;
				}  else {
					filterDateList.clear();
					for (NameEntry name : BabyNameManager.babyNames) {
						String nameString = name.name;
						if ((nameString.indexOf(s.toString()) != -1 || (transliterator
								.toPinyin(nameString).toUpperCase()
								.startsWith(s.toString().toUpperCase())))
								) {
							filterDateList.add(name);
						}
					}
				}



				Collections.sort(filterDateList, comparator);
				adapter.entries = filterDateList;
				adapter.notifyDataSetChanged();
			}
		});

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shows the whole stored list again and jumps back to the saved scroll; any filter stops
	 * applying to the display while the box text stays.
	 */
	public final void refreshList() {
		adapter = new NameListAdapter(getActivity(), BabyNameManager.babyNames);

		// Scroll State
		nameList.setAdapter(adapter);
		nameList.invalidateViews();
		nameList.setSelectionFromTop(
				BabyNameManager.babyNameIndexA,
				BabyNameManager.babyNameIndexB);

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Registered here, paired with the unregister in onPause, so TAG_REFRESH still arrives after a resume.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("TAG_REFRESH"));
		refreshList();
	}

	@Override
	public final void onPause() {

		super.onPause();
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
	}

	final class RefreshReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Rebuilds from the stored list at once; no new query is run, so the list shows
			// whatever the shared entries hold now.
			refreshList();
		}
	}
	/**
	 * Static and shared; queryNames opens a connection into it and closes it before returning.
	 */
	static SQLiteDatabase database;
}
