/*
 * Shows a seven-day prayer timetable for the stored location, one list row per day, and lets the
 * user step a week back or forward or change the location. init_views binds the views and calls
 * refreshList, which calls addDayRow once per day; each call computes that day's times through
 * PrayerSchedule and appends a map of strings to rows. The list adapter reads rows back by key
 * when drawing each row. The week moves through the shared dayOffset field, and location changes
 * are written to AppSettings and then shown by rebuilding the list.
 */
package com.rennovo;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.CustomTextView;
import com.sydatro.PrayerSchedule;
import com.sydatro.prayer.PrayerTime;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PrayerTimeTable extends Activity implements View.OnClickListener{
	AppSettings settings;
	Typeface typeface;

	ArrayList<Map<String,Object>> rows;
	ListView listView;
	TextView dateLabel;
	TextView cityLabel;
	RelativeLayout previousLayout;
	RelativeLayout nextLayout;
	RelativeLayout cityLayout;

	/**
	 * Days from today of the first row shown; moves in steps of 7, so -7 starts the list one week
	 * back.
	 */
	int dayOffset=0;
	/**
	 * Set only by the locate action, as the device zone's raw offset in hours.
	 */
	Double timeZoneHours;
	LocationService locationHelper;
	PrayerSchedule calculator;
	/**
	 * Times from the last calculation, read by index: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 5 and 6
	 * for Maghrib and Isha; index 4 is never put into a row.
	 */
	PrayerTime[] dayTimes;
	PrayerTime currentTime;

	Dialog locationDialog;
	Button manualButton;
	Button locateButton;

	/**
	 * Must run after setContentView, because refreshList draws into listView and the labels found
	 * here.
	 */
	void init_views(){

		listView=(ListView)findViewById(R.id.lvprayertimelist);
		cityLabel=(TextView)findViewById(R.id.lblcityname);
		dateLabel=(TextView)findViewById(R.id.lbltodaydate);
		previousLayout=(RelativeLayout)findViewById(R.id.rlprevious);
		nextLayout=(RelativeLayout)findViewById(R.id.rlnext);
		cityLayout=(RelativeLayout)findViewById(R.id.rlcity);

		refreshList();

		previousLayout.setOnClickListener(this);
		nextLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);

	}

	/**
	 * Adds the row for today plus daysFromToday. Every call overwrites dateLabel, so the header ends up
	 * with the month of the last row built (dayOffset + 6).
	 */
	@SuppressLint("SimpleDateFormat")
	private void addDayRow(int daysFromToday) {

		Calendar rightNow = Calendar.getInstance();
		GregorianCalendar c=new GregorianCalendar();
		// The date field is set past its range and the lenient default Calendar rolls it over, so
		// adding 3 on the 30th of a 31-day month gives the 2nd of the next month.
		c.set(GregorianCalendar.DATE, rightNow.get(Calendar.DATE)+daysFromToday);
		HijriDate gregorianDate = new HijriDate(c);
		HijriConverter.init();
		HijriDate hijriDate = HijriConverter.convert(gregorianDate);
		c.add(GregorianCalendar.DAY_OF_YEAR, rightNow.get(Calendar.DATE)+daysFromToday);
		HijriConverter.init();
		HijriDate date = HijriConverter.convert(new HijriDate(c));

		new StringBuilder().append(gregorianDate.day).append(" / ").append(HijriDate.getMonthName(gregorianDate.month)).append(" / ").append(gregorianDate.year);
		new StringBuilder().append(hijriDate.day).append(" / ").append(HijriDate.getHijriMonthName(hijriDate.month)).append(" / ").append(HijriDate.getHijriMonthName(date.month)).append(' ').append(hijriDate.year);

		// Type 0 gives a Gregorian month header and type 1 a Hijri one; any other value leaves the
		// label unchanged.
		if(AppSettings.prayerCalendarType ==0){
			dateLabel.setText(new StringBuilder().append(HijriDate.getMonthName(gregorianDate.month)).append(" ").append(gregorianDate.year).toString());
		}else if(AppSettings.prayerCalendarType ==1){
			dateLabel.setText(new StringBuilder().append(HijriDate.getHijriMonthName(hijriDate.month)).append(" ").append(hijriDate.year).toString());
		}

		Double rawOffsetInMillis;
		Calendar rowDay=Calendar.getInstance();
		// Shifts a second calendar by the same day count; this is the date handed to the prayer
		// calculation.
		rowDay.set(GregorianCalendar.DATE,rowDay.get(GregorianCalendar.DATE)+daysFromToday);
		int weekday=rowDay.get(Calendar.DAY_OF_WEEK);//Calendar.DAY_OF_WEEK
		TimeZone tz = TimeZone.getTimeZone(rowDay.getTimeZone().getID());
		rawOffsetInMillis = (double)tz.getRawOffset();
		// getRawOffset is in milliseconds and leaves out daylight saving, so 18,000,000 gives 5.0
		// hours.
		Double offsetHours= rawOffsetInMillis/(1000*60*60);

		// The label shows the location as already loaded; loadSettings on the next line then makes
		// the calculation read the latest stored coordinates and methods.
		cityLabel.setText(AppSettings.userLocation);
		AppSettings.loadSettings();
		calculator=new PrayerSchedule();
		calculator.calculate(AppSettings.calcMethodId, AppSettings.asrMethod, AppSettings.userLatitude.doubleValue(), AppSettings.userLongitude.doubleValue(), offsetHours.doubleValue(), rowDay);
		dayTimes=calculator.prayerTimes;
		currentTime = calculator.getCurrentTime();

		final String weekdayName =HijriDate.getShortWeekdayName(weekday);

		// These keys are the ones the adapter's getView reads back, so a renamed key must change
		// in both places, including the spelling "Magrib".
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("Date", ""+gregorianDate.day);
		map.put("Day", weekdayName);
		map.put("Fajr", ""+dayTimes[0].formatTime());
		map.put("Sunrise", ""+dayTimes[1].formatTime());
		map.put("Dhuhr", ""+dayTimes[2].formatTime());
		map.put("Asr", ""+dayTimes[3].formatTime());
		map.put("Magrib", ""+dayTimes[5].formatTime());
		map.put("Isha", ""+dayTimes[6].formatTime());

		rows.add(map);
	}

	private void refreshList() {

		// A fresh list each time, so the seven rows for the new dayOffset replace the old ones and
		// are not appended to them.
		rows = new ArrayList<Map<String,Object>>();
		for (int i=dayOffset;i<dayOffset+7;i++)
		{
			addDayRow(i);
		}

		// The empty key and id arrays leave SimpleAdapter with nothing to bind, so getView fills
		// every label itself from rows.
		SimpleAdapter adapter = new SimpleAdapter(this,rows,R.layout.prayretablerow,new String[] { },new int[] { }){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=super.getView(position, convertView, parent);
				CustomTextView lbldate=(CustomTextView) view.findViewById(R.id.lbldate);
				CustomTextView lbldayname=(CustomTextView) view.findViewById(R.id.lbldayname);
				CustomTextView lblfajr=(CustomTextView) view.findViewById(R.id.lblfajr);
				CustomTextView arlbldhuhr=(CustomTextView) view.findViewById(R.id.arlbldhuhr);
				CustomTextView lbldhuhr=(CustomTextView) view.findViewById(R.id.lbldhuhr);
				CustomTextView lblasr=(CustomTextView) view.findViewById(R.id.lblasr);
				CustomTextView lblmaghrib=(CustomTextView) view.findViewById(R.id.lblmaghrib);
				CustomTextView lblisha=(CustomTextView) view.findViewById(R.id.lblisha);


				lbldate.setText(rows.get(position).get("Date").toString());
				lbldayname.setText(rows.get(position).get("Day").toString());
				// Removes the AM/PM marker and spaces to fit the column, so "5:12 AM" shows as
				// "5:12".
				lblfajr.setText(rows.get(position).get("Fajr").toString().replace("AM", "").replace("PM","").replace(" ",""));
				arlbldhuhr.setText(rows.get(position).get("Sunrise").toString().replace("AM", "").replace("PM","").replace(" ", ""));
				lbldhuhr.setText(rows.get(position).get("Dhuhr").toString().replace("AM", "").replace("PM","").replace(" ", ""));
				lblasr.setText(rows.get(position).get("Asr").toString().replace("AM", "").replace("PM","").replace(" ", ""));
				lblmaghrib.setText(rows.get(position).get("Magrib").toString().replace("AM", "").replace("PM","").replace(" ", ""));
				lblisha.setText(rows.get(position).get("Isha").toString().replace("AM", "").replace("PM","").replace(" ", ""));

				return view;
			}

		};
		listView.setAdapter(adapter);
		listView.invalidateViews();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
		// activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onClick(View v) {
		// Both week buttons rebuild all seven rows; they do not reuse earlier results.
		if(v.getId()==previousLayout.getId()){
			dayOffset-=7;
			refreshList();
		}else if(v.getId()==nextLayout.getId()){
			dayOffset+=7;
			refreshList();
		}else if(v.getId()==cityLayout.getId()){
			//Show Dialog
			locationDialog=new Dialog(this);
			locationDialog.setTitle(getResources().getString(R.string.strloction));
			locationDialog.setCanceledOnTouchOutside(true);
			locationDialog.setContentView(R.layout.locationalertview);

			manualButton=(Button)locationDialog.findViewById(R.id.btnmanuallocation);
			locateButton=(Button)locationDialog.findViewById(R.id.btnlocateme);

			manualButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					locationDialog.dismiss();
					// The selection screens are reached with uiMode 1; onRestart redraws the rows
					// with the chosen place when the user comes back.
					AppSettings.uiMode = 1;
					Intent intent=new Intent(getApplicationContext(),selectcountry.class);
					startActivity(intent);
				}});

			locateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					locationDialog.dismiss();
					locationHelper=new LocationService(PrayerTimeTable.this);

					Calendar now=Calendar.getInstance();
					Double rawOffsetInMillis;
					TimeZone tz = TimeZone.getTimeZone(now.getTimeZone().getID());
					rawOffsetInMillis = (double)tz.getRawOffset();
					// Same raw-offset-to-hours conversion as in addDayRow, taken from the device's
					// current zone.
					timeZoneHours= rawOffsetInMillis/(1000*60*60);
					// Coordinates and time zone are stored only when a network or GPS provider is
					// enabled; otherwise the user is sent to the GPS settings prompt.
					if(locationHelper.networkEnabled || locationHelper.gpsEnabled){

						AppSettings.setStringSetting(AppSettings.userLatitudeKey,""+locationHelper.getLatitude());
						AppSettings.setStringSetting(AppSettings.userLongitudeKey,""+locationHelper.getLongitude());
						AppSettings.setStringSetting(AppSettings.userTimeZoneKey,""+timeZoneHours);
						String address = "";
						AppSettings.setBooleanSetting(AppSettings.manualLocationKey,false);

						// A place name is looked up only when the network is reachable and GPS is
						// on; city, location and country are saved only when both name and country
						// are non-empty, so an earlier name is kept otherwise.
						if(AppSettings.isNetworkAvailable() && locationHelper.gpsEnabled){
							address=""+locationHelper.getLocalityChecked(PrayerTimeTable.this);
							String country=""+locationHelper.getCountryName(PrayerTimeTable.this);
							if(!address.toString().equals("") && !country.toString().equals("")){
								AppSettings.setStringSetting(AppSettings.userCityKey,address);
								AppSettings.setStringSetting(AppSettings.userLocationKey,(address+", "+country));
								AppSettings.setStringSetting(AppSettings.userCountryKey,String.valueOf(country));
							}
						}
						AppSettings.loadSettings();
					}else{
						locationHelper.showGpsSettingsDialog();
					}
					// Runs on both branches, finding the views, rebuilding the rows and
					// registering the click listeners again.
					init_views();
				}});

			locationDialog.show();
		}
	}

	// back from selectcountry/selectcity: the rows follow the place chosen there
	@Override
	protected void onRestart() {
		super.onRestart();
		refreshList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppSettings is loaded before init_views below, because building the rows reads its
		// location and method values.
		setContentView(R.layout.prayertimetable);

		settings=AppSettings.getInstance(this);
		AppSettings.loadSettings();

		// setStatusBarColor exists only from API 21, so older devices keep their default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}

		typeface = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Th.otf");

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.actionbarview, null);
		TextView titleTV = (TextView)mCustomView.findViewById(R.id.lblTitle);
		titleTV.setText(getResources().getString(R.string.PrayerTableTitle));
		titleTV.setTypeface(typeface);
		RelativeLayout backlayout=(RelativeLayout)mCustomView.findViewById(R.id.rlbackview);
		backlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowCustomEnabled(true);

		init_views();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
