/*
 * Shows user tags as an expandable list, with each tag as a group and the verses tagged with it as
 * children. The view is built in onCreateView, but data loads only when fragmentBecameVisible
 * runs. That call clears QuranSetting.isTagmanage and calls getTagDetail. getTagDetail reads all
 * tags and resolves the translation table name for QuranSetting.languagefirstid. It reads tagged
 * verses ordered by tagID and groups consecutive rows that share a tagID. getgroupitem builds each
 * group header and flags that tag as used in TagListarr. FatchIsTag builds each child from a join
 * of tbl_quranText with the translation table. Tags never flagged are appended as empty groups.
 * Each helper opens and closes its own connection through the shared Cur and db fields.
 */
package com.Garvalix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.Garvalix.Adapter.QuranTagsAdapter;
import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuranTag extends Fragment implements View.OnClickListener,FragmentRefereshInterface {

	/**
	 * Static so other classes can reach the adapter and the empty label; onDestroyView clears them
	 * only if they belong to this fragment's view.
	 */
	public static QuranTagsAdapter quranTagsAdapter;
 	ExpandableListView lvQuranTag;
	public static TextView lbltagemptydata;
	Button btnTagManage;

	GroupItem groupitmevalue;
	ArrayList<GroupItem> grouplist;
	ArrayList<ChildItem> ch_list;
	ChildItem childitmevalue;
 	
 	Cursor Cur;
	SQLiteDatabase db;
	QuranSqlLiteDbHelper dbQuranHelper;
 	
	/**
	 * TagListarr holds every tag with a "flag" entry, TagDetailarr holds the tbl_taggedVerse rows,
	 * and IsTagDetailarr collects each joined verse row read by FatchIsTag.
	 */
	ArrayList<Map<String, String>> TagListarr, TagDetailarr, IsTagDetailarr;
	Map<String, String> TagDetailData;
 	String strtagID;
  	boolean _areLecturesLoaded = false;
 	
	public static QuranTag newInstance(int page, String title) {
		QuranTag quranTag = new QuranTag();
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		quranTag.setArguments(args);
		return quranTag;
	}
 
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		// Drops the static adapter only if it is the one set on this fragment's list.
		if (lvQuranTag != null && quranTagsAdapter == lvQuranTag.getExpandableListAdapter()) {
			quranTagsAdapter = null;
		}
		if (getView() != null && lbltagemptydata == getView().findViewById(R.id.lblemptydata)) {
			lbltagemptydata = null;
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qurantagview, container, false);

		System.gc();
 
 		lvQuranTag = (ExpandableListView) v.findViewById(R.id.lvqueantag);
 		 
		lbltagemptydata = (TextView) v.findViewById(R.id.lblemptydata);
		// The label text is set once here; getTagDetail switches its visibility on each load.
		lbltagemptydata.setText("No Tags");
		
		btnTagManage = (Button) v.findViewById(R.id.btntagmanage);
		btnTagManage.setOnClickListener(this);
  
		return v;
	}
	 
 
	// Builds one group per tag with its tagged verses, then adds the tags that have no verses
	private void getTagDetail() {
 
		int arrpos = 0;
		// Looks up the translation table name by QuranSetting.languagefirstid; the result is an
		// empty string when no tbl_TableList row matches.
		String strtablename = gettablename(QuranSetting.languagefirstid);
 		// Hidden first and shown again only when there are no tagged verses, so it can appear next
 		// to empty tag groups added further down.
 		lbltagemptydata.setVisibility(View.GONE);
 		TagListarr = new ArrayList<Map<String, String>>();
   		TagDetailarr = new ArrayList<Map<String, String>>();
		IsTagDetailarr = new ArrayList<Map<String, String>>();
  		// getAllTag starts every tag with flag "false"; getgroupitem sets it to "true" during the
  		// grouping loop.
  		TagListarr = getAllTag();
		
		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH + dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// ORDER BY tagID keeps each tag's rows next to each other, which the grouping loop relies
		// on, because it starts a new group whenever tagID changes.
		String strQur = "Select * from tbl_taggedVerse ORDER BY tagID ASC";
		Cur = db.rawQuery(strQur, null);
		if (Cur != null) {
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
					TagDetailData = new HashMap<String, String>();
					TagDetailData.put("tagIndex",Cur.getString(Cur.getColumnIndex("tagIndex")));
					TagDetailData.put("tagID",Cur.getString(Cur.getColumnIndex("tagID")));
					TagDetailData.put("indexID",Cur.getString(Cur.getColumnIndex("indexID")));
					TagDetailData.put("sura",Cur.getString(Cur.getColumnIndex("sura")));
					TagDetailData.put("aya",Cur.getString(Cur.getColumnIndex("aya")));
 					
					TagDetailarr.add(TagDetailData);
				} while (Cur.moveToNext());
 			}
  		}
		Cur.close();
		db.close();
 
		 
		grouplist = new ArrayList<GroupItem>();
		ch_list = null;
		groupitmevalue = new GroupItem();
		// An empty strtagID means no group is open yet.
		strtagID = "";

		if (TagDetailarr.size() == 0) {
			lbltagemptydata.setVisibility(View.VISIBLE);
 		}

		// Example with tagIDs 1, 1, 2: row 0 opens group 1, and row 1 adds a second child. Row 2
		// differs, so group 1 is closed with 2 children and group 2 is opened. Because row 2 is
		// also the last row, group 2 is closed there too, giving 2 groups. A single row opens and
		// closes its group in the same pass.
		for (arrpos = 0; arrpos < TagDetailarr.size(); arrpos++) {

			if (strtagID.equals("")) {
				strtagID = TagDetailarr.get(arrpos).get("tagID");
				groupitmevalue = getgroupitem(strtagID,TagDetailarr.get(arrpos).get("sura"));
				ch_list = new ArrayList<ChildItem>();
			} else if (!strtagID.equals(TagDetailarr.get(arrpos).get("tagID"))) {
				groupitmevalue.setItems(ch_list);
				grouplist.add(groupitmevalue);
				strtagID = TagDetailarr.get(arrpos).get("tagID");
				groupitmevalue = getgroupitem(strtagID,TagDetailarr.get(arrpos).get("sura"));
				ch_list = new ArrayList<ChildItem>();
			}
			// One database query is run for each tagged verse.
			childitmevalue = FatchIsTag(strtablename, TagDetailarr.get(arrpos).get("indexID"));
			ch_list.add(childitmevalue);
 			// The last group is closed here because no later row reaches the tagID-change branch.
 			if (arrpos == TagDetailarr.size() - 1) {
				groupitmevalue.setItems(ch_list);
				grouplist.add(groupitmevalue);
			}
 
		}
  		// Tags whose flag is still "false" have no rows in tbl_taggedVerse. They are added after
  		// the verse groups with an empty child list so they still appear.
  		if (TagListarr.size() != 0) {
			for (arrpos = 0; arrpos < TagListarr.size(); arrpos++) {
				Map<String, String> Data = TagListarr.get(arrpos);
				if (Data.get("flag").equals("false")) {
 					GroupItem groupitmevalue = new GroupItem();
					groupitmevalue.setindex(Data.get("tagID"));
					groupitmevalue.settname(Data.get("tagName"));
					// isSelected is stored through setename, the same way getgroupitem stores it.
					groupitmevalue.setename(Data.get("isSelected"));
					ch_list = new ArrayList<ChildItem>();
					groupitmevalue.setItems(ch_list);
					grouplist.add(groupitmevalue);
				}
			}
		}

		quranTagsAdapter = new QuranTagsAdapter(getActivity(),grouplist);
 		lvQuranTag.setAdapter(quranTagsAdapter);
  		lvQuranTag.invalidateViews();
  	}

	private ArrayList<Map<String, String>> getAllTag() {
		// Returns an empty list when tbl_tagDetails has no rows.
		ArrayList<Map<String, String>> Tagarr = new ArrayList<Map<String, String>>();
  		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH + dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		String strQur = "Select * from tbl_tagDetails";
		Cur = db.rawQuery(strQur, null);
		if (Cur != null) {
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
					Map<String, String> Data = new HashMap<String, String>();
					Data.put("tagID",Cur.getString(Cur.getColumnIndex("tagID")));
					Data.put("tagName",Cur.getString(Cur.getColumnIndex("tagName")));
					Data.put("isSelected",Cur.getString(Cur.getColumnIndex("isSelected")));
					Data.put("flag", "false");
					Tagarr.add(Data);
				} while (Cur.moveToNext());
			}
  		}
		Cur.close();
		db.close();
		return Tagarr;
	}

	
	private ChildItem FatchIsTag(String tablename, String indexid) {
 		
		// A fresh ChildItem is made on each call, so every child in a group is a separate object
		// even though the field is shared.
		childitmevalue = new ChildItem();
  		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH + dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		// Rows are paired by rowid and must also share the sura. The table name is joined into the
		// SQL, while the verse indexID is bound through ?.
		String strQur1 = "SELECT " 
						+ "tbl_quranText.text as qurantext ," 
						+ "tbl_quranText.isBookMarked as isbookmark , " 
						+ "tbl_quranText.isNote as isnote , "
						+ "tbl_quranText.Notes as notes , " 
						+ "tbl_quranText.isTagged as istag , " 
						+ "tbl_quranText.tagID as tagid , " 
						+ "tbl_quranText.isAudio as isaudio  , " 
						+ tablename + ".indexID as indexID ," 
						+ tablename + ".text as text ,"
						+ tablename + ".sura as sura ," 
						+ tablename + ".aya as aya from tbl_quranText "   
						+ "JOIN " + tablename + " on tbl_quranText.rowid = " + tablename + ".rowid "  
						+ "Where  tbl_quranText.indexID = ?  " 
						+ "AND  "+ tablename + ".sura = tbl_quranText.sura";
 		
		Cur = db.rawQuery(strQur1, new String[] { String.valueOf(indexid) });
		if (Cur != null) {
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
 					Map<String, String> bookData = new HashMap<String, String>();
					bookData.put("indexID",Cur.getString(Cur.getColumnIndex("indexID")));
					bookData.put("sura",Cur.getString(Cur.getColumnIndex("sura")));
					bookData.put("aya",Cur.getString(Cur.getColumnIndex("aya")));
					bookData.put("text",Cur.getString(Cur.getColumnIndex("text")));
					bookData.put("qurantext",Cur.getString(Cur.getColumnIndex("qurantext")));
					bookData.put("isbookmark",Cur.getString(Cur.getColumnIndex("isbookmark")));
					bookData.put("isnote",Cur.getString(Cur.getColumnIndex("isnote")));
					bookData.put("notes",Cur.getString(Cur.getColumnIndex("notes")));
					bookData.put("istag",Cur.getString(Cur.getColumnIndex("istag")));
					bookData.put("tagid",Cur.getString(Cur.getColumnIndex("tagid")));
					bookData.put("isaudio",Cur.getString(Cur.getColumnIndex("isaudio")));
 					// Every matched row is appended. If several rows match, the returned child
 					// keeps the last row's values; if none match, its fields stay unset.
 					IsTagDetailarr.add(bookData);
 
					childitmevalue.setindexID(Cur.getString(Cur.getColumnIndex("indexID")));
					childitmevalue.setsura(Cur.getString(Cur.getColumnIndex("sura")));
					childitmevalue.setaya(Cur.getString(Cur.getColumnIndex("aya")));
					childitmevalue.settext(Cur.getString(Cur.getColumnIndex("text")));
					childitmevalue.setqurantext(Cur.getString(Cur.getColumnIndex("qurantext")));
					childitmevalue.setisbookmark(Cur.getString(Cur.getColumnIndex("isbookmark")));
					childitmevalue.setisnote(Cur.getString(Cur.getColumnIndex("isnote")));
					childitmevalue.setnotes(Cur.getString(Cur.getColumnIndex("notes")));
					childitmevalue.setistag(Cur.getString(Cur.getColumnIndex("istag")));
					childitmevalue.settagid(Cur.getString(Cur.getColumnIndex("tagid")));
					childitmevalue.setisaudio(Cur.getString(Cur.getColumnIndex("isaudio")));
 				} while (Cur.moveToNext());
			}
		}
		Cur.close();
		db.close();
		return childitmevalue;
	}

	// Loads the tag's details and marks the tag as used in TagListarr
	private GroupItem getgroupitem(String id, String suraid) {
		// The local variable shadows the field of the same name. If tbl_tagDetails has no row for
		// id, the header is returned with no fields set.
		GroupItem groupitmevalue = new GroupItem();
 		dbQuranHelper = new QuranSqlLiteDbHelper(getActivity());
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH + dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		String strQur1 = "SELECT * from tbl_tagDetails where tagID = ?";
		Cur = db.rawQuery(strQur1, new String[] { String.valueOf(id) });
		if (Cur != null) {
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
					groupitmevalue.setindex(id);
					groupitmevalue.settname(Cur.getString(Cur.getColumnIndex("tagName")));
					groupitmevalue.setename(Cur.getString(Cur.getColumnIndex("isSelected")));
 				} while (Cur.moveToNext());
			}
  		}
		Cur.close();
		db.close();

		// The maps are changed in place, so every TagListarr entry whose tagID equals id is marked
		// "true" and skipped when empty groups are added.
		for (int arrpos = 0; arrpos < TagListarr.size(); arrpos++) {
			
			Map<String, String> Data = TagListarr.get(arrpos);
			if (Data.get("tagID").equals(id) ) 
			{
				Data.put("flag", "true");
				TagListarr.set(arrpos, Data);
 			}
  		}

 		return groupitmevalue;
	}

	/**
	 * When several rows match, the last one's tableName wins.
	 */
	private String gettablename(String tid) {
		String strTablename ="";
		db = SQLiteDatabase.openDatabase(dbQuranHelper.DB_PATH + dbQuranHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
 		String qry = "Select * from tbl_TableList where tableID = ?";
		Cur = db.rawQuery(qry, new String[] { String.valueOf(tid) });
		if (Cur != null) {
			if (Cur.getCount() > 0) {
				Cur.moveToFirst();
				do {
					strTablename = Cur.getString(Cur.getColumnIndex("tableName"));
				} while (Cur.moveToNext());
			}
		}
		Cur.close();
		db.close();
		return strTablename;
	}

	@Override
	public void onClick(View v) {

		int vid = v.getId();
		if (vid == btnTagManage.getId()) {
			// Set before opening QuranTagsDialog; fragmentBecameVisible sets it back to false.
			QuranSetting.isTagmanage = true;
			Intent viewQuranTagsDialog = new Intent(getActivity(),QuranTagsDialog.class);
			startActivity(viewQuranTagsDialog);
		}

	}

	@Override
	public void fragmentBecameVisible() {
		QuranSetting.isTagmanage = false;
		// Each call rebuilds every group from the database.
		getTagDetail(); 
 
	}
	}
