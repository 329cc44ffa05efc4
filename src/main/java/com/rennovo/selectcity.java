/*
 * Shows a list of cities read from the local ManualAdjustment.sqlite database by running whatever
 * SQL text is held in SharedState.cityQuery, and saves the tapped city as the user's manual
 * location. onCreate reads the title and country extras, wires the views and calls loadCities,
 * which runs the query, splits each stored name into city and state, and binds the rows to a new
 * StateAdapter. A Done action in the search box rewrites cityQuery and calls loadCities again.
 * Tapping a row converts the stored coordinates and time zone, writes them through AppSettings,
 * sets AppSettings.isAdFree and finishes; selectcountry checks that flag on resume to close as
 * well.
 */
package com.rennovo;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

/**
 * Needs SharedState.cityQuery to be set before it starts, because loadCities runs that text as it
 * stands.
 */
public class selectcity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	SQLiteDatabase database;
	Cursor c;
	ListView lv;
	RelativeLayout rlbackview;
	EditText edtsearch;
	/**
	 * Holds the rows currently shown, in list order, so onItemClick can map a tapped position back
	 * to its city.
	 */
	ArrayList<StateItem> cities;
	StateAdapter st;
	RelativeLayout rlsearch;
	String countryid,cname,title;

	/**
	 * The database is opened and closed on each call, so every search reads fresh rows and leaves
	 * no connection open between loads.
	 */
	private void loadCities() {
		database = SQLiteDatabase.openDatabase(getDatabasePath("ManualAdjustment.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		cities = new ArrayList<>();

		Log.e("locationqry","locationqry===> "+SharedState.cityQuery);
		// The query must return the columns CountryID, CountryName, Name, Latitude, Longitude,
		// TimeZone, calcMethod and DaylightSaving; getColumnIndex gives -1 for a missing column
		// and the getString call below then fails.
		c = database.rawQuery(SharedState.cityQuery, null);
		// An empty result skips the loop, so the adapter is built over an empty list and the
		// screen shows no rows.
		if(c!=null && c.getCount()>0) {
			c.moveToFirst();
			do {
				StateItem cityItem = new StateItem();

				cityItem.countryId = c.getString(c.getColumnIndex("CountryID"));
				cityItem.countryName = cname;
				// The country name is taken from the joined country row.
				cityItem.countryName = c.getString(c.getColumnIndex("CountryName"));

				String name = c.getString(c.getColumnIndex("Name"));
				String fullName = c.getString(c.getColumnIndex("Name"));
				String countryName = c.getString(c.getColumnIndex("CountryName"));

				String stateName;

				// A name may carry its state after "--", e.g. "City--(State:Name)"
				if (name.contains("--")) {
					String[] nameParts = name.split("--");
					name = nameParts[0];
					fullName = nameParts[0];
					stateName = nameParts[1];
					if (stateName.contains("(")) {
						stateName = stateName.replace("(", "");
					}
					if (stateName.contains(")")) {
						stateName = stateName.replace(")", "");
					}
					if (stateName.contains("State:")) {
						stateName = stateName.replace("State:", "");
					}
					// For a Name of "Town--(State:North)" in country "Land", this yields cityName
					// "Town", stateName "North" and fullName "Town,North, Land".
					fullName = nameParts[0] + "," + stateName.toString().toString() + ", " + countryName;
				} else {
					// Names without "--" keep the whole Name as both cityName and fullName, with
					// an empty state.
					stateName = "";
				}
				cityItem.stateName = stateName;
				cityItem.fullName = fullName;
				cityItem.cityName = name;
				cityItem.latitude = c.getString(c.getColumnIndex("Latitude"));
				cityItem.longitude = c.getString(c.getColumnIndex("Longitude"));
				cityItem.timeZone = c.getString(c.getColumnIndex("TimeZone"));
				cityItem.calculationMethod = c.getString(c.getColumnIndex("calcMethod"));
				cityItem.daylightSaving = c.getString(c.getColumnIndex("DaylightSaving"));
				cities.add(cityItem);
			}

			while (c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		database.close();

		// A new adapter over the new list replaces the previous one, so results from an earlier
		// search are dropped.
		st = new StateAdapter(getApplicationContext(), cities);

		lv.setAdapter(st);
	}

	@Override
	public void onClick(View v)
	{
		// The back view simply closes this screen without saving anything.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.countrylist);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		title = getIntent().getStringExtra("toptitle");

		appSettings = AppSettings.getInstance(getApplicationContext());
		AppSettings.loadSettings();
		rlsearch = (RelativeLayout)findViewById(R.id.rlSearch);
		rlsearch.setVisibility(View.GONE);
		// These extras are only sent when a country row was picked; a search started in
		// selectcountry leaves both null.
		countryid = getIntent().getStringExtra("cid");
		cname = getIntent().getStringExtra("cname");

		// Keeps the keyboard hidden when the screen opens so the list is visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		lv = (ListView) findViewById(R.id.statelv);

		rlbackview = (RelativeLayout) findViewById(R.id.rlbackview);

		tv = (TextView)findViewById(R.id.lblTitle);
		tv.setText(title);

		edtsearch = (EditText) findViewById(R.id.edtSearch);

		// Searching reloads the list with cities whose name matches the typed text
		edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; returning false for other actions leaves them
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Quotes are doubled so the text stays inside the SQL literal
					SharedState.cityQuery = "select  * from country con inner join city c  on  con.CountryID = c.CountryID  where c.name  like '%" + edtsearch.getText().toString().replace("'", "''") + "%'";
					loadCities();
					handled =true;
				}

				return handled;
			}
		});
		// The first load uses the query that the calling screen left in SharedState.
		loadCities();
		lv.setOnItemClickListener(this);
		rlbackview.setOnClickListener(this);
	}
	AppSettings appSettings;
	TextView tv;

	@Override
	protected void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		AppSettings.isManualLocation = true;
		// The stored values are scaled integers in text form; parseDouble needs numeric text, and
		// a stored latitude of "245000" becomes 24.5 here.
		final Double lat = Double.parseDouble(cities.get(position).latitude) / 10000;
		final Double longitude = Double.parseDouble(cities.get(position).longitude) / 10000;
		// A stored time zone of "550" becomes 5.5 after the division by 100.
		final Double zone = Double.parseDouble(cities.get(position).timeZone) / 100;

		String city = cities.get(position).cityName;
		String country = cities.get(position).countryName;

		// Joins only city and country, so the state part split off in loadCities does not appear
		// in the saved location.
		String fulllocation = city + ", " + country;
		AppSettings.setStringSetting(AppSettings.userLatitudeKey, String.valueOf(lat));
		AppSettings.setStringSetting(AppSettings.userLongitudeKey, String.valueOf(longitude));
		AppSettings.setStringSetting(AppSettings.userTimeZoneKey, String.valueOf(zone));
		// the zone id of the old place goes too, so automatic mode looks up the new one
		AppSettings.setStringSetting(AppSettings.timeZoneIdKey, AppSettings.timeZoneId = "");
		AppSettings.setStringSetting(AppSettings.userCityKey, String.valueOf(city));
		AppSettings.setStringSetting(AppSettings.userCountryKey, String.valueOf(country));
		AppSettings.setStringSetting(AppSettings.userLocationKey, String.valueOf(fulllocation));
		// Persists the manual mode set in memory above, so it survives after the settings are
		// reloaded.
		AppSettings.setBooleanSetting(AppSettings.manualLocationKey, true);
		// Signals selectcountry, whose onResume sees this flag, clears it and finishes so both
		// screens close after a pick.
		AppSettings.isAdFree = true;
		finish();
	}

}
