/*
 * Shows prayer times as a table, either a week from today or a whole month, with Gregorian and
 * Hijri dates, and lets the user share that table as a JPEG image. onCreate applies the saved
 * language, fills the static labels and calls buildPrayerList. buildPrayerList computes one row
 * per day, then calls updateHeader, which reads the hijriMonthText that the loop just built. The
 * plus and minus buttons change the shared dayOffset field and rebuild the whole list. Sharing
 * draws the scroll view's content to a bitmap; it runs only once WRITE_EXTERNAL_STORAGE is
 * granted, either right away or from onRequestPermissionsResult.
 */
package com.rennovo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.azazqureshi.rennovo.R;
import com.sydatro.prayer.PrayerTime;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.sydatro.PrayerSchedule;
import com.quaretra.util.AppUtils;
import com.sydatro.timezone.TimeZoneUpdater;
import com.utils.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class shareprayertimetable extends Activity implements View.OnClickListener {

	TextView yearCityLabel, notesLabel, fajrArabicLabel, dateLabel, hijriLabel, fajrLabel, sunriseLabel, dhuhrLabel, asrLabel, maghribLabel, ishaLabel;
	
	TextView gregorianDateLabel, islamicDateLabel;

	ImageView plusButton, minusButton,barcodeImage;

	RelativeLayout prayerListLayout;

	ListView prayerListView;

	ScrollView scrollView;

	/**
	 * Rows that back the adapter. Each call to buildPrayerList replaces this list with a new one,
	 * so rows from an earlier page never carry over.
	 */
	ArrayList<PrayerTimeRow> prayerRows;

	PrayerTableAdapter prayerListAdapter;

	/**
	 * subviewLayout is the view passed to shareScreenshot, which paints its background white.
	 * shareLayout, closeLayout and barcodeImage are routed to onClick.
	 */
	RelativeLayout subviewLayout, shareLayout, closeLayout;

	// Prayer time variables

	AppSettings settings;

	/**
	 * These three fields are rebuilt for every row in buildPrayerList, so after a build they hold
	 * the schedule for the last dated row.
	 */
	PrayerSchedule prayerTimes;
	
	PrayerTime[] prayerTimeArray;
	
	PrayerTime prayerTime;
	
	// year and city text
	
	String hijriMonthText = "", gregorianMonthText = "";

	// row count

	int rowCount = 1;
	
	/**
	 * Number of days from the base start date, which is the 1st of this month in monthly view or
	 * today in weekly view. onClick changes it, and buildPrayerList and updateHeader read it. In
	 * monthly view it is kept as a sum of month lengths, so 1 + dayOffset is always the 1st of the
	 * month on screen.
	 */
	int dayOffset = 0;

	String imagePath;
	
	Boolean manualNavigation = true;

	// Set once the system permission prompt has been requested on this screen.
	boolean permissionRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareprayertable);

		// The colored status bar calls exist only from API 21 on, so older devices keep their
		// default bar.
		if (Build.VERSION.SDK_INT >= 21) 
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#00bcb6"));
		}
		settings = AppSettings.getInstance(getApplicationContext());

		AppSettings.loadSettings();

      	// The locale must be set before any getString call below, or the labels would load in the
      	// system language. Values other than 0, 1 and 2 leave the locale unchanged.
      	if(AppSettings.languageType==0){

      		String languageToLoad  = "en"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==1){

      		String languageToLoad  = "ar"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==2){

      		String languageToLoad  = "ms"; // your language

      		setLocale(languageToLoad);

      	}

		yearCityLabel = (TextView) findViewById(R.id.lblyearcity);
		notesLabel = (TextView) findViewById(R.id.lblnotes);
		fajrArabicLabel = (TextView) findViewById(R.id.arlblfajr);
		dateLabel = (TextView) findViewById(R.id.lbldate);
		hijriLabel = (TextView) findViewById(R.id.lblhijri);
		fajrLabel = (TextView) findViewById(R.id.lblfajr);
		sunriseLabel = (TextView) findViewById(R.id.lblsunrise);
		dhuhrLabel = (TextView) findViewById(R.id.lbldhuhr);
		asrLabel = (TextView) findViewById(R.id.lblasr);
		maghribLabel = (TextView) findViewById(R.id.lblmaghrib);
		ishaLabel = (TextView) findViewById(R.id.lblisha);
		gregorianDateLabel = (TextView) findViewById(R.id.lblGregorianDate);
		islamicDateLabel = (TextView) findViewById(R.id.lblIslamicDate);
		// This runs before buildPrayerList, so hijriMonthText is still empty and the Islamic label
		// shows only the year until the list build calls updateHeader again. It must come after
		// the two date labels are looked up.
		updateHeader(0);
		gregorianDateLabel.setAllCaps(true);

		prayerListLayout = (RelativeLayout) findViewById(R.id.rlprayertimelist);
		prayerListView = (ListView) findViewById(R.id.prayertimelist);

		scrollView = (ScrollView) findViewById(R.id.mainscroll);

		plusButton = (ImageView) findViewById(R.id.imgplus);
		minusButton = (ImageView) findViewById(R.id.imgminus);
		
		
		subviewLayout = (RelativeLayout) findViewById(R.id.rlsubview);
		shareLayout = (RelativeLayout) findViewById(R.id.rlshare);
		closeLayout = (RelativeLayout) findViewById(R.id.rlclose);
		barcodeImage = (ImageView) findViewById(R.id.imgbarcode);
		
      	notesLabel.setText(getResources().getString(R.string.note));
      	fajrArabicLabel.setText(getResources().getString(R.string.scanDownload));
      	dateLabel.setText(getResources().getString(R.string.date));
      	hijriLabel.setText(getResources().getString(R.string.hijri)); 
      	fajrLabel.setText(getResources().getString(R.string.fajr)); 
      	sunriseLabel.setText(getResources().getString(R.string.sunrise));
      	dhuhrLabel.setText(getResources().getString(R.string.dhur));
      	asrLabel.setText(getResources().getString(R.string.asr));
      	maghribLabel.setText(getResources().getString(R.string.maghrib));
      	ishaLabel.setText(getResources().getString(R.string.isha));	
		
      	String strnote ="";
      	
        // strnote becomes the localized "for" word plus the city when userCity is non-empty, and
        // stays empty otherwise.
        if ((!AppSettings.userCity.equals(null)) && (!AppSettings.userCity.equals(""))){
        	
            strnote += getResources().getString(R.string.strfor) + " "+ AppSettings.userCity;
        }
        
        // Tab value 7 means the weekly title. Any other value gets the monthly title, which
        // matches how buildPrayerList treats every non-7 tab as a month.
        if (AppSettings.currentTab == 7) {
			
        	yearCityLabel.setText(getResources().getString(R.string.weeklyprayer) + "\n" + strnote);
			
		   }else {
			   
			  yearCityLabel.setText(getResources().getString(R.string.monthlyprayer) + "\n" + strnote);
				
			}
		
		buildPrayerList();

		// Add listeners

		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
		barcodeImage.setOnClickListener(this);
	}

	/**
	 * Builds one row per day for the page that dayOffset selects, adds blank rows, installs a new
	 * adapter and resizes the list. It then refreshes the header.
	 */
	private void buildPrayerList() {
		
		prayerRows = new ArrayList<PrayerTimeRow>();
		
		GregorianCalendar firstOfMonth = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), 1);
		
		firstOfMonth.add(java.util.Calendar.DATE, dayOffset);
		
	    // Row count is the length of the month containing the 1st of this month+dayOffset, or 7
	    // in weekly view. Example: in March with dayOffset 31 that is 1 April, so 30 rows.
	    int maxDayOfMonth = firstOfMonth.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		
	    if (AppSettings.currentTab == 7) {
		    
	    	// Weekly view always shows 7 days, whatever the month's length.
	    	maxDayOfMonth = AppSettings.currentTab;
		}
	   
		hijriMonthText = "";
		gregorianMonthText = "";
		
		for (int i = 0; i < maxDayOfMonth; i++) {

			
			int addDay = 0;
			
			// Monthly rows count from day 1 and weekly rows from today's date. In both cases the
			// day index i and dayOffset are added on top.
			int offsetDays = dayOffset;
			if (AppSettings.currentTab == 7) {
				
				addDay = 1;
			}	
			
			PrayerTimeRow row = new PrayerTimeRow();
			
			// Get date
			
			Calendar today = Calendar.getInstance();
			
			// GregorianCalendar is lenient by default, so a DAY_OF_MONTH past the month's end
			// rolls forward. For example, weekly view on the 29th of a 30-day month with i = 3
			// sets day 32, which becomes the 2nd of the next month.
			GregorianCalendar gc = new GregorianCalendar();
			
			// Weekly view starts today, monthly view starts on the first of the month
			gc.set(Calendar.DAY_OF_MONTH, (addDay != 0 ? Calendar.getInstance().get(Calendar.DATE) : 1) + i + offsetDays);
			HijriDate hijri = new HijriDate(gc);
	        
			// localizedMonthName returns null for an unknown name, and the concatenation below
			// would then show "null" in the date column.
			String month = localizedMonthName(HijriDate.getMonthName(hijri.month));
			
			 if (gregorianMonthText.equals("") && !gregorianMonthText.contains(month)) {
				
				 gregorianMonthText = gregorianMonthText + month;
				
			}else if (!gregorianMonthText.equals(month) ){
				
				gregorianMonthText = gregorianMonthText + ", " + month;
				
			}
			String setDayOfWeekName = null;
			
			  String dayName = HijriDate.getWeekdayName(hijri.getWeekday());
		 	
			  if (dayName.toString().equals("Sunday")){
		
				  setDayOfWeekName = getResources().getString(R.string.sunday);

			   }else if (dayName.toString().equals("Monday")){
					
				  setDayOfWeekName = getResources().getString(R.string.monday);

			   }else if (dayName.toString().equals("Tuesday")){
				 
				  setDayOfWeekName = getResources().getString(R.string.tuesday);

			   }else if (dayName.toString().equals("Wednesday")){
				 
				  setDayOfWeekName = getResources().getString(R.string.wednesday);

			   }else if (dayName.toString().equals("Thursday")){
				 
				  setDayOfWeekName = getResources().getString(R.string.thursday);

			   }else if (dayName.toString().equals("Friday")){
				 
				  setDayOfWeekName = getResources().getString(R.string.friday);

			   }else if (dayName.toString().equals("Saturday")){

				  setDayOfWeekName = getResources().getString(R.string.saturday);

			   }
			
			    // The date column is the day number and the localized month name, both from the
			    // uncorrected date.
			    row.date =hijri.day +" "+ month;
			
			    //Islamic calendar.
			    
		      	if (CardsSettings.prefs == null) {
					
		      		// CardsSettings.prefs is loaded lazily, on the first row that needs it.
		      		CardsSettings.loadSettings(this);
					
				  }
		
			    // A non-numeric "hijriDate" preference makes parseInt throw. The total Hijri shift
			    // is this value plus AppSettings.hijriCorrection. Its base is 1 (see
			    // CardsSettings.loadSettings), which cancels the -1 of a correction shown as 0.
			    int hijriDateCorrection = Integer.parseInt(CardsSettings.prefs.getString("hijriDate", "-1"));

				// These static converter calls reset its state and zero its own day offset before
				// the corrected date is built. It is reset again just before convert.
				HijriConverter.reset();
				
				HijriConverter.setDayOffset(0);
			
				gc = new GregorianCalendar();
							
				// The same day as above is moved by both Hijri corrections together. For example,
				// a "hijriDate" value of 1 with hijriCorrection -1 gives a shift of 0, so each row
				// converts its own Gregorian day.
				gc.set(Calendar.DAY_OF_MONTH, (addDay != 0 ? today.get(Calendar.DATE) : 1) + i + offsetDays
						+(AppSettings.hijriCorrection+hijriDateCorrection));

				hijri = new HijriDate(gc);

				
				HijriConverter.reset();
				
				HijriDate converted = HijriConverter.convert(hijri);
				
				// This is called once per row, so the last call always carries the Hijri month of
				// the last dated row.
				AppSettings.setRamadanFlag(converted.month);
				
				String monthName = HijriDate.getHijriMonthName(converted.month);
				

				String monthText = null;
				
				// If no name matches, monthText stays null and shows as "null" in the row and in
				// hijriMonthText.
				if (monthName.toString().equals("Muharram")){
					
					monthText = getResources().getString(R.string.short_muharram);

				}else if (monthName.toString().equals("Safar")){
					
					monthText = getResources().getString(R.string.short_safar);

				}else if (monthName.toString().equals("Rabi Al-Awwal")){
					
					monthText = getResources().getString(R.string.short_rabi_al_awwal);

				}else if (monthName.toString().equals("Rabi Al-Akhar")){
					
					monthText = getResources().getString(R.string.short_rabi_al_akhar);

				}else if (monthName.toString().equals("Jumada Al-Awwal")){
				
					monthText = getResources().getString(R.string.short_jumada_al_awwal);

				}else if (monthName.toString().equals("Jumada Al-Akhar")){
					
					monthText = getResources().getString(R.string.short_jumada_al_akhar);

				}else if (monthName.toString().equals("Rajab")){
					
					monthText = getResources().getString(R.string.short_rajab);

				}else if (monthName.toString().equals("Shaban")){
					
					monthText = getResources().getString(R.string.short_shaban);

				}else if (monthName.toString().equals("Ramadhan")){
					
					monthText = getResources().getString(R.string.short_ramadhan);

				}else if (monthName.toString().equals("Shawwal")){
					
					monthText = getResources().getString(R.string.short_shawwal);

				}else if (monthName.toString().equals("Dhul-Qada")){
				
					monthText = getResources().getString(R.string.short_dhul_qada);

				}else if (monthName.toString().equals("Dhul-Hijjah")){
					
					monthText = getResources().getString(R.string.short_dhul_hijjah);
                    
				}
				
				// Gathers each distinct Hijri month across the rows. For example, a month that
				// starts in Shaban and ends in Ramadhan gives the two localized short names joined
				// by " - ". A name already in the text is not added twice.
				if (hijriMonthText.equals("")){
					
					hijriMonthText = hijriMonthText + monthText;
					
				}else if (!hijriMonthText.equals(monthText) && !hijriMonthText.contains(monthText)){
					
					hijriMonthText = hijriMonthText + " - "+ monthText;

				}
				
				// The Hijri column uses the converted, corrected day and the short month name.
				row.hijri = converted.day+" "+ monthText;
				
				Calendar prayerDay = Calendar.getInstance();
				// The prayer day uses the same start and offset as the date column, without the
				// Hijri corrections.
				prayerDay.set(Calendar.DAY_OF_MONTH, (addDay != 0 ? prayerDay.get(Calendar.DATE) : 1) + i + offsetDays);
				
			    // Create prayer times
				
				AppSettings.loadSettings();
				prayerTimes = new PrayerSchedule();
				TimeZoneUpdater.applyTimeZone(this, prayerTimes, prayerDay, false);
				prayerTimeArray = prayerTimes.times;

				prayerTime = prayerTimes.currentPrayer();

				// Add times

				row.fajr = formatPrayerTime(prayerTimeArray[0].formatTime());
				row.sunrise = formatPrayerTime(prayerTimeArray[1].formatTime());
				row.dhuhr = formatPrayerTime(prayerTimeArray[2].formatTime());
				row.asr = formatPrayerTime(prayerTimeArray[3].formatTime());
				row.maghrib = formatPrayerTime(prayerTimeArray[5].formatTime());
				row.isha = formatPrayerTime(prayerTimeArray[6].formatTime());
				// Add row
				prayerRows.add(row);
				// Increment rowCount
				rowCount++;
			
		}

		// Add blank row

		PrayerTimeRow row = new PrayerTimeRow();

		row.hijri = "";
		row.date = "";
		row.fajr = "";
		row.sunrise = "";
		row.dhuhr = "";
		row.asr = "";
		row.maghrib = "";
		row.isha = "";

		prayerRows.add(row);
		
		if (AppSettings.currentTab == 7) {
			
            // Add blank row
			PrayerTimeRow blankRow = new PrayerTimeRow();
			
			blankRow.hijri = "";
			blankRow.date = "";
			blankRow.fajr = "";
			blankRow.sunrise = "";
			blankRow.dhuhr = "";
			blankRow.asr = "";
			blankRow.maghrib = "";
			blankRow.isha = "";

			prayerRows.add(blankRow);
		
		
		}
		
		// Set adapter

		prayerListAdapter = new PrayerTableAdapter(this.getApplicationContext(), prayerRows);

		// A divider height of zero makes the divider term in fitListViewHeight add nothing.
		prayerListView.setDividerHeight(0);

		prayerListView.setAdapter(prayerListAdapter);

		// The ListView sits inside a ScrollView, so it is given the full height of all its rows.
		// The outer view then scrolls, and shareScreenshot captures every row.
		fitListViewHeight(prayerListView);
		
		// The view returns to the top after every rebuild, including after plus or minus.
		scrollView.smoothScrollTo(0, 0);
		// Set header 
		
		updateHeader(dayOffset);

	}

    /**
     * Sets the month-year label and the Hijri label for the first shown date: today+offsetDays in
     * weekly view, the 1st of this month+offsetDays in monthly view. It reads
     * hijriMonthText as buildPrayerList left it.
     */
    private void updateHeader(int offsetDays) {
    

		String hijriYear = "";
		// Date
		Calendar today = Calendar.getInstance();
		
		GregorianCalendar gc = new GregorianCalendar();
		// This is the first shown day. For example, monthly view with dayOffset 31 in March gives
		// day 32 of March, which is 1 April through lenient rollover.
		int firstDay = (AppSettings.currentTab == 7 ? today.get(Calendar.DATE) : 1) + offsetDays;
		
		gc.set(Calendar.DAY_OF_MONTH, firstDay);
				
			// The Gregorian label shows the month and year of the first shown day, using the
			// pattern's default locale.
			gregorianDateLabel.setText(new SimpleDateFormat("MMMM yyyy").format(gc.getTime()));

			HijriDate hijri = new HijriDate(gc);
			
			localizedMonthName(HijriDate.getMonthName(hijri.month));
			
			// hijri date correction
			
			if (CardsSettings.prefs == null) {
				
      		CardsSettings.loadSettings(this);
			
		   }
	
		    // The same two corrections as in buildPrayerList are added to the first day. For
		    // example, a "hijriDate" value of 1 with hijriCorrection 0 converts the next day.
		    int hijriDateCorrection = Integer.parseInt(CardsSettings.prefs.getString("hijriDate", "-1"));

		    hijriDateCorrection = hijriDateCorrection+AppSettings.hijriCorrection;
			gc.set(Calendar.DAY_OF_MONTH, firstDay + hijriDateCorrection);
			
			hijri = new HijriDate(gc);
			
			HijriConverter.reset();
			
			// Only the year is taken from the corrected conversion. The month text comes from
			// hijriMonthText.
			HijriDate converted = HijriConverter.convert(hijri);
			
			hijriYear = ""+converted.year;

			// Update views
			gc.add(gc.DAY_OF_YEAR, today.get(Calendar.DATE)+ offsetDays);

			// On the first call from onCreate, hijriMonthText is empty, so this shows a leading
			// space and the year.
			islamicDateLabel.setText(hijriMonthText + " " + hijriYear);

	}

   @SuppressWarnings("deprecation")
	private void shareScreenshot(View view) {
	   
	    // The paging buttons are hidden so they are not drawn into the image, and shown again
	    // after the chooser starts.
	    AppUtils.setViewsVisible(false, minusButton, plusButton);
	   
	    view.setBackgroundColor(Color.WHITE);

	    // The size comes from the scroll view's child, not the scroll view. This captures the
	    // whole table, including any part scrolled off screen.
	    int iWidth = scrollView.getChildAt(0).getWidth(); 
	    int iHeight = scrollView.getChildAt(0).getHeight();
	    
	    Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
	    
	    Canvas canvas = new Canvas(bitmap);
	    
	    scrollView.getChildAt(0).draw(canvas);

			File dir = new File(getFilesDir() + "/RennoVoArabic/");
			
			dir.mkdirs();

			// The file name is fixed, so each share overwrites the previous image in the app's
			// files directory.
			File file = new File(dir, "PrayerTimePro_" + ".JPEG");
			
			FileOutputStream fOut = null;
			
			// If writing fails, the stack trace is printed and the share still goes ahead with
			// whatever file exists at that path.
			try {
				
				fOut = new FileOutputStream(file);
				
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    imagePath = file.getAbsolutePath();
		    
		    Intent i = new Intent(android.content.Intent.ACTION_SEND);
		    
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
				if (Build.VERSION.SDK_INT >= 24) {
					// getUriForFile needs a provider declared with the authority
					// "<package>.fileprovider" whose paths cover this directory. Otherwise it
					// throws IllegalArgumentException. The read-grant flag lets the receiving app
					// open the content URI.
					shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile( this, this.getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath)));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile( this, this.getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath)));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
				startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.popmenu_share) ));	
		
		AppUtils.setViewsVisible(true, minusButton, plusButton);
		
	}
	
	/**
	 * Sets the list's height to the sum of all measured rows plus padding and dividers. Each row
	 * is built with a fresh getView call and measured with unspecified constraints. For example,
	 * 32 rows of 40 px, no padding and divider 0 give 1280 px.
	 */
	private static void fitListViewHeight(ListView myListView) {
		// Get list adapter
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			// nothing to measure
			return;
		}
		// set listAdapter in loop for getting final size
		int totalHeight = myListView.getPaddingTop() + myListView.getPaddingBottom();
		
		for (int size = 0; size < myListAdapter.getCount(); size++) {

			View listItem = myListAdapter.getView(size, null, myListView);

			// A row view without layout params would fail to measure, so group rows get
			// wrap_content params first.
			if (listItem instanceof ViewGroup) {
	            listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        }
			
			listItem.measure(0, 0);
			
			totalHeight += listItem.getMeasuredHeight();

		}
		// apply the summed height to the list view
		
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// There are count - 1 dividers between count rows. An empty adapter gives -1 times the
		// divider, which is 0 here.
		int height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		params.height = height;
		myListView.setLayoutParams(params);
	}
	
   	/**
   	 * Changes the locale of this activity's Resources configuration. Only strings loaded after
   	 * this call use the new language.
   	 */
   	private void setLocale(String lang) {

   		Locale myLocale = new Locale(lang);

   		Resources res = getResources();

   		DisplayMetrics dm = res.getDisplayMetrics();

   		Configuration conf = res.getConfiguration();

   		conf.locale = myLocale;

   		res.updateConfiguration(conf, dm);

   	}
    
   // Maps a 12-hour clock hour (1-12) to its 24-hour PM value (13-24), 0 otherwise
   private static int toPmHour( int hour){
	   int index = 0;

	   if( hour == 1 ) {

       index = 13;

       }else if( hour == 2 ) { 

       index = 14;

       }else if( hour == 3 ){

       index = 15;

       }else if( hour == 4 ){

       index = 16;

       }else if( hour == 5 ){

       index = 17;

       }else if( hour == 6 ){

       index = 18;

       }else if( hour == 7 ){

       index = 19;

       }else if( hour == 8 ){

       index = 20;

       }else if( hour == 9 ){

       index = 21;

       }else if( hour == 10){

       index = 22;

       }else if( hour == 11 ){

       index = 23;

       }else if( hour == 12 ){

       index = 24;

       }

	   return index;
   }
   
   /**
    * Maps an English month name to its localized string resource. Any other input, including a
    * differently cased name, returns null.
    */
   private String localizedMonthName(String month) {
	   
	   if (month.toString().equals("January")){
			
		   month = getResources().getString(R.string.january);

		}else if (month.toString().equals("February")){
				
			month = getResources().getString(R.string.february);

		}else if (month.toString().equals("March")){
				
			month = getResources().getString(R.string.march);

		}else if (month.toString().equals("April")){
				
			month = getResources().getString(R.string.april);

		}else if (month.toString().equals("May")){
				
			month = getResources().getString(R.string.may);

		}else if (month.toString().equals("June")){
				
			month = getResources().getString(R.string.june);

		}else if (month.toString().equals("July")){
				
			month = getResources().getString(R.string.july);

		}else if (month.toString().equals("August")){
				
			month = getResources().getString(R.string.august);

		}else if (month.toString().equals("September")){
				
			month = getResources().getString(R.string.september);

		}else if (month.toString().equals("October")){
			
			month = getResources().getString(R.string.october);

		}else if (month.toString().equals("November")){
			
			month = getResources().getString(R.string.november);

		}else if (month.toString().equals("December")){
			
			month = getResources().getString(R.string.december);

		}else {
			
			month = null;
			
		}
	return month;
   }

/**
 * Turns a time such as "5:12 PM" into a zero-padded time plus a localized suffix, for example
 * "05:12" followed by the pm string. Any input without "AM" is handled as PM.
 */
private String formatPrayerTime(String time) {

		String timeText = "";

		String suffix;

		// Get text based on AM/PM and language.
		
		if (time.contains("AM")) {

			timeText = getResources().getString(R.string.am);

			suffix = "AM";

		} else {
			// Malay: PM is replaced with PTG or MLM depending on the hour

			if(AppSettings.languageType==2){
				
				// For Malay, hours 1 to 6 and 12 get "PTG" and hours 7 to 11 get "MLM". For
				// example, "7:30 PM" gives pmHour 19 and so "07:30 MLM". A non-numeric hour before
				// ":" makes parseInt throw.
				Log.i("time","prayer-->"+time);
				int hour = 0;	int pmHour=0;

				hour = Integer.parseInt(time.split(":")[0].trim());
				
				pmHour = toPmHour(hour);
				
				// An hour outside 1 to 12 gives pmHour 0, which also falls into "PTG".
				if ( (pmHour <=24 && pmHour<=18) || pmHour==24) {

					timeText =  "PTG" ;

				} 
				else if((hour >=7  && hour <= 11)) {

					timeText =  "MLM" ;

				}

			}

			else 

				timeText = timeText + getResources().getString(R.string.pm);

			suffix = "PM";

		} 

		// After the suffix and spaces are removed, "5:12" has 4 characters and gets a leading
		// zero. "10:05" has 5 and is left as is.
		time = time.replace(suffix, "");

		time = time.replace(" ", "");
		// One digit hour?
		if (time.length() < 5)
			time = "0" + time;

		return time + " " + timeText;
		
	}
   
  @Override
  public  void onBackPressed() {
   	// Locks portrait and reapplies the chosen language before closing. Closing by the close button
   	// does the same.
   	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  	if(AppSettings.languageType==0){

  		String languageToLoad  = "en"; // your language

  		setLocale(languageToLoad);

  	}

  	else if(AppSettings.languageType==1){

  		String languageToLoad  = "ar"; // your language

  		setLocale(languageToLoad);

  	}

  	else if(AppSettings.languageType==2){

  		String languageToLoad  = "ms"; // your language

  		setLocale(languageToLoad);

  	}
    
    finish();
  }

  /**
   * Both orientation branches reapply the same saved language, and other orientations do nothing.
   * This method runs only when the activity handles the configuration change itself instead of
   * being recreated.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      	if(AppSettings.languageType==0){

      		String languageToLoad  = "en"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==1){

      		String languageToLoad  = "ar"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==2){

      		String languageToLoad  = "ms"; // your language

      		setLocale(languageToLoad);

      	}
      }
      else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

      	if(AppSettings.languageType==0){

      		String languageToLoad  = "en"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==1){

      		String languageToLoad  = "ar"; // your language

      		setLocale(languageToLoad);

      	}

      	else if(AppSettings.languageType==2){

      		String languageToLoad  = "ms"; // your language

      		setLocale(languageToLoad);

      	}
      }
     
  }
  
   	@Override
   	protected void onDestroy() {
 
   		System.gc();
   		
 		super.onDestroy();
 		
 	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			
		case R.id.rlshare:
			
			// Sharing starts at once only when the storage permission is already granted.
			// Otherwise this either asks for it or offers the settings page.
			boolean granted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			
			if (granted){

				 shareScreenshot(subviewLayout);
			}
			else{
					  	// shouldShowRequestPermissionRationale is false both before the first
					  	// request and after "don't ask again", so the app settings dialog is
					  	// shown only once the system prompt has been requested on this screen.
					  	if (permissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(shareprayertimetable.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
					  		
					  		// No rationale to show: offer the app's settings page to grant the permission manually
							  new AlertDialog.Builder(shareprayertimetable.this).setTitle(getString(R.string.app_name))
							         .setMessage(getString(R.string.open_setting_msg_write_permission))
							         .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener()
							         {
							            @Override
										public void onClick( DialogInterface dialog, int which)
							            {
							            	// Open the specific App Info page:
											Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											// The "package" URI opens the details page for this
											// app. The user must grant the permission there and
											// tap share again.
											intent.setData(Uri.fromParts("package", shareprayertimetable.this.getPackageName(), null));
											shareprayertimetable.this.startActivityForResult(intent, 1);
											  
											  dialog.dismiss();
							            }
							         })
							         .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
							         {
							            @Override
										public void onClick(
							               DialogInterface dialog, int which)
							            {
							               dialog.dismiss();
							            }
							         }).create().show();
			
					  	}
					  	
						else{

					  	permissionRequested = true;
					  	// Request code 1 is the one onRequestPermissionsResult checks before
					  	// sharing.
					  	ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },1);
					  	}
			}
			
			 break;
		
		case R.id.imgplus: 
			
			Log.e("Click", "OnClick Plus");
			int addDaysPos = 0;
			// Weekly view moves by exactly 7 days. Tab 30 moves by one month, and any other tab
			// value leaves dayOffset unchanged but still rebuilds.
			if(AppSettings.currentTab == 7) 
			{
				addDaysPos = 7; // + 7 days
				
				
				dayOffset += addDaysPos;
				
			} else if(AppSettings.currentTab == 30) 
			{
				
				GregorianCalendar gc = new GregorianCalendar();
				
				// Setting the day to dayOffset lands on the day before the shown 1st, the last day
				// of the previous month. Adding one month lands inside the shown month, whose
				// length is then added. For example, in March with dayOffset 0 this gives the end
				// of February, then March with 31 days, so dayOffset becomes 31 and the list
				// starts on 1 April.
				gc.set(Calendar.DAY_OF_MONTH, dayOffset);

				int addMonth = 1;
				
				gc.add(gc.MONTH, addMonth);
		        
				int maxDayOfMonth = gc.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
				
				dayOffset += maxDayOfMonth;
			}
			
			manualNavigation = false;
			// Rebuild prayer list

			buildPrayerList();
			
			break;

		case R.id.imgminus:
			
			Log.e("Click", "OnClick Plus");
			
			if(AppSettings.currentTab == 7) 
			{
				// addDaysPos was declared in the imgplus case. Switch cases share one scope, and
				// it is assigned here before use.
				addDaysPos = 7; // - 7 days
				
				
				dayOffset -= addDaysPos;
				
			} else if(AppSettings.currentTab == 30) 
			{
				
				GregorianCalendar gc = new GregorianCalendar();
				
				// The day before the shown 1st lies in the previous month. Its length is
				// subtracted, so the list starts on that month's 1st. For example, when April is
				// shown with dayOffset 31, this gives March 31, then 31 days, so dayOffset goes
				// back to 0.
				gc.set(Calendar.DAY_OF_MONTH, dayOffset);

				int addMonth = 0;
				
				gc.add(gc.MONTH, addMonth);
		        
				int maxDayOfMonth = gc.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
				
				dayOffset -= maxDayOfMonth;
			}
			
			manualNavigation = false;
			// Rebuild prayer list

			buildPrayerList();
			
			break;

		case R.id.rlclose:
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        if(AppSettings.languageType==0){

		      		String languageToLoad  = "en"; // your language

		      		setLocale(languageToLoad);

		      	}

		  	else if(AppSettings.languageType==1){

		  		String languageToLoad  = "ar"; // your language

		  		setLocale(languageToLoad);

		  	}

		  	else if(AppSettings.languageType==2){

		  		String languageToLoad  = "ms"; // your language

		  		setLocale(languageToLoad);

		  }
	        
			finish();

			break;
			
		case R.id.imgbarcode:
			// Opens a fixed web address with ACTION_VIEW. If no installed app can handle it,
			// startActivity throws ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/sharefriend")));	
			 break;
			
		}
}

	@Override
	public void onRequestPermissionsResult(
		int requestCode,
		String[] permissions,
		int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only one permission is requested, so only the first result is checked. A denial does
		// nothing here. The next tap on share then finds permissionRequested set and, if the
		// system offers no rationale, shows the settings dialog.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			shareScreenshot(subviewLayout);
		}
	}
	
}
