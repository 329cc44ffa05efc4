/*
 * Shows a list of tasbih entries with their overall and today's counts, and lets the user add new
 * ones. onCreate wires the views and calls loadTasbihs. loadTasbihs reads every row of tblTasbih
 * into LansalorDbHelper objects and hands off to refreshList, which sums the matching
 * tblTasbihData rows for each entry and binds the list. The add button goes through onClick, which
 * checks the inputs against the language setting; addTasbih then inserts the row, confirms it and
 * reloads the whole list. Each step opens the database file by path and closes it again, reusing
 * the static database field and the shared cursor field.
 */
package com.Lansalor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Lansalor.adapter.TasbihListAdapter;
import com.Lansalor.data.LansalorDbHelper;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Tasbih extends Activity implements View.OnClickListener {
	/**
	 * Shared by every method below: each one assigns it, uses it and closes it before the next
	 * open, so two uses must not overlap.
	 */
	static SQLiteDatabase database ;
	Button doneButton ,addButton ;
	com.Lansalor.adapter.TasbihListAdapter listAdapter;
	TasbihDbHelper dbHelper;
	Cursor cursor;
	ListView tasbihList;
	ArrayList<LansalorDbHelper>tasbihs;
	EditText wordInput;
	EditText meaningInput;
	AppSettings settings ;
	private void loadTasbihs(){
		tasbihs=new ArrayList<LansalorDbHelper>();
		dbHelper=new TasbihDbHelper(this);
		// Opens the file directly by path without CREATE_IF_NECESSARY, so the file must already
		// exist in the app's database directory or the open throws.
		database=SQLiteDatabase.openDatabase(getDatabasePath("TasbihDB.sqlite").getPath(), null,SQLiteDatabase.OPEN_READWRITE);
		 cursor=database.rawQuery("SELECT * from tblTasbih", null);
	      if( cursor!=null){
	          if  (cursor.getCount()>0){
	        	  cursor.moveToFirst();
	              do{
	            	  LansalorDbHelper lansalor=new LansalorDbHelper();
	                  lansalor.tasbihTitleId=  cursor.getString(cursor.getColumnIndex("tasbihTitleId"));
	                  lansalor.tasbihWord= cursor.getString(cursor.getColumnIndex("tasbihWord"));
	                  // The meaning column's name comes from a string resource, which must name a
	                  // column of tblTasbih, or getColumnIndex returns -1 and the read fails.
	                  lansalor.meaning=cursor.getString(cursor.getColumnIndex(""+getResources().getString(R.string.tasbihcolu)));
	                  lansalor.userCreated=cursor.getString(cursor.getColumnIndex("userCreated"));
	                  lansalor.isSelected=  cursor.getString(cursor.getColumnIndex("isSelected"));
	                  lansalor.arabicText= cursor.getString(cursor.getColumnIndex("arabicText"));
	                  tasbihs.add(lansalor);
	              }while( cursor.moveToNext());
	          }
	      }
	      cursor.close();
	      database.close();
	      refreshList();
	}
	private void refreshList(){
		// For each entry, total sums userTotal over all its tblTasbihData rows and todayTotal only
		// over rows dated today. For example, rows of 10 and 3 where only the 3 is dated today
		// give total 13 and todayTotal 3.
		for (int i = 0; i <tasbihs .size(); i++) {
			Date dateTime=new Date();
			// Row dates are parsed with this same pattern, which uses the full month name in the
			// default locale, so stored month names must match that locale to parse.
			String currentDate=new SimpleDateFormat("dd-MMMM-yyyy").format(dateTime);
			
			SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
			 LansalorDbHelper lansalor = tasbihs.get(i);
			 // Each entry is stamped with today's date text rather than a date read from the
			 // database.
			 lansalor.date=currentDate;
			 database=SQLiteDatabase.openDatabase(getDatabasePath("TasbihDB.sqlite").getPath(), null,SQLiteDatabase.OPEN_READWRITE);
			 String sql="SELECT * from tblTasbihData Where tasbihTitleId = '"+lansalor.tasbihTitleId+"'";
			 cursor=database.rawQuery(sql, null);
			 int total=0,todayTotal=0;
			 if(cursor!=null){
				 if (cursor.getCount()>0) {
					 cursor.moveToFirst();
					 do {
						 try {
							 String date=  cursor.getString(cursor.getColumnIndex("date"));
							
							// Added before the date is parsed, so a row whose date throws
							// ParseException still counts toward total but is skipped for
							// todayTotal.
							total+=cursor.getInt(cursor.getColumnIndex("userTotal"));
							 Date rowDate=format.parse(date);
							  // Both values go through parse so the comparison is at day
							  // precision; the current time was already cut to a day by
							  // formatting.
							  Date today=format.parse(currentDate);// creating date from string
							 if(rowDate.equals(today)){
								 todayTotal+=cursor.getInt(cursor.getColumnIndex("userTotal"));
							 }
							 
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} while (cursor.moveToNext());
				}
			 }
			    cursor.close();
				database.close();
				lansalor.todayTotal=String.valueOf(todayTotal);
				lansalor.total=String.valueOf(total);
				tasbihs.set(i, lansalor);
		}
		listAdapter=new TasbihListAdapter(this, tasbihs);
		tasbihList.setAdapter(listAdapter);
		
		tasbihList.invalidateViews();
		
	}
	private void addTasbih()
	{
		String word=wordInput.getText().toString().trim();
		String meaning=meaningInput.getText().toString().trim();
		
		database = SQLiteDatabase.openDatabase(getDatabasePath("TasbihDB.sqlite").getPath(), null,SQLiteDatabase.OPEN_READWRITE);
		
       // Only word and meaning come from the inputs and are bound as parameters. The meaning is
       // stored in both tasbihMeaning and tasbihmalayMeaning, while the last three columns get
       // fixed literals.
       String sql="Insert into tblTasbih ('tasbihWord','tasbihMeaning','tasbihmalayMeaning','userCreated','isSelected','arabicText') " +
       		"Values(?,?,?,'1','0','')";
      
		database.execSQL(sql, new Object[] {word, meaning, meaning});
		database.close();
		wordInput.setText("");
		meaningInput.setText("");
		showAddSuccess();
		// Rebuilds every entry from the database so the inserted row appears in the list.
		loadTasbihs();
	}
	private void showAddSuccess()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.lansalor_add_success));
		builder.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		
		builder.show();
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == doneButton.getId()) {
			finish();
			return;
		}
		if (v.getId() == addButton.getId()) {
			// languageType 0 needs both a word and a meaning before inserting.
			if (AppSettings.languageType == 0) {
				if (!wordInput.getText().toString().trim().equals("")) {
					if (!meaningInput.getText().toString().trim().equals("")) {
						addTasbih();
					}
				}
			}
			else {
				// Any other languageType needs only a non-empty word; for type 1, onCreate hides
				// the meaning field.
				if (!wordInput.getText().toString().trim().equals("")) {
					addTasbih();
				}
			}
			if (AppSettings.languageType == 2) {
				if (!wordInput.getText().toString().trim().equals("")) {
					if (!meaningInput.getText().toString().trim().equals("")) {
						addTasbih();
					}
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasbih);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		System.gc();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	        Window window= getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        // setStatusBarColor needs Lollipop or later, hence the version check.
	        window.setStatusBarColor(Color.parseColor("#00bcb6"));
	    }
		settings=AppSettings.getInstance(this);
		// Settings are loaded here, before languageType is read below and in onClick.
		AppSettings.loadSettings();
		dbHelper=new TasbihDbHelper(this);
		doneButton=(Button)findViewById(R.id.btndone);
		addButton=(Button)findViewById(R.id.btnAdd);
		wordInput=(EditText)findViewById(R.id.txtword);
		meaningInput=(EditText)findViewById(R.id.txtmeaning);
		if (AppSettings.languageType==1) {
			meaningInput.setVisibility(View.GONE);
		}
		tasbihList=(ListView)findViewById(R.id.lvTasbih);
		doneButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		// Runs last because refreshList sets the adapter on tasbihList, which must be looked up
		// first.
		loadTasbihs();
		
	
	}
	
	
	@Override
	protected void onDestroy() {
	
		System.gc();
		super.onDestroy();
	}
	
}
