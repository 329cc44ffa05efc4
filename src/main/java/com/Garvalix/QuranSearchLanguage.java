/*
 * Shows the translation tables listed in tbl_TableList so one can be chosen as the search
 * language. onCreate reads every table row, ordered by language, into TranslationInfo items with
 * checked set to false and hands them to LanguageAdapter. Done stores AppSettings2.searchTableId
 * under searchLanguageKey and reloads the settings. Cancel closes without saving, and back reloads
 * the settings and then closes. The description views are hidden, and the download views are
 * looked up and kept in static fields.
 */
package com.Garvalix;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Garvalix.adapter.LanguageAdapter;
import com.Garvalix.model.TranslationInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings2;

import java.util.ArrayList;

public class QuranSearchLanguage extends Activity implements View.OnClickListener
{
	ListView languageList;
	AppSettings2 localeManager;
	public static TextView percentageLabel,totalAyaLabel;
	public static ProgressBar downloadProgress;
	public static RelativeLayout downloadLayout;
	Button cancelButton, doneButton;
	SQLiteDatabase database;
	Cursor tableCursor;
	ArrayList<TranslationInfo> languageItems;
	LanguageAdapter languageAdapter;
	QuranDbHelper quranHelper;
	TextView descriptionTitle;
	ScrollView descriptionScroll;
	
	@Override
	public void onBackPressed() 
	{
		// Reloads the settings before closing; nothing is saved on this path.
		AppSettings2.loadSettings();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.translangauage);
		
		// Setting the status bar color uses Window.setStatusBarColor, which exists only from API
		// 21, so older devices keep the default bar.
		if (Build.VERSION.SDK_INT >= 21) 
		{
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
        
		this.localeManager = AppSettings2.getInstance(QuranSearchLanguage.this);
		AppSettings2.loadSettings();
		languageList = (ListView) this.findViewById(R.id.lvLanguage);
		this.descriptionTitle = (TextView) this.findViewById(R.id.name_description_description);
	    // The description title and its scroll area are hidden and stay hidden on this screen.
	    this.descriptionTitle.setVisibility(View.GONE);
	    this.descriptionScroll = (ScrollView) this.findViewById(R.id.svdescription);
		this.descriptionScroll.setVisibility(View.GONE); 
		downloadLayout = (RelativeLayout) this.findViewById(R.id.rldownload);
		percentageLabel = (TextView) this.findViewById(R.id.lblprecentage);
		totalAyaLabel = (TextView) this.findViewById(R.id.lbltotalaya);
		downloadProgress = (ProgressBar) this.findViewById(R.id.pb_downloading);
		cancelButton = (Button) this.findViewById(R.id.btncancel);
		doneButton = (Button) this.findViewById(R.id.btndone);
		quranHelper = new QuranDbHelper(QuranSearchLanguage.this);
		
		languageItems = new ArrayList<TranslationInfo>();
		
	    database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
	    // Every column is selected, but the loop below reads nine of them by name; a column that
	    // is absent makes getColumnIndex return -1.
	    String queryString = "Select * from tbl_TableList ORDER BY language";
	    tableCursor = database.rawQuery(queryString, null);
	        
	    // With no rows the item list stays empty, and the adapter is given an empty list.
	    if(tableCursor != null && tableCursor.getCount() > 0)
	    {
	        tableCursor.moveToFirst();
	        do
	        {
	        	TranslationInfo item = new TranslationInfo();
	        	item.tableId = tableCursor.getString(tableCursor.getColumnIndex("tableID"));
	        	item.tableName = tableCursor.getString(tableCursor.getColumnIndex("tableName"));
	        	item.languageShort = tableCursor.getString(tableCursor.getColumnIndex("languageShort"));
	        	item.translator = tableCursor.getString(tableCursor.getColumnIndex("translator"));
	        	item.language = tableCursor.getString(tableCursor.getColumnIndex("language"));
	        	item.audio = tableCursor.getString(tableCursor.getColumnIndex("audio"));
	        	item.isSelected = tableCursor.getString(tableCursor.getColumnIndex("isSelected"));
	        	item.isDownloaded = tableCursor.getString (tableCursor.getColumnIndex("isDownloaded"));
	        	item.isSelectedVerse = tableCursor.getString (tableCursor.getColumnIndex("isSelectedVerse"));
	        	// Every item starts unchecked, whatever its stored isSelected value is.
	        	item.checked = false;
	        	languageItems.add(item);
	        }
	        while(tableCursor.moveToNext());
	    }
	        
	    tableCursor.getCount();
	    tableCursor.close();
	    database.close();
		
	    this.localeManager = AppSettings2.getInstance(QuranSearchLanguage.this);
	    AppSettings2.loadSettings();
		  
	    languageAdapter = new LanguageAdapter(QuranSearchLanguage.this, languageItems);
		languageList.setAdapter(languageAdapter);
		languageList.invalidateViews();
		
		// The casts are redundant because the activity itself implements View.OnClickListener;
		// onClick tells the buttons apart by view id.
		cancelButton.setOnClickListener((View.OnClickListener) this);
		doneButton.setOnClickListener((View.OnClickListener)this);
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == cancelButton.getId())
		{
			finish();
		}
		else if(v.getId() == doneButton.getId())
		{
			// Saves whatever AppSettings2.searchTableId holds at the moment of the click, then
			// reloads the settings before closing.
			AppSettings2.saveString(AppSettings2.searchLanguageKey, AppSettings2.searchTableId);
			AppSettings2.loadSettings();
			finish();
		}
	}
}
