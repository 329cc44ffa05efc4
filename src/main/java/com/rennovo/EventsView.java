/*
 * Shows the fixed Islamic events that fall in one Gregorian year as a list. Each row gives the
 * event name, its Gregorian date or range, and its Hijri date. onCreate reads the Hijri offset,
 * builds the eleven-entry events table and the islamicEventDates labels at the same indices, binds
 * the views, and loads the current year. loadEvents converts each event's Hijri day and month in a
 * chosen Hijri year to Gregorian, formats it, and installs a fresh adapter. onClick moves the year
 * by one and reloads, or leaves the screen.
 */
package com.rennovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AppSettings;
import com.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the listener for all four buttons; onClick tells them apart by view id.
 */
public class EventsView extends Activity implements View.OnClickListener {

	TextView hijriCalendarLabel,currentDateLabel;
	RelativeLayout backButton,homeButton;

	Context context;

	RelativeLayout previousDateButton,nextDateButton;

	ArrayList<Map<String,  Object>> eventRows;
	ListView eventListView;
	LinearLayout nativeAdContainer;

	String[] shortMonthNames;
	/**
	 * English abbreviations in calendar order; index i pairs with index i of shortMonthNames, so
	 * R.array.ShortMonth needs twelve entries in the same order for the lookups in loadEvents to
	 * land on the right name.
	 */
	String[] monthAbbreviations = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	int currentYear;
	/**
	 * Days subtracted from every event's Hijri day before conversion; read only in onCreate, so a
	 * changed setting shows here after the screen is created again.
	 */
	int hijriOffset;

	/**
	 * Display text for each event's Hijri date, index-aligned with events; entries 6 and 8 show
	 * ranges, while the events table stores only a start day plus a duration.
	 */
	String[] islamicEventDates;
	/**
	 * Static, so one table is shared by all instances and rebuilt with the current resource
	 * strings in each onCreate.
	 */
	private static EventDefinition[] events;

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.islamicevent);
		
		

		// Settings are loaded only when prefs is still null, so an already loaded instance is
		// reused.
		if ( CardsSettings.prefs == null)
			CardsSettings.loadSettings(this);

		// The stored offset (base 1, see CardsSettings.loadSettings) has the global correction
		// added. A non-numeric stored value makes parseInt throw.
		int intHijriOffset = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")) + AppSettings.hijriCorrection;

		boolean no_ads = AppSettings.isPurchased;

		// get hijri offset from settings

		hijriOffset = intHijriOffset;

		// Day and month are Hijri, with month 1 as Muharram to match the labels below; an optional
		// third number is the duration in days, otherwise 1.
		events = new EventDefinition[11];

		events[0] = new EventDefinition(this.getResources().getString(R.string.events1),1,1);
		events[1] = new EventDefinition(this.getResources().getString(R.string.events2), 10,1);
		events[2] = new EventDefinition(this.getResources().getString(R.string.events3), 12,3);
		events[3] = new EventDefinition(this.getResources().getString(R.string.events4), 27,7);
		events[4] = new EventDefinition(this.getResources().getString(R.string.events5), 15,8);
		events[5] = new EventDefinition(this.getResources().getString(R.string.events6), 1,9);
		// Duration 9 from day 20: loadEvents adds nine days to the Gregorian start, matching the
		// 20 - 29 label.
		events[6] = new EventDefinition(this.getResources().getString(R.string.events7), 20,9,9);
		events[7] = new EventDefinition(this.getResources().getString(R.string.events8), 1,10);
		// Duration 5 from day 8 gives 8 + 5 = 13, matching the 8 - 13 label.
		events[8] = new EventDefinition(this.getResources().getString(R.string.events9), 8,12,5);
		events[9] = new EventDefinition(this.getResources().getString(R.string.events10), 9,12);
		events[10] = new EventDefinition(this.getResources().getString(R.string.events11), 10,12);

		islamicEventDates = new String[]{	1 + " " + this.getResources().getString(R.string.muharram),
										   10 + " " + this.getResources().getString(R.string.muharram),
										   12 + " " + this.getResources().getString(R.string.rabi_al_awwal),
										   27 + " " + this.getResources().getString(R.string.rajab),
										   15 + " " + this.getResources().getString(R.string.shaban),
										   1 + " " + this.getResources().getString(R.string.ramadan),
										   20 + " - " + 29 + " " + this.getResources().getString(R.string.ramadan),
										   1 + " " + this.getResources().getString(R.string.shawwal),
										   8 + " - " + 13 + " " + this.getResources().getString(R.string.dhul_hijjah),
										   9 + " " + this.getResources().getString(R.string.dhul_hijjah),
										   10 + " " + this.getResources().getString(R.string.dhul_hijjah)
										  };

		shortMonthNames = this.getResources().getStringArray(R.array.ShortMonth);

		previousDateButton = (RelativeLayout) findViewById(R.id.rlpreviousdate);
		nextDateButton = (RelativeLayout) findViewById(R.id.rlnextdate);
		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);

		currentDateLabel = (TextView)findViewById(R.id.lblcurrentdate);

		eventListView =(ListView) findViewById(R.id.lvevent);

		backButton =(RelativeLayout) findViewById(R.id.rlBack);
		homeButton =(RelativeLayout) findViewById(R.id.rlHome);

		hijriCalendarLabel = (TextView) findViewById(R.id.lblHijriCalender);

		// display current year islamic events

		currentYear = new GregorianCalendar().get(Calendar.YEAR);

		loadEvents(currentYear);
		
		// Buyers get the ad container hidden; everyone else gets it shown and a banner request
		// sent.
		if (!AppSettings.isPurchased){

			AdView adView = (AdView)this.findViewById(R.id.adView);
			nativeAdContainer.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		
		}
		else{
			nativeAdContainer.setVisibility(View.GONE);
		}
		
		loadEvents(currentYear);

		previousDateButton.setOnClickListener(this);
		nextDateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		

	}

	// load islamic events from given year

	private void loadEvents(int gregorianYear) {
		// Builds one row per event for the given Gregorian year: picks a Hijri year, converts each
		// event's start to Gregorian, formats a single date or a range, and replaces the list
		// adapter.
		HijriDate today, yearStart;
		int intHijriYear;
		String startMonthName = "", EventName  ;

		eventRows = new ArrayList<>();

		String strDate ;
		HijriConverter.getInstance();
		// Clears the converter offset before converting, because this screen applies hijriOffset
		// itself by shifting each event's day; Hijricalender sets its own value again in onResume.
		HijriConverter.setOffset( 0);
		boolean boolIsNewYear = false;

		{
			// see if converted date should be for current year or upcoming year 
			 today =  new HijriDate(false, Calendar.getInstance().get(Calendar.DATE), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.YEAR));
			 // Compares today's Hijri year with the Hijri year of 1 January of the current
			 // Gregorian year; both use today's year, not gregorianYear, so the flag is the same
			 // for every year browsed.
			 HijriDate  newYearDate = new HijriDate(false, 1, 1 , Calendar.getInstance().get(Calendar.YEAR));
			HijriConverter.getInstance();
			int currentHijriYear = HijriConverter.toHijri(today).year;
			HijriConverter.getInstance();
			int intNewHijriYear = HijriConverter.toHijri(newYearDate).year ;

			// we are in a new hijri year - will show next hijri year in cal label

			if (currentHijriYear > intNewHijriYear) { boolIsNewYear = true;  }
			else { boolIsNewYear = false; }
		}

		// 1 January of the year being shown; its Hijri year is the base for every event below.
		yearStart =  new HijriDate(false, 1, 1 , gregorianYear);

		HijriConverter.getInstance();
		intHijriYear = HijriConverter.toHijri(yearStart).year;

		// if we're past the new year, show the upcoming year on the header label

		if(boolIsNewYear)
		{
			// If 1 January converts to Hijri year 1445 and a Hijri new year has already passed
			// today, the events are computed for 1446.
			intHijriYear = intHijriYear + 1;
		}

		HijriConverter.getInstance();
		HijriConverter.toHijri( yearStart);

		// Header reads the chosen Hijri year, the shortallahname suffix, then the Gregorian year
		// in parentheses.
		currentDateLabel.setText(intHijriYear + this.getResources().getString(R.string.shortallahname) + "(" + gregorianYear + ")");

		// loop through the events
		
		for (int eventIndex = 0; eventIndex < 11; eventIndex++) {
			// The day passed can be 0 or negative. For example, 1 Muharram with hijriOffset 1
			// gives day 0, and it goes to the converter as is. Other screens show the Hijri date
			// of day g + offset, so an event falls on its Gregorian day minus the offset.
			HijriDate eventDate = new HijriDate(true, (events[eventIndex].day) - hijriOffset , events[eventIndex].month, intHijriYear);
			// The returned date's day, month and year are used below as the Gregorian start of the
			// event.
			HijriDate startDate = HijriConverter.toGregorian(eventDate);
			
			strDate = NumberFormatter.getInstance().padTwoDigits(startDate.day);
			// The name is asked of eventDate but with startDate's Gregorian month number.
			startMonthName = eventDate.getShortMonthName(startDate.month);

			// replace the English month abbreviation with the short name from resources
			
			for (int i = 0; i < monthAbbreviations.length; i++) {

				// The loop does not stop at a match; a name not in monthAbbreviations is kept as
				// returned.
				if (monthAbbreviations[i].equals(startMonthName)) { startMonthName = shortMonthNames[i]; }

			}

			// if the event spans multiple days, check whether it crosses a month boundary

			if (events[eventIndex].durationDays > 1)
			{
				// The end is the Gregorian start plus durationDays, so a start on the 10th with
				// duration 9 ends on the 19th.
				GregorianCalendar gregorianCalendar =startDate.toGregorianCalendar();
				gregorianCalendar.add(GregorianCalendar.DAY_OF_YEAR, events[eventIndex].durationDays);

				// date at the end of the event
				HijriDate endDate = new HijriDate(gregorianCalendar);
				String endDay = NumberFormatter.getInstance().padTwoDigits(endDate.day);

				// Picks the format: a start on the 10th and an end on the 19th of the same month
				// and year gives "10-19 month year"; otherwise both month names are shown.
				if ((startDate.month == endDate.month) && (startDate.year == endDate.year))
				{
					// if we are dealing with a same-month event, show date range and year
					strDate = String.format("%s-%s %s %d", strDate, endDay, startMonthName, startDate.year);
				}
				else
				{
					// if we are dealing with a multi-month event, show date range and both months
					String endMonthName = eventDate.getShortMonthName(endDate.month);
					for (int i = 0; i < monthAbbreviations.length; i++) {
						if (monthAbbreviations[i].equals(endMonthName)) { endMonthName = shortMonthNames[i]; }
					}

					// Across months in one year the year is written once; across a year change
					// each side carries its own year.
					if(startDate.year == endDate.year)
					{
						// event spans multiple months, but same year
						
						strDate = String.format("%s %s-%s %s %d",strDate, startMonthName,endDay,endMonthName,startDate.year);
					}
					else
					{
						// date spans multiple years
						strDate = String.format("%s %s %d-%s %s %d",strDate, startMonthName,startDate.year,endDay,endMonthName,endDate.year);
					}

				}
			}
			else
			{
				// Single-day events show day, month and year only.
				strDate = String.format("%s %s %d", strDate, startMonthName,startDate.year);
			}

			// add data to map

			Map<String, Object> datum = new HashMap<>();

			EventName = events[eventIndex].eventName;
			datum.put("EventName", "" + EventName);  
			datum.put("EventDate", strDate);
			// Hijri text is the fixed label plus the chosen Hijri year and suffix, not a converted
			// date.
			datum.put("EventislamDate", islamicEventDates[eventIndex] + " " + intHijriYear + this.getResources().getString(R.string.shortallahname));

			eventRows.add(datum);
		}

		// The keys must match those put into each row map and line up in order with the target
		// view ids.
		SimpleAdapter adapter = new SimpleAdapter(EventsView.this, eventRows,
												  R.layout.eventrow,
												  new String[] { "EventName", "EventDate", "EventislamDate" },
												  new int[] { R.id.lbleventname, R.id.lbleventDate, R.id.lblislamdate});

		// A new adapter replaces the old one on each call, so the list shows only the latest year.
		eventListView.setAdapter(adapter);
		eventListView.invalidate();
	}

	@Override
	public void onClick(View view) {

		// Ids are compared against the bound views; previous and next rebuild the list for the new
		// year.
		int id = view.getId();
		if (id == previousDateButton.getId())
		{
			currentYear = currentYear - 1;
			loadEvents(currentYear);

		} else if (id == nextDateButton.getId())
		{
			currentYear = currentYear + 1;
			loadEvents(currentYear);

		} else if (id == backButton.getId())
		{
			finish();
		}
		else if (id == homeButton.getId())
		{
			// Home opens HomeScreen and then finishes this screen so it is not left behind it.
			startActivity(new Intent(getApplicationContext(),HomeScreen.class));
			finish();
		}
	}

		@Override
		protected void onDestroy() {
		
			System.gc();
			super.onDestroy();
		}

	/**
	 * One event: name, Hijri day and month, and how many days to add to the Gregorian start to
	 * reach the shown end.
	 */
	static final class EventDefinition {
		int day;
		int month;
		int durationDays;

		String eventName;

		/**
		 * Duration 1 marks a single-day event, since loadEvents takes the range branch only when
		 * it is greater than 1.
		 */
		public EventDefinition(String _eventName, int _day, int _month) {
			this(_eventName, _day, _month, 1);
		}

		public EventDefinition(String _eventName, int _day, int _month, int durationDays) {
			this.eventName = _eventName;
			this.day = _day;
			this.month = _month;
			this.durationDays = durationDays;
		}
	}
}
