/*
 * Builds the juz list shown in a ListView. onComplete reloads every tbl_juz row into the shared
 * AppSettings2.recitationList. collectMissingSuras then records each sura for which tbl_quranText
 * has no row whose download-flag column equals '0'. markSuras sets matched on each entry whose
 * sura was recorded and hands the list to a new JuzListAdapter. The steps must run in that order,
 * because each reads what the previous one built.
 */
package com.Garvalix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Garvalix.adapter.JuzListAdapter;
import com.Garvalix.model.JuzItem;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class SurahListFragment extends Fragment implements Callback {
	/**
	 * Static and shared by all instances; onDestroyView clears it only while this fragment's list
	 * still shows it.
	 */
	public static JuzListAdapter adapter;
	

	public static SurahListFragment newInstance(String title) {

		SurahListFragment myFragment = new SurahListFragment();

		Bundle args = new Bundle();
		args.putInt("someInt", 1);
		args.putString("someTitle", title);
		myFragment.setArguments(args);

		return myFragment;
	}

	ListView listView;
	
	/*
	 * Database Variables
	 */
	QuranDbHelper dbHelper;
	/**
	 * Static, so all instances open and close this one field in turn.
	 */
	static SQLiteDatabase database = null;
	Cursor cursor = null;
	JuzItem currentJuz;
   
	
	/*
	 * Settings Helper
	 */
	AppSettings2 helper;

	/*
	 * Download Variables
	 */
	
	String query;
	/**
	 * Rebuilt on each call of collectMissingSuras. It can hold a sura more than once when several
	 * juz rows share it, which does not change the membership test in markSuras.
	 */
	ArrayList<String> missingSuras;
	boolean found = false;
	 int index = 0;
	Boolean matched = false;
	
	@Override
	public void onResume() {
		super.onResume();

		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quransurah, container, false);

		System.gc();
		listView = (ListView) rootView.findViewById(R.id.lvquransurah);
		
		helper = AppSettings2.getInstance(getActivity());
		AppSettings2.loadSettings(); 

		return rootView;
	}
	@Override
	public void onDestroyView() {
		if (listView != null && adapter == listView.getAdapter()) {
			adapter = null;
		}
		super.onDestroyView();
	}
	/**
	 * Rebuilds AppSettings2.recitationList from scratch on every call, then flags the entries.
	 * listView from onCreateView must already be set.
	 */
	@Override
	public void onComplete() {
		// Builds a new list object on every call, so the entries and their matched flags are never
		// carried over from an earlier call.
		dbHelper = new QuranDbHelper(getActivity());
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		AppSettings2.recitationList = new ArrayList<JuzItem>();
		cursor = database.rawQuery("SELECT * from tbl_juz", null);
		if(cursor!=null && cursor.getCount()>0)
		{
			cursor.moveToFirst();
			do
			{
				currentJuz = new JuzItem();
				currentJuz.indexId = cursor.getString(cursor.getColumnIndex("indexID"));
				currentJuz.sura = cursor.getString(cursor.getColumnIndex("sura"));
				currentJuz.ayas = cursor.getString(cursor.getColumnIndex("ayas"));
				currentJuz.quranText = cursor.getString(cursor.getColumnIndex("tbl_quranText"));
				currentJuz.enSahih = cursor.getString(cursor.getColumnIndex("tbl_en_sahih"));
				currentJuz.urJalandhry = cursor.getString(cursor.getColumnIndex("tbl_ur_jalandhry"));
				AppSettings2.recitationList.add(currentJuz);
			}while(cursor.moveToNext());
		}
		cursor.close();
		database.close();		
		   collectMissingSuras();
		    markSuras(); 
	}
	private void collectMissingSuras()
	{
		missingSuras = null;
		missingSuras = new ArrayList<String>();
	    index = 0;
		database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		for(index = 0;index<AppSettings2.recitationList.size();index++)
		{
			currentJuz = new JuzItem();
			currentJuz = AppSettings2.recitationList.get(index);
			// The column named by AppSettings2.downloadFlagKey is spliced into the SQL, so it must
			// be a real column; the sura is bound. Example: if every row of sura "3" has that
			// column set to '1', the count is 0 and "3" is recorded.
			query = "Select sura from tbl_quranText"+
					" where "+AppSettings2.downloadFlagKey+" = '0'"+
					" and sura = ?";
			cursor = database.rawQuery(query, new String[] { String.valueOf(currentJuz.sura) });
			cursor.moveToFirst();
			int recordCount = cursor.getCount();
			cursor.close();
			if(recordCount==0)
			{
				missingSuras.add(currentJuz.sura);
			}
			
		}
		database.close();
		
		
	}
    private void markSuras()
    {
    	database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    	index = 0;
    	for(index = 0;index<AppSettings2.recitationList.size();index++)
    	{
    		matched = false;
    	      currentJuz = new JuzItem();
    	      currentJuz = AppSettings2.recitationList.get(index);
    	      // Linear scan with string equality, so "3" and "03" do not match; matched becomes
    	      // true only on an exact equal string.
    	      for(int unloadedIndex=0;unloadedIndex<missingSuras.size();unloadedIndex++)
    	      {
    	    	  if(missingSuras.get(unloadedIndex).equals(currentJuz.sura))
    	    	  {
    	    		  matched = true;
    	    		  break;
    	    	  }
    	      }
    	      
    	    	  currentJuz.matched = matched;
    	    	  AppSettings2.recitationList.set(index, currentJuz);
    	      
    	}
    	database.close();
    	// A new adapter wraps the same shared list, and invalidateViews forces the visible rows to
    	// redraw with the new flags.
    	adapter = new JuzListAdapter(getActivity(), AppSettings2.recitationList);
        listView.setAdapter(adapter);
        listView.invalidateViews();
    	
    }
	
    
}
