/*
 * Shows one of two dua lists from the duas SQLite file, picked by the saved setting duasno, and
 * lets the user switch lists or open a dua. onCreateView must run first because it sets lvBookList
 * and the title click listener that setdata and onClick rely on. Each onResume reloads settings,
 * reopens the database and rebuilds the list. setdata writes the chosen table, title, flag and row
 * count back to the shared duasettings editor. A row tap saves the row position for
 * rabbnaDuasChapterDetails. A title tap opens a chooser that rewrites duasno, rebuilds the list
 * and calls rabbanaDuas.initpager().
 */
package com.Selteria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Selteria.adapter.rabbanaDuasChapterAdapter;
import com.Selteria.utils.duasettings;
import com.rennovo.R;

import java.util.ArrayList;

public class DuasRabbnaChapter extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener 
{
	
	private static final String ARG_POSITION = "position";
	private int position;
	ListView lvBookList ;
	/**
	 * These fields are static, so every instance of this fragment shares the last query, cursor,
	 * row list and adapter.
	 */
	public static String SELECT_SQL= null;
	private SQLiteDatabase DB; 
	public static getRabbnaDuasDetail tempDuas;
	public static rabbanaDuasChapterAdapter adapter;
	public static ArrayList<Object> duas;
	public static Cursor cur;
	/**
	 * The order must match the cases in setdata: index 0 is the tbl_data list and index 1 is the
	 * tbl_prophetDuas list.
	 */
	String[] duasName = {"40 Rabbana Duas from Quran","100 Duas of Prophet Muhammad(Pbuh)"};
	
	/**
	 * Stores position in the fragment arguments rather than a field, so onCreate can read it back
	 * after the system recreates the fragment.
	 */
	public static DuasRabbnaChapter newInstance(int position) 
	{
		DuasRabbnaChapter f = new DuasRabbnaChapter();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;			
	}
	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);				
	}
	
	
	@Override public void onResume()
	{
	super.onResume();
	// Settings are reloaded before setdata so that duasettings.duasno holds the latest saved
	// choice.
	duasettings.loadData(getActivity());
	opendatabase();
	setdata(duasettings.duasno);
	}
	/**
	 * Builds duas from the table that matches no (0 or 1), then attaches a fresh adapter to
	 * lvBookList.
	 */
	private void setdata(Integer no)
	{
		duas=new ArrayList<Object>();			 
 		
		switch (no) 
		{
			case 0:
					SELECT_SQL = "SELECT * FROM tbl_data";
					rabbanaDuas.lblTitle.setText("40 Rabbana Duas from Quran");
					duasettings.DuasSettingEditor.putString("duaNames", "40 Rabbana Duas from Quran");
					duasettings.DuasSettingEditor.putString("tableName", "tbl_data");
					duasettings.DuasSettingEditor.putBoolean("isRabbnaDua", true);
					duasettings.DuasSettingEditor.commit();
			break;
	
			case 1:
				SELECT_SQL = "SELECT * FROM tbl_prophetDuas";
				rabbanaDuas.lblTitle.setText("100 Duas of Prophet Muhammad(Pbuh)");
				duasettings.DuasSettingEditor.putString("duaNames", "100 Duas of Prophet Muhammad(Pbuh)");
				duasettings.DuasSettingEditor.putString("tableName", "tbl_prophetDuas");
				duasettings.DuasSettingEditor.putBoolean("isRabbnaDua", false);
				duasettings.DuasSettingEditor.commit();
			break;
	
			// For any other number no settings are written, and the query below reuses whatever
			// SELECT_SQL already holds.
			default:
			break;
		}
 		
 		cur = DB.rawQuery(SELECT_SQL, null);
		// The full row count is stored before iteration, so it also counts rows whose columns are
		// read as null.
		duasettings.DuasSettingEditor.putInt("totalRabbnaDuas", cur.getCount());
		duasettings.DuasSettingEditor.commit();
 		Log.i("count","dua"+cur.getCount());
 		if(cur.moveToFirst())
 		{
 			while (cur.isAfterLast() == false) 
 			{
 				// Column 0 is taken as the dua number, while title and text are looked up by
 				// column name.
 				int duaNo =cur.getInt(0);
 				String duaTitle = cur.getString(cur.getColumnIndex("Title"));
 				String duaText = cur.getString(cur.getColumnIndex("English"));
 				
 							
 				tempDuas =new getRabbnaDuasDetail(duaNo, duaTitle, duaText);
            	duas.add(tempDuas);
 			    cur.moveToNext();
 		    }
 		}
		
	 // The cursor is closed once its rows are copied into duas, so the adapter only ever sees
	 // the list.
	 cur.close();	 
	 adapter =new rabbanaDuasChapterAdapter(getActivity(),duas);
	 lvBookList.setAdapter(adapter);
	}
	
	/**
	 * An open handle from an earlier resume is closed first, so each resume leaves this fragment
	 * holding a single open database.
	 */
	private void opendatabase()
	{
		if (DB != null && DB.isOpen()) DB.close();
		DB=SQLiteDatabase.openDatabase(DuasSqlLiteDbHelper.DUAS_DATABASE_PATH+DuasSqlLiteDbHelper.DUAS_DATABASE_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
	View v = inflater.inflate(R.layout.fragmentrabbnaduas, container,false);
	lvBookList = (ListView)v.findViewById(R.id.lvhadithbook);
	lvBookList.setOnItemClickListener(this);
	rabbanaDuas.lblTitle.setOnClickListener(this);
	return v;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
	
		duasettings.loadData(getActivity());		
		// The position is stored 1-based, so tapping the first row saves 1.
		duasettings.DuasSettingEditor.putInt("rabbnaDuaPosition",position+1);	
		duasettings.DuasSettingEditor.putBoolean("isFavourite",false);		
		duasettings.DuasSettingEditor.commit();
		Intent chapterDetailIntent = new Intent(getActivity(),rabbnaDuasChapterDetails.class);		
		startActivity(chapterDetailIntent);
		
	}
	@Override
	public void onClick(View view) 
	{
		// The dialog preselects the current duasno, and the work happens as soon as an item is
		// picked; Ok and Cancel only dismiss the dialog.
		AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Priority")
		.setSingleChoiceItems(duasName, duasettings.duasno, 
				new DialogInterface.OnClickListener() 
		{
			 
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				
				// The choice is committed and settings are reloaded before setdata, because
				// setdata reads duasettings.duasno.
				duasettings.DuasSettingEditor.putInt("duasno",which);
				duasettings.DuasSettingEditor.commit();
				duasettings.loadData(getActivity());
				
				setdata(duasettings.duasno);
				rabbanaDuas.initpager();
			}
		})
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
	
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				
			}
		});
		builder.create();	
		builder.show();		
	}
}
