/*
 * Shows the verses that carry notes, grouped by sura in an expandable list. When
 * fragmentBecameVisible is called, gettablename looks up a text table name for
 * QuranSetting.languagefirstid. getNotes then joins that table with tbl_quranText for rows marked
 * isNote = '1', sorts the rows by sura, and folds them into GroupItem and ChildItem objects. Each
 * group is titled through getgroupitem's tbl_sura lookup. onCreateView must run before any of
 * this, because getNotes writes to lvNoteTag and lblemptydata. Every helper opens the database
 * file, stores its handles in the shared Cur and db fields, and closes them before it returns.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garvalix.Adapter.QuranNoteAdapter;
import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class QuranNotes extends Fragment implements FragmentRefereshInterface {
	/**
	 * Replaced with a new adapter on every getNotes call, including when the result is empty.
	 */
	public static QuranNoteAdapter quranNoteAdapter;
	public static TextView lblemptydata;
	ExpandableListView lvNoteTag;
	Cursor Cur;
	SQLiteDatabase db;
	QuranSqlLiteDbHelper dbQuranHelper;
	ArrayList<Map<String, String>> NoteChildarr;
	ArrayList<GroupItem> grouplist;
	ArrayList<ChildItem> ch_list;
	GroupItem groupitemvalue;
	ChildItem childitemvalue;
	String strsurakey;
	Map<String, String> bookData;
	/**
	 * Scratch fields written by ListMapComparator on each comparison.
	 */
	Map<String, String> test1;
	Map<String, String> test2;

	@Override
	public void onResume() {
		super.onResume();
	}

	public static QuranNotes newInstance(int page, String title) {
		QuranNotes quranAboutFragment = new QuranNotes();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		quranAboutFragment.setArguments(args);
		return quranAboutFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookmarklist, container, false);
		System.gc();
		lvNoteTag = (ExpandableListView) v.findViewById(R.id.lvexp);
		lblemptydata = (TextView) v.findViewById(R.id.lblemptydata);
		lblemptydata.setText("No Notes");
		return v;
	}

	private void getNotes(String Tblname) {
		// Hidden at the start of each load and shown again only when no noted rows come back.
		lblemptydata.setVisibility(View.GONE);
		NoteChildarr = new ArrayList<Map<String, String>>();
		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);

		// Takes the note flags and Arabic text from tbl_quranText and the translation text from
		// Tblname, pairing rows by rowid and by matching sura. The table name is spliced into the
		// SQL, so it must be a real table. When gettablename finds no match it returns "", and the
		// statement is then not valid SQL.
		String strQur1 = "SELECT tbl_quranText.text as qurantext , tbl_quranText.isBookMarked as isbookmark , tbl_quranText.isNote as isnote , tbl_quranText.Notes as notes , tbl_quranText.isTagged as istag , tbl_quranText.tagID as tagid , tbl_quranText.isAudio as isaudio  , "
				+ Tblname
				+ ".indexID as indexID ,"
				+ Tblname
				+ ".text as text ,"
				+ Tblname
				+ ".sura as sura ,"
				+ Tblname
				+ ".aya as aya from tbl_quranText JOIN "
				+ Tblname
				+ " on tbl_quranText.rowid = "
				+ Tblname
				+ ".rowid Where  tbl_quranText.isNote ='1' AND  "
				+ Tblname + ".sura = tbl_quranText.sura";

		Cur = db.rawQuery(strQur1, null);
		// getCount is checked before moveToFirst, so the do-while body runs only when there is at
		// least one row.
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				bookData = new HashMap<String, String>();

				bookData.put("indexID", Cur.getString(Cur
						.getColumnIndex("indexID")));
				bookData.put("sura",
						Cur.getString(Cur.getColumnIndex("sura")));
				bookData.put("aya", Cur.getString(Cur.getColumnIndex("aya")));
				bookData.put("text", Cur.getString(Cur.getColumnIndex("text")));
				bookData.put("qurantext",
						Cur.getString(Cur.getColumnIndex("qurantext")));
				bookData.put("isbookmark",
						Cur.getString(Cur.getColumnIndex("isbookmark")));
				bookData.put("isnote",
						Cur.getString(Cur.getColumnIndex("isnote")));
				bookData.put("notes",
						Cur.getString(Cur.getColumnIndex("notes")));
				bookData.put("istag", Cur.getString(Cur.getColumnIndex("istag")));
				bookData.put("tagid",
						Cur.getString(Cur.getColumnIndex("tagid")));
				bookData.put("isaudio",
						Cur.getString(Cur.getColumnIndex("isaudio")));
				NoteChildarr.add(bookData);

			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();
		// The grouping loop below needs rows of one sura to be adjacent, so this sort must run
		// first. It compares sura as numbers, so groups come out in numeric order: "2" sorts before
		// "10".
		Collections.sort(NoteChildarr, new ListMapComparator());

		if (NoteChildarr.size() > 0) {

			grouplist = new ArrayList<GroupItem>();
			ch_list = null;
			// The empty string marks that no group has started yet, so the first row always opens
			// a group.
			strsurakey = "";
			groupitemvalue = new GroupItem();

			// Example with rows sorted by sura as 2, 2, 5. At i=0, group 2 opens. At i=1, the row
			// joins group 2. At i=2, the sura differs, so group 2 is stored with two children and
			// group 5 opens. Because i=2 is also the last row, group 5 is stored with one child.
			for (int i = 0; i < NoteChildarr.size(); i++) {

				if (strsurakey.equals("")) {
					strsurakey = NoteChildarr.get(i).get("sura");
					// getgroupitem reuses Cur and db. This is possible only because getNotes has
					// already closed its own cursor and database above.
					groupitemvalue = getgroupitem(strsurakey);
					ch_list = new ArrayList<ChildItem>();
				} else if (!strsurakey.equals(NoteChildarr.get(i).get("sura"))) {
					groupitemvalue.setItems(ch_list);
					grouplist.add(groupitemvalue);

					strsurakey = NoteChildarr.get(i).get("sura");
					groupitemvalue = getgroupitem(strsurakey);
					ch_list = new ArrayList<ChildItem>();
				}

				childitemvalue = new ChildItem();
				childitemvalue.setindexID(NoteChildarr.get(i).get("indexID"));
				childitemvalue.setsura(NoteChildarr.get(i).get("sura"));
				childitemvalue.setaya(NoteChildarr.get(i).get("aya"));
				childitemvalue.settext(NoteChildarr.get(i).get("text"));
				childitemvalue.setqurantext(NoteChildarr.get(i)
						.get("qurantext"));
				childitemvalue
						.setisbookmark(NoteChildarr.get(i).get("isbookmark"));
				childitemvalue.setisnote(NoteChildarr.get(i).get("isnote"));
				childitemvalue.setnotes(NoteChildarr.get(i).get("notes"));
				childitemvalue.setistag(NoteChildarr.get(i).get("istag"));
				childitemvalue.settagid(NoteChildarr.get(i).get("tagid"));
				childitemvalue.setisaudio(NoteChildarr.get(i).get("isaudio"));

				ch_list.add(childitemvalue);

				// No later change of sura is left to close the final group, so the last row stores
				// it here.
				if (i == NoteChildarr.size() - 1) {
					groupitemvalue.setItems(ch_list);
					grouplist.add(groupitemvalue);
				}
			}

			quranNoteAdapter = new QuranNoteAdapter(getActivity(), grouplist);
			lvNoteTag.setAdapter(quranNoteAdapter);
		} else {
			// Setting an empty adapter clears any list left from an earlier load before the
			// empty-data label is shown.
			quranNoteAdapter = new QuranNoteAdapter(getActivity(), new ArrayList<GroupItem>());
			lvNoteTag.setAdapter(quranNoteAdapter);
			lblemptydata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the tbl_sura row whose indexID equals the sura and copies its tname and ename. If
	 * several rows match, the last one's names remain. If none match, the GroupItem comes back
	 * with no index or names set. The object is also left in the groupitemvalue field.
	 */
	private GroupItem getgroupitem(String id) {

		groupitemvalue = new GroupItem();
		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);

		String strQur1 = "SELECT * from tbl_sura where indexID = ?";
		Cur = db.rawQuery(strQur1, new String[] { String.valueOf(id) });
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				groupitemvalue.setindex(id);
				groupitemvalue.settname(Cur.getString(Cur
						.getColumnIndex("tname")));
				groupitemvalue.setename(Cur.getString(Cur
						.getColumnIndex("ename")));

			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();

		return groupitemvalue;
	}

	// Orders note rows by their sura value
	class ListMapComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {

			// The raw Comparator needs these unchecked casts. A row with a null or non-numeric
			// sura would throw here.
			test1 = (Map<String, String>) o1;
			test2 = (Map<String, String>) o2;
			return Integer.valueOf(test1.get("sura")).compareTo(Integer.valueOf(test2.get("sura")));
		}
	}

	@Override
	public void fragmentBecameVisible() {
		// languagefirstid is read from the static QuranSetting state at the moment the fragment
		// becomes visible.
		String tablename = gettablename(QuranSetting.languagefirstid);
		getNotes(tablename);
	}

	/**
	 * Returns the tableName of the last tbl_TableList row with this tableID, or "" when there is
	 * none.
	 */
	private String gettablename(String tblID) {
		db = SQLiteDatabase
				.openDatabase("/data/data/com.example.rennovo/databases/" + "QuranDB.sqlite",
						null, SQLiteDatabase.OPEN_READWRITE);
		String strtablename = "";
		String str = "Select * from tbl_TableList where tableID = ?";
		Cur = db.rawQuery(str, new String[] { String.valueOf(tblID) });
		if (Cur != null && Cur.getCount() > 0) {
			Cur.moveToFirst();
			do {
				strtablename = Cur.getString(Cur.getColumnIndex("tableName"));
			} while (Cur.moveToNext());
		}
		Cur.close();
		db.close();
		return strtablename;
	}
}
