/*
 * Shows a date converter screen that turns a Hijri date into a Gregorian one, or a Gregorian date
 * into a Hijri one, depending on SharedState.calendarType. onCreate applies a day correction to
 * HijriConverter, converts today's date both ways to fill the labels, and builds the day and year
 * picker lists. Taps on the day, month and year rows open single-choice dialogs that write the
 * picked value into the h* or g* fields, and the convert button passes those fields to
 * showConvertedDate. The correction is static state on HijriConverter, so onDestroy and
 * onBackPressed set it back to 0.
 */
package com.rennovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.EllaVik.StartUpProActivity;
import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AppSettings;
import com.utils.FontManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Dateconverter extends Activity implements View.OnClickListener{
	
	RelativeLayout day,month,year, back, homeLayout, LockRl;
    LinearLayout native_ad_container;
	TextView dayLabel,convertType,lbl_year,lbl_month,convertDate,lblHijriCalender;
	Button convertDateBtn;
	String [] Daysname,yearsname;
	/**
	 * pos and yearpos keep the last matched picker index and are reused as the preselected item
	 * when a later lookup finds no match.
	 */
	int pos,hday,hmonth,hyear,lastPostion;
	HijriConverter hj;
	String []hmonthnames;
	String []gromonthnames;
	int yearpos,hijriweekday,gday,gmonth,gyear,gweekday;
	/**
	 * True means the pickers hold a Hijri date (hday, hmonth, hyear) and the output is Gregorian;
	 * false means the pickers hold a Gregorian date (gday, gmonth, gyear) and the output is Hijri.
	 */
	private boolean isgregorian;
	private final int[] DAYS_PER_MONTH = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	@Override
	public void onClick(View v) 
	{

		// Finds the tapped control by comparing view ids, because every clickable row and button
		// shares this one listener.
		if(v.getId()==day.getId())
		{
			int selectedDay;
			if(isgregorian)
				selectedDay=hday;
			else
				selectedDay=gday;
			
			// Finds the list index of the current day so the dialog opens on it. For example, hday
			// 15 matches Daysname[14] "15", so pos becomes 14.
			for(int j=0;j<Daysname.length;j++)
			{
				if(Daysname[j].toString().equals(String.valueOf(selectedDay)))
					pos=j;
			}
			
			Dialog dialog = createChoiceDialog("Select Day",Daysname, pos, "Day");
			dialog.show();
			
		}

		else if(v.getId()==month.getId())
		{
			int monthPosition;
			if(isgregorian)
				monthPosition=hmonth-1;
			else
				monthPosition=gmonth-1;
			if(isgregorian)
			{
				Dialog dialog=createChoiceDialog("Select Month", hmonthnames, monthPosition, "Month");
				dialog.show();
			}
			else
			{
				Dialog dialog=createChoiceDialog("Select Month", gromonthnames, monthPosition, "Month");
				dialog.show();
			}
		}
		else if(v.getId()==year.getId())
		{
			int selectedYear;
			if(isgregorian)
				selectedYear=hyear;
			else
				selectedYear=gyear;
			
			// A Hijri year of 1446 in the list that starts at 1300 gives yearpos 146. A year
			// outside the list leaves yearpos as it was.
			for(int k=0;k<yearsname.length;k++)
			{
				if(yearsname[k].toString().equals(String.valueOf(selectedYear)))
					yearpos=k;
			}
			
			Dialog dialog=createChoiceDialog("Select Year", yearsname,yearpos, "Year");
			dialog.show();

		}
		else if(v.getId()==convertDateBtn.getId())
		{
			showConvertedDate();
		}
		else if(v.getId()==back.getId())
		{
			finish();
		}
		else if(v.getId()==homeLayout.getId()){
			
			// Finishes after starting the home screen so that this screen is not left on the back
			// stack.
			Intent goHome = new Intent(getApplicationContext(),HomeScreen.class);
			startActivity(goHome);
			
			finish();
		}
		else if(v.getId()==LockRl.getId()){
			
			// Does not finish, so pressing back on the started screen returns here.
			Intent startPro = new Intent(getApplicationContext(),StartUpProActivity.class);
			startActivity(startPro);
			
		}
	}

	// Converts the selected date to the other calendar and shows the result
	private void showConvertedDate()
	{
		String weekstring;
		String convertDateStr;

		// Hijri input: the picked Hijri fields are converted to a Gregorian Calendar and formatted
		// by SimpleDateFormat in the app locale.
		if(isgregorian)
		{
			if(CardsSettings.prefs == null)
				CardsSettings.loadSettings(Dateconverter.this);
			
			Integer.parseInt(CardsSettings.prefs.getString("hijriDate", "-1"));

			// The Hijri day is passed as hday, the same as in onCreate. Keep both places
			// matching, or the on-open result and the button result will differ.
			HijriDate selectedDate = new HijriDate(false,hday, hmonth, hyear);
			HijriConverter.getInstance();
			HijriConverter.toGregorian(selectedDate);
			HijriConverter.getInstance();
			HijriConverter.toGregorian(selectedDate);
			HijriConverter.getInstance();
			HijriConverter.toGregorian(selectedDate);
			HijriConverter.getInstance();
			HijriConverter.toGregorian(selectedDate).getDayOfWeek();
			
			HijriConverter.getInstance();
			Calendar cal = HijriConverter.toGregorian(selectedDate).toCalendar();
			
			long date = cal.getTimeInMillis();
			
			// The pattern gives the full weekday name, a two-digit day, the full month name and a
			// four-digit year, all in AppSettings.getLocale().
			DateFormat df = new SimpleDateFormat("EEEE, dd MMMM, yyyy",AppSettings.getLocale());

			convertDateStr = df.format(date);
		}
		else
		{
			// Gregorian input: the string is built by hand from the converted Hijri fields, so the
			// day is not zero-padded, for example weekday, 5 month, 1446.
			HijriDate selectedDate = new HijriDate(true,gday, gmonth,gyear);

			HijriConverter.getInstance();
			int convYear =HijriConverter.toHijri(selectedDate).year;
			HijriConverter.getInstance();
			int convMonth=HijriConverter.toHijri(selectedDate).month;
			HijriConverter.getInstance();
			int convDay  =HijriConverter.toHijri(selectedDate).day;
			HijriConverter.getInstance();
			int convWeekday =HijriConverter.toHijri(selectedDate).getDayOfWeek();

			// The converted month is 1-based; subtracting 1 gives the index into the English name
			// array, which is then mapped to the localized string.
			String monName=HijriDate.hijriMonthNames[convMonth-1];
			String monthName=translateHijriMonth(monName);
			// A weekday of 7 or more wraps to index 0 so it stays inside weekdayNames.
			if(convWeekday>=7){convWeekday=0;}
			String weekday=HijriDate.weekdayNames[convWeekday];
			 weekstring=translateWeekday(weekday);
			 convertDateStr=weekstring+", "+convDay+" "+ monthName + ", "+convYear;
		}

		convertDate.setText(convertDateStr);
	}

	/**
	 * Builds a single-choice dialog over items with position preselected. The type string, Day,
	 * Month or Year, chooses which field the tapped index is written to. isgregorian chooses
	 * between the Hijri and the Gregorian copy of that field.
	 */
	private Dialog createChoiceDialog(String title,final String[] items, final int position,final String type) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(title)
	    
	           .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() 
	           {
	               @Override
	               public void onClick(DialogInterface dialog, int which) 
	               {
	            	
	            	   if(type.equals("Day"))
	            	   {
	            		    if(isgregorian)
	            		    {
		            		   // The day items are the strings 1 to N in order, so parsing the
		            		   // item gives which + 1.
		            		   hday=Integer.parseInt(Daysname[which]);
		            		   dayLabel.setText(""+hday );
	            		    }
	            		    else
	            		    {
	            		    	gday=Integer.parseInt(Daysname[which]);
		            			dayLabel.setText(""+gday);
	            		    }
	            			
	            	   }
	            	   
	            	   else if(type.equals("Month"))
	            	   {
	            	         String monName;
	            	         if(isgregorian)
	            	         {
				            	 // Stores a 1-based month, for example item 0 becomes month 1, and
				            	 // reads the label from the same 0-based index.
				            	 hmonth=which+1 ;
				            	 monName=hmonthnames[hmonth-1];
			  			   }
	            	         else
	            	         {
	            	        	    gmonth=which+1;
	            	        	    monName=gromonthnames[gmonth-1];
	            	         }
	            	         lbl_month.setText(String.valueOf(monName));
	            	   }
	            	   
	            	   else if(type.equals("Year"))
	            	   {
	            	          if(isgregorian)
	            	          {
	            	        	  hyear=Integer.parseInt(yearsname[which]);
			            		  lbl_year.setText(""+hyear);
	            	          }
	            	          else
	            	          {
	            	        	  gyear=Integer.parseInt(yearsname[which]);
			            		  lbl_year.setText(""+gyear);
	            	          }
	            	   }
	                   // Dismissing on the first tap makes one tap both select the value and close
	                   // the dialog.
	                   dialog.dismiss();
	               }
	           });
	    return builder.create();
	}
	
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dateconverter);
		
		// Localized Hijri month names in calendar order; index month - 1 gives the name for a
		// 1-based month.
		String[] month={getResources().getString(R.string.muharram),getResources().getString(R.string.safar)
				  ,getResources().getString(R.string.rabi_al_awwal)
				  ,getResources().getString(R.string.rabi_al_akhar)
				  ,getResources().getString(R.string.jumada_al_awwal)
				  ,getResources().getString(R.string.jumada_al_akhar)
				  ,getResources().getString(R.string.rajab)
				  ,getResources().getString(R.string.shaban)
				  ,getResources().getString(R.string.ramadhan)
				  ,getResources().getString(R.string.shawwal)
				  ,getResources().getString(R.string.dhul_qada)
				  ,getResources().getString(R.string.dhul_hijjah)};

      
        hmonthnames=month;        

        String[] gromonth={ getResources().getString(R.string.january)
        ,getResources().getString(R.string.february)
        ,getResources().getString(R.string.march)
        ,getResources().getString(R.string.april)
        ,getResources().getString(R.string.may)
        ,getResources().getString(R.string.june)
        ,getResources().getString(R.string.july)
        ,getResources().getString(R.string.august)
        ,getResources().getString(R.string.september)
        ,getResources().getString(R.string.october)
        ,getResources().getString(R.string.november)
        ,getResources().getString(R.string.december)};

        gromonthnames=gromonth;
        
        back =(RelativeLayout)findViewById(R.id.rlBack);
        homeLayout=(RelativeLayout)findViewById(R.id.rlHome);
        LockRl =(RelativeLayout)findViewById(R.id.rlLock);

        FontManager.getInstance(Dateconverter.this);
        
        lblHijriCalender =(TextView)findViewById(R.id.lblHijriCalender);
        
        hj=new HijriConverter();
        
		if(CardsSettings.prefs == null)
			CardsSettings.loadSettings(Dateconverter.this);
		
		// CardsSettings.loadSettings sets its base, 1. Non-numeric text throws NumberFormatException.
		int hijriCorrectionAmt = Integer.parseInt (CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));
		
		// The correction is AppSettings.hijriCorrection plus the stored offset, and it is set
		// before any conversion below so that every result on this screen includes it.
		HijriConverter.setCorrection(AppSettings.hijriCorrection + hijriCorrectionAmt);
		
		convertType=(TextView)findViewById(R.id.lblconverttype);
		day=(RelativeLayout)findViewById(R.id.rlday);
		this.month=(RelativeLayout)findViewById(R.id.rlmonth);
		year=(RelativeLayout)findViewById(R.id.rlyear);
		native_ad_container=(LinearLayout)findViewById(R.id.llForNative);
		dayLabel=(TextView)findViewById(R.id.lblDay);
		lbl_month=(TextView)findViewById(R.id.lblmonth);
		lbl_year=(TextView)findViewById(R.id.lblyear);
		convertDate=(TextView)findViewById(R.id.lblconvertdate);
		convertDateBtn=(Button)findViewById(R.id.btndateconvert);
		
		// Ads are loaded only when the app is not purchased; otherwise their container is hidden.
		if (!AppSettings.isPurchased) {
			AdView adView1=(AdView)findViewById(R.id.adView);
			native_ad_container.setVisibility(View.VISIBLE);
			AdRequest adRequest1 = new AdRequest.Builder().build();
			
			adView1.loadAd(adRequest1);
		}

		else	
			native_ad_container.setVisibility(View.GONE);
		
		// Only the exact value "Hijri" selects Gregorian input; any other value selects Hijri
		// input.
		if(SharedState.calendarType.equals("Hijri"))
		{
			convertType.setText(R.string.hijriConversion);
			isgregorian=false;
		}
		else{
			convertType.setText(R.string.gregorianConversion);
			isgregorian=true;
		}
		
		day.setOnClickListener(this);
		this.month.setOnClickListener(this);
		year.setOnClickListener(this);
		convertDateBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		LockRl.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		
		// Calendar.MONTH is 0-based, which is why currentmonth + 1 is passed on the next lines.
		int currentyear=new GregorianCalendar().get(Calendar.YEAR);
		int currentmonth=new GregorianCalendar().get((Calendar.MONTH));
		int currentdate=new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
		int currentday=new GregorianCalendar().get(Calendar.DAY_OF_WEEK);
		HijriDate hd = new HijriDate(true,currentdate,currentmonth+1, currentyear,currentday);    //Current System Date
		HijriConverter.getInstance();
		// Converts today's Gregorian date to Hijri. The results seed hday, hmonth and hyear, and
		// these become the default Hijri picker values.
		hyear=HijriConverter.toHijri(hd).year;
		HijriConverter.getInstance();
		hmonth=HijriConverter.toHijri(hd).month;
		HijriConverter.getInstance();
		hday=HijriConverter.toHijri(hd).day;
		HijriConverter.getInstance();
		hijriweekday=HijriConverter.toHijri(hd).getDayOfWeek();
		if(hijriweekday>=7){hijriweekday=0;}
		String hj_month=HijriDate.hijriMonthNames[hmonth-1];
		String hj_monthName=translateHijriMonth(hj_month);
		String hj_weekday=HijriDate.weekdayNames[hijriweekday];
		String hj_weekstring=translateWeekday(hj_weekday);
		String HijDate=hj_weekstring+", "+hday+" "+ hj_monthName + ", "+hyear;
		
		// Converts today's Hijri date back to Gregorian to seed gday, gmonth and gyear. These come
		// from the corrected Hijri values, not straight from the system calendar.
		HijriDate hijrihd = new HijriDate(false,hday,hmonth, hyear, currentday);    //Current System Date
		HijriConverter.getInstance();
		gyear=HijriConverter.toGregorian(hijrihd).year;
		HijriConverter.getInstance();
		gmonth=HijriConverter.toGregorian(hijrihd).month;
		HijriConverter.getInstance();
		gday=HijriConverter.toGregorian(hijrihd).day;
		HijriConverter.getInstance();
		gweekday=HijriConverter.toGregorian(hijrihd).getDayOfWeek();
		// weekdayNames starts on Saturday, so the Calendar weekday modulo 7 is its index (the
		// remap of 1 to 8 keeps that index).
		if(gweekday-2==-1)
			gweekday=8;
		
		String monName=HijriDate.monthNames[gmonth-1];
		String monthName=translateGregorianMonth(monName);
		String weekday=HijriDate.weekdayNames[gweekday % 7];
		String weekstring=translateWeekday(weekday);
		
		String GroDate=weekstring+", "+String.valueOf(gday)+" "+ monthName + ", "+String.valueOf(gyear);
		
		
		// Fills the input labels with today's date in the input calendar and the result label with
		// today's date in the other calendar.
		if(isgregorian)
		{    		
			
			dayLabel.setText(""+hday);
			String hijriMonName=HijriDate.hijriMonthNames[hmonth-1];
			String hijriMonthName=translateHijriMonth(hijriMonName);

			lbl_month.setText(String.valueOf(hijriMonthName));
			lbl_year.setText(""+hyear );
			convertDate.setText(GroDate);


		}
		else
		{
			String day=String.valueOf(gday);
			dayLabel.setText(String.valueOf(day));
			String gregorianMonName=HijriDate.monthNames[gmonth-1];
			String gregorianMonthName=translateGregorianMonth(gregorianMonName);

			lbl_month.setText(String.valueOf(gregorianMonthName));
			lbl_year.setText(""+gyear);
			convertDate.setText(HijDate);
		}
		// Overwrites the result label through the same path the convert button uses, so the first
		// result shown uses the same format as later conversions.
		showConvertedDate();
		lastPostion=gweekday;
		
		// Hijri input offers days 1 to 30 and years 1300 to 1499. Gregorian input offers days 1 to
		// 31 and years 1880 to 2079. The pickers do not limit the day to the length of the chosen
		// month.
		if(isgregorian)
		{
			Daysname=new String[30];
			for(int k=0;k<Daysname.length;k++)
			{
				
				Daysname[k]=String.valueOf(k+1);
			}
			yearsname=new String[200];
			for(int k=0;k<yearsname.length;k++)
			{
				
				yearsname[k]=String.valueOf(k+1300);
			}
		}
		else
		{
			Daysname=new String[31];
			for(int k=0;k<Daysname.length;k++)
			{
				
				Daysname[k]=String.valueOf(k+1);
			}
			yearsname=new String[200];
			for(int k=0;k<yearsname.length;k++)
			{
				
				yearsname[k]=String.valueOf(k+1880);
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Sets the static correction back to 0 so the offset applied in onCreate does not outlast
		// this screen.
		HijriConverter.setCorrection(0);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() 
	{
	    super.onBackPressed();
	    // Resets the correction here as well, right after the back press starts finishing the
	    // screen.
	    HijriConverter.setCorrection(0);
	}
	
	/**
	 * Maps an English weekday name from HijriDate to its localized resource string. A name that
	 * matches no branch returns null.
	 */
	private String translateWeekday(String weekDay)
	{
		String weekdaytxt=null;
		if(weekDay.toString().equals("Sunday"))
			weekdaytxt=getResources().getString(R.string.sunday);
		else if(weekDay.toString().equals("Monday"))
			weekdaytxt=getResources().getString(R.string.monday);
		else if(weekDay.toString().equals("Tuesday"))
			weekdaytxt=getResources().getString(R.string.tuesday);
		else if(weekDay.toString().equals("Wednesday"))
			weekdaytxt=getResources().getString(R.string.wednesday);
		else if(weekDay.toString().equals("Thursday"))
			weekdaytxt=getResources().getString(R.string.thursday);
		else if(weekDay.toString().equals("Friday"))
			weekdaytxt=getResources().getString(R.string.friday);
		else if(weekDay.toString().equals("Saturday"))
			weekdaytxt=getResources().getString(R.string.saturday);
		
		return weekdaytxt;
	}
	
	/**
	 * Maps an English Hijri month name to its localized string by exact spelling. Any other
	 * spelling returns null.
	 */
	private String translateHijriMonth(String hMonth)
	{
		String monthttxt=null;
		if(hMonth.toString().equals("Muharram"))
			monthttxt=getResources().getString(R.string.muharram);
		else if(hMonth.toString().equals("Safar"))
			monthttxt=getResources().getString(R.string.safar);
		else if(hMonth.toString().equals("Rabi Al-Awwal"))
			monthttxt=getResources().getString(R.string.rabi_al_awwal);
		else if(hMonth.toString().equals("Rabi Al-Akhar"))
			monthttxt=getResources().getString(R.string.rabi_al_akhar);
		else if(hMonth.toString().equals("Jumada Al-Awwal"))
			monthttxt=getResources().getString(R.string.jumada_al_awwal);
		else if(hMonth.toString().equals("Jumada Al-Akhar"))
			monthttxt=getResources().getString(R.string.jumada_al_akhar);
		else if(hMonth.toString().equals("Rajab"))
			monthttxt=getResources().getString(R.string.rajab);
		else if(hMonth.toString().equals("Shaban"))
			monthttxt=getResources().getString(R.string.shaban);
		else if(hMonth.toString().equals("Ramadhan"))
			monthttxt=getResources().getString(R.string.ramadhan);
		else if(hMonth.toString().equals("Shawwal"))
			monthttxt=getResources().getString(R.string.shawwal);
		else if(hMonth.toString().equals("Dhul-Qada"))
			monthttxt=getResources().getString(R.string.dhul_qada);
		else if(hMonth.toString().equals("Dhul-Hijjah"))
			monthttxt=getResources().getString(R.string.dhul_hijjah);
		 
		return monthttxt;
	}
	
	/**
	 * Maps an English Gregorian month name to its localized string. An unmatched name returns
	 * null.
	 */
	private String translateGregorianMonth(String grMonth)
	{
		String monthtxt=null;
		if(grMonth.toString().equals("January"))
			monthtxt=getResources().getString(R.string.january);
		else if(grMonth.toString().equals("February"))
			monthtxt=getResources().getString(R.string.february);
		else if(grMonth.toString().equals("March"))
			monthtxt=getResources().getString(R.string.march);
		else if(grMonth.toString().equals("April"))
			monthtxt=getResources().getString(R.string.april);
		else if(grMonth.toString().equals("May"))
			monthtxt=getResources().getString(R.string.may);
		else if(grMonth.toString().equals("June"))
			monthtxt=getResources().getString(R.string.june);
		else if(grMonth.toString().equals("July"))
			monthtxt=getResources().getString(R.string.july);
		else if(grMonth.toString().equals("August"))
			monthtxt=getResources().getString(R.string.august);
		else if(grMonth.toString().equals("September"))
			monthtxt=getResources().getString(R.string.september);
		else if(grMonth.toString().equals("October"))
			monthtxt=getResources().getString(R.string.october);
		else if(grMonth.toString().equals("November"))
			monthtxt=getResources().getString(R.string.november);
		else if(grMonth.toString().equals("December"))
			monthtxt=getResources().getString(R.string.december);
		
		return monthtxt;
	}
}
