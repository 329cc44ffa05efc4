/*
 * Shows bookmarked verses in an expandable list, with one group per sura. When the fragment
 * becomes visible, it first looks up the name of the translation table for the first selected
 * language. It then queries the bookmarked rows joined with that table, sorts them by sura and
 * groups them into GroupItem/ChildItem lists. The view fields from onCreateView must exist before
 * fragmentBecameVisible runs, and the adapter, the group list and the empty label are static, so
 * each reload replaces what every instance sees.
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

import com.Garvalix.Adapter.QuranBookmarkAdapter;
import com.Garvalix.Item.ChildItem;
import com.Garvalix.Item.GroupItem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class QuranBookmark extends Fragment implements FragmentRefereshInterface{
	/**
	 * Replaced with a new adapter on every reload, including when there are no bookmarks.
	 */
	public static QuranBookmarkAdapter ExpAdapter;
	ArrayList<Map<String, String>> bookmarkParentarr;
	ArrayList<Map<String, String>> bookmarkChildarr;
	/**
	 * Rebuilt from scratch on every reload, and holds one GroupItem per distinct sura in ascending
	 * sura order.
	 */
	public static ArrayList<GroupItem> bookmarklistarr;
	Map<String, String> bookData;
	ChildItem ch;
	GroupItem gru;
	ArrayList<ChildItem> ch_list;
	ArrayList<String> suraidarr;
	QuranSqlLiteDbHelper dbQuranHelper;
	Map<String, String> test1,test2;
	public static TextView lblemptydata;
	SQLiteDatabase db;
	Cursor Cur;
	private ArrayList<GroupItem> ExpListItems;
    private ExpandableListView lvexp;

	/**
	 * Stores the page number and title in the fragment arguments under the keys "someInt" and
	 * "someTitle".
	 */
	public static QuranBookmark newInstance(int page, String title) {
	    QuranBookmark quranBookmark = new QuranBookmark();
	    Bundle args = new Bundle();
	    args.putInt("someInt", page);
	    args.putString("someTitle", title);
	    
	    quranBookmark.setArguments(args);
	    return quranBookmark;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only caches the views here, so the list stays empty until fragmentBecameVisible fills
		// it.
		View v = inflater.inflate(R.layout.bookmarklist, container, false);
		System.gc();
	    
		lvexp = (ExpandableListView) v.findViewById(R.id.lvexp);	
		lblemptydata = (TextView) v.findViewById(R.id.lblemptydata);
		return v;
	}
	
	/**
	 * Returns the tableName of the last row in tbl_TableList that matches tid, or an empty string
	 * when no row matches.
	 */
	private String gettablename(String tid) {
		 db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
       
		 String strTablename = "";
		 String qry = "Select * from tbl_TableList where tableID = ?";
			Cur = db.rawQuery(qry, new String[] { tid });
			if ((Cur != null) && (Cur.getCount() > 0)) {
					Cur.moveToFirst();
				do {			    	 
					strTablename = Cur.getString(Cur.getColumnIndex("tableName"));	
				}while (Cur.moveToNext());
			}
			Cur.close();
			db.close();
		return strTablename;
	}
	
	/**
	 * Rebuilds the bookmark groups from the database and binds them to lvexp, or shows "No
	 * Bookmarks" when nothing is bookmarked.
	 */
	private void getallBookmark(String tablename)
	{  
		// The label is hidden first and shown again only in the empty branch below, so a reload
		// after adding a bookmark clears it.
		lblemptydata.setVisibility(View.GONE);
		lblemptydata.setText("No Bookmarks");
		bookmarkChildarr = new ArrayList<Map<String, String>>();	
		String strQur1 = "";
		dbQuranHelper=new QuranSqlLiteDbHelper(getActivity());
        
		 db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
	     // Joins the verse table to the translation table on rowid and keeps bookmarked rows whose
	     // sura matches in both tables. Because tablename is pasted into the SQL, it must be an
	     // existing table name, and an empty name gives invalid SQL.
	     strQur1 = "SELECT tbl_quranText.text as qurantext" 
	                +" , tbl_quranText.isBookMarked as isbookmark"
	                + " , tbl_quranText.isNote as isnote"
	                + " , tbl_quranText.Notes as notes"
	                + " , tbl_quranText.isTagged as istag"
	                + " , tbl_quranText.tagID as tagid"
	                + " , tbl_quranText.isAudio as isaudio " +
	                " " + " , "+ tablename + ".indexID as indexID"
	                +" ," + tablename + ".text as text" 
	                +" ," + tablename + ".sura as sura" 
	                +" ," + tablename + ".aya as aya from tbl_quranText" +
	                	" JOIN " + tablename + " on tbl_quranText.rowid = " + tablename + ".rowid" +
	                	" Where  tbl_quranText.isBookMarked ='1' AND  " + tablename + ".sura = " +    	
	                	"tbl_quranText.sura";

		Cur = db.rawQuery(strQur1, null);
		if ((Cur != null) && (Cur.getCount() > 0)) {
	    	 Cur.moveToFirst();
	    	 do{
	    		    // Each row becomes its own map, so the list holds independent entries instead
	    		    // of one reused object.
	    		    bookData = new HashMap<String, String>();
	    		    bookData.put("indexID", Cur.getString(Cur.getColumnIndex("indexID")));	    		    
	    		
	    		    bookData.put("sura",  Cur.getString(Cur.getColumnIndex("sura")));	 
	    		    bookData.put("aya",  Cur.getString(Cur.getColumnIndex("aya")));	 
	    		    bookData.put("text",  Cur.getString(Cur.getColumnIndex("text")));	 
	    		   	    		   	    		    
	    		    bookData.put("qurantext",  Cur.getString(Cur.getColumnIndex("qurantext")));	 
	    		    bookData.put("isbookmark",  Cur.getString(Cur.getColumnIndex("isbookmark")));	
	    		    bookData.put("isnote",  Cur.getString(Cur.getColumnIndex("isnote")));	
	    		    bookData.put("notes",  Cur.getString(Cur.getColumnIndex("notes")));	
	    		    bookData.put("istag",  Cur.getString(Cur.getColumnIndex("istag")));	
	    		    bookData.put("tagid",  Cur.getString(Cur.getColumnIndex("tagid")));	    		   
	    		    bookData.put("isaudio",  Cur.getString(Cur.getColumnIndex("isaudio")));	 
	    		   
	    		    bookmarkChildarr.add(bookData);
	    	    }while(Cur.moveToNext()); 	    	 
	    }		
		Cur.close();
		db.close();
		
		// The loop below starts a new group only when sura differs from the previous row, so rows
		// of one sura must be adjacent. This sort makes that true by comparing sura as numbers.
		Collections.sort(bookmarkChildarr, new ListMapComparator());
		if(bookmarkChildarr.size() > 0)
		{
			
			// Example: sorted suras 2, 2, 5 give the group for sura 2 with two children, then the
			// group for sura 5 with one child.
			bookmarklistarr = new ArrayList<GroupItem>();	
			ch_list = null;
			String strsurakey = "";
			gru = new GroupItem();
			 for (int i = 0; i < bookmarkChildarr.size(); i++) {
				 // start a new group whenever the sura changes
				 if (strsurakey.equals(""))
				 {
					 strsurakey = bookmarkChildarr.get(i).get("sura");
					 gru = getgroupitem(strsurakey);						
					 ch_list = new ArrayList<ChildItem>();					
					
				 }else if(!strsurakey.equals(bookmarkChildarr.get(i).get("sura")))
				 {	
					 // Closes the previous group before a new sura starts. Without this, every
					 // group but the last would be lost.
					 gru.setItems(ch_list);	
					 bookmarklistarr.add(gru);
					 strsurakey = bookmarkChildarr.get(i).get("sura");
					 gru = getgroupitem(strsurakey);	
					 ch_list = new ArrayList<ChildItem>();					
					
				 }					
				 ch = new ChildItem();
				 ch.setindexID(bookmarkChildarr.get(i).get("indexID"));
				 ch.setsura(bookmarkChildarr.get(i).get("sura"));
				 ch.setaya(bookmarkChildarr.get(i).get("aya"));
				 ch.settext(bookmarkChildarr.get(i).get("text"));
				 ch.setqurantext(bookmarkChildarr.get(i).get("qurantext"));
				 ch.setisbookmark(bookmarkChildarr.get(i).get("isbookmark"));
				 ch.setisnote(bookmarkChildarr.get(i).get("isnote"));
				 ch.setnotes(bookmarkChildarr.get(i).get("notes"));
				 ch.setistag(bookmarkChildarr.get(i).get("istag"));
				 ch.settagid(bookmarkChildarr.get(i).get("tagid"));
				 ch.setisaudio(bookmarkChildarr.get(i).get("isaudio"));
				 
				 ch_list.add(ch);	
				 
				 // The last row has no following sura change to close its group, so the group is
				 // added here. With a single row, this and the opening branch both run in the same
				 // pass.
				 if(i == bookmarkChildarr.size() - 1)
				 {   
					 gru.setItems(ch_list);	
					 bookmarklistarr.add(gru);
				 }
				 
			 }		
			 
			 
			 ExpAdapter = new QuranBookmarkAdapter(getActivity(), bookmarklistarr);
			 lvexp.setAdapter(ExpAdapter);
		}else
		{
			// Still sets an empty adapter so that old groups from a previous load disappear.
			bookmarklistarr = new ArrayList<GroupItem>();
			ExpAdapter = new QuranBookmarkAdapter(getActivity(), bookmarklistarr);
			lvexp.setAdapter(ExpAdapter);
			lblemptydata.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Looks up the sura's names in tbl_sura. It sets the shared gru field and also returns it. If
	 * no row matches, the GroupItem comes back with no index or names set.
	 */
	private GroupItem getgroupitem(String id) {
		gru = new GroupItem();
			String strQur1 = "";
			dbQuranHelper=new QuranSqlLiteDbHelper(getActivity());
	          
			 db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
		     strQur1 = "SELECT * from tbl_sura where indexID = ?";

			Cur = db.rawQuery(strQur1, new String[] { id });
			if ((Cur != null) && (Cur.getCount() > 0)) {
		    	 Cur.moveToFirst();
		    	 do{
		    		    // When several rows match, the last one wins, because each pass overwrites
		    		    // the same item.
		    		    gru.setindex(id);
		    		    gru.settname(Cur.getString(Cur.getColumnIndex("tname")));
		    		    gru.setename(Cur.getString(Cur.getColumnIndex("ename")));
		    	    }while(Cur.moveToNext()); 
		    	 
		    }			  
			Cur.close();
			db.close();	
				
		return gru;
	}
	
	/**
	 * Raw Comparator: both arguments must be Map<String, String> with a numeric "sura", or the
	 * cast or the number parse throws.
	 */
	class ListMapComparator implements Comparator
	{
	   
	    @Override
	    public int compare(Object obj1, Object obj2) {
	    	test1 = (Map<String, String>) obj1;
	    	test2 = (Map<String, String>) obj2;
	        // Collections.sort is stable, so bookmarks within one sura keep the order the query
	        // returned them in. A null or non-numeric sura throws NumberFormatException.
	        return Integer.valueOf(test1.get("sura")).compareTo(Integer.valueOf(test2.get("sura")));
	    }
	}

	@Override
	public void fragmentBecameVisible() {
		// Uses QuranSetting.languagefirstid to choose the translation table. An empty result makes
		// the bookmark query fail.
		String tblName =gettablename(QuranSetting.languagefirstid);
	    getallBookmark(tblName);	
	}
}
