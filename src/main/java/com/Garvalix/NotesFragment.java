/*
 * Shows the ayas whose isNote flag is '1', grouped per sura, along the same path as the bookmark
 * list. onComplete resolves the translation table for the first language, then loadNotes joins it
 * with tbl_quranText, sorts the rows by sura number and builds SuraInfo groups with one tbl_sura
 * lookup each. Here listView and suraGroups are per instance, while adapter and emptyView stay
 * static, and the label text is set once when the view is created. The database and cursor fields
 * are shared by all three query steps, so each step closes them before the next one opens them.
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

import com.Garvalix.adapter.NoteAdapter;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists ayas that carry a note, grouped by sura, using the same layout as the bookmark list.
 * adapter and emptyView are static and shared by every instance. onCreateView must run before
 * onComplete, which uses emptyView and listView.
 */
public final class NotesFragment extends Fragment implements Callback{
	public static NoteAdapter adapter;
	public static TextView emptyView;
	/**
	 * Stores the title under "someTitle" and a fixed 5 under "someInt" through setArguments,
	 * before the fragment is added.
	 */
	public static NotesFragment newInstance(String title) {

        NotesFragment myFragment = new NotesFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", 5);
        args.putString("someTitle", title);

        myFragment.setArguments(args);

        return myFragment;
    }
	
   
    /*
	 * Database Variables
	 */
    QuranDbHelper dbHelper;
    SQLiteDatabase database = null;
    Cursor cursor = null;
    /**
     * One string map per joined row, keyed by the query's column aliases; replaced on every call
     * of loadNotes.
     */
    ArrayList<Map<String,String>>rows;
    Map<String, String> leftRow;
    Map<String, String> rightRow;
    Map<String,String> currentRow;
    ArrayList<AudioSura>currentAyahs;
    /**
     * Sura of the group being filled while grouping; it is reset to the empty string at the start
     * of each grouped load.
     */
    String currentSura;
 // This Logic is for Making the Quransura Groups and Add to the ListView
    ArrayList<SuraInfo> suraGroups;
    SuraInfo currentGroup;
    AudioSura currentAyah;
    /**
     * Set in onCreateView; loadNotes attaches its adapter here, so the view must exist first.
     */
    ExpandableListView listView;
    /**
     * tableName goes straight into the SQL text, so it must name a table with indexID, text, sura
     * and aya columns. An empty name, which onComplete passes when no table row matches, leaves
     * the join without a table and rawQuery throws.
     */
    private void loadNotes(String tableName)
    {
	    // The empty-message text is set once in onCreateView; this line only resets visibility for a
	    // reload.
	    emptyView.setVisibility(View.GONE);	
		rows = new ArrayList<Map<String,String>>();
		dbHelper = new QuranDbHelper(getActivity());
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		// Each tbl_quranText row is paired with the translation row of the same rowid, which must
		// also have the same sura. Only rows whose isNote is the text '1' are kept, in whatever
		// order SQLite returns them.
		String query = "SELECT "+
 	                    "tbl_quranText.text as qurantext , "+
		                "tbl_quranText.isBookMarked as isbookmark , "+
						"tbl_quranText.isNote as isnote , "+
					    
					    "tbl_quranText.Notes as notes , "+
					    "tbl_quranText.isTagged as istag , "+
                        "tbl_quranText.tagID as tagid , "+
                        "tbl_quranText.isAudio as isaudio  , "+
					    tableName+".indexID as indexID ,"+
						tableName+".text as text ,"+
						tableName+".sura as sura ,"+
						tableName+".aya as aya from tbl_quranText"+
						" JOIN "+tableName+" on tbl_quranText.rowid = "+tableName+".rowid"+
						" Where  tbl_quranText.isNote ='1'"+
						" AND  "+tableName+".sura = tbl_quranText.sura";
			cursor = database.rawQuery(query,null);
			if(cursor!=null && cursor.getCount()>0 )
			{
				cursor.moveToFirst();
				do
				{
					currentRow = new HashMap<String,String>();
					// getString reads every column as text, so a NULL column becomes null in the
					// map.
					currentRow.put("indexID",cursor.getString(cursor.getColumnIndex("indexID")));
					currentRow.put("sura",cursor.getString(cursor.getColumnIndex("sura")));
					currentRow.put("aya",cursor.getString(cursor.getColumnIndex("aya")));
					currentRow.put("text",cursor.getString(cursor.getColumnIndex("text")));
					currentRow.put("qurantext",cursor.getString(cursor.getColumnIndex("qurantext")));
					currentRow.put("isbookmark",cursor.getString(cursor.getColumnIndex("isbookmark")));
					currentRow.put("isnote",cursor.getString(cursor.getColumnIndex("isnote")));
					currentRow.put("notes",cursor.getString(cursor.getColumnIndex("notes")));
					currentRow.put("istag",cursor.getString(cursor.getColumnIndex("istag")));
					currentRow.put("tagid",cursor.getString(cursor.getColumnIndex("tagid")));
					currentRow.put("isaudio",cursor.getString(cursor.getColumnIndex("isaudio")));
					rows.add(currentRow);
					}while(cursor.moveToNext());
			}
			// Both are closed before grouping because loadSuraInfo reopens and reassigns these
			// same fields.
			cursor.close();
			database.close();
			// Grouping below needs rows with the same sura to be adjacent. The comparison is on
			// the sura number, so the order is numeric, e.g. "2" sorts before "10".
			Collections.sort(rows, new SuraComparator());
			
			// This Logic is for Making the Quransura Groups and Add to the ListView
			if (rows.size() > 0) {
                suraGroups = new ArrayList<SuraInfo>();
                SuraInfo group;
                currentAyahs = null;
                
                // The empty string means no group is open yet, so the first row always opens one.
                currentSura = "";
                
                group = new SuraInfo();
                for (int index = 0; index < rows.size(); index++) {
                    
                    if (currentSura.equals("")) {
                        currentSura = rows.get(index).get("sura");
                      
                        group = loadSuraInfo(currentSura);
                       
                        currentAyahs = new ArrayList<AudioSura>();
                      
                       
                    } else if (!currentSura.equals(rows.get(index).get("sura"))) {
                    	
                        group.ayas = currentAyahs;

                        suraGroups.add(group);

                        currentSura = rows.get(index).get("sura");

                        group = loadSuraInfo(currentSura);

                       
                        currentAyahs = new ArrayList<AudioSura>();
                     
                    }

                    currentAyah = new AudioSura();
                    
                    currentAyah.indexId = rows.get(index).get("indexID");
                    currentAyah.sura = rows.get(index).get("sura");
                    currentAyah.aya = rows.get(index).get("aya");
                    currentAyah.text = rows.get(index).get("text");
                    currentAyah.quranText = rows.get(index).get("qurantext");
                    currentAyah.isBookmark = rows.get(index).get("isbookmark");
                    currentAyah.isNote = rows.get(index).get("isnote");
                    currentAyah.notes = rows.get(index).get("notes");
                    currentAyah.isTagged = rows.get(index).get("istag");
                    currentAyah.tagId = rows.get(index).get("tagid");
                    currentAyah.isAudio = rows.get(index).get("isaudio");
                    

                    currentAyahs.add(currentAyah);

                    // The final row's group is never closed by a sura change, so it is appended
                    // here. With suras 1, 4, 4, index 2 appends group 4 with two ayas, for two
                    // groups in total.
                    if (index == rows.size() - 1) {

                        group.ayas = currentAyahs;

                        suraGroups.add(group);
                    }

                }
                
                adapter = new NoteAdapter(getActivity(),suraGroups);
                listView.setAdapter(adapter);
			}
			else
			{
				// An empty adapter replaces any earlier list contents before the empty label is
				// shown.
				suraGroups = new ArrayList<SuraInfo>();
				adapter = new NoteAdapter(getActivity(),suraGroups);
				listView.setAdapter(adapter);
				emptyView.setVisibility(View.VISIBLE);
			}
    }
    

	/**
	 * Opens the database for this one lookup of a sura id in tbl_sura; the last matching row wins,
	 * and with no match the four fields below stay unassigned. arabicName receives the id passed
	 * in, while the other three take the tname, ename and malaymean columns.
	 */
	private SuraInfo loadSuraInfo(String chapterId) {
		currentGroup = new SuraInfo();

		dbHelper = new QuranDbHelper(getActivity());
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);
		String query = "SELECT * from tbl_sura where indexID = ?";
		cursor = database.rawQuery(query, new String[] { String.valueOf(chapterId) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {

				currentGroup.arabicName = chapterId;
				currentGroup.number = cursor.getString(cursor
						.getColumnIndex("tname"));
				currentGroup.englishName = cursor.getString(cursor
						.getColumnIndex("ename"));
				currentGroup.transliteration = cursor.getString(cursor
						.getColumnIndex("malaymean"));

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return currentGroup;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The bookmark layout and view ids are reused, so the label text must be set here to read
		// as a notes message.
		View rootView = inflater.inflate(R.layout.bookmarklist, container, false);
		System.gc();
		listView =(ExpandableListView)rootView.findViewById(R.id.lvexp);
		// emptyView is static, so this assignment redirects every instance to the newest view's
		// label.
		emptyView = (TextView)rootView.findViewById(R.id.lblemptydata);
		emptyView.setText(getResources().getString(R.string.no_notes));
        return rootView;
	}

	@Override
	public void onDestroyView() {
		// listView is not static here, so ownership is tested through the static emptyView. Only
		// the fragment whose own label is still referenced clears the statics.
		if (getView() != null && emptyView == getView().findViewById(R.id.lblemptydata)) {
			emptyView = null;
			adapter = null;
		}
		super.onDestroyView();
	}
	 

	@Override
	public void onComplete() {
		AppSettings.getInstance(getActivity());
		AppSettings.loadSettings();
		String firstLanguageId = AppSettings2.firstLanguageId;
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		String tableName = "";
		String query = "Select * from tbl_TableList where tableID = ?";
		// A null language id becomes the text "null" through String.valueOf.
		cursor = database.rawQuery(query, new String[] { String.valueOf(firstLanguageId) });
		if(cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				// Several matching rows leave the last tableName; no match leaves it empty for
				// loadNotes.
				tableName = cursor.getString(cursor.getColumnIndex("tableName"));	
			}	while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		loadNotes(tableName);
		
	}
	
	/**
	 * Raw Comparator that also records its two arguments in the outer leftRow and rightRow fields.
	 */
	class SuraComparator  implements Comparator
	{

		@Override
		public int compare(Object left, Object right) {
			// Unchecked casts: both arguments must be Map<String,String> rows with a numeric
			// "sura" entry, or the comparison throws.
			leftRow = (Map<String,String>)left;
			rightRow = (Map<String,String>)right;
			// A result of 0 for equal suras, together with the stable Collections.sort, keeps each
			// sura's ayas in query order.
			return (Integer.valueOf(leftRow.get("sura")).compareTo(Integer.valueOf(rightRow.get("sura"))));
			
		}
		
	}

	/**
	 * Does nothing beyond the superclass; the list is refreshed through onComplete, not on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	
}
