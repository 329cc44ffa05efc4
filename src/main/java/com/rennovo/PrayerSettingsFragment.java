/*
 * Shows the prayer-alert step of the welcome pager and, in the background, fills location,
 * timezone and per-country adjustment settings. Five rows toggle in-memory flags. The flags are
 * written to AppSettings when the view is created and again on save, and save then moves the pager
 * to page 5. TimezoneTask starts as the view is created and reads a location from LocationService.
 * With a usable fix, it stores the coordinates. When GPS and network are both available, it also
 * stores the city, country, timezone offset and DST hours. Finally it calls loadManualAdjustment,
 * which copies the matching ManualTime row values into AppSettings.
 */
package com.rennovo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class PrayerSettingsFragment extends Fragment implements View.OnClickListener, Callback
{
	com.utils.AppSettings settings;
	View rootView;
	TextView headerLabel, saveLabel;
	Switch ishaSwitch, maghribSwitch, asrSwitch, imgDhuhrSwitch, fajrSwitch;
	RelativeLayout fajrRow, dhuhrRow, asrRow, maghribRow, ishaRow;
	/**
	 * Default flags: Fajr, Maghrib and Isha on, Dhuhr and Asr off. The row tags set in
	 * onCreateView mirror these values.
	 */
	boolean fajrOn = true, dhuhrOn = false, asrOn = false, maghribOn = true, ishaOn = true;
	/**
	 * Header HTML, chosen by languageType in onCreateView. Any value outside 0 to 3 leaves it
	 * empty.
	 */
	String Text = "";
	SQLiteDatabase sql_db;
	Cursor cursor;
	
	/**
	 * Writes each flag under its own play key, then reloads settings so the static AppSettings
	 * fields reflect the new values.
	 */
	private static void saveAlarmSettings(boolean playFajr, boolean playDhuhr, boolean playAsr, boolean playMaghrib, boolean playIsha) 
	{
		com.utils.AppSettings.setBooleanSetting((playFajr ? com.utils.AppSettings.playFajrKey : com.utils.AppSettings.playFajrKey), (playFajr ? true : false));
		com.utils.AppSettings.setBooleanSetting((playDhuhr ? com.utils.AppSettings.playDhuhrKey : com.utils.AppSettings.playDhuhrKey), (playDhuhr ? true : false));
		com.utils.AppSettings.setBooleanSetting((playAsr ? com.utils.AppSettings.playAsrKey : com.utils.AppSettings.playAsrKey), (playAsr ? true : false));
		com.utils.AppSettings.setBooleanSetting((playMaghrib ? com.utils.AppSettings.playMaghribKey : com.utils.AppSettings.playMaghribKey), (playMaghrib ? true : false));
		com.utils.AppSettings.setBooleanSetting((playIsha ? com.utils.AppSettings.playIshaKey : com.utils.AppSettings.playIshaKey), (playIsha ? true : false));
		com.utils.AppSettings.loadSettings();
	}
	
	String countryCode = "";
	LocationService locationHelper;
	Double utcOffset;
	Calendar calendar;
	TimeZone timezone;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.wscreen4, container, false);
		settings = com.utils.AppSettings.getInstance(getActivity());
		com.utils.AppSettings.loadSettings();
		locationHelper = new LocationService(getActivity());
		// Runs before the views are looked up. The location request runs off the UI thread, and
		// all settings writes happen later in onPostExecute.
		new TimezoneTask().execute();
		
		headerLabel = (TextView) rootView.findViewById(R.id.lblheader);
		saveLabel = (TextView) rootView.findViewById(R.id.lblsave);
		fajrRow = (RelativeLayout) rootView.findViewById(R.id.rlfajrswitch);
		dhuhrRow = (RelativeLayout) rootView.findViewById(R.id.rldhuhrswitch);
		asrRow = (RelativeLayout) rootView.findViewById(R.id.rlasrswitch);
		maghribRow = (RelativeLayout) rootView.findViewById(R.id.rlmaghribswitch);
		ishaRow = (RelativeLayout) rootView.findViewById(R.id.rlishaswitch);
		fajrSwitch = (Switch) rootView.findViewById(R.id.imgFajrSwitch);
		imgDhuhrSwitch = (Switch) rootView.findViewById(R.id.imgDhuhrSwitch);
		asrSwitch = (Switch) rootView.findViewById(R.id.imgAsrSwitch);
		maghribSwitch = (Switch) rootView.findViewById(R.id.imgMaghribSwitch);
		ishaSwitch = (Switch) rootView.findViewById(R.id.imgIshaSwitch);
		
		if(com.utils.AppSettings.languageType == 0)
		{
			Text = "<font color=#FFFFFF><b> " + getResources().getString(R.string.strenable_disable) + "</b></font>"
					+ " <font color=#FFFFFF>" + getResources().getString(R.string.stradhansound) + "</font>";

		}
		else if(com.utils.AppSettings.languageType == 1)
		{
			Text = "تحسين إعدادات مواقيت الصلاة و تمكين\\عدم تمكين أصوات الأذان";
		}
		else if(com.utils.AppSettings.languageType == 2)
		{
			Text = "Sesuaikan tetapan Waktu Solat dan benarkan atau nyahdayakan bunyi azan";
		}
		else if(com.utils.AppSettings.languageType == 3)
		{
			Text = "Kecocokan yang baik untuk pengaturan Waktu Salat dan aktifkan dan matikan bunyi azan";
		}
		headerLabel.setText(Html.fromHtml(Text));

		// Writes the current flags each time the view is created, so stored settings match them
		// even if the user never taps save.
		saveAlarmSettings(fajrOn, dhuhrOn, asrOn, maghribOn, ishaOn);
		saveLabel.setOnClickListener(this);
		fajrRow.setOnClickListener(this);
		dhuhrRow.setOnClickListener(this);
		asrRow.setOnClickListener(this);
		maghribRow.setOnClickListener(this);
		ishaRow.setOnClickListener(this);
		
		// Tag 2 marks a row as on and tag 1 as off. equals(1) compares against a boxed Integer, so
		// the tags must stay Integer values.
		fajrRow.setTag(2);
    	dhuhrRow.setTag(1);
    	asrRow.setTag(1);
    	maghribRow.setTag(2);
    	ishaRow.setTag(2);
    	
		return rootView;
	}
	
	@Override
	public final void onClick(View v) 
	{
		switch (v.getId()) 
		{
		  case R.id.lblsave:
	  	  // Toggles only change fields. Nothing is persisted until this save.
	  	  saveAlarmSettings(fajrOn, dhuhrOn, asrOn, maghribOn, ishaOn);
		  welcomescreen.pager.setCurrentItem(5);
		  break;
		  
  		  case R.id.rlfajrswitch:
  			// Example: Fajr starts with tag 2. The first tap sets fajrOn false, unchecks the
  			// switch and sets tag 1. The next tap turns it back on. The other rows follow the same
  			// pattern.
  			if(fajrRow.getTag().equals(1))
  			{
  				fajrOn = true;
  				fajrSwitch.setChecked(true);
        		fajrRow.setTag(2);
  			}
  			else
  			{
  				fajrOn = false;
  				fajrSwitch.setChecked(false);
        		fajrRow.setTag(1);
  			}
          break;
    		  
    	  case R.id.rldhuhrswitch: 
    		if(dhuhrRow.getTag().equals(1))
  			{
  				dhuhrOn = true;
  				imgDhuhrSwitch.setChecked(true);
        		dhuhrRow.setTag(2);
  			}
  			else
  			{
  				dhuhrOn = false;
  				imgDhuhrSwitch.setChecked(false);
  				dhuhrRow.setTag(1);
  			}
        break;
    		  
  		 case R.id.rlasrswitch: 
  			if(asrRow.getTag().equals(1))
   			{
   				asrOn = true;
   				asrSwitch.setChecked(true);
   				asrRow.setTag(2);
   			}
   			else
   			{
   				asrOn = false;
   				asrSwitch.setChecked(false);
   				asrRow.setTag(1);
   			}
 		break;
  
 	 case R.id.rlmaghribswitch: 
   		if(maghribRow.getTag().equals(1))
 			{
 				maghribOn = true;
 				maghribSwitch.setChecked(true);
 				maghribRow.setTag(2);
 			}
 			else
 			{
 				maghribOn = false;
 				maghribSwitch.setChecked(false);
 				maghribRow.setTag(1);
 			}
 		break;
 		  
  	case R.id.rlishaswitch: 
 			if(ishaRow.getTag().equals(1))
   			{
   				ishaOn = true;
   				ishaSwitch.setChecked(true);
   				ishaRow.setTag(2);
   			}
   			else
   			{
   				ishaOn = false;
   				ishaSwitch.setChecked(false);
   				ishaRow.setTag(1);
   			}
   		break;
		}
	}
	
	/**
	 * Requests a location in the background, then applies the result to AppSettings on the UI
	 * thread. Any exception in onPostExecute, including those from loadManualAdjustment, is caught
	 * and logged, leaving whatever was written so far.
	 */
	final class TimezoneTask extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected final Object doInBackground(Object... params) 
		{
			// The result is discarded. onPostExecute calls requestLocation again and uses the
			// helper's stored coordinates.
			locationHelper.requestLocation();
			return null;
		}
		
		@Override
		protected final void onPreExecute() { super.onPreExecute();	}

		@Override
		protected final void onPostExecute(Object result) 
		{
			try
			{
				// A latitude or longitude of exactly 0 counts as no fix, and then nothing is
				// stored.
				if(!(locationHelper.requestLocation() == null) && locationHelper.getLatitude() != 0 && locationHelper.getLongitude() != 0)
				{
					calendar = Calendar.getInstance();
					timezone = calendar.getTimeZone();
					// Example: a raw offset of 19800000 ms divided by 3600000 gives 5.5 hours.
					utcOffset = Double.valueOf(TimeZone.getTimeZone(timezone.getID()).getRawOffset());
					utcOffset /= (1000 * 60 * 60); // milliseconds to hours
					
					// With neither provider enabled, only the settings dialog is shown. No
					// coordinates are stored.
					if(!(locationHelper.networkEnabled) && !(locationHelper.gpsEnabled)) 
					{
						locationHelper.showGpsSettingsDialog();
					}
					else
					{
						// Coordinates are stored as text and mark the location as automatic rather
						// than manual.
						com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userLatitudeKey, "" + locationHelper.getLatitude());
				        com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userLongitudeKey, "" + locationHelper.getLongitude());
				        com.utils.AppSettings.setBooleanSetting(com.utils.AppSettings.manualLocationKey, false);
					   
					    // City, country and timezone need both network and GPS. A fix from the
					    // network provider alone stores only the coordinates.
					    if(com.utils.AppSettings.isNetworkAvailable() && locationHelper.gpsEnabled) 
					    {
							String city = "" + locationHelper.getLocalityChecked(getActivity());
							String country = "" + locationHelper.getCountryName(getActivity());
							CountryCodeResolver resolver = new CountryCodeResolver();
							// countryCode receives the code from CountryCodeResolver. It later keys
							// the ManualTime lookup.
							countryCode = resolver.getCountryCode(country);
							
							// Both names must be non-empty. Otherwise no city, country, timezone
							// or adjustment values are written.
							if(!city.equals("") && !country.equals("")) 
						    {
								com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userCityKey, city);
						        com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userLocationKey, city + ", " + country);
						        com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userCountryKey, String.valueOf(country));
						        com.utils.AppSettings.setStringSetting(com.utils.AppSettings.countryCodeKey, countryCode);
						        com.utils.AppSettings.userCanceledCity = "";
						        com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userCanceledCityKey, com.utils.AppSettings.userCanceledCity);
				        	    com.utils.AppSettings.loadSettings();
				        	    
						        // The zone comes from the stored coordinates, read back after the
						        // reload above, and replaces the device zone taken earlier.
						        TimeZone zone = TimeZone.getTimeZone(com.sydatro.timezone.TimeZoneLookup.findTimeZoneId(com.utils.AppSettings.userLatitude.doubleValue(), com.utils.AppSettings.userLongitude.doubleValue()));
								timezone = zone;
								
								// DST savings, while in force now, are truncated to whole hours, so
								// a 30-minute DST shift is stored as 0.
								int dstvalue = timezone.inDaylightTime(new java.util.Date()) ? (int)TimeUnit.MILLISECONDS.toHours(timezone.getDSTSavings()) : 0;
						    	// getOffset includes any DST in force now. This value is kept only
						    	// when the raw offset cannot be parsed below.
						    	float zoneOffset =(float) timezone.getOffset(System.currentTimeMillis());
						        String serializedTimezone = timezone.toString();
						        // Prefer the raw offset from the zone's description when it is present
						        try 
                                {
						            // If the zone's text form contains mRawOffset, that
						            // value replaces the current offset. If it is missing or
						            // unparsable, the exception is swallowed and the getOffset
						            // value, which includes DST now, is kept.
						            int firstColon = serializedTimezone.indexOf("mRawOffset=");
									// 11 is the length of "mRawOffset=". The number runs from
									// there up to the next comma.
									String offsetString = serializedTimezone.substring(firstColon +11, serializedTimezone.indexOf(",", firstColon));
						        	zoneOffset = Long.parseLong(offsetString);
						        } 
                                catch (Exception e) {}
						        // Convert milliseconds to hours
						        zoneOffset = zoneOffset / 3600.0F / 1000.0F;
						        
						        Log.e("TIMEZONE_DEFAULT_API", "ts==> " +String.valueOf(zoneOffset));
				        	    // Example: 19800000 ms becomes 5.5 and is stored as "5.5". Whole
				        	    // hours keep a decimal, such as "3.0".
				        	    String zoneOffsetText = String.valueOf(zoneOffset);
						        Log.e("TIMEZONE_DEFAULT_API", "dstvalue==> " +String.valueOf(dstvalue));
						    	com.utils.AppSettings.setStringSetting(com.utils.AppSettings.userTimeZoneKey, String.valueOf(zoneOffsetText));
						    	// DST is stored apart from the offset, as whole hours in text, for
						    	// example "1" or "0".
						    	com.utils.AppSettings.setStringSetting(com.utils.AppSettings.dstAdjustKey, "" + String.valueOf(dstvalue));
						    	// Adjustments load only on this full-location path, keyed by the
						    	// resolved code.
						    	loadManualAdjustment(countryCode);
						    }
					    }
					}
			        // Reloads even when only coordinates were written or the dialog was shown.
			        com.utils.AppSettings.loadSettings();
				}
			} catch (Exception e) { Log.e("TimezoneTask", "Location settings were not fully applied", e); }
		}
	}

    /**
     * Copies the values from ManualTime rows whose ISOCode contains countryCode into AppSettings:
     * calculation method, Asr method 0, five per-prayer adjustments and imsak 5.
     */
    public final void loadManualAdjustment(String countryCode)
	{
		// Without write-storage permission the method returns with no changes.
		if((android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
		{
			String manualDbPath = getActivity().getDatabasePath("ManualAdjustment.sqlite").getPath();
			
			// openDatabase throws if the file cannot be opened. The exception reaches the catch in
			// onPostExecute.
			sql_db = SQLiteDatabase.openDatabase(manualDbPath, null, SQLiteDatabase.OPEN_READWRITE);
			try
			{
			String sql = "select * from ManualTime where ISOCode LIKE ?";
			// LIKE with % on both sides matches any ISOCode containing the code. An empty code
			// produces "%%", which matches every non-null ISOCode.
			cursor = sql_db.rawQuery(sql, new String[]{"%" + countryCode + "%"});
			
			if (cursor != null && cursor.getCount()>0) 
			{
				cursor.moveToFirst();
		    	// Each matching row writes the same keys, so the last row returned wins.
		    	do
				{
					String CustomAngle = cursor.getString(cursor.getColumnIndex("CustomAngle"));
					String CalculationMethod = cursor.getString(cursor.getColumnIndex("CalculationMethod"));
					String CountryID = cursor.getString(cursor.getColumnIndex("CountryID"));
					String CountryName = cursor.getString(cursor.getColumnIndex("CountryName"));
					String mCityCountry = cursor.getString(cursor.getColumnIndex("ISOCode"));
					String mAdujst = cursor.getString(cursor.getColumnIndex("AdjustTime"));
					String mandroid_Method = cursor.getString(cursor.getColumnIndex("androidcalmethod"));
					
					Log.e("Setting", "CustomAngle ==> " + CustomAngle);
					Log.e("Setting", "CalculationMethod ==> " + CalculationMethod);
					Log.e("Setting", "CountryID ==> " + CountryID);
					Log.e("Setting", "CountryName ==> " + CountryName);
					Log.e("Setting", "ISOCode ==> " + mCityCountry);
					Log.e("Setting", "AdjustTime ==> " + mAdujst);
					Log.e("Setting", "AdjustTime ==> " + mandroid_Method);
					
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.calcMethodKey, mandroid_Method);
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.asrMethodKey, "" + 0);
					
					// AdjustTime must hold at least five comma-separated values in the order fajr,
					// dhuhr, asr, maghrib, isha. Fewer values throw an
					// ArrayIndexOutOfBoundsException, which the catch in onPostExecute logs.
					String[] adjustment=mAdujst.split(",");
					
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.fajrAdjustKey, "" +adjustment[0]);
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.dhuhrAdjustKey, "" +adjustment[1]);
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.asrAdjustKey, "" +adjustment[2]);
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.maghribAdjustKey, "" +adjustment[3]);
					com.utils.AppSettings.setStringSetting(com.utils.AppSettings.ishaAdjustKey, ""+adjustment[4]);

					com.utils.AppSettings.setIntSetting(com.utils.AppSettings.imsakKey, 5);
					com.utils.AppSettings.loadSettings();
				}
				while (cursor.moveToNext());
			}
			}
			finally
			{
				// The cursor and database are both closed even when a row throws.
				if (cursor != null) cursor.close();
				sql_db.close();
			}
		}
	}

	@Override
	public final void onPageShown() 
	{
	
	}
	
}
