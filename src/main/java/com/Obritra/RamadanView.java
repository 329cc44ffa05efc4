/*
 * Shows the 30 days of Ramadan for a Hijri year picked relative to the current one, each with its
 * Gregorian date, suhoor time and iftar time. onResume calls refreshDisplay. That method reloads
 * AppSettings, takes the year offset and Hijri day correction from stored settings, and updates
 * the labels and alarm icons. loadHijriDate then converts the start of Ramadan to a Gregorian
 * date, and loadDayList builds one RamadanItem per day from the computed prayer times. The year
 * and day buttons write to AppSettings first and then call refreshDisplay, so stored settings
 * drive every redraw. Back presses run an interstitial ad counter before the screen closes.
 */
package com.Obritra;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Solnodex.CardsSettings;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.azazqureshi.rennovo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennovo.PrayersTime;
import com.rennovo.Settingview;
import com.utils.AdManager;
import com.utils.AppRequestQueue;
import com.utils.AppSettings;
import com.utils.FontManager;
import com.sydatro.prayer.PrayerTime;
import com.sydatro.timezone.TimeZoneUpdater;
import com.sydatro.PrayerSchedule;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.dateinfo.DateInfo;
import com.dateinfo.DateInfoProvider;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RamadanView extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances; refreshDisplay and the day buttons overwrite it
     * with the device language each time before choosing digits.
     */
    public static String currentLanguage;
    /**
     * Current Hijri base year plus yearOffset, set by loadHijriDate and used in the header, in
     * each row and when sharing.
     */
    int hijriYear;
    TextView yearLabel;
    TextView dayCountLabel;
    TextView cityLabel;
    ImageButton shareButton;
    AppSettings prefs;
    RelativeLayout cityLayout;
    RelativeLayout suhoorAlarmLayout;
    RelativeLayout iftaarAlarmLayout;
    RelativeLayout prayerTimesLayout;
    android.widget.ImageView suhoorAlarmIcon;
    android.widget.ImageView iftaarAlarmIcon;
    Calendar today;
    DateInfo hijriDate;
    PrayerSchedule prayerTimeSet;
    PrayerTime[] prayerTimes;
    PrayerTime firstPrayerTime;
    Calendar dayCalendar;
    RamadanItem currentDay;
    RelativeLayout backLayout;
    TextView titleLabel;
    private String pushId;
    private String pushType;
    ListView dayList;
    ArrayList<RamadanItem> days;
    Ramadanadapter dayAdapter;
    RelativeLayout plusDateLayout;
    RelativeLayout minusDateLayout;
    RelativeLayout nextYearLayout;
    RelativeLayout previousYearLayout;
    LinearLayout nativeAdLayout;
    /**
     * Gregorian day, month and year of the first Ramadan row, set by loadHijriDate; only the day
     * has the corrections subtracted.
     */
    int ramadanDay;
    int ramadanMonth;
    int ramadanYear;
    /**
     * 1-based Ramadan day number for the row being built; loadDayList resets it to 1 before each
     * pass.
     */
    int dayIndex = 1;
    /**
     * Limit for the day buttons: plus stops at 4 and minus at -6. refreshDisplay sets it equal to
     * dayCount, so the limits end up applying to the shown day count.
     */
    int dayOffset = 0;
    /**
     * Years away from the current Hijri year, kept as a string under "year"; refreshDisplay reads
     * it back, so the stored value wins over the field.
     */
    int yearOffset = 0;
    int startIndex = 1;
    /**
     * Day count shown in dayCountLabel, always derived as hijriCorrection + 1; the buttons store
     * dayCount - 1 back as the correction.
     */
    int dayCount = 0;
    DateFormat displayFormat = new SimpleDateFormat(" dd MMMM EEEE");
    /**
     * Never reassigned here, so loadDayList always sets month and year from the converted Ramadan
     * date.
     */
    Boolean useHijriCalendar = true;
    DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy - EEEE");
    /**
     * True when the prayer-time screen opened this one; the prayer-times button then goes back
     * instead of opening a new screen.
     */
    boolean fromPrayerTime = false;

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        setContentView(R.layout.ramadan);
        // The current field value (false) is the default when the extra is missing.
        this.fromPrayerTime = getIntent().getBooleanExtra("isFromPrayerTime", this.fromPrayerTime);
        this.prefs = AppSettings.getInstance(this);
        // Fills the AppSettings statics (hijriCorrection, alarms, city) before anything below
        // reads them.
        AppSettings.loadSettings();
        this.plusDateLayout = (RelativeLayout) findViewById(R.id.rlplusdate);
        this.minusDateLayout = (RelativeLayout) findViewById(R.id.rlminusdate);
        this.nextYearLayout = (RelativeLayout) findViewById(R.id.rlnextyear);
        this.previousYearLayout = (RelativeLayout) findViewById(R.id.rlprevyear);
        this.suhoorAlarmIcon = (android.widget.ImageView) findViewById(R.id.imgsuhooralarm);
        this.iftaarAlarmIcon = (android.widget.ImageView) findViewById(R.id.imgiftaaralarm);
        this.suhoorAlarmLayout = (RelativeLayout) findViewById(R.id.rlsuhooralarm);
        this.iftaarAlarmLayout = (RelativeLayout) findViewById(R.id.rliftaaralarm);
        this.yearLabel = (TextView) findViewById(R.id.lblramadanyear);
        this.dayCountLabel = (TextView) findViewById(R.id.lbltotday);
        this.cityLabel = (TextView) findViewById(R.id.lblcityname);
        this.shareButton = (ImageButton) findViewById(R.id.btnsharetbl);
        this.dayList = (ListView) findViewById(R.id.lvramadan);
        this.dayList.setDividerHeight(0);
        this.prayerTimesLayout = (RelativeLayout) findViewById(R.id.rlPrayerTimes);
        this.prayerTimesLayout.setOnClickListener(this);
        FontManager.getInstance(this);
        this.backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        this.titleLabel = (TextView) findViewById(R.id.lblRamadan);
        this.cityLayout = (RelativeLayout) findViewById(R.id.rlcity);
        this.nativeAdLayout = (LinearLayout) findViewById(R.id.llForNative);
        Log.e("GETHIJRIDAT", "GETHIJRIDAT" + AppSettings.hijriCorrection);
        // Next year: persists the incremented offset, then refreshDisplay reads it back and
        // rebuilds header and list.
        this.nextYearLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                RamadanView.this.yearOffset++;
                AppSettings.setStringSetting("year", "" + RamadanView.this.yearOffset);
                RamadanView.this.refreshDisplay();
            }
        });
        // Share needs storage access first; the request result comes back in
        // onRequestPermissionsResult.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Only the write permission is checked, but both storage
                // permissions are requested under request code 1. onRequestPermissionsResult then
                // retries the share.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(RamadanView.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    RamadanView.this.shareRamadanTable();
                } else {
                    android.support.v4.app.ActivityCompat.requestPermissions(RamadanView.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        });
        // Previous year: mirror of next year, with no lower bound on the offset.
        this.previousYearLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                RamadanView.this.yearOffset--;
                AppSettings.setStringSetting("year", "" + RamadanView.this.yearOffset);
                RamadanView.this.refreshDisplay();
            }
        });
        // Shifts the Hijri correction forward one day. Example: dayCount 1 becomes 2 and "1" is
        // stored as the correction, which refreshDisplay turns back into a dayCount of 2.
        this.plusDateLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (RamadanView.this.dayOffset != 4) {
                    RamadanView.this.dayOffset = RamadanView.this.dayOffset + 1;
                    RamadanView activity = RamadanView.this;
                    activity.dayCount++;
                    AppSettings.setStringSetting(AppSettings.hijriCorrectionKey, "" + (RamadanView.this.dayCount - 1));
                    // Arabic shows Egyptian-Arabic digits through NumberFormat; English, Malay and
                    // every other language use the same plain concatenation.
                    if ((RamadanView.currentLanguage = Locale.getDefault().getLanguage()).toString().equals("ar")) {
                        NumberFormat arabicFormat = NumberFormat.getInstance(new Locale("ar", "EG"));
                        RamadanView.this.dayCountLabel.setText(arabicFormat.format((long) RamadanView.this.dayCount) + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else if (RamadanView.currentLanguage.toString().equals("en")) {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else if (RamadanView.currentLanguage.toString().equals("ms")) {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    }
                    // Redraws everything from settings, which also resets dayOffset to the new
                    // dayCount.
                    RamadanView.this.refreshDisplay();
                }
            }
        });
        // Shifts the correction back one day. Example: dayCount 1 becomes 0 and "-1" is stored.
        this.minusDateLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (RamadanView.this.dayOffset != -6) {
                    RamadanView.this.dayOffset = RamadanView.this.dayOffset - 1;
                    RamadanView.this.dayCount -= 1;
                    AppSettings.setStringSetting(AppSettings.hijriCorrectionKey, "" + (RamadanView.this.dayCount - 1));
                    if ((RamadanView.currentLanguage = Locale.getDefault().getLanguage()).toString().equals("ar")) {
                        NumberFormat arabicFormat = NumberFormat.getInstance(new Locale("ar", "EG"));
                        RamadanView.this.dayCountLabel.setText(arabicFormat.format((long) RamadanView.this.dayCount) + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else if (RamadanView.currentLanguage.toString().equals("en")) {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else if (RamadanView.currentLanguage.toString().equals("ms")) {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    } else {
                        RamadanView.this.dayCountLabel.setText(RamadanView.this.dayCount + "\n" + RamadanView.this.getResources().getString(R.string.day));
                    }
                    RamadanView.this.refreshDisplay();
                }
            }
        });
        // Marks the location popup as shown, both in memory and persisted, then opens settings to
        // choose a city; onResume refreshes the city label on return.
        this.cityLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                AppSettings.isLocationPopupShown = Boolean.valueOf(true);
                AppSettings.setBooleanSetting(AppSettings.locationPopupKey, Boolean.valueOf(true));
                RamadanView.this.startActivity(new Intent(RamadanView.this, Settingview.class));
            }
        });
        this.suhoorAlarmLayout.setOnClickListener(this);
        this.iftaarAlarmLayout.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        // The banner loads only when the app is not purchased; otherwise the ad container is
        // hidden.
        AdView adView = (AdView) findViewById(R.id.adView);
        if (AppSettings.isPurchased) {
            this.nativeAdLayout.setVisibility(View.GONE);
        } else {
            this.nativeAdLayout.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Reports a push open to a server when both push extras are present.
        Intent intent = getIntent();
        try {
            this.pushId = intent.getStringExtra("pushId");
            this.pushType = intent.getStringExtra("pushType");
            // If either extra is absent, getStringExtra gives null and length() throws, which the
            // catch below prints; the request is then never sent.
            if (this.pushId.length() <= 0 || this.pushType.length() <= 0) {
                return;
            }
            // Final copies so the anonymous getParams override can capture them.
            final String pushIdValue = this.pushId;
            final String pushTypeValue = this.pushType;
            // With this method Volley sends a POST when the request has a body, and getParams
            // supplies the form fields pushid and pushtype.
            StringRequest stringRequest = new StringRequest(Request.Method.DEPRECATED_GET_OR_POST, "http://push.example/api/pushcount.php", new Response.Listener<String>() {
                @Override
                public final void onResponse(String response) {
                    String body = response;
                    try {
                        // Only the "success" field is checked, case-insensitively; either outcome
                        // is just logged, and a body that is not JSON ends in the catch.
                        if (new JSONObject(body).getString("success").equalsIgnoreCase("true")) {
                            Log.d("TRUE RESPONSE", body);
                        } else {
                            Log.d("FALSE RESPONSE", body);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    Log.d("RESPONSE", "That didn't work!");
                }
            }) {
                @Override
                protected final Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("pushid", pushIdValue);
                    params.put("pushtype", pushTypeValue);
                    return params;
                }
            };
            // AppRequestQueue.get supplies the shared queue; the result arrives later on the
            // listeners above, not inline.
            AppRequestQueue.get(this).add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes data to ShareRamadanprayerTable through its static timetableData list, holding one
     * row with the Hijri year and the Gregorian year, month and day of the first Ramadan day. The
     * list must be filled before the activity starts.
     */
    private void shareRamadanTable() {
        ShareRamadanprayerTable.timetableData = new ArrayList();
        Map<String, Object> row = new HashMap();
        row.put("hijriyear", Integer.valueOf(this.hijriYear));
        row.put("year", Integer.valueOf(this.ramadanYear));
        row.put("month", Integer.valueOf(this.ramadanMonth));
        // Loads CardsSettings preferences on first use so prefs is not null below.
        if (CardsSettings.prefs == null) {
            CardsSettings.loadSettings(this);
        }
        // parseInt throws NumberFormatException if the stored value is not an integer.
        int correction = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));
        row.put("day", Integer.valueOf(this.ramadanDay));
        ShareRamadanprayerTable.timetableData.add(row);
        startActivity(new Intent(getApplicationContext(), ShareRamadanprayerTable.class));
    }

    /**
     * Rebuilds the whole screen from stored settings; it is called on resume and after every year
     * or day change.
     */
    private void refreshDisplay() {
        // Reloads first so the values just written by the button handlers are the ones read below.
        AppSettings.loadSettings();
        // Defaults to "0" (the current Hijri year) when nothing is stored.
        this.yearOffset = Integer.parseInt(AppSettings.getStringSetting("year", "0"));
        this.dayCount = AppSettings.hijriCorrection + 1;
        this.dayOffset = this.dayCount;
        // Same digit choice as the day buttons: Arabic uses Egyptian-Arabic numerals, all other
        // languages use plain digits.
        currentLanguage = Locale.getDefault().getLanguage();
        if (currentLanguage.toString().equals("ar")) {
            NumberFormat arabicFormat = NumberFormat.getInstance(new Locale("ar", "EG"));
            this.dayCountLabel.setText(arabicFormat.format((long) this.dayCount) + "\n" + getResources().getString(R.string.day));
        } else if (currentLanguage.toString().equals("en")) {
            this.dayCountLabel.setText(this.dayCount + "\n" + getResources().getString(R.string.day));
        } else if (currentLanguage.toString().equals("ms")) {
            this.dayCountLabel.setText(this.dayCount + "\n" + getResources().getString(R.string.day));
        } else {
            this.dayCountLabel.setText(this.dayCount + "\n" + getResources().getString(R.string.day));
        }
        // Icons mirror the in-memory alarm flags, which onClick keeps in step with the stored
        // settings.
        if (AppSettings.isSuhoorAlarmOn.booleanValue()) {
            this.suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmselected);
        } else {
            this.suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);
        }
        if (AppSettings.isIftaarAlarmOn.booleanValue()) {
            this.iftaarAlarmIcon.setBackgroundResource(R.drawable.alarmselected);
        } else {
            this.iftaarAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);
        }
        // Recomputes the Ramadan start date and rebuilds the 30-row list.
        loadHijriDate();
        // With no saved city the label asks the user to set a location and returns, so the city
        // text is not set.
        if (AppSettings.userCity.equals("")) {
            this.cityLabel.setText(getString(R.string.strSetLocation));
            return;
        }
        this.cityLabel.setText(AppSettings.userCity);
    }

    /**
     * Turns the chosen Hijri year's Ramadan start into a Gregorian date and, when the conversion
     * gives a year, updates the header and list.
     */
    private void loadHijriDate() {
        this.today = Calendar.getInstance();
        // Only baseYear of today's date is used, to anchor the year offset.
        this.hijriDate = DateInfoProvider.forDate(new Date());
        this.hijriYear = this.hijriDate.baseYear + this.yearOffset;
        HijriDate hijri = new HijriDate(false, 1, 9, this.hijriYear);
        // init is called before each of the three conversions, which give the day, the month and
        // the year.
        HijriConverter.init();
        this.ramadanDay = HijriConverter.toGregorian(hijri).day;
        if (CardsSettings.prefs == null) {
            CardsSettings.loadSettings(this);
        }
        int correction = Integer.parseInt(CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1"));
        // The converter's day is shifted back by the stored value plus hijriCorrection. With
        // nothing corrected they are 1 (CardsSettings' default) and -1 (the settings screen shows
        // hijriCorrection + 1), so the day stays as converted. A stored value that isn't an
        // integer makes parseInt throw.
        this.ramadanDay -= correction + AppSettings.hijriCorrection;
        // Month and year come from unshifted conversions, so the correction above changes only the
        // starting day.
        HijriConverter.init();
        this.ramadanMonth = HijriConverter.toGregorian(hijri).month;
        HijriConverter.init();
        this.ramadanYear = HijriConverter.toGregorian(hijri).year;
        Log.e("setday", "setday ===> " + this.ramadanDay);
        // A converted year of 0 leaves the header and list unchanged.
        if (this.ramadanYear != 0) {
            this.yearLabel.setText(getResources().getString(R.string.ramadan) + this.hijriYear + "(" + this.ramadanYear + ")");
            loadDayList();
        }
    }

    /**
     * Builds the 30 list rows, one per Ramadan day, each with a Hijri label, a Gregorian date, a
     * suhoor time and an iftar time, then gives them to Ramadanadapter.
     */
    private void loadDayList() {
        this.days = new ArrayList();
        this.dayIndex = 1;
        // Always exactly 30 rows, whatever the month length.
        for (int i = 0; i < 30; i++) {
            Locale currentLocale;
            // A languageType other than 0, 1 or 2 keeps the previous dateFormat, which at first is
            // the field's default pattern with no newline.
            if (AppSettings.languageType == 0) {
                currentLocale = new Locale("en");
                this.dateFormat = new SimpleDateFormat("dd MMMM yyyy \n EEEE", currentLocale);
            } else if (AppSettings.languageType == 1) {
                currentLocale = new Locale("ar");
                this.dateFormat = new SimpleDateFormat("dd MMMM yyyy \n EEEE", currentLocale);
            } else if (AppSettings.languageType == 2) {
                currentLocale = new Locale("ms");
                this.dateFormat = new SimpleDateFormat("dd MMMM yyyy \n EEEE", currentLocale);
            }
            this.dayCalendar = Calendar.getInstance();
            if (this.useHijriCalendar.booleanValue()) {
                // MONTH is 0-based, hence the -1.
                this.dayCalendar.set(Calendar.MONTH, this.ramadanMonth - 1);
                this.dayCalendar.set(Calendar.YEAR, this.ramadanYear);
            }
            // Row i is ramadanDay + i. Calendar is lenient by default, so a day past the month end
            // rolls into the next month. The time-of-day fields keep the current clock time.
            this.dayCalendar.set(Calendar.DAY_OF_MONTH, this.ramadanDay + i);
            // Reloaded for every row before computing that row's prayer times.
            AppSettings.loadAngles();
            this.currentDay = new RamadanItem();
            this.currentDay.sethijri(this.dayIndex + " " + getResources().getString(R.string.ramadan) + "\n" + this.hijriYear);
            this.currentDay.setdate("" + this.dateFormat.format(this.dayCalendar.getTime()));
            // The day after the row's date is turned into a HijriDate for the Ramadan flag; with
            // prayerCalendarType 1 the row's own date is used.
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.setTime(this.dayCalendar.getTime());
            gregorianCalendar.set(Calendar.DAY_OF_MONTH, this.dayCalendar.get(Calendar.DAY_OF_MONTH) + 1);
            HijriDate imsakDate = new HijriDate(gregorianCalendar);
            new StringBuilder().append(imsakDate.day).append(" / ").append(HijriDate.getMonthName(imsakDate.month)).append(" / ").append(imsakDate.year);
            if (AppSettings.prayerCalendarType == 1) {
                gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.setTime(this.dayCalendar.getTime());
                imsakDate = new HijriDate(gregorianCalendar);
            }
            HijriConverter.init();
            // The flag gets the Hijri month of that date, so it is set again on every row and the
            // last row's value is the one left at the end.
            AppSettings.setRamadanFlag(HijriConverter.toHijri(imsakDate).month);
            this.prayerTimeSet = new PrayerSchedule();
            // Fills prayerTimeSet for the row's date and location time zone; times[0] is then read
            // as the suhoor base and times[5] as iftar.
            TimeZoneUpdater.applyTimeZone(this, this.prayerTimeSet, this.dayCalendar, false);
            this.prayerTimes = this.prayerTimeSet.times;
            this.firstPrayerTime = this.prayerTimeSet.getFirstTime();
            // Parsing example: "5:10 AM" becomes "5:10AM", then "5:10", giving hours 5 and minutes
            // 10. A "PM" time below 12 gets 12 added, so "1:05 PM" gives 13.
            String time = this.prayerTimes[0].formatTime();
            int imsakOffset = AppSettings.imsakOffset;
            boolean isPM = false;
            if (time.contains(" ")) {
                time = time.replace(" ", "");
            }
            if (time.contains("PM")) {
                time = time.replace("PM", "");
                isPM = true;
            } else if (time.contains("AM")) {
                time = time.replace("AM", "");
            }
            String[] timeParts = time.split(":");
            // Fewer than two parts after splitting on ':' throws ArrayIndexOutOfBoundsException,
            // and a non-numeric part throws NumberFormatException; neither is caught here.
            int hours = Integer.parseInt(String.valueOf(timeParts[0]).trim());
            int minutes = Integer.parseInt(String.valueOf(timeParts[1]).trim());
            if (isPM && hours < 12) {
                hours += 12;
            }
            // Suhoor time is the first prayer time moved back by the configured offset in minutes
            int fajrTimeMins = (hours * 60) + minutes;
            int imsakTimeMins = (fajrTimeMins + 0) - imsakOffset;
            // Example: 5:10 with an offset of 10 gives 310 - 10 = 300 minutes, so imsakHour is 5
            // and minutes 0, shown as "5:00" plus the am string.
            int imsakHour = imsakTimeMins / 60;
            // Hours above 12 drop by 12. Minutes are shown as "00" when zero, with a leading zero
            // below 10 and as they are otherwise; for example 245 minutes gives "4:05".
            String imsakTimeString = (imsakHour > 12 ? imsakHour - 12 : imsakHour) + ":" + (imsakTimeMins - (imsakHour * 60) == 0 ? "00" : imsakTimeMins - (imsakHour * 60) < 10 ? "0" + (imsakTimeMins - (imsakHour * 60)) : (imsakTimeMins - (imsakHour * 60)) + "");
            if (imsakHour < 12) {
                imsakTimeString = imsakTimeString + " " + getResources().getString(R.string.am);
            } else {
                imsakTimeString = imsakTimeString + " " + getResources().getString(R.string.pm);
            }
            this.currentDay.setsuhoor(imsakTimeString);
            // The row's iftar comes from prayer slot 5 of the computed set.
            String iftarTime = this.prayerTimes[5].formatTime().toString();
            String amPmText = "";
            String amPmValue = "";
            if (iftarTime.contains("AM")) {
                amPmText = getResources().getString(R.string.am);
                amPmValue = "AM";
            } else {
                // Malay chooses its own suffix by hour: after mapping 1–11 to 13–23 and 12 to 24,
                // the hours 1–6 and 12 get PTG and 7–11 get MLM.
                if (AppSettings.languageType == 2) {
                    Log.i("time", "prayer-->" + iftarTime);
                    int iftarHour = Integer.parseInt(String.valueOf(iftarTime.split(":")[0]).trim());
                    int iftarHour24 = 0;
                    if (iftarHour == 1) {
                        iftarHour24 = 13;
                    } else if (iftarHour == 2) {
                        iftarHour24 = 14;
                    } else if (iftarHour == 3) {
                        iftarHour24 = 15;
                    } else if (iftarHour == 4) {
                        iftarHour24 = 16;
                    } else if (iftarHour == 5) {
                        iftarHour24 = 17;
                    } else if (iftarHour == 6) {
                        iftarHour24 = 18;
                    } else if (iftarHour == 7) {
                        iftarHour24 = 19;
                    } else if (iftarHour == 8) {
                        iftarHour24 = 20;
                    } else if (iftarHour == 9) {
                        iftarHour24 = 21;
                    } else if (iftarHour == 10) {
                        iftarHour24 = 22;
                    } else if (iftarHour == 11) {
                        iftarHour24 = 23;
                    } else if (iftarHour == 12) {
                        iftarHour24 = 24;
                    }
                    // Malay suffix: afternoon (PTG) or night (MLM)
                    if (iftarHour24 <= 24 && iftarHour24 <= 18 || iftarHour24 == 24) {
                        amPmText = "PTG";
                    } else if (iftarHour >= 7 && iftarHour <= 11) {
                        amPmText = "MLM";
                    }
                    amPmValue = "PM";
                } else {
                    amPmText = "" + getResources().getString(R.string.pm);
                    amPmValue = "PM";
                }
            }
            // Strips the English marker and spaces, then pads to five characters, so "6:45PM"
            // becomes "06:45" before the localized suffix is added.
            String iftarFormatted = iftarTime.replace(amPmValue, "").replace(" ", "");
            if (iftarFormatted.length() < 5) {
                iftarFormatted = "0" + iftarFormatted;
            }
            this.currentDay.setiftaar(iftarFormatted + " " + amPmText);
            this.days.add(this.currentDay);
            this.dayIndex++;
        }
        // A new adapter is made on every rebuild instead of updating the old one.
        this.dayAdapter = new Ramadanadapter(this, this.days);
        this.dayList.setAdapter(this.dayAdapter);
        this.dayList.invalidate();
    }

    /**
     * Counts qualifying back presses in AppSettings. Below 5 it only increments, so presses at
     * counts 0–4 add one. At 5 or more it shows the interstitial if one is loaded, starts loading
     * the next one and resets the count to 0. If no ad is loaded the count stays, so the next
     * press tries again.
     */
    private static void advanceBackCounter() {
        int clicks = AppSettings.getClickNumber();
        if (clicks < 5) {
            AppSettings.setClickNumber(clicks + 1);
        } else if (AdManager.fullscreenAd.isLoaded()) {
            AdManager.fullscreenAd.show();
            AdManager.fullscreenAd.loadAd(new AdRequest.Builder().build());
            AppSettings.setClickNumber(0);
        }
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    shareRamadanTable();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Decides from the stored noAds, first-run and first-display flags whether an interstitial may
     * show before the screen always finishes.
     */
    @Override
    public void onBackPressed() {
        Boolean firstDisplay;
        AppSettings.getInstance(this);
        boolean noAds = AppSettings.isNoAds();
        boolean isFirst = AppSettings.isFirst();
        boolean isFirstDisplay = AppSettings.isFirstDisplay();
        // Ads apply only when no-ads is off. On the same day as the stored launch date, this path
        // advances the counter once per press.
        if (!noAds && !isFirst && !isFirstDisplay) {
            // Dates are compared as yyyyMMdd strings, so any earlier stored date counts as a new
            // day.
            String lastLaunchDate = AppSettings.getLastLaunchDate();
            String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (lastLaunchDate.equals(currentDate)) {
                advanceBackCounter();
            } else if (AdManager.fullscreenAd.isLoaded()) {
                AdManager.fullscreenAd.show();
            } else {
                AdManager.fullscreenAd.loadAd(new AdRequest.Builder().build());
                AdManager.fullscreenAd.show();
                AppSettings.setLastLaunchDate(currentDate);
                AdManager.adClosedListener = new AdManager.AdClosedListener() {
                    public final void onAdClosed() {
                        RamadanView.this.finish();
                    }
                };
            }
            // After this branch the first-run and first-display flags are set true for later
            // presses.
            AppSettings.setFirstRun(Boolean.valueOf(true));
            firstDisplay = Boolean.valueOf(true);
            AppSettings.setFirstDisplay(firstDisplay);
            // On a new day the counter also advances, after the ad attempt above.
            if (!lastLaunchDate.equals(currentDate)) {
                advanceBackCounter();
            }
        } else if (isFirst && !noAds) {
            firstDisplay = Boolean.valueOf(false);
            AppSettings.setFirstDisplay(firstDisplay);
            advanceBackCounter();
        }
        // Runs on every path, so the activity can finish before an ad shown above is closed.
        finish();
    }

    /**
     * Handles the alarm rows, the prayer-times row and the back row by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == this.suhoorAlarmLayout.getId()) {
            TextView alertTextView;
            SpannableString alertText;
            // Turning the suhoor alarm off updates storage, the icon and the static flag and
            // returns without a dialog; turning it on also shows a dialog that only OK can
            // dismiss.
            if (AppSettings.isSuhoorAlarmOn.booleanValue()) {
                AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, Boolean.valueOf(false));
                this.suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);
                AppSettings.isSuhoorAlarmOn = Boolean.valueOf(false);
                return;
            }
            AppSettings.setBooleanSetting(AppSettings.suhoorAlarmKey, Boolean.valueOf(true));
            this.suhoorAlarmIcon.setBackgroundResource(R.drawable.alarmselected);
            AppSettings.isSuhoorAlarmOn = Boolean.valueOf(true);
            alertTextView = new TextView(this);
            alertTextView.setPadding(15, 10, 15, 10);
            alertText = new SpannableString(getResources().getString(R.string.suhooralert));
            // Only web addresses in the alert text become clickable.
            Linkify.addLinks(alertText, Linkify.WEB_URLS);
            alertTextView.setText(alertText);
            alertTextView.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(false);
            alertBuilder.setTitle(getResources().getString(R.string.strsuhoor));
            alertBuilder.setView(alertTextView);
            alertBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertBuilder.show();
        } else if (v.getId() == this.iftaarAlarmLayout.getId()) {
            // The iftar toggle works the same way but shows no dialog.
            if (AppSettings.isIftaarAlarmOn.booleanValue()) {
                AppSettings.setBooleanSetting(AppSettings.iftaarAlarmKey, Boolean.valueOf(false));
                this.iftaarAlarmIcon.setBackgroundResource(R.drawable.alarmunseleced);
                AppSettings.isIftaarAlarmOn = Boolean.valueOf(false);
                return;
            }
            AppSettings.setBooleanSetting(AppSettings.iftaarAlarmKey, Boolean.valueOf(true));
            this.iftaarAlarmIcon.setBackgroundResource(R.drawable.alarmselected);
            AppSettings.isIftaarAlarmOn = Boolean.valueOf(true);
        } else if (v.getId() != this.prayerTimesLayout.getId()) {
            if (v.getId() == this.backLayout.getId()) {
                finish();
            }
        } else if (this.fromPrayerTime) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, PrayersTime.class);
            // The extra tells PrayersTime that the Ramadan screen opened it.
            intent.putExtra("isFromRamadhanScreen", true);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the screen, which also covers the first display after onCreate and
        // the return from settings with a new city.
        refreshDisplay();
    }
}
