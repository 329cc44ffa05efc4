/*
 * Lists the juz entries from tbl_juz and marks each one whose sura has all of its audio
 * downloaded. When the fragment becomes visible, getQuranJuz replaces quranSetting.quranJuzArr and
 * then calls getDownLoadAyaarr, then getAllDownloadAya, which ends in SetListData to bind a fresh
 * adapter. Because quranSetting is set in onCreateView, that must run before
 * fragmentBecameVisible. The methods pass state through the fields db, Cur, arrpos and juzitem, so
 * they are meant to run one after another on one thread.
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

import com.Garvalix.Adapter.juzAdapter;
import com.Garvalix.Item.Juzitem;
import com.rennovo.R;
import com.utils.QuranSetting;

import java.util.ArrayList;

public class QuranJuz extends Fragment implements FragmentRefereshInterface {  	
	
	  boolean _areLecturesLoaded = false;
	  int arrpos = 0;
	  QuranSqlLiteDbHelper dbQuranHelper;
	  static SQLiteDatabase db;
	  Cursor Cur;
	  String qry;
	  ListView lvJuz;
	  public static juzAdapter juzlistadapter;
	  ArrayList<String> downloadayaarr;
	  Juzitem juzitem;
	  QuranSetting quranSetting;
	  
	  Boolean isDownloded = false;
	  
	  public static QuranJuz newInstance(int page, String title) {
		  QuranJuz quranJuz = new QuranJuz();
	    Bundle args = new Bundle();
	    args.putInt("someInt", page);
	    args.putString("someTitle", title);
	    
	    quranJuz.setArguments(args);
	    return quranJuz;
	  }
	
	  @Override  
	    public void onResume() {  
	      // Loads nothing here, because data is loaded only through fragmentBecameVisible.
	      super.onResume();  	    
	    }

	  @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.quransurah, container, false);
			System.gc();	  	    
		    lvJuz = (ListView) v.findViewById(R.id.lvquransurah);
		    quranSetting = QuranSetting.getInstance(getActivity());
		    quranSetting.loadQuranSettingValue();
		    
		    return v;
		}
		
	  private void getQuranJuz() {   	    	  
		  
		  dbQuranHelper=new QuranSqlLiteDbHelper(getActivity());
	        
			 db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
			 // Replaces the shared list rather than appending, so repeated visits do not duplicate
			 // the juz entries.
			 quranSetting.quranJuzArr = new ArrayList<Juzitem>();
			
			 String strQur = "SELECT * from tbl_juz";
			Cur = db.rawQuery(strQur, null);
			if ((Cur != null) && (Cur.getCount() > 0)) {
					Cur.moveToFirst();
				do {		
					juzitem = new Juzitem();
					juzitem.setid(Cur.getString(Cur.getColumnIndex("indexID")));
					juzitem.setsura(Cur.getString(Cur.getColumnIndex("sura")));
					juzitem.setaya(Cur.getString(Cur.getColumnIndex("ayas")));
					juzitem.settblqurantext(Cur.getString(Cur.getColumnIndex("tbl_quranText")));
					juzitem.settblensahih(Cur.getString(Cur.getColumnIndex("tbl_en_sahih")));
					juzitem.settblurjalandhry(Cur.getString(Cur.getColumnIndex("tbl_ur_jalandhry")));
					
					quranSetting.quranJuzArr.add(juzitem);					
					
				}while (Cur.moveToNext());
			}
			Cur.close();
			db.close();	
		 
		    getDownLoadAyaarr();		    
		    getAllDownloadAya();
	  }
	  
	  // collects the suras whose audio is fully downloaded
	  private void getDownLoadAyaarr()
		{
		  		// Rebuilds the list of suras with complete audio by checking each juz's sura
		  		// against tbl_quranText.
		  		downloadayaarr = null;
			  	downloadayaarr = new ArrayList<String>();
			  	
		    	arrpos = 0;
		    	
		    	db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
		    	arrpos = 0;
		    	while(arrpos < quranSetting.quranJuzArr.size())
		    	{	
		    		juzitem = new Juzitem();		    		
		    		juzitem = quranSetting.quranJuzArr.get(arrpos);
		    		
		    		   // The column name comes from QuranSetting.audioisdownload. A row with '0'
		    		   // in that column is a verse whose audio is not downloaded yet.
		    		   qry = "Select sura from tbl_quranText where "+QuranSetting.audioisdownload+" = '0' and sura = ?"; 		    		   
					   Cur = db.rawQuery(qry, new String[] { juzitem.getsura() }); 
					
					   Cur.moveToFirst();				           
					   int t = Cur.getCount();
				       Cur.close();				           
					   
					   // Zero undownloaded rows means the sura counts as complete, and this is
					   // also true for a sura with no rows at all. If several juz share a sura, it
					   // is added more than once, which the later lookup tolerates.
					   if(t == 0)
					   {
						   downloadayaarr.add(juzitem.getsura());
					   }
		    		arrpos = arrpos + 1;
		    	}
		    	db.close();
			
		}
	  
	 /**
	  * Marks each juz item with whether its sura appears in downloadayaarr, then binds the list.
	  */
	 private void getAllDownloadAya()
		{
		    db = SQLiteDatabase.openDatabase("/data/data/com.azazqureshi.rennovo/databases/"+ "QuranDB.sqlite" , null, SQLiteDatabase.OPEN_READWRITE);
			    
		    arrpos = 0;
	    	while(arrpos < quranSetting.quranJuzArr.size())
	    	{		
	    		isDownloded = false;
	    		juzitem = new Juzitem();
	    		juzitem = quranSetting.quranJuzArr.get(arrpos);
	    		
	    		// A linear scan of downloadayaarr, stopping at the first match. Example: if
	    		// downloadayaarr is ["1", "2"] and the item's sura is "2", the item is marked
	    		// true.
	    		for (int j=0;j< downloadayaarr.size();j++)
				   {
					   if(downloadayaarr.get(j).equals(juzitem.getsura()))
					   {
						   isDownloded = true;
						   break;
					   }
				   }
	    		
	    		juzitem.setisDownloadallaya(isDownloded);
	    		quranSetting.quranJuzArr.set(arrpos, juzitem);
	    		arrpos = arrpos + 1;
	    	}	    		    			    
		    db.close();
		    
		    SetListData();
		}
	 
	 private void SetListData()
		{
		 	// Creates a new adapter each time, so the list reflects the rebuilt quranJuzArr.
		 	juzlistadapter = new juzAdapter(getActivity(), quranSetting.quranJuzArr);
			lvJuz.setAdapter(juzlistadapter);			
			lvJuz.invalidateViews();
		}

	
  /**
   * Uses the db field as it is and does not open it, so it must be called while db is open.
   * Returns true when no verse of suraid still has '0' in the download column.
   */
  private Boolean allDownloaded(String suraid) {
		Boolean bln = false;
			
			qry = "Select sura from tbl_quranText where "+QuranSetting.audioisdownload+" = '0' and sura = ?"; 		   
		    Cur = db.rawQuery(qry, new String[] { suraid }); 		
		    Cur.moveToFirst();				           
		    int t = Cur.getCount();	
		    Cur.close();
		    if(t == 0)
		    {
		    	bln = true;		    	
		    }else
		    {
		    	bln = false;
		    }
		return bln;
	}
  
@Override
	public void fragmentBecameVisible() {
		// Rebuilds the whole juz list on every visit, including the download flags.
		getQuranJuz();
	}
  }
