/*
 * Lists every country from the local ManualAdjustment.sqlite database and opens the city screen,
 * handing it the SQL to run through SharedState.cityQuery rather than as an extra. Tapping a
 * country sets that query to the country's cities and passes its id, name and a title as extras; a
 * non-empty search instead sets a query matching either country or city names. After selectcity
 * saves a location it sets AppSettings.isAdFree, and onResume here clears that flag and finishes,
 * so the user lands back past both lists.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.utils.AppSettings;

import java.util.ArrayList;

public class selectcountry extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{

	SQLiteDatabase db;
	Cursor c;
	ListView lv;

	EditText edtsearch;
	/**
	 * Each pair holds the country name in first and its CountryID text in second, in list order.
	 */
	ArrayList<StringPair> countries;
	RelativeLayout rlbackview;
	AppSettings appsetting;

	@Override
	public void onClick(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countrylist);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		appsetting = AppSettings.getInstance(this);
		AppSettings.loadSettings();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		lv = (ListView) findViewById(R.id.statelv);
		rlbackview = (RelativeLayout) findViewById(R.id.rlbackview);
		edtsearch = (EditText) findViewById(R.id.edtSearch);
		// The hint says location because a search here can match cities as well as countries.
		edtsearch.setHint("Search Location");
		rlbackview.setOnClickListener(this);

		// Searching opens the city list filtered by country or city name
		edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					// Empty text starts nothing, yet the action still counts as handled below.
					if (!edtsearch.getText().toString().toString().equals("")) {
						// Quotes are doubled so the text stays inside the SQL literal
						String searchTxt = edtsearch.getText().toString().replace("'", "''");

						SharedState.cityQuery = "select  * from country con inner join city c  on  con.CountryID = c.CountryID  where con.CountryName  like '%"
								+ searchTxt + "%'  or  c.name  like '%" + searchTxt + "%'";

						Intent intent = new Intent(getApplicationContext(), selectcity.class);
						intent.putExtra("toptitle", "Select Location");
						// No cid or cname extras are sent on this path, so selectcity shows a
						// title but no country of its own.
						startActivity(intent);
					}
					handled = true;
				}
				return handled;
			}
		});

		db = SQLiteDatabase.openDatabase(getDatabasePath("ManualAdjustment.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		countries = new ArrayList<StringPair>();
		// The pattern reduces to '%%', which matches every country whose CountryName is not null.
		c = db.rawQuery("SELECT * from country where CountryName like '%" + "" + "%'", null);


		// An empty table leaves the list empty and the adapter shows no rows.
		if (c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			do
			{

				StringPair countryPair = new StringPair();
				countryPair.first = c.getString(c.getColumnIndex("CountryName"));
				countryPair.second = c.getString(c.getColumnIndex("CountryID"));
				countries.add(countryPair);
			}

			while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		// The database is only needed to build the list, so it is closed before the adapter is
		// attached.
		db.close();

		StateListAdapter st = new StateListAdapter(getApplicationContext(), countries);
		lv.setAdapter(st);
		lv.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Parsing the id means only numeric text is joined into the query below; a non-numeric
		// CountryID throws NumberFormatException.
		int countryID = Integer.parseInt(countries.get(position).second);

		SharedState.countryId = countries.get(position).second;
		SharedState.countryName = countries.get(position).first;
		// Must be set before startActivity, because selectcity runs this text from its onCreate;
		// for id 12 the query ends with "c.CountryID =12".
		SharedState.cityQuery = "select  * from country con inner join city c  on  con.CountryID = c.CountryID  where c.CountryID =".concat(String.valueOf(countryID));
		SharedState.selectedCountryName = countries.get(position).first;
		Intent intent = new Intent(getApplicationContext(), selectcity.class);
		intent.putExtra("cid",countries.get(position).second);
		intent.putExtra("cname",countries.get(position).first);
		intent.putExtra("toptitle", "Select City");
		// selectcity reads cid, cname and toptitle from these extras.
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A city was picked in the city list, so this screen closes too
		if(AppSettings.isAdFree.equals(Boolean.TRUE)) {
			// The flag is cleared first so a later visit to this screen is not closed straight
			// away.
			AppSettings.isAdFree = false;
			finish();
		}
	}
}
