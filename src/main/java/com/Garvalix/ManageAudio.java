/*
 * Lists, for each reciter, the suras for which tbl_quranText has no row with that reciter's
 * download column equal to '0', in an expandable list. onCreate fills the reciter and language
 * name arrays and then starts LoadAudioTask. The task's background step reads every sura from
 * tbl_sura into suraList and calls buildAudioGroups, which queries tbl_quranText once per reciter
 * per sura and gathers the matching suras into one SuraInfo group per reciter. onPostExecute binds
 * audioGroups to the list through AudioManageAdapter on the UI thread. Most state sits in static
 * fields shared by the activity, the task and buildAudioGroups, so reciterNames must be set before
 * the task runs.
 */
package com.Garvalix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvalix.adapter.AudioManageAdapter;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManageAudio extends Activity
{
	public static QuranDbHelper     		quranHelper;
	public static SQLiteDatabase    		database;
	public static Cursor            		cursor;
	RelativeLayout   	     		backView;
	public static ExpandableListView       audioListView;
	Map<String, String>      		currentRow;
	public static ArrayList<SuraInfo> 		audioGroups;
	public static SuraInfo                 currentGroup;
	public static ArrayList<AudioSura>     currentChildren = null; 
	public static AudioSura                currentAudioItem;
	public static ArrayList<Map<String, String>> suraList;
	public static AudioManageAdapter       audioAdapter;
	public static String                   currentSuraId = "";
	public static String                   reciterNames[];
	public static String                   languageNames[];
	/**
	 * The three arrays line up by index: index 0 pairs the first reciter name, the arabic label
	 * and the isArabicDownload column. This column name is concatenated into the SQL in
	 * buildAudioGroups, so each entry must be a real column of tbl_quranText.
	 */
	public static String                   downloadColumns[] = new String[] {"isArabicDownload","isEnglishDownload","isUrduDownload"};
	public static TextView                 emptyDataLabel;
	public static AppSettings              settings;
	public static LoadAudioTask            loadTask;
	public static Boolean                  isDownloadMissing;	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.manageaudio);
		// Both arrays need three entries, one per downloadColumns index, because buildAudioGroups
		// loops over reciterNames.length and uses the same counter to index languageNames and
		// downloadColumns.
		reciterNames = new String[] {getResources().getString(R.string.Afasy), getResources().getString(R.string.braian_walks), getResources().getString(R.string.Shamshad)};
		languageNames = new String[] {getResources().getString(R.string.arabic), getResources().getString(R.string.english), getResources().getString(R.string.urdu)};
		this.settings = AppSettings.getInstance(ManageAudio.this);
		AppSettings.loadSettings();
		
		this.quranHelper   = new QuranDbHelper( ManageAudio.this);
		
		audioListView = (ExpandableListView) this.findViewById(R.id.lvmanageaudio);
		this.backView = (RelativeLayout) this.findViewById(R.id.rlbackview);
		this.emptyDataLabel = (TextView) this.findViewById(R.id.lblemptydata);
		this.loadTask = new LoadAudioTask();
		// The task starts only after reciterNames and the views are set, because its background
		// step reads reciterNames and its post step writes to audioListView.
		this.loadTask.execute();
		
		this.backView.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View v) 
				{
					finish();
				}
		});
	}
	
	/**
	 * Sets the shared currentGroup as a side effect and also returns it; the reciter name goes
	 * into type and the language label into translation, both taken from the same index.
	 */
	private static  SuraInfo createReciterGroup(int id)
	{
		ManageAudio.currentGroup      = new SuraInfo();
		ManageAudio.currentGroup.type = reciterNames[id];
		ManageAudio.currentGroup.translation = languageNames [id];
		return ManageAudio.currentGroup;
	}
	
	
    /**
     * Expects suraList to be filled and runs on the task's background thread. With three reciters
     * and N suras it runs 3N separate open, query and close cycles. If suraList is empty the inner
     * loop never runs and audioGroups stays empty.
     */
    public static void buildAudioGroups()
    {
    	audioGroups = new ArrayList<SuraInfo>();
    	currentGroup = new SuraInfo();
  
    	for(int counter = 0 ; counter < reciterNames.length; counter ++)
    	{
    	  for(int outer = 0 ; outer < suraList.size(); outer ++)
    	  {
    		  // A fresh group and child list are started only at the first sura of each reciter.
    		  // The three branches differ only in the counter value they test, so each reciter
    		  // gets its own group.
    		  if(counter == 0 && outer == 0)
    		  {
    			  currentGroup  = createReciterGroup(counter);
    			  currentChildren = new ArrayList<AudioSura>();
    		  }
    		  else if(counter == 1 && outer == 0)
    		  {
    			  currentGroup  = createReciterGroup(counter);
    			  currentChildren = new ArrayList<AudioSura>();
    		  }
    		  else if(counter == 2 && outer == 0)
    		  {
    			  currentGroup  = createReciterGroup(counter);
    			  currentChildren = new ArrayList<AudioSura>();
    		  }
    		  
    		  currentSuraId = suraList.get(outer).get("suraid").toString();
    		  String reciterColumn = downloadColumns[counter];
    		  database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
          	  // Counts this sura's rows whose reciter column holds '0'; the sura id is bound as an
          	  // argument while the column name is concatenated.
          	  String queryString = "Select sura from tbl_quranText where sura = ? AND " + reciterColumn + " = '0'";
          	  cursor = database.rawQuery(queryString, new String[] {currentSuraId});
          	  cursor.moveToFirst();
          	  int rowCount =  cursor.getCount();
          	  cursor.close();
          	  database.close();
          	
          	  // A sura is listed only when the count is zero. For example, if one of a sura's rows
          	  // has '0' in the column, rowCount is at least 1 and the sura is skipped for this
          	  // reciter.
          	  isDownloadMissing = rowCount == 0 ? true : false;
          	
          	  if(isDownloadMissing)
          	  {
	         	 Log.e("recitercolumn", "recitercolumn " + downloadColumns[counter]);
	         	 currentAudioItem = new AudioSura();
	  		     currentAudioItem.sura   = suraList.get(outer).get("suraid").toString();
			     currentAudioItem.transliterationName = suraList.get(outer).get("tname").toString();
			     currentAudioItem.englishName = suraList.get(outer).get("ename").toString();
			     currentAudioItem.downloadColumn = downloadColumns[counter];
			     currentChildren.add(currentAudioItem);
			     Log.e("tname", "tname ---> " + suraList.get(outer).get("tname").toString());
          	  }
          	
          	  // At the last sura the group takes its children and is added to audioGroups only if
          	  // at least one sura matched, so a reciter with nothing to list produces no group.
          	  if(outer == suraList.size() - 1)
          	  {
          		  if(currentChildren.size() != 0)
                  {
          			  currentGroup.ayas = currentChildren;
                  }
          		
          		  if(currentGroup.ayas != null && currentGroup.ayas.size() != 0)
          		  {
          			  Log.e("groupitem", "groupitem ---> " + currentGroup.ayas.size());
          			  audioGroups.add(currentGroup);
          		  }
          	 }
    	  }
    	 
    	}
  }
		
	
	public final class LoadAudioTask extends AsyncTask<Void ,Void ,Void>
    {
		ProgressDialog progressDialog;
		
		@Override
	    protected void onPreExecute()
	    {
	    	progressDialog= new ProgressDialog(ManageAudio.this);
	    	progressDialog.setMessage(""+getResources().getString(R.string.wait));
	    	progressDialog.setCancelable(false);
	    	progressDialog.setCanceledOnTouchOutside(false);
	    	progressDialog.show();
	    }
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Rebuilt on each run; each row maps suraid, tname and ename, the keys that
			// buildAudioGroups reads back.
			suraList = new ArrayList<Map<String,String>>();
			quranHelper   = new QuranDbHelper( ManageAudio.this);
			database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	      	String queryString = "Select indexID,tname,ename from tbl_sura";
	      	cursor = database.rawQuery(queryString, null);
		        	
			if(cursor != null && cursor.getCount() > 0)
		    {
		    	cursor.moveToFirst();
		        	
		    	do
		    	{ 
		    		currentRow = new HashMap<String,String>();
		    		currentRow.put("suraid", cursor.getString( cursor.getColumnIndex("indexID")));
		    		currentRow.put("tname", cursor.getString( cursor.getColumnIndex("tname")));
		    		currentRow.put("ename", cursor.getString( cursor.getColumnIndex("ename")));
		    		suraList.add(currentRow);
		    	}
		    	while(cursor.moveToNext());
		    }
		    	
			cursor.close();
		    database.close();
		    
		    // Called after suraList is complete and the shared cursor and database fields have
		    // been closed, since buildAudioGroups reassigns both.
		    buildAudioGroups();
			return null;
		}
		
		@Override
        protected void onPostExecute(Void result) 
        {
        	super.onPostExecute(result);
            // Runs on the UI thread once the background step has finished filling audioGroups.
            audioAdapter = new AudioManageAdapter(ManageAudio.this,audioGroups);
            audioListView.setAdapter(audioAdapter);
            
            // Any exception thrown while dismissing the dialog is caught and ignored.
            try 
            {
            	progressDialog.dismiss();
			} 
            catch (Exception e) {}
        }
    }
}
