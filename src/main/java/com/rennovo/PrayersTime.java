/*
 * An Android screen that shows the prayer times of one day, with its Gregorian or Hijri date,
 * suhoor and iftar times and the current prayer in bold, and lets the user step through days,
 * toggle notification and alarm settings, and open related screens. onCreate binds the views,
 * records the default sizes of the Arabic labels, shows the banner ad and the info dialog, and
 * reports a push id and type from the launch intent with a Volley request. onResume syncs the
 * notification icons from AppSettings and renders the day held in dayOffset. Next and previous
 * clicks also re-render that day through showPrayerTimes. showPrayerTimes builds a PrayerSchedule
 * through TimeZoneUpdater and formats its times with subtractMinutes and formatPrayerTime.
 * onBackPressed decides whether an interstitial is shown before the screen closes and counts exits
 * through updateAdCounter.
 */
package com.rennovo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PriviTec.PTService;
import com.Obritra.RamadanView;
import com.Solnodex.CardsSettings;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.sydatro.PrayerSchedule;
import com.sydatro.prayer.PrayerTime;
import com.sydatro.timezone.TimeZoneUpdater;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AdLoader;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.FontManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks: onCreate registers every clickable row with this activity, and onClick
 * tells them apart by comparing view ids.
 */
public class PrayersTime extends Activity implements View.OnClickListener {

	/**
	 * Read from the launch intent's "pushId" extra in onCreate and sent as the pushid parameter of
	 * the push count request.
	 */
	private String pushId;
	/**
	 * Read from the "pushType" extra and sent as the pushtype parameter; the request is made only
	 * when both values are non-empty.
	 */
	private String pushType;
	/**
	 * Created in onCreate with this activity as its context.
	 */
	LocationService locationHelper;
	Typeface typ;
	/**
	 * True when the intent extra "isFromRamadhanScreen" is set; the Ramadan button then goes back
	 * instead of opening RamadanView again.
	 */
	boolean isFromFestive = false;

	/**
	 * Day shown, counted from today: 0 is today, and previous and next move it by one with no
	 * bound in either direction. It is kept across onResume, so returning to the screen renders
	 * the same day.
	 */
	int dayOffset = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd / MMM / yyyy");
	/**
	 * The AppSettings instance returned in onCreate; the settings themselves are read through
	 * static members.
	 */
	AppSettings st;

	ImageView imgViewTimes, imgsoundfi, imgsoundst, imgsoundd, imgsoundas, imgsoundm, imgsoundis, suhoorAlarmIcon, iftaaralarm;

	RelativeLayout rlnext, rlprevious, ramadanButton, fajrSoundRow, sunriseSoundRow, dhuhrSoundRow, asrSoundRow, maghribSoundRow, ishaSoundRow, locationButton, rlsuhooralarm, rliftaaralarm, backButton, settingsButton, calendarButton;
	LinearLayout llForAll;
	TextView calcMethodLabel, tsuhoortime, tiftaartime, dstLabel, manualAdjustLabel;
	TextView lbltodaydate, lblcityname;
	TextView lblfajr, lblsunrise, lblduhr, lblasr, lblmaghrib, lblisha;
	TextView lblfajrtime, lblsunrisetime, lblduhrtime, lblasrtime, lblmaghribtime, lblishatime;
	TextView arft, arst, ardt, arat, armt, arit;
	/**
	 * The six Arabic labels in display order: Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha. Index k
	 * matches index k of arTextSizes.
	 */
	private TextView[] arLabels;
	/**
	 * Default sizes of arLabels in pixels, as returned by getTextSize in onCreate. resetTypefaces
	 * restores them with COMPLEX_UNIT_PX so that the unit matches.
	 */
	private float[] arTextSizes;
	TextView prayername;

	/**
	 * Filled by the calculator on each render. Indices 0, 1, 2, 3, 5 and 6 are shown as Fajr,
	 * sunrise, Dhuhr, Asr, Maghrib and Isha; index 4 is not displayed.
	 */
	PrayerTime[] prayerTimes;
	/**
	 * Its index chooses which row showPrayerTimes renders in bold.
	 */
	PrayerTime curprayer;
	String gregorianText;
	String hijriText;
	String suhoor;
	String[] calculationmethodarr;
	Calendar calendar;
	GregorianCalendar currentg;
	GregorianCalendar finaldate;
	/**
	 * Holds the Gregorian fields of the day shown, wrapped in a HijriDate so it can be passed to
	 * the converter.
	 */
	HijriDate gregorianDate;
	/**
	 * Result of the Hijri conversion; its month also sets the Ramadan flag.
	 */
	HijriDate shownHijriDate;
	/**
	 * Gregorian day shifted by the Hijri corrections; it is used only when the calendar type is 1.
	 */
	HijriDate correctedDate;
	PrayerSchedule prayerCalculator;
	float lat = 0.0F;
	String tempText = "";
	String lastText = null;
	String pendingText = "";
	String extraText = "";


	@Override
	public void onBackPressed() {
		// Called for its side effect before the static getters are read; the returned instance is
		// discarded.
		AppSettings.getInstance(this);
		boolean noADs = AppSettings.isNoAds();
		boolean isFirst = AppSettings.isFirst();
		boolean isFirstDisplay = AppSettings.isFirstDisplay();
		// The interstitial path runs only when ads are enabled and neither first flag is set.
		if (!noADs && !isFirst && !isFirstDisplay) {

			String lastLaunchDate = AppSettings.getLastLaunchDate();

			SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
			Date now = new Date();
			String today = dayFormat.format(now);

			// The date is stored as yyyyMMdd digits, so equal strings mean the same calendar day.
			// An ad already shown today leaves only the counter step below.
			if (lastLaunchDate.equals(today)) {
				// The counter is advanced below.
			} else if (AdLoader.interstitial.interstitialAd.isLoaded()) {
				AdLoader.interstitial.interstitialAd.show();
				AppSettings.setLastLaunchDate(today);
			} else { // load a new ad
				// No loaded ad: a new load is requested, show is called at once, and a listener is
				// registered that finishes the activity when an ad closes.
				AdRequest adRequest = new AdRequest.Builder().build();
				AdLoader.interstitial.loadInterstitial(adRequest);
				AdLoader.interstitial.interstitialAd.show();
				AdLoader.adClosedListener = new AdLoader.AdClosedListener() {
					@Override public void onFinished() {
						finish();
					}
				};
			}
			// Both flags are set to true after any of the three branches above.
			AppSettings.setFirstRun(Boolean.TRUE);
			AppSettings.setFirstDisplay(Boolean.TRUE);

			// This runs after the branch above, once for every exit.
			updateAdCounter();
		} else if (isFirst && !noADs) {
			AppSettings.setFirstDisplay(Boolean.FALSE);
			updateAdCounter();
		}
		// Reached on every path, including when ads are off.
		finish();
	}



	/**
	 * Maps an English Gregorian month name, as returned by HijriDate.getGregorianMonthName, to its
	 * string resource. Any other text, including a different letter case, returns null.
	 */
	private String getMonth(String month) {

		if (month.toString().equals("January"))
			return getResources().getString(R.string.january);

		if (month.toString().equals("February"))
			return getResources().getString(R.string.february);

		if (month.toString().equals("March"))
			return getResources().getString(R.string.march);

		if (month.toString().equals("April"))
			return getResources().getString(R.string.april);

		if (month.toString().equals("May"))
			return getResources().getString(R.string.may);

		if (month.toString().equals("June"))
			return getResources().getString(R.string.june);

		if (month.toString().equals("July"))
			return getResources().getString(R.string.july);

		if (month.toString().equals("August"))
			return getResources().getString(R.string.august);

		if (month.toString().equals("September"))
			return getResources().getString(R.string.september);

		if (month.toString().equals("October"))
			return getResources().getString(R.string.october);

		if (month.toString().equals("November"))
			return getResources().getString(R.string.november);

		if (month.toString().equals("December"))
			return getResources().getString(R.string.december);

		return null;

	}

	// Shifts a prayer time back by the given number of minutes and formats it as 12-hour time
	@SuppressLint("SimpleDateFormat")
	private String subtractMinutes(String time, int imsak){

		String pm="";

		// Spaces are removed first, so "5:12 AM" becomes "5:12AM" before the marker is stripped.
		if(time.contains(" "))
			time=time.replace(" ", "");

		// The AM or PM marker is remembered and removed. An input with neither marker keeps pm
		// empty and is read as 24-hour time.
		if(time.contains("PM")){
			time=time.replace("PM", "");
			pm="PM";
		}else if(time.contains("AM")){
			time=time.replace("AM", "");
			pm="AM";
		}

		String parts[]=time.split(":");

		int tempfajrhou=Integer.parseInt(String.valueOf(parts[0]).trim());
		int tempfajrmin=Integer.parseInt(String.valueOf(parts[1]).trim());

		// PM hours become 24-hour hours, so 1 PM gives 13; 12 PM stays 12, and an AM hour of 12
		// also stays 12.
		if (pm.equals("PM")  && tempfajrhou<12)
			tempfajrhou=tempfajrhou+12;

		// Worked example: "5:12 AM" with imsak 10 gives 5*60+12-10 = 302 minutes, so the hour is 5
		// and the minute is 2.
		int totalfminute=(tempfajrhou*60)+tempfajrmin+0-(imsak);
		int newfhour=totalfminute / 60;
		int updatefminute=totalfminute-(newfhour*60);



		int newfhour12=0;
		String totalfajrtimee="";

		// Back to a 12-hour clock: 13 becomes 1, while 12 and any hour below it are kept as they
		// are.
		if(newfhour>12)
			newfhour12=newfhour-12;
		else
			newfhour12=newfhour;



		// Minutes are padded to two digits (2 becomes "02"); the hour is not padded, so the result
		// is "5:02".
		if(updatefminute==0)

			totalfajrtimee=newfhour12+":"+"00";
		else if(updatefminute<10)
			totalfajrtimee=newfhour12+":"+"0"+updatefminute;
		else
			totalfajrtimee=newfhour12+":"+updatefminute;

		// The suffix comes from the 24-hour value: hours below 12 take the localized am string,
		// and all others take pm.
		if(newfhour<12)
			totalfajrtimee=totalfajrtimee+" "+getResources().getString(R.string.am);
		else
			totalfajrtimee=totalfajrtimee+" "+getResources().getString(R.string.pm);

		return totalfajrtimee;
	}



	/**
	 * Counts exits in the stored click number. Values below 5 are increased by one. At 5 or more,
	 * a loaded interstitial is shown, a new one is requested and the count goes back to 0. If no
	 * ad is loaded the count stays, so the next call tries again. Example: a stored 4 becomes 5
	 * with no ad, and the next call shows one.
	 */
	private static void updateAdCounter() {
		int i = AppSettings.getClickNumber();
		if (i < 5) {
			AppSettings.setClickNumber(++i);
		} else {

			if (AdLoader.interstitial.interstitialAd.isLoaded()) {
				AdLoader.interstitial.interstitialAd.show();
				AdRequest adRequest = new AdRequest.Builder().build();
				AdLoader.interstitial.loadInterstitial(adRequest);
				AppSettings.setClickNumber(0);
			}
		}
	}

	/**
	 * Renders the day daysFromToday days from today: city, method, date line, prayer times, alarm
	 * icons and the current-prayer highlight. It also starts PTService on every call.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showPrayerTimes(int daysFromToday) {


		// An empty city name shows the set-location prompt in its place.
		if(AppSettings.userCity.equals(""))
			lblcityname.setText(getString(R.string.strSetLocation));
		else
			lblcityname.setText(AppSettings.userCity);


		// Method code 7 (list position 0) is the custom one, and its label adds the Fajr and Isha
		// angles. calcMethod must be a valid index into calculationmethodarr.
		if(AppSettings.calcMethodId==7) {
			calcMethodLabel.setText(calculationmethodarr[AppSettings.calcMethod] + " ("+getResources().getString(R.string.fajr)+":"+AppSettings.customFajrAngle+" / "+getResources().getString(R.string.isha)+":"+ String.valueOf(AppSettings.customIshaAngle) +"°)");
		} else {

			// Logs the method index on every render.
			Log.e("calMethod", String.valueOf(AppSettings.calcMethod));

			calcMethodLabel.setText(calculationmethodarr[AppSettings.calcMethod]);
		}

		// Only the day of month is read from this instance; it is not moved.
		calendar = Calendar.getInstance();

		currentg = new GregorianCalendar();
		// Calendar is lenient, so a day past the end of the month rolls over: on the 31st with daysFromToday
		// 1 the date moves to the 1st of the next month.
		currentg.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) + daysFromToday);

		// The display text uses the localized month name, with day and year unpadded, joined by "
		// / ".
		gregorianDate = new HijriDate(currentg);
		String monthName="";
		monthName=getMonth(HijriDate.getGregorianMonthName(gregorianDate.month));
		gregorianText=gregorianDate.day+" / "+monthName+ " / "+gregorianDate.year;

		// For the Hijri display the Gregorian day is shifted by the global correction plus the
		// value stored in CardsSettings prefs (CardsSettings.loadSettings sets its base, 1). A stored value that is not a
		// number makes parseInt throw.
		if(AppSettings.prayerCalendarType==1) {

			finaldate = new GregorianCalendar();
			// Loads the CardsSettings preferences when nothing has loaded them yet, because they
			// are read on the next line.
			if (CardsSettings.prefs == null)
				CardsSettings.loadSettings(PrayersTime.this);

			// Falls back to "-1" when the key is absent.
			int correctHj=Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));

			// Example: on the 10th with daysFromToday 0, hijriCorrection 1 and correctHj -1, the
			// converted day is still the 10th.
			finaldate.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) + daysFromToday + AppSettings.hijriCorrection +correctHj);
			correctedDate=new HijriDate(finaldate);
			// load is called before each conversion, in both branches.
			HijriConverter.load();
			shownHijriDate = HijriConverter.toHijri(correctedDate);
		}else {
			HijriConverter.load();
			shownHijriDate = HijriConverter.toHijri(gregorianDate);
		}

		// Set from the month that is shown, so stepping to another day, or a correction, can
		// change the flag.
		AppSettings.setRamadanFlag(shownHijriDate.month);

		monthName= getHijriMonth(HijriDate.getHijriMonthName(shownHijriDate.month));
		hijriText=shownHijriDate.day+" / "+monthName+ " / "+shownHijriDate.year;


		// Only types 0 and 1 write the date label; any other value leaves the previous text.
		if (AppSettings.prayerCalendarType==0)
			lbltodaydate.setText(gregorianText);
		if (AppSettings.prayerCalendarType==1)
			lbltodaydate.setText(hijriText);

		// A fresh Calendar is taken because the one above was only read, not moved. This one is
		// shifted by daysFromToday and handed to the calculator.
		calendar=Calendar.getInstance();

		calendar.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH) + daysFromToday);

		AppSettings.loadSettings();
		prayerCalculator = new PrayerSchedule();
		// Fills prayerCalculator for the shifted calendar. The last argument is true only for
		// today. The return value is the DST adjustment shown in dstLabel.
		int dstAdjustment = TimeZoneUpdater.applyTimeZone(this, prayerCalculator, calendar, daysFromToday == 0);
		prayerTimes = prayerCalculator.prayerTimes;
		// Read after applyTimeZone, because the schedule is filled by that call.
		curprayer = prayerCalculator.getCurrentPrayer();

		int imsak = AppSettings.imsakOffset;

		// Suhoor is Fajr minus imsakOffset minutes; for example, a 5:12 AM Fajr with an offset of
		// 10 gives 5:02.
		suhoor = subtractMinutes(prayerTimes[0].formatTime(), imsak);
		tsuhoortime.setText(suhoor);

		lblfajrtime.setText(formatPrayerTime(prayerTimes[0].formatTime().toString()));
		lblsunrisetime.setText(formatPrayerTime(prayerTimes[1].formatTime().toString()));
		lblduhrtime.setText(formatPrayerTime(prayerTimes[2].formatTime().toString()));
		lblasrtime.setText(formatPrayerTime(prayerTimes[3].formatTime().toString()));
		// Index 5 fills both the Maghrib row and the iftar label.
		lblmaghribtime.setText(formatPrayerTime(prayerTimes[5].formatTime().toString()));
		tiftaartime.setText(formatPrayerTime(prayerTimes[5].formatTime().toString()));
		lblishatime.setText(formatPrayerTime(prayerTimes[6].formatTime().toString()));

		if (AppSettings.isSuhoorAlarmOn)
			suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmselected);
		else
			suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);

		if (AppSettings.isIftaarAlarmOn)
			iftaaralarm.setBackgroundResource(R.drawable.alarmselected);
		else
			iftaaralarm.setBackgroundResource(R.drawable.alarmunseleced);


		dstLabel.setText(getResources().getString(R.string.dstadjustment)+":           "+dstAdjustment);
		manualAdjustLabel.setText(getResources().getString(R.string.manualadjust)+": "+getAdjustedPrayersText());

		// The service gets the application context before it starts. Each render, including every
		// day step, calls startService again.
		PTService.setContext(getApplicationContext() );

		// Start the prayer time service
		startService(new Intent(getApplicationContext(), PTService.class));

		// Bold and enlarged sizes from the previous render must be cleared first, because the
		// highlight below only ever sets them.
		resetTypefaces();

		// Each index bolds the row shown just before prayerTimes[index]. Index 0 bolds Isha, 1
		// Fajr, 2 sunrise, 3 Dhuhr, 5 Asr and 6 Maghrib. The matching Arabic label is enlarged to
		// nd20dp in pixels, and any other index highlights nothing.
		if (curprayer.index == 0) {

			lblisha.setTypeface(null, Typeface.BOLD);
			lblishatime.setTypeface(null, Typeface.BOLD);
			arit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.nd20dp));

		} else if (curprayer.index == 1) {
			lblfajr.setTypeface(null, Typeface.BOLD);
			lblfajrtime.setTypeface(null, Typeface.BOLD);
			arft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.nd20dp));

		} else if (curprayer.index == 2) {

			lblsunrise.setTypeface(null, Typeface.BOLD);
			lblsunrisetime.setTypeface(null, Typeface.BOLD);
			arst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.nd20dp));


		} else if(curprayer.index == 3)
		{

			lblduhr.setTypeface(null, Typeface.BOLD);
			lblduhrtime.setTypeface(null, Typeface.BOLD);
			ardt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.nd20dp));


		}
		else
			if (curprayer.index == 5) {

				lblasr.setTypeface(null, Typeface.BOLD);
				lblasrtime.setTypeface(null, Typeface.BOLD);
				arat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.nd20dp));


			} else if (curprayer.index == 6) {

				lblmaghrib.setTypeface(null, Typeface.BOLD);
				lblmaghribtime.setTypeface(null, Typeface.BOLD);
				armt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.nd20dp));


			}
	}



	/**
	 * Writes all five stored flags and sets the matching icons. Sunrise has no flag here, and its
	 * icon is set only in onResume.
	 */
	private void updateNotificationToggles(boolean fajr, boolean dohr, boolean asr, boolean magrib, boolean isha) {

		if (fajr) {
			imgsoundfi.setBackgroundResource(R.drawable.noftificationon);
			AppSettings.setBooleanSetting(AppSettings.playFajrKey, true);
		} else {
			imgsoundfi.setBackgroundResource(R.drawable.noftificationoff);
			AppSettings.setBooleanSetting(AppSettings.playFajrKey, false);
		}

		if (dohr) {
			imgsoundd.setBackgroundResource(R.drawable.noftificationon);
			AppSettings.setBooleanSetting(AppSettings.playDhuhrKey, true);
		} else {
			imgsoundd.setBackgroundResource(R.drawable.noftificationoff);
			AppSettings.setBooleanSetting(AppSettings.playDhuhrKey, false);
		}

		if (asr) {
			imgsoundas.setBackgroundResource(R.drawable.noftificationon);
			AppSettings.setBooleanSetting(AppSettings.playAsrKey, true);
		} else {
			imgsoundas.setBackgroundResource(R.drawable.noftificationoff);
			AppSettings.setBooleanSetting(AppSettings.playAsrKey, false);
		}

		if (magrib) {
			imgsoundm.setBackgroundResource(R.drawable.noftificationon);
			AppSettings.setBooleanSetting(AppSettings.playMaghribKey, true);
		} else {
			imgsoundm.setBackgroundResource(R.drawable.noftificationoff);
			AppSettings.setBooleanSetting(AppSettings.playMaghribKey, false);
		}

		if (isha) {
			imgsoundis.setBackgroundResource(R.drawable.noftificationon);
			AppSettings.setBooleanSetting(AppSettings.playIshaKey, true);
		} else {
			imgsoundis.setBackgroundResource(R.drawable.noftificationoff);
			AppSettings.setBooleanSetting(AppSettings.playIshaKey, false);
		}

		// onClick builds the next call from the AppSettings.isPlay* fields, so they are reloaded
		// after these writes.
		AppSettings.loadSettings();
	}

	@Override
	public void onClick(View v) {

		// Views are matched by id in this chain. A registered view with no branch, such as
		// sunriseSoundRow, does nothing.
		if (v.getId() == rlprevious.getId()) {
			// No lower or upper limit: the offset can go any number of days before or after today.
			dayOffset = dayOffset - 1;
			showPrayerTimes(dayOffset);

		} else if (v.getId() == rlnext.getId()) {
			dayOffset = dayOffset + 1;
			showPrayerTimes(dayOffset);
		} else if (v.getId() == ramadanButton.getId()) {

			// When this screen was opened from the Ramadan screen, going back returns there
			// instead of starting RamadanView again.
			if (isFromFestive)
				onBackPressed();
			else {
				Intent intent = new Intent(this, RamadanView.class);
				intent.putExtra("isFromPrayerTime", true);
				startActivity(intent);
			}
		} else if (v.getId() == fajrSoundRow.getId()) {

			// Only the tapped prayer's flag is flipped; the other four are passed through
			// unchanged.
			if (AppSettings.isPlayFajr) {
				updateNotificationToggles(false, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);
			} else {
				updateNotificationToggles(true, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);
			}
		} else if (v.getId() == dhuhrSoundRow.getId()) {

			if (AppSettings.isPlayDhuhr) {
				updateNotificationToggles(AppSettings.isPlayFajr, false, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);
			} else
				updateNotificationToggles(AppSettings.isPlayFajr, true, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);

		} else if (v.getId() == asrSoundRow.getId()) {

			if (AppSettings.isPlayAsr) {
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, false, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);
			} else
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, true, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);

		} else if (v.getId() == maghribSoundRow.getId()) {

			if (AppSettings.isPlayMaghrib) {
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, false, AppSettings.isPlayIsha);
			} else
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, true, AppSettings.isPlayIsha);

		} else if (v.getId() == ishaSoundRow.getId()) {

			if (AppSettings.isPlayIsha) {
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, false);
			} else
				updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, true);

		} else if (v.getId() == locationButton.getId()) {
			// The popup flag is set both in memory and in storage before the settings screen
			// opens.
			AppSettings.isLocationPopupShown = true;
			AppSettings.setBooleanSetting(AppSettings.locationPopupKey, true);
			startActivity(new Intent(PrayersTime.this, Settingview.class));

		} else if (v.getId() == rlsuhooralarm.getId()) {

			// The alarm toggles write the setting and the icon directly. The dialog appears only
			// when the suhoor alarm is turned on.
			if (AppSettings.isSuhoorAlarmOn) {
				AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, false);
				suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);
			} else {
				AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, true);
				suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmselected);

				TextView input = new TextView(this);
				input.setPadding(15, 10, 15, 10);
				String str = "" + getResources().getString(R.string.suhooralert);
				SpannableString s = new SpannableString(str);
				// URLs in the message are linkified, and LinkMovementMethod makes them tappable.
				// The dialog cannot be cancelled, so only OK closes it.
				Linkify.addLinks(s, Linkify.WEB_URLS);
				input.setText(s);

				input.setMovementMethod(LinkMovementMethod.getInstance());
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PrayersTime.this);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setTitle("" + getResources().getString(R.string.strsuhoor));
				alertDialogBuilder.setView(input);
				alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alertDialogBuilder.show();
			}
			// Reloaded so that isSuhoorAlarmOn matches the write on the next tap.
			AppSettings.loadSettings();
		} else if (v.getId() == rliftaaralarm.getId()) {

			if (AppSettings.isIftaarAlarmOn) {
				AppSettings.setBooleanSetting(AppSettings.iftaarAlarmKey, false);
				iftaaralarm.setBackgroundResource(R.drawable.alarmunseleced);
			} else {
				AppSettings.setBooleanSetting(AppSettings.iftaarAlarmKey, true);
				iftaaralarm.setBackgroundResource(R.drawable.alarmselected);
			}
			// Reloaded so that isIftaarAlarmOn matches the write on the next tap.
			AppSettings.loadSettings();
		} else if (v.getId() == backButton.getId()) {
			onBackPressed();
		} else if (v.getId() == settingsButton.getId()) {
			startActivity(new Intent(getApplicationContext(), Settingview.class));
		}
		else if (v.getId() == calendarButton.getId()) {

			// Item 0 stores 7 and item 1 stores 30 in AppSettings.currentTab before the table
			// screen opens.
			CharSequence[] items = { getResources().getString(R.string.weeklycal),getResources().getString(R.string.monthlycal)};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(""+getResources().getString(R.string.prayertimetable));
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (item == 0) {
						AppSettings.currentTab = 7;
					} else if (item == 1) {
						AppSettings.currentTab = 30;
					}
					dialog.dismiss();
					Intent intent = new Intent(getApplicationContext(), shareprayertimetable.class);
					startActivity(intent);

				}
			});
			builder.setNegativeButton(""+getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Returns hour + 12 for 1 to 12 and 0 for anything else; formatPrayerTime only compares the
	 * result against 18 and 24.
	 */
	private static int toPmHour(int hour){
		switch(hour) {
			case 1:
				return 12 + 1;
			case 2:
				return 12 + 2;
			case 3:
				return 12 + 3;
			case 4:
				return 12 + 4;
			case 5:
				return 12 + 5;
			case 6:
				return 12 + 6;
			case 7:
				return 12 + 7;
			case 8:
				return 12 + 8;
			case 9:
				return 12 + 9;
			case 10:
				return 12 + 10;
			case 11:
				return 12 + 11;
			case 12:
				return 12 + 12;
		}

		// Any hour outside 1 to 12, including 0 and 13 to 23, returns 0.
		return 0;
	}

	/**
	 * Maps an English Hijri month name, as returned by HijriDate.getHijriMonthName, to its string
	 * resource. Names must match exactly, and any other text returns null.
	 */
	private String getHijriMonth(String month) {

		if (month.toString().equals("Muharram")) {
			return getResources().getString(R.string.muharram);
		}

		if (month.toString().equals("Safar")) {
			return getResources().getString(R.string.safar);
		}

		if (month.toString().equals("Rabi Al-Awwal")) {
			return getResources().getString(R.string.rabi_al_awwal);
		}

		if (month.toString().equals("Rabi Al-Akhar")) {
			return getResources().getString(R.string.rabi_al_akhar);
		}

		if (month.toString().equals("Jumada Al-Awwal")) {
			return getResources().getString(R.string.jumada_al_awwal);
		}

		if (month.toString().equals("Jumada Al-Akhar")) {
			return getResources().getString(R.string.jumada_al_akhar);
		}

		if (month.toString().equals("Rajab")) {
			return getResources().getString(R.string.rajab);
		}

		if (month.toString().equals("Shaban")) {
			return getResources().getString(R.string.shaban);
		}

		if (month.toString().equals("Ramadhan")) {
			return getResources().getString(R.string.ramadhan);
		}

		if (month.toString().equals("Shawwal")) {
			return getResources().getString(R.string.shawwal);
		}

		if (month.toString().equals("Dhul-Qada")) {
			return getResources().getString(R.string.dhul_qada);
		}

		if (month.toString().equals("Dhul-Hijjah")) {
			return getResources().getString(R.string.dhul_hijjah);
		}

		return null;

	}

	/**
	 * Clears the previous highlight: all twelve name and time labels go back to normal style, and
	 * the six Arabic labels to their sizes from onCreate. arLabels and arTextSizes must be filled
	 * before the first call.
	 */
	private void resetTypefaces() {

		lblisha.setTypeface(null, Typeface.NORMAL);
		lblishatime.setTypeface(null, Typeface.NORMAL);

		lblfajr.setTypeface(null, Typeface.NORMAL);
		lblfajrtime.setTypeface(null, Typeface.NORMAL);

		lblsunrise.setTypeface(null, Typeface.NORMAL);
		lblsunrisetime.setTypeface(null, Typeface.NORMAL);

		lblduhr.setTypeface(null, Typeface.NORMAL);
		lblduhrtime.setTypeface(null, Typeface.NORMAL);

		lblasr.setTypeface(null, Typeface.NORMAL);
		lblasrtime.setTypeface(null, Typeface.NORMAL);

		lblmaghrib.setTypeface(null, Typeface.NORMAL);
		lblmaghribtime.setTypeface(null, Typeface.NORMAL);

		for (int k = 0; k < arLabels.length; k++)
			arLabels[k].setTextSize(TypedValue.COMPLEX_UNIT_PX, arTextSizes[k]);

	}



	/**
	 * Lists the prayers whose manual adjustment is not zero, in the order Fajr, Dhuhr, Asr,
	 * Maghrib, Isha, joined by commas with no space. For example, Fajr and Asr adjusted gives
	 * "Fajr,Asr" in the current language; sunrise is never listed.
	 */
	private String getAdjustedPrayersText() {

		String adjustedText="";

		ArrayList<String> adjustedPrayers=new ArrayList<String>();

		if(AppSettings.fajrAdjust!=0)
			adjustedPrayers.add(""+getResources().getString(R.string.fajr));

		if(AppSettings.dhuhrAdjust!=0)
			adjustedPrayers.add(""+getResources().getString(R.string.dhur));

		if(AppSettings.asrAdjust!=0)
			adjustedPrayers.add(""+getResources().getString(R.string.asr));

		if(AppSettings.maghribAdjust!=0)
			adjustedPrayers.add(""+getResources().getString(R.string.maghrib));

		if(AppSettings.ishaAdjust!=0)
			adjustedPrayers.add(""+getResources().getString(R.string.isha));

		if(adjustedPrayers.size()>0) {
			for(int i=0;i<adjustedPrayers.size();i++){
				if(i==adjustedPrayers.size()-1)
					adjustedText=adjustedText+adjustedPrayers.get(i).toString();
				else
					adjustedText=adjustedText+adjustedPrayers.get(i).toString()+",";
			}
		}else {
			// With no adjustments the label shows the localized none string.
			adjustedText = ""+getResources().getString(R.string.strnone);
		}

		return adjustedText;
	}

	/**
	 * Normalizes a calculator time to a zero-padded clock with a suffix. Example: "5:12 AM" gets
	 * the am suffix, "5:12" after the spaces are removed, "05:12" after padding, then the suffix.
	 */
	private String formatPrayerTime(String ts) {

		String suffix = "";
		Log.e("PRAYERTIME", ts);

		if (ts.contains("PM")) {
			suffix = "" + getResources().getString(R.string.pm);
			ts = ts.replace("PM", "");
		}

		// A PM input also enters the else branch below, because it has no AM; its suffix is then
		// chosen again there.
		if (ts.contains("AM")) {
			suffix = "" + getResources().getString(R.string.am);
			ts = ts.replace("AM", "");
		}
		else {
			// For language type 2 the suffix comes from the hour: hours 1 to 6 and 12 give PTG,
			// hours 7 to 11 give MLM, and any other hour, which toPmHour maps to 0, gives PTG.
			if (AppSettings.languageType == 2){
				int hour = Integer.parseInt(ts.split(":")[0].trim());
				int pmHour = toPmHour(hour);
				// Holds when pmHour is 18 or less, or exactly 24; hours 7 to 11 map to 19 to 23
				// and fall through to the next test.
				if ((pmHour <= 24 && pmHour <= 18) || pmHour == 24)
					suffix = "PTG";
				else if (hour >= 7 && hour <= 11)
					suffix = "MLM";
			} else {
				// Every other language type labels any time without AM as pm, including a 24-hour
				// input.
				suffix = "" + getResources().getString(R.string.pm);
			}
			ts = ts.replace("PM", "");
		}



		ts = ts.replace(" ","");



		// Only a single-digit hour is padded, so "5:12" becomes "05:12"; "12:30" is already five
		// characters.
		if(ts.length()<5)
			ts="0"+ts;
		ts = ts+" "+suffix;

		return ts;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.prayertime);


		// Defaults to false when the extra is absent.
		isFromFestive = getIntent().getBooleanExtra("isFromRamadhanScreen", isFromFestive);
		
		// The instance is created before loadSettings, which reads the static settings used by the
		// rest of onCreate.
		st = AppSettings.getInstance(this);
		AppSettings.loadSettings();
		imgViewTimes = (ImageView) findViewById(R.id.imgViewTimes);

		FontManager.getInstance(this);

		prayername = (TextView) findViewById(R.id.lblPrayerTitle);

		locationHelper=new LocationService(PrayersTime.this);

		calculationmethodarr = getResources().getStringArray(R.array.calculationmethodarr);

		lblfajr= (TextView) findViewById(R.id.lblfajr);
		lblsunrise= (TextView) findViewById(R.id.lblsunrise);
		lblduhr= (TextView) findViewById(R.id.lblduhr);
		lblasr=(TextView) findViewById(R.id.lblasr);
		lblmaghrib= (TextView) findViewById(R.id.lblmaghrib);
		lblisha= (TextView) findViewById(R.id.lblisha);
		arft=(TextView) findViewById(R.id.arlblfajr);
		arst=(TextView) findViewById(R.id.arlblsunrise);
		ardt=(TextView) findViewById(R.id.arlbldhuhr);
		arat=(TextView) findViewById(R.id.arlblasr);
		armt=(TextView) findViewById(R.id.arlblmaghrib);
		arit=(TextView) findViewById(R.id.arlblIsha);
		// The default Arabic label sizes are captured here, before any render enlarges one,
		// because resetTypefaces restores from them.
		arLabels = new TextView[] { arft, arst, ardt, arat, armt, arit };
		arTextSizes = new float[arLabels.length];
		for (int k = 0; k < arLabels.length; k++)
			arTextSizes[k] = arLabels[k].getTextSize();
		calcMethodLabel=(TextView) findViewById(R.id.lblcalmethod);
		llForAll = (LinearLayout) findViewById(R.id.llForNative);
		tsuhoortime = (TextView)  findViewById(R.id.lblsuhoortime);
		tiftaartime = (TextView)  findViewById(R.id.lbliftaartime);

		// setTextDirection exists from API 17 (JELLY_BEAN_MR1). Forcing LTR keeps the name and
		// time text left-to-right in right-to-left locales.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			lblfajr.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblsunrise.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblduhr.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblasr.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblmaghrib.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblisha.setTextDirection(View.TEXT_DIRECTION_LTR);
			tsuhoortime.setTextDirection(View.TEXT_DIRECTION_LTR);
			tiftaartime.setTextDirection(View.TEXT_DIRECTION_LTR);
		}

		lbltodaydate= (TextView) findViewById(R.id.lbltodaydate);
		lblcityname= (TextView) findViewById(R.id.lblcityname);
		lblfajrtime= (TextView) findViewById(R.id.lblfajrtime);
		lblsunrisetime= (TextView) findViewById(R.id.lblsunrisetime);
		lblduhrtime= (TextView) findViewById(R.id.lblduhrtime);
		lblasrtime= (TextView) findViewById(R.id.lblasrtime);
		lblmaghribtime= (TextView) findViewById(R.id.lblmaghribtime);
		lblishatime= (TextView) findViewById(R.id.lblishatime);


		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			lblfajrtime.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblsunrisetime.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblduhrtime.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblasrtime.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblmaghribtime.setTextDirection(View.TEXT_DIRECTION_LTR);
			lblishatime.setTextDirection(View.TEXT_DIRECTION_LTR);
		}
		rlprevious = (RelativeLayout) findViewById(R.id.rlprevious);
		rlnext = (RelativeLayout) findViewById(R.id.rlnext);
		backButton = (RelativeLayout) findViewById(R.id.rlbackview);
		settingsButton = (RelativeLayout) findViewById(R.id.rlSettings);
		calendarButton = (RelativeLayout) findViewById(R.id.rlCalender);

		imgsoundfi = (ImageView) findViewById(R.id.imgsound1);
		imgsoundst = (ImageView) findViewById(R.id.imgsound2);
		imgsoundd = (ImageView) findViewById(R.id.imgsound3);
		imgsoundas = (ImageView) findViewById(R.id.imgsound4);
		imgsoundm = (ImageView) findViewById(R.id.imgsound5);
		imgsoundis = (ImageView) findViewById(R.id.imgsound6);


		ramadanButton = (RelativeLayout) findViewById(R.id.rlRamadhan);
		fajrSoundRow = (RelativeLayout) findViewById(R.id.rlfajrsound);
		sunriseSoundRow=(RelativeLayout) findViewById(R.id.rlsunrisesound);
		dhuhrSoundRow = (RelativeLayout) findViewById(R.id.rldhuhrsound);
		asrSoundRow = (RelativeLayout) findViewById(R.id.rlasrsound);
		maghribSoundRow = (RelativeLayout) findViewById(R.id.rlmaghribsound);
		ishaSoundRow = (RelativeLayout) findViewById(R.id.rlishasound);
		locationButton = (RelativeLayout) findViewById(R.id.rlLocation);
		suhoorAlarmIcon = (ImageView) findViewById(R.id.imgsuhooralarm);
		iftaaralarm = (ImageView) findViewById(R.id.imgiftaaralarm);
		rlsuhooralarm = (RelativeLayout) findViewById(R.id.rlsuhooralarm);
		rliftaaralarm = (RelativeLayout) findViewById(R.id.rliftaaralarm);
		dstLabel = (TextView) findViewById(R.id.lbldstadjust);
		manualAdjustLabel = (TextView) findViewById(R.id.lblmanualadjust);

		lblfajr.setTypeface(typ);
		lblsunrise.setTypeface(typ);
		lblduhr.setTypeface(typ);
		lblasr.setTypeface(typ);
		lblmaghrib.setTypeface(typ);
		lblisha.setTypeface(typ);
		lblfajrtime.setTypeface(typ);
		lblsunrisetime.setTypeface(typ);
		lblduhrtime.setTypeface(typ);
		lblasrtime.setTypeface(typ);
		lblmaghribtime.setTypeface(typ);
		lblishatime.setTypeface(typ);

		// Language type 1 hides the name labels and leaves the Arabic labels visible.
		if (AppSettings.languageType == 1) {
			lblfajr.setVisibility(View.GONE);
			lblsunrise.setVisibility(View.GONE);
			lblduhr.setVisibility(View.GONE);
			lblasr.setVisibility(View.GONE);
			lblmaghrib.setVisibility(View.GONE);
			lblisha.setVisibility(View.GONE);
		} else {
			lblfajr.setVisibility(View.VISIBLE);
			lblsunrise.setVisibility(View.VISIBLE);
			lblduhr.setVisibility(View.VISIBLE);
			lblasr.setVisibility(View.VISIBLE);
			lblmaghrib.setVisibility(View.VISIBLE);
			lblisha.setVisibility(View.VISIBLE);
		}

		// Every row goes to onClick. sunriseSoundRow is registered but has no branch there.
		rlprevious.setOnClickListener(this);
		rlnext.setOnClickListener(this);
		ramadanButton.setOnClickListener(this);
		fajrSoundRow.setOnClickListener(this);
		sunriseSoundRow.setOnClickListener(this);
		dhuhrSoundRow.setOnClickListener(this);
		asrSoundRow.setOnClickListener(this);
		maghribSoundRow.setOnClickListener(this);
		ishaSoundRow.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		this.rlsuhooralarm.setOnClickListener(this);
		this.rliftaaralarm.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.settingsButton.setOnClickListener(this);
		this.calendarButton.setOnClickListener(this);

		// The banner depends on isPurchased, while the interstitial in onBackPressed depends on
		// isNoAds.
		if(!AppSettings.isPurchased) {
			AdView adView = (AdView) this.findViewById(R.id.adView);
			llForAll.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else
			llForAll.setVisibility(View.GONE);


		// Shown while the flag is true. Checking the box clears it in storage and in memory;
		// unchecking it afterwards does not set it back.
		if (AppSettings.isPrayerTimeInfoAlertShown) {
			String msg = "" + getResources().getString(R.string.infoalert);
			View checkBoxView = View.inflate(this, R.layout.checkbox, null);
			CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.chkshowdialog);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						AppSettings.setBooleanSetting(AppSettings.prayerTimeInfoAlertKey, false);
						AppSettings.isPrayerTimeInfoAlertShown = false;
					}
				}
			});

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(msg).setCancelable(false).setView(checkBoxView).setPositiveButton(getResources().getString(R.string.okgoit),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();

		}

		// push ID for statics
		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra, so calling length on it throws. The
		// catch below ends that case without sending a request.
		try {
			pushId = intent.getStringExtra("pushId");
			pushType = intent.getStringExtra("pushType");

			if (pushId.length() > 0 && pushType.length() > 0) {
				// Final copies are captured by the anonymous getParams, which supplies them as the
				// pushid and pushtype parameters.
				final String selectedPushId = pushId;
				final String selectedPushType = pushType;
				StringRequest jsObjRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								String temp = response;
								try {
									// The body must be JSON with a "success" field; the outcome is
									// only logged, and a parse failure prints its stack trace.
									JSONObject res = new JSONObject(temp);
									if (res.getString("success").equalsIgnoreCase("true"))
										Log.d("TRUE RESPONSE", temp);
									else
										Log.d("FALSE RESPONSE", temp);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("RESPONSE", "That didn't work!");
					}
				}) {
					@Override
					public Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("pushid", selectedPushId);
						params.put("pushtype", selectedPushType);
						return params;
					}
				};
				// Queued on the queue returned by AppRequestQueue.get, and the response arrives in
				// the listeners above.
				AppRequestQueue.get(this).add(jsObjRequest);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Requests garbage collection before the activity is torn down.
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sunrise has no stored flag, so its icon is always shown as off.
		imgsoundst.setBackgroundResource(R.drawable.noftificationoff);
		// Re-applies the stored flags, which also writes them back and reloads the settings.
		updateNotificationToggles(AppSettings.isPlayFajr, AppSettings.isPlayDhuhr, AppSettings.isPlayAsr, AppSettings.isPlayMaghrib, AppSettings.isPlayIsha);

		// Renders again on every resume with the kept dayOffset, so changes made in the settings
		// screen appear on return.
		showPrayerTimes(dayOffset);
	}

}
