/*
 * Main Hijri calendar screen: it shows today's Gregorian day and month/year beside the matching
 * Hijri date and links to the moon phase, events, converter and month calendar screens. onCreate
 * and onResume hand the stored Hijri offset plus hijriCorrection to HijriConverter, and
 * closeScreen sets it back to 0 before finishing. Back navigation runs an ad policy built on
 * AppSettings flags, a last-launch date and a click counter before closing. When started with
 * pushId and pushType extras, onCreate also posts both to a push-count service through Volley and
 * only logs the reply.
 */
package com.rennovo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.BriroZa.MonthCalendarActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.com.prefs.SharedState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AdManager;
import com.utils.AppSettings;
import com.utils.FontManager;
import com.utils.InfoPageLauncher;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class Hijricalender extends android.support.v7.app.AppCompatActivity
		implements View.OnClickListener {

	HijriConverter converter;

	RelativeLayout monthCalendarButton , homeButton, backButton,infoButton,moonPhaseButton,islamicEventButton,hijriConvertButton,gregorianConvertButton ;
	

	TextView gregorianDateLabel,gregorianMonthYearLabel,hijriMonthYearLabel,hijriDateLabel,cardsLabel,hijriTitleLabel,gregorianTitleLabel;
	Context context;
	/**
	 * Fields rather than locals because getParams in the anonymous request reads them after
	 * onCreate has set them.
	 */
	private String pushId=null;
	private String pushType = null;
	/**
	 * Created on first use in onCreate and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	Typeface titleTypeface, regularTypeface;
	LinearLayout nativeAdContainer;
	
	/**
	 * Ad policy on leaving the screen; every path ends in closeScreen.
	 */
	@Override
	public  void onBackPressed() {
		AppSettings.getInstance(this);
		boolean no_ads = AppSettings.isNoAds();
		boolean isFirstRun = AppSettings.isFirst();
		boolean isFirstDisplay = AppSettings.isFirstDisplay();
		// If ads are off, or either first flag is set, the screen closes at once; a click is
		// counted only when isFirst is set and ads are on.
		if (no_ads || isFirstRun || isFirstDisplay) {
			if(isFirstRun && (!no_ads)) {
				AppSettings.setFirstDisplay(false);
				handleAdCounter();
			}
			closeScreen();
		} else {
				String strPreviousDate = AppSettings.getLastLaunchDate();
				// Dates are compared as yyyyMMdd text, so equal strings mean the same calendar day
				// and no extra interstitial is tried today.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new Date());
				if (strPreviousDate.equals(strCurrentDate)) {

					// The click counter is advanced below.

				} else {


					// The date is stored only when an ad is actually shown, so a failed load
					// leaves the next back press free to try again.
					if (AdManager.AdLoader.interstitialAd.isLoaded()) {
						AdManager.AdLoader.interstitialAd.show();
						AppSettings.setLastLaunchDate(strCurrentDate);
					} else {
						AdRequest request = new AdRequest.Builder().build();
						AdManager.AdLoader.load(request);
						// If no ad is ready, a load is started and a listener is set to close the
						// screen once that ad is closed.
						AdManager.adClosedListener = new AdManager.AdClosedListener() {
							@Override
							public void onAdClosed() {
								closeScreen();
							}
						};
					}
				}
				// These flags feed the first branch's test on the next back press.
				AppSettings.setFirstRun(true);
				AppSettings.setFirstDisplay(true);
				handleAdCounter();
				closeScreen();
		}
	}
		/**
		 * Clears the converter offset set by onCreate and onResume, then finishes.
		 */
		final void closeScreen() {
			HijriConverter.setOffset(0);
			finish();
		}


	/**
	 * Counter runs 0 to 5: starting at 0, five calls raise it to 5 and the sixth shows an ad if
	 * one is loaded, requests the next one and resets to 0. If none is loaded, the counter stays
	 * at 5, so every later call tries again.
	 */
	private static void handleAdCounter(){
		// showing ad only after 6 clicks
		int cur_click = AppSettings.getClickNumber();
		if(cur_click < 5){
			AppSettings.setClickNumber(++cur_click);
		}
		else{
			if (AdManager.AdLoader.interstitialAd.isLoaded()) {
				AdManager.AdLoader.interstitialAd.show();
				AdRequest request = new AdRequest.Builder().build();
				AdManager.AdLoader.load(request);
				AppSettings.setClickNumber(0);
			}

		}

	}
	

	
	/**
	 * The back button goes through onBackPressed, so the ad policy also applies to it.
	 */
	@Override
	public void onClick(View clickedView) {
		
		int id = clickedView.getId();
		if (id == moonPhaseButton.getId()) {
			startActivity(new Intent(getApplicationContext(), MoonPhase.class));

		} else if (id == islamicEventButton.getId()) {
			startActivity(new Intent(getApplicationContext(), EventsView.class));

		} else if (id == hijriConvertButton.getId()) {
			// SharedState.calendarType is set before Dateconverter starts; both strings are kept
			// exactly as written here.
			SharedState.calendarType = "Hijri";
			startActivity(new Intent(getApplicationContext(), Dateconverter.class));
			
		} else if (id == gregorianConvertButton.getId()) {
			SharedState.calendarType = "Greogorian";
			startActivity(new Intent(getApplicationContext(), Dateconverter.class));
			
		} else if (id == monthCalendarButton.getId()) {
			startActivity(new Intent(getApplicationContext(), MonthCalendarActivity.class));
		} else if (id == homeButton.getId()) {
			startActivity(new Intent(getApplicationContext(), HomeScreen.class));
			finish();
		} else if (id == backButton.getId()) {
			onBackPressed();
		} else if (id == infoButton.getId()) {
			InfoPageLauncher.openInfoPage(this, getResources().getString(R.string.calenderinfo));
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();

		setContentView( R.layout.hijricalender);
		
		context = this;
		
		
		converter = new HijriConverter();

		if ( CardsSettings.prefs == null)
			CardsSettings.loadSettings(context);
		// Falls back to "-1" when unset; the sum is handed to the converter here rather than
		// applied by hand.
		int intHijriOffset = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")) + AppSettings.hijriCorrection;
		
		// Set before any conversion below, so hijriToday reflects the user's offset.
		HijriConverter.setOffset(intHijriOffset);
		

		homeButton =(RelativeLayout) findViewById(R.id.rlHome);
		backButton =(RelativeLayout) findViewById(R.id.rlBack);
		infoButton = (RelativeLayout) findViewById(R.id.rlInfo);
		cardsLabel =(TextView) findViewById(R.id.lblCards);

		nativeAdContainer = (LinearLayout) findViewById(R.id.llForNative);
		


		FontManager.getInstance(this);

		gregorianDateLabel =(TextView) findViewById(R.id.lblgregoriandate);
		hijriDateLabel =(TextView) findViewById(R.id.lblhijridate);
		hijriMonthYearLabel =(TextView) findViewById(R.id.lblhijrimonthyear);
		gregorianMonthYearLabel =(TextView) findViewById(R.id.lblgregorianmonthyear);

		gregorianDateLabel.setTypeface(regularTypeface);
		hijriDateLabel.setTypeface(regularTypeface);
		hijriMonthYearLabel.setTypeface(regularTypeface);
		gregorianMonthYearLabel.setTypeface(regularTypeface);

		hijriTitleLabel =(TextView) findViewById(R.id.lblhijrititle);
		gregorianTitleLabel =(TextView) findViewById(R.id.lblgregtitle);

		hijriTitleLabel.setTypeface(titleTypeface);
		gregorianTitleLabel.setTypeface(titleTypeface);

		moonPhaseButton =(RelativeLayout) findViewById(R.id.rlmoonphase);
		islamicEventButton =(RelativeLayout) findViewById(R.id.rlislamicevent);
		hijriConvertButton =(RelativeLayout) findViewById(R.id.rlhijriconvert);
		gregorianConvertButton =(RelativeLayout) findViewById(R.id.rlgreogorianconvert);
		monthCalendarButton =(RelativeLayout) findViewById(R.id.rlmonthcal);
		Calendar now = Calendar.getInstance();
		String gregorianDate = "";
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// Sets the day of month to today's day, so gregorianToday holds today's Gregorian date.
		gregorianCalendar.set(Calendar.DATE, now.get(Calendar.DATE));

		HijriDate gregorianToday = new HijriDate(gregorianCalendar);

		gregorianDate = gregorianDate + gregorianToday.day;

		gregorianDateLabel.setText(gregorianDate + "");

		// Each English month name maps to its localized string resource through the chain below.
		String gregorianMonth = gregorianToday.getMonthName(gregorianToday.month) ;
		String localizedGregorianMonth = null;

		if (gregorianMonth.toString().equals("January")) {
			localizedGregorianMonth = getResources().getString(R.string.january);
		} else if (gregorianMonth.toString().equals("February")) {
			localizedGregorianMonth = getResources().getString(R.string.february);
		} else if (gregorianMonth.toString().equals("March")) {
			localizedGregorianMonth = getResources().getString(R.string.march);
		} else if (gregorianMonth.toString().equals("April")) {
			localizedGregorianMonth = getResources().getString(R.string.april);
		} else if (gregorianMonth.toString().equals("May")) {
			localizedGregorianMonth = getResources().getString(R.string.may);
		} else if (gregorianMonth.toString().equals("June")) {
			localizedGregorianMonth = getResources().getString(R.string.june);
		} else if (gregorianMonth.toString().equals("July")) {
			localizedGregorianMonth = getResources().getString(R.string.july);
		} else if (gregorianMonth.toString().equals("August")) {
			localizedGregorianMonth = getResources().getString(R.string.august);
		} else if (gregorianMonth.toString().equals("September")) {
			localizedGregorianMonth = getResources().getString(R.string.september);
		} else if (gregorianMonth.toString().equals("October")) {
			localizedGregorianMonth = getResources().getString(R.string.october);
		} else if (gregorianMonth.toString().equals("November")) {
			localizedGregorianMonth = getResources().getString(R.string.november);
		} else if (gregorianMonth.toString().equals("December")) {
			localizedGregorianMonth = getResources().getString(R.string.december);
		}

		gregorianMonthYearLabel.setText(localizedGregorianMonth + " " + gregorianToday.year);

		AppSettings.initSettingsPrefs(context);
		// Extra days added to today's date before the Hijri conversion; the default is 0.
		int nDHijriDay = AppSettings.prefs.getInt("NDHijriDay", 0);
		
		HijriDate hijriToday;

		// Calendar is lenient by default, so a day past the month's end rolls over: day 31 plus 2
		// in a 31-day month becomes the 2nd of the next month.
		gregorianCalendar.set(Calendar.DATE, (now.get(Calendar.DATE) + nDHijriDay));

		hijriToday = new HijriDate(gregorianCalendar);
		HijriConverter.getInstance();
		// The converted date replaces the Gregorian one, so hijriToday now holds Hijri day, month
		// and year.
		hijriToday = HijriConverter.toHijri(hijriToday);

		gregorianCalendar.add(Calendar.DAY_OF_YEAR,now.get(Calendar.DATE));

		int day = new GregorianCalendar().get(Calendar.DATE);
		int month = new GregorianCalendar().get(Calendar.MONTH);
		int year = new GregorianCalendar().get(Calendar.YEAR);
		int dayOfWeek = new GregorianCalendar().get(Calendar.DAY_OF_WEEK);

		// The + 1 is needed because Calendar.MONTH is 0-based. The month name, day and year shown
		// all come from hijriToday, which includes NDHijriDay.
		HijriDate todayDate = new HijriDate(true, day, month + 1, year, dayOfWeek);
		HijriConverter.getInstance();
		int hijriMonthNumber = hijriToday.month;

		HijriConverter.getInstance();
		HijriConverter.toHijri(todayDate);
		HijriConverter.getInstance();
		HijriConverter.toHijri(todayDate);

		// hijriMonthNames is zero-based, so Hijri month 1 reads index 0; a month outside 1 to 12
		// would throw.
		String HijriMonth = HijriDate.hijriMonthNames[hijriMonthNumber - 1];

		String localizedHijriMonth = null;

		// Each English Hijri month name is swapped for its localized string resource.
		if (HijriMonth.toString().equals("Muharram")) {

			localizedHijriMonth = getResources().getString(R.string.muharram);

		} else if (HijriMonth.toString().equals("Safar")) {

			localizedHijriMonth = getResources().getString(R.string.safar);

		} else if (HijriMonth.toString().equals("Rabi Al-Awwal")) {

			localizedHijriMonth = getResources().getString(R.string.rabi_al_awwal);

		} else if (HijriMonth.toString().equals("Rabi Al-Akhar")) {
			localizedHijriMonth = getResources().getString(R.string.rabi_al_akhar);

		} else if (HijriMonth.toString().equals("Jumada Al-Awwal")) {
			localizedHijriMonth = getResources().getString(R.string.jumada_al_awwal);
		} else if (HijriMonth.toString().equals("Jumada Al-Akhar")) {

			localizedHijriMonth = getResources().getString(R.string.jumada_al_akhar);

		} else if (HijriMonth.toString().equals("Rajab")) {

			localizedHijriMonth = getResources().getString(R.string.rajab);

		} else if (HijriMonth.toString().equals("Shaban")) {

			localizedHijriMonth = getResources().getString(R.string.shaban);

		} else if (HijriMonth.toString().equals("Ramadhan")) {

			localizedHijriMonth = getResources().getString(R.string.ramadhan);

		} else if (HijriMonth.toString().equals("Shawwal")) {

			localizedHijriMonth = getResources().getString(R.string.shawwal);

		} else if (HijriMonth.toString().equals("Dhul-Qada")) {

			localizedHijriMonth = getResources().getString(R.string.dhul_qada);

		} else if (HijriMonth.toString().equals("Dhul-Hijjah")) {

			localizedHijriMonth = getResources().getString(R.string.dhul_hijjah);

		}

		// ----------------- Islamic Calendar

		hijriDateLabel.setText(hijriToday.day + "");
		hijriMonthYearLabel.setText(localizedHijriMonth + " " + hijriToday.year);

		moonPhaseButton.setOnClickListener(this);
		islamicEventButton.setOnClickListener(this);
		hijriConvertButton.setOnClickListener(this);
		gregorianConvertButton.setOnClickListener(this);
		monthCalendarButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);


		// Same ad rule as the events screen: buyers get the container hidden, everyone else gets a
		// banner request.
		AdView adView = ( AdView)this.findViewById(R.id.adView);
		if (!AppSettings.isPurchased){
			nativeAdContainer.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else{
			nativeAdContainer.setVisibility(View.GONE);

		}
		
		final Intent intent=getIntent();

			try {
				 // Both extras are null when the screen is not opened from a push, so length()
				 // throws and the outer catch absorbs it, leaving no request sent.
				 pushId = intent.getStringExtra("pushId");
				 pushType = intent.getStringExtra("pushType");
			
				// The request is sent only when both values are non-empty.
				if(pushId.length()>0 && pushType.length() > 0) {
					// With this method and a non-null getParams, Volley sends a POST with the
					// parameters form-encoded in the body.
					StringRequest stringRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST,
							"http://push.example/api/pushcount.php",
							new Response.Listener<String>()
							{
								@Override
								public void onResponse(String response){
									String result=null;
					try {
						JSONObject object = new JSONObject(response);
						// getString throws JSONException when "success" is absent; that case is
						// only printed.
						result=object.getString("success");

						// The success flag is compared ignoring case; both outcomes are only
						// logged, with no effect on the screen.
						if (result.equalsIgnoreCase("true")) Log.d("TRUE RESPONSE",response);
						else
							Log.d("FALSE RESPONSE",response);



					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("RESPONSE","That didn't work!");


					}
				}
			) {
				@Override
				public Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("pushid", pushId);
					params.put("pushtype", pushType);


					return params;
				}
			};
			// Reuses one queue per activity, so a second request would not create another.
			if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
			requestQueue.add(stringRequest);
		}}		catch(Exception e){
		e.printStackTrace();
		}






	}

	@Override
	public void onDestroy() {

		// Pending requests are stopped with the activity.
		if (requestQueue != null) requestQueue.stop();
		System.gc();
		 super.onDestroy();
	 }
	
	 
	/**
	 * Reapplies the offset on every return, because other screens such as EventsView reset it to 0
	 * while this one is paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		 // context was set in onCreate, which always runs before onResume.
		 if ( CardsSettings.prefs == null)
				CardsSettings.loadSettings(context);
			int intHijriOffset = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")) + AppSettings.hijriCorrection;
			
			HijriConverter.setOffset(intHijriOffset);
		
	}

}
