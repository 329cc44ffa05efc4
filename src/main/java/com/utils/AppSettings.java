/*
 * Holds the app's settings as static fields, each paired with a string key, and backed by two
 * SharedPreferences files. getInstance must run first: it opens the main settings file, keeps the
 * first context, and rebuilds the theme drawable table for phone or tablet width. loadSettings
 * then copies stored values into the static fields, derives the adjusted prayer offsets and the
 * selected theme drawables, and clears the daily fire flags when the stored date differs from
 * today. Each setter writes one key and commits at once, while a second file holds only the last
 * known location.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.support.v7.app.AlertDialog;

import com.azazqureshi.rennovo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All state is static; the single instance returned by getInstance has no fields of its own and
 * only records that the preferences have been opened.
 */
public final class AppSettings {
    /**
     * Stays null until the first getInstance call, and that null check is what keeps the settings
     * file and stored context from being replaced by later calls.
     */
    static AppSettings instance = null;
    /**
     * Main settings file opened by getInstance; every getter and setter here except the location
     * pair goes through it or its editor, so calling them before getInstance throws
     * NullPointerException.
     */
    public static SharedPreferences settingsPrefs;
    /**
     * Separate file that holds only the last known location; initSettingsPrefs reopens it on each
     * location read or write.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences.Editor settingsEditor;
    /**
     * Context from the first getInstance call only; isLocationSet, isNetworkAvailable and the
     * display metrics in getInstance all use it rather than a later caller's context.
     */
    public static Context context;

    public static String oneTimePurchaseKey = "isOneTimePurchaseDone";
    public static String monthlyPaymentKey = "strMonthlyPayment";
    public static String yearlyPaymentKey = "strYearlyPayment";

    public static boolean isMonthlyPaid = false;
    public static boolean isYearlyPaid = false;

    public static Boolean isRamadan = false;

    public static int uiMode = 0;

    public static Boolean isAdFree = false;

    public static int currentTab = 0;

    public static int launchFlag = 0;


    public static String selectedLanguage = "";
    public static String selectedLanguageCode = "";



    public static String fajrTimeKey = "fajrTime";
    public static String sunriseTimeKey = "sunriseTime";
    public static String dhuhrTimeKey = "dhuhrTime";
    public static String asrTimeKey = "asrTime";
    public static String maghribTimeKey = "maghribTime";
    public static String ishaTimeKey = "ishaTime";
    public static String suraIdKey = "suraId";
    public static String lastSuraId = "";
    public static String suraIdPrefKey = "suraId";
    public static String lastLansalorId = "";
    public static int prayerIndex = 0;
    public static String lansalorId = "";

    public static String locationPermissionKey = "LocationPermission";
    public static int locationPermission = 0;
    public static String userCanceledCityKey = "userCanceledCity";
    public static String userCanceledCity = "";

    public static int cityPosition = 0;
    public static String cityPositionKey = "strcpos";



    public static String imsakKey = "imsak";
    public static int imsakOffset = 0;
    public static String countryCode = "";
    public static String countryCodeKey = "countrycode";


    public static String[] calcMethodNames = { "None","Makkah","Madina","Al-Aqsa", "Egypt", "Mishary", "Beep" };


    /**
     * Twenty method ids kept as strings and indexed by calcMethod in loadSettings, so a stored
     * calcMethod must lie in 0..19; with nothing stored, index 11 gives calcMethodId 3.
     */
    public static String[] calcMethodIds = { "7", "13", "14", "5", "15", "18",
            "16", "17","2","9","8","3","10","0","12","11","4","6","1","19"};


    public static String suhoorAlarmKey = "suhooralarm";
    public static String iftaarAlarmKey = "iftaaralarm";



    public static String copyLocationDbKey = "CopyLocationDb";
    public static Boolean isLocationDbCopied = false;

    public static Boolean isSuhoorAlarmOn = false;
    public static Boolean isIftaarAlarmOn = false;


    public static String firstLaunchKey = "strFirstTime";
    public static Boolean isFirstLaunch = true;

    public static String copyPrayerDbKey = "copyprayerdb";


    public static String prayerDateKey = "prayredate";
    public static String calcMethodKey = "calculationmethod";
    public static String asrMethodKey = "PrayerasrMethod";

    public static String userLatitudeKey = "userLatitude";
    public static String userLongitudeKey = "userLongitude";
    public static String userTimeZoneKey = "userTimeZone";
    public static String userCityKey = "userCity";
    public static String userCountryKey = "usercountry";
    public static String userLocationKey = "userLocation";


    public static Boolean isWelcomeShown = true;
    public static String welcomeShownKey = "striswelcomeshow";


    public static Boolean isLocationPopupShown = true;
    public static String locationPopupKey = "strisLocationPopUp";



    public static Boolean isDownloadIndoTable = true;
    public static String downloadIndoTableKey = "strisDownloadIndotable";


    public static String fajrAdjustKey = "fajrTimeAdjust";
    public static String dhuhrAdjustKey = "dhuhrTimeAdjust";
    public static String asrAdjustKey = "asrTimeAdjust";
    public static String maghribAdjustKey = "maghribTimeAdjust";
    public static String ishaAdjustKey = "ishaTimeAdjust";
    public static String dstAdjustKey = "DSTAdjust";

    public static String prayerCalendarTypeKey = "PrayerCalenderType";
    public static String languageTypeKey = "LanguageType";
    public static String hijriCorrectionKey = "HijriCorrectionday";

    public static String todayVerseKey = "todayverse";
    public static String todayVerseTitleKey = "todayversetitle";

    public static String todayVerse = "";
    public static String todayVerseTitle = "";


    public static String fajrAdhanKey = "fajrAdhan";
    public static String dhuhrAdhanKey = "dhuhrAdhan";
    public static String asrAdhanKey = "asrAdhan";
    public static String maghribAdhanKey = "maghribAdhan";
    public static String ishaAdhanKey = "ishaAdhan";

    public static String fajrAdhanPosKey = "fajrAdhanpos";
    public static String dhuhrAdhanPosKey = "dhuhrAdhanpos";
    public static String asrAdhanPosKey = "asrAdhanpos";
    public static String maghribAdhanPosKey = "maghribAdhanpos";
    public static String ishaAdhanPosKey = "ishaAdhanpos";
    public static String manualLocationKey = "ismanuallocation";

    public static String hijriCalShowKey = "ishijricalshow";
    public static Boolean isHijriCalShown = false;

    public static String automaticDstKey = "isautomaticdst";
    public static Boolean isAutomaticDst = true;

    /**
     * The key includes a trailing space, so it matches only entries written with this same
     * constant.
     */
    public static String  showHijriKey = "ShowHijri ";
    public static Boolean isShowHijri = true;

    public static String showDownloadAlertKey  = "isShowDownloadAlert";
    public static Boolean isShowDownloadAlert = true;

    /**
     * These defaults equal the fallbacks loadSettings uses for the adhan position keys, so the
     * values before loading match those of a fresh install.
     */
    public static int fajrAdhanPos = 6;
    public static int dhuhrAdhanPos = 2;
    public static int asrAdhanPos = 2;
    public static int maghribAdhanPos = 2;
    public static int ishaAdhanPos = 2;


    public static String fajrName = "Fajr";
    public static String dhuhrName = "Dhuhr";
    public static String asrName = "Asr";
    public static String maghribName = "Maghrib";
    public static String ishaName = "Isha";




    /**
     * Matches the fallback used when loadSettings reads the stored int.
     */
    public static int locationDistance = 5000;
    /**
     * The adjusted values are derived rather than stored: applyDstOffset sets them from the
     * per-prayer adjusts plus 60 per DST unit.
     */
    public static int fajrAdjustedTime = 0;
    public static int dhuhrOffset = 0;
    public static int dhuhrAdjustedTime = 0;
    public static int asrAdjustedTime = 0;
    public static int maghribAdjustedTime = 0;
    public static int ishaAdjustedTime = 0;
    public static int adjustmentOffset = 0;

    /**
     * Twelve drawable ids built by getInstance; loadSettings indexes it with the stored theme
     * positions, so it must be filled before loading.
     */
    public static int[] themeDrawables;
    /**
     * Five drawables in the order Fajr, Dhuhr, Asr, Maghrib, Isha, filled by loadSettings from the
     * stored positions.
     */
    public static int[] selectedThemes;


    public static String lastVerseUpdated = "";
    public static String lastHadithUpdated = "";
    public static String lastQuoteUpdated = "";


    //Prayer
    public static int calcMethodId = 11;
    /**
     * Index into calcMethodIds, read from a string key; loadSettings derives calcMethodId from it,
     * replacing calcMethodId's initial value.
     */
    public static int calcMethod = 0;



    public static int asrMethod = 0;



    /**
     * Boxed doubles parsed from string keys; isLocationSet treats an exact 0 in either coordinate
     * as no location.
     */
    public static Double userLatitude = 0.0;
    public static Double userLongitude = 0.0;
    public static Double userTimeZone = 0.0;
    public static String userCity = "", userCountry = "", userLocation = "";
    public static int fajrAdjust = 0;
    public static int prayerDisplayOffset = 0;
    public static int dhuhrAdjust = 0;
    public static int asrAdjust = 0;
    public static int maghribAdjust = 0;
    public static int ishaAdjust = 0;


    public static int dstAdjust = 0;
    public static int prayerCalendarType = 0;
    public static int languageType = 0;
    /**
     * Starts at -1, the same fallback loadSettings uses when no correction is stored.
     */
    public static int hijriCorrection = -1;

    public static int fajrAdhanId = 0;
    public static int dhuhrAdhanId = 0;
    public static int asrAdhanId = 0;
    public static int maghribAdhanId = 0;
    public static int ishaAdhanId = 0;

    public static String timeZoneIdKey = "timeZoneId";
    public static String timeZoneId = "";
    public static String hijriDateKey = "hijriDate";
    /**
     * Stays null until loadSettings runs; when nothing is cached it becomes today in MM/dd/yyyy.
     */
    public static String prayerDate;



    public static String fajrThemePosKey = "fajrThemepos";
    public static String dhuhrThemePosKey = "dhuhrThemepos";
    public static String asrThemePosKey = "asrThemepos";
    public static String maghribThemePosKey = "maghribThemepos";
    public static String ishaThemePosKey = "ishaThemepos";

    public static int fajrTheme = 0;
    public static int dhuhrTheme = 0;
    public static int asrTheme = 0;
    public static int maghribTheme = 0;
    public static int ishaTheme = 0;



    public static Boolean isPlayFajr = true;
    public static Boolean isPlayDhuhr = false;
    public static Boolean isPlayAsr = false;
    public static Boolean isPlayMaghrib = true;
    public static Boolean isPlayIsha = true;

    public static Boolean isFireVerse = true;
    public static Boolean isHadithMode = false;
    public static Boolean isManualLocation = false;

    /**
     * Differs from prayerDateKey only in letter case; SharedPreferences keys are case-sensitive,
     * so the two read separate entries.
     */
    public static String prayerDateCacheKey = "prayreDate";
    public static String playFajrKey = "isplayfajr";
    public static String playDhuhrKey = "isplaydhuhr";
    public static String playAsrKey = "isplayasr";
    public static String playMaghribKey = "isplaymaghrib";
    public static String playIshaKey = "isplayisha";
    public static String fireVerseKey = "isfireverse";
    public static String hadithModeKey = "hadithmode";
    public static int hadithMode = 0;
    public static String needBedtimeKey = "needbedtime";
    public static Boolean needBedtime = true;
    public static String needAlkhafKey = "needalkhaf";
    public static Boolean needAlkhaf = true;
    public static String showPrayerTimeKey = "isshowprayertime";
    public static Boolean showPrayerTime = true;
    public static String newLocationFoundKey = "isnewlocationfound";
    public static Boolean newLocationFound = true;
    public static String purchaseKey = "ispurchase";
    public static String isFirstTimeKey = "isFirstTime";
    public static String isFlagKey = "isFlag";
    public static String isWeekDayShowKey = "isWeekDayShow";



    public static Boolean isPurchased = false;
    public static Boolean isFirstTime = false;
    public static Boolean isFlag = false;
    public static Boolean isWeekDayShow = false;


    public static int defaultPrayerOffset = 2;


    public static Boolean isVerseAlarmFirstTime = false;
    public static String verseAlarmFirstTimeKey = "isversealarmfirsttime";


    public static Boolean isHadithAlarmFirstTime = false;
    public static String hadithAlarmFirstTimeKey = "ishadithalarmfirsttime";

    public static Boolean isQuotesAlarmFirstTime = false;
    public static String quotesAlarmFirstTimeKey = "isquotesalarmfirsttime";


    public static String prayerTimeInfoAlertKey = "prayerTimeinfoalertshow";
    public static Boolean isPrayerTimeInfoAlertShown = true;


    public static String customFajrKey = "Custommethodfajr";
    public static String customIshaKey = "Custommethodisha";

    /**
     * Only loadAngles reloads these; loadSettings leaves them at their current values.
     */
    public static Double customFajrAngle = 18.00;
    public static Double customIshaAngle = 17.00;


    /**
     * Throws ClassCastException if the key holds a non-string value, so numeric settings saved
     * with setIntSetting cannot be read through here.
     */
    public static String getStringSetting(String key, String defaultValue) {
        return settingsPrefs.getString(key, defaultValue);
    }

    /**
     * commit saves synchronously on the caller's thread and returns when done; every setter in
     * this class commits the same way.
     */
    public static void setClickNumber(int i){
        settingsEditor.putInt("click_number",i);
        settingsEditor.commit();
    }


    /**
     * Opens the location file and creates a new editor on every call, replacing the previous
     * editor.
     */
    public static void initSettingsPrefs(Context context) {
        prefs = context.getSharedPreferences("ISLAMICCALFREE", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Calls getInstance first so the main settings and context exist, then stores latitude and
     * longitude as decimal strings built by concatenation; location must be non-null.
     */
    public static void saveLastLocation(Context context, Location location) {
        AppSettings.getInstance(context);
        initSettingsPrefs(context);
        prefsEditor.putString("SettingsLastLatitude", location.getLatitude()+"");
        prefsEditor.putString("SettingsLastLongitude", location.getLongitude()+"");
        prefsEditor.commit();
    }

    public static void setFirstRun(Boolean isFirst) {
        settingsEditor.putBoolean("isFirst", isFirst);
        settingsEditor.commit();
    }

    public static void setLastLaunchDate(String date) {
        settingsEditor.putString("last_launch_date", date);
        settingsEditor.commit();
    }

    /**
     * Stores a real int, so the value must be read back with getIntSetting and not
     * getStringSetting, which would throw ClassCastException.
     */
    public static void setIntSetting(String key, int value) {
        settingsEditor.putInt(key, value);
        settingsEditor.commit();
    }

    public static void setBooleanSetting(String key, Boolean value) {
        settingsEditor.putBoolean(key, value);
        settingsEditor.commit();
    }

    /**
     * Reads false when the flag was never written.
     */
    public static boolean isRegistrationDone() {
        return settingsPrefs.getBoolean("isRegistrationDone", false);
    }

    public static boolean getBooleanSetting(String key, boolean defaultValue) {
        return settingsPrefs.getBoolean(key, defaultValue);
    }

    /**
     * Private; loadSettings uses it only for locationDistance, imsakOffset and locationPermission,
     * the settings stored as real ints rather than strings.
     */
    private static int getIntSetting(String key, int defaultValue) {
        return settingsPrefs.getInt(key, defaultValue);
    }





    /**
     * Only the first call opens the settings file and keeps its context; every call, including
     * later ones, recomputes the screen size and rebuilds themeDrawables.
     */
    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            AppSettings.context = context;
            String prefsName="IslamicProSettings";

            settingsPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            settingsEditor = settingsPrefs.edit();


            instance = new AppSettings();
        }
        // Metrics come from the context stored on the first call
        DisplayMetrics metrics = AppSettings.context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; for example, 1080x1920 px at density 3.0 is 360x640
        // dp.
        float dpHeight = metrics.heightPixels / metrics.density;
        float dpWidth = metrics.widthPixels / metrics.density;

        // The smaller side makes the test independent of orientation: 360 dp selects the phone
        // set, while 1600x2560 px at density 2.0 gives 800 dp and the tablet set.
        float smallestWidth = Math.min(dpWidth,dpHeight);

        Boolean isTablet = false;

        if(smallestWidth >= 720) {
            isTablet = true;
        }
        // Any width of 600 dp or more marks a tablet, and that already includes widths of 720 dp
        // and above.
        if(smallestWidth >= 600) {
            isTablet = true;
        }




        // Both tables hold twelve entries with the same default drawable at index 0, so a stored
        // theme position picks the same slot on phones and on tablets.
        if(isTablet) {
            themeDrawables = new int[]{
                    R.drawable.defaulttheme,
                    R.drawable.tabprayerthemeimg2,
                    R.drawable.tabprayerthemeimg3,
                    R.drawable.tabprayerthemeimg4,
                    R.drawable.tabprayerthemeimg5,
                    R.drawable.tabprayerthemeimg6,
                    R.drawable.tabprayerthemeimg7,
                    R.drawable.tabprayerthemeimg8,
                    R.drawable.tabprayerthemeimg9,
                    R.drawable.tabprayerthemeimg10,
                    R.drawable.tabprayerthemeimg11,
                    R.drawable.tabprayerthemeimg12
            };
        } else {
            themeDrawables = new int[]{
                    R.drawable.defaulttheme,
                    R.drawable.prayerthemeimg2,
                    R.drawable.prayerthemeimg3,
                    R.drawable.prayerthemeimg4,
                    R.drawable.prayerthemeimg5,
                    R.drawable.prayerthemeimg6,
                    R.drawable.prayerthemeimg7,
                    R.drawable.prayerthemeimg8,
                    R.drawable.prayerthemeimg9,
                    R.drawable.prayerthemeimg10,
                    R.drawable.prayerthemeimg11,
                    R.drawable.prayerthemeimg12
            };
        }

        return instance;
    }


    /**
     * Sets isRamadan only when hijriMonth is exactly 9, and any other value, including an
     * out-of-range one, clears it; nothing is persisted.
     */
    public static void setRamadanFlag(int hijriMonth) {
        if(hijriMonth==9) {
            isRamadan = true;
        } else {
            isRamadan = false;
        }
    }


    public static void setFirstDisplay(Boolean isFirst) {
        settingsEditor.putBoolean("isFirstDisplay", isFirst);
        settingsEditor.commit();
    }


    /**
     * Used both by callers and by loadSettings itself when it resets the cached prayer date.
     */
    public static void setStringSetting(String key, String value) {
        settingsEditor.putString(key, value);
        settingsEditor.commit();
    }

    /**
     * Needs the context from getInstance; returns true only when both coordinates are nonzero and
     * userCity is neither empty nor the localized set-location prompt.
     */
    public static boolean isLocationSet() {
        if(userLatitude!=0 && userLongitude!=0 && !userCity.equals("") && !userCity.equals(context.getString(R.string.strSetLocation))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the two strings from the location file, and with nothing saved both default to "0",
     * giving a Location at 0,0. A stored value that is not a number makes parseDouble throw
     * NumberFormatException. The provider name is empty.
     */
    public static Location getLastLocation(Context context) {
        AppSettings.getInstance(context);
        initSettingsPrefs(context);
        Location loc = new Location("");
        String lat = prefs.getString("SettingsLastLatitude", "0");
        String lng = prefs.getString("SettingsLastLongitude", "0");

        loc.setLatitude(Double.parseDouble(lat));
        loc.setLongitude(Double.parseDouble(lng));

        return loc;
    }


    /**
     * Recomputes the five adjusted times from the already loaded per-prayer adjusts, so it must
     * run after they are read. Each gains 60 per DST unit: fajrAdjust 2 with dstOffset 1 gives 62,
     * and with dstOffset -1 gives -58. dhuhrOffset and adjustmentOffset hold only the DST part.
     */
    public static void applyDstOffset(int dstOffset) {
        fajrAdjustedTime = fajrAdjust + dstOffset * 60;
        dhuhrAdjustedTime = dhuhrAdjust + dstOffset * 60;
        asrAdjustedTime = asrAdjust + dstOffset * 60;
        maghribAdjustedTime = maghribAdjust + dstOffset * 60;
        ishaAdjustedTime = ishaAdjust + dstOffset * 60;
        dhuhrOffset = 0 + dstOffset * 60;
        adjustmentOffset = dhuhrOffset;
    }

    /**
     * Reads the stored noads flag, which defaults to false; the isAdFree field plays no part in
     * the result.
     */
    public static boolean isNoAds() {
        return settingsPrefs.getBoolean("noads", false);
    }

    /**
     * Builds a cancelable dialog titled with the loading string and holding a centered
     * indeterminate spinner; it does not show the dialog, so the caller must call show and later
     * dismiss it.
     */
    public static AlertDialog createLoadingDialog(Context context) {
        AlertDialog loading = new AlertDialog.Builder(context).create();
        loading.setTitle(context.getString(R.string.loading));

        ProgressBar pbar = new ProgressBar(context);
        pbar.setIndeterminate(true);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(param);

        pbar.setLayoutParams(param);
        // setPadding takes pixels, so this padding is 14 px at every screen density.
        pbar.setPadding(14, 14, 14, 14);
        layout.addView(pbar);

        loading.setView(layout);
        loading.setCancelable(true);
        return loading;
    }



    public static boolean isFirst() {
        return settingsPrefs.getBoolean("isFirst", false);
    }

    public static boolean isFirstDisplay() {
        return settingsPrefs.getBoolean("isFirstDisplay", false);
    }

    public static String getLastLaunchDate() {
        return settingsPrefs.getString("last_launch_date", "");
    }

    public static int getClickNumber()
    {
        return settingsPrefs.getInt("click_number",0);
    }

    /**
     * Uses the stored context and needs the network-state permission; returns false when there is
     * no active network or when the active network is not connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * The result comes only from the stored purchaseKey flag; the monthly and yearly fields are
     * logged but do not change it.
     */
    public static boolean isPurchaseActive(){
        Log.e("INAPPLOG","yearlyPayment="+isYearlyPaid);
        Log.e("INAPPLOG","monthlyPayment="+isMonthlyPaid);

        boolean ispurchase = settingsPrefs.getBoolean(AppSettings.purchaseKey,false);
        Log.e("INAPPLOG","ispurchase="+ispurchase);
        return ispurchase;
    }



    /**
     * Maps languageType 1, 2 and 3 to fixed language codes; 0 and any other value fall back to the
     * device default locale.
     */
    public static Locale getLocale(){
        switch (languageType){
            case 0:
                return Locale.getDefault();
            case 1:
                return new Locale("ar");
            case 2:
                return new Locale("ms");
            case 3:
                return new Locale("in");

        }
        return Locale.getDefault();
    }


    /**
     * Requires getInstance first, because settingsPrefs must be open and themeDrawables built.
     * Most numeric settings are stored as strings and parsed, so a non-numeric value throws
     * NumberFormatException and stops loading partway, leaving the later fields at their old
     * values. It also writes to preferences when the day has changed.
     */
    public static void loadSettings(){

        hadithMode = Integer.parseInt(getStringSetting(hadithModeKey, "0"));
        timeZoneId = getStringSetting(timeZoneIdKey,"");



        locationDistance = getIntSetting("locationDistance", 5000);


        lastVerseUpdated = getStringSetting("lastupdatedVerse", "");
        lastHadithUpdated = getStringSetting("lastupdatedHadith", "");
        lastQuoteUpdated = getStringSetting("lastupdatedQuote", "");

        imsakOffset = getIntSetting(imsakKey,5);
        // The fallback is a single space, not an empty string, so an absent key is distinguishable
        // from an empty one.
        countryCode = getStringSetting(countryCodeKey, " ");

        isLocationDbCopied = getBooleanSetting(copyLocationDbKey,false);

        locationPermission = getIntSetting(locationPermissionKey,0);

        userCanceledCity = getStringSetting(userCanceledCityKey,"");
        cityPosition = Integer.parseInt(getStringSetting(cityPositionKey,"0"));

        lansalorId = getStringSetting("tasbeehid","");

        // calcMethod must lie in 0..19 or the next lookup throws ArrayIndexOutOfBoundsException;
        // the default 11 yields calcMethodId 3.
        calcMethod = Integer.parseInt(getStringSetting(calcMethodKey,"11"));
        calcMethodId = Integer.parseInt(calcMethodIds[calcMethod]);

        isDownloadIndoTable = getBooleanSetting(downloadIndoTableKey,true);
        isWelcomeShown = getBooleanSetting(welcomeShownKey,true);

        isLocationPopupShown = getBooleanSetting(locationPopupKey,true);

        fajrAdhanId = Integer.parseInt(getStringSetting(fajrAdhanKey,"6"));
        dhuhrAdhanId = Integer.parseInt(getStringSetting(dhuhrAdhanKey,"2"));
        asrAdhanId = Integer.parseInt(getStringSetting(asrAdhanKey,"2"));
        maghribAdhanId = Integer.parseInt(getStringSetting(maghribAdhanKey,"2"));
        ishaAdhanId = Integer.parseInt(getStringSetting(ishaAdhanKey,"2"));


        asrMethod = Integer.parseInt(getStringSetting(asrMethodKey,"0"));

        fajrAdjust = Integer.parseInt(getStringSetting(fajrAdjustKey,"0"));
        dhuhrAdjust = Integer.parseInt(getStringSetting(dhuhrAdjustKey,"0"));
        asrAdjust = Integer.parseInt(getStringSetting(asrAdjustKey,"0"));

        maghribAdjust = Integer.parseInt(getStringSetting(maghribAdjustKey,"0"));
        ishaAdjust = Integer.parseInt(getStringSetting(ishaAdjustKey,"0"));

        dstAdjust = Integer.parseInt(getStringSetting(dstAdjustKey,"0"));
        prayerCalendarType = Integer.parseInt(getStringSetting(prayerCalendarTypeKey,"0"));
        languageType = Integer.parseInt(getStringSetting(languageTypeKey,"0"));
        hijriCorrection = Integer.parseInt(getStringSetting(hijriCorrectionKey,"-1"));


        userLatitude = Double.parseDouble(getStringSetting(userLatitudeKey, "0.0"));
        userLongitude = Double.parseDouble(getStringSetting(userLongitudeKey,"0.0"));
        userTimeZone = Double.parseDouble(getStringSetting(userTimeZoneKey,"0"));
        userCity = getStringSetting(userCityKey,"");
        userCountry = getStringSetting(userCountryKey,"");
        // An absent key yields a single space, so the Manual Selection fallback below applies only
        // when an empty string was actually stored.
        userLocation = getStringSetting(userLocationKey," ");

        if(userLocation.equals("")) {
            userLocation = "Manual Selection";
        }

        todayVerse = getStringSetting(todayVerseKey,"");
        todayVerseTitle = getStringSetting(todayVerseTitleKey,"");


        fajrAdhanPos = Integer.parseInt(getStringSetting(fajrAdhanPosKey,"6"));
        dhuhrAdhanPos = Integer.parseInt(getStringSetting(dhuhrAdhanPosKey,"2"));
        asrAdhanPos = Integer.parseInt(getStringSetting(asrAdhanPosKey,"2"));
        maghribAdhanPos = Integer.parseInt(getStringSetting(maghribAdhanPosKey,"2"));
        ishaAdhanPos = Integer.parseInt(getStringSetting(ishaAdhanPosKey,"2"));


        // Runs only after dstAdjust and all five per-prayer adjusts are loaded, since it derives
        // the adjusted times from them.
        applyDstOffset(dstAdjust);

        isPlayFajr = getBooleanSetting(playFajrKey,true);
        isPlayDhuhr = getBooleanSetting(playDhuhrKey,false);
        isPlayAsr = getBooleanSetting(playAsrKey,false);
        isPlayMaghrib = getBooleanSetting(playMaghribKey,true);
        isPlayIsha = getBooleanSetting(playIshaKey,true);
        isFireVerse = getBooleanSetting(fireVerseKey,true);

        isFirstLaunch = getBooleanSetting(firstLaunchKey,true);

        // Only hadithMode 1 turns hadith mode on; 0, 2 or any other value leaves it off.
        isHadithMode = hadithMode == 1;

        isManualLocation = getBooleanSetting(manualLocationKey,false);
        isHijriCalShown = getBooleanSetting(hijriCalShowKey,false);



        String todayDate = "";

        // Today's date in MM/dd/yyyy serves only as the fallback for prayerDate when nothing is
        // cached; it is not saved.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(calendar.getTimeInMillis());
        todayDate = sdf.format(date);
        prayerDate = getStringSetting(prayerDateCacheKey, todayDate);



        // Positions default to 1 and index themeDrawables, so each stored position must lie in
        // 0..11.
        fajrTheme = Integer.parseInt(getStringSetting(fajrThemePosKey,"1"));
        dhuhrTheme  = Integer.parseInt(getStringSetting(dhuhrThemePosKey,"1"));
        asrTheme = Integer.parseInt(getStringSetting(asrThemePosKey,"1"));
        maghribTheme = Integer.parseInt(getStringSetting(maghribThemePosKey,"1"));
        ishaTheme = Integer.parseInt(getStringSetting(ishaThemePosKey,"1"));

        // Uses the table built by the most recent getInstance call, so the positions map to phone
        // or tablet drawables for the current screen.
        selectedThemes = new int[]{
                themeDrawables[fajrTheme],
                themeDrawables[dhuhrTheme],
                themeDrawables[asrTheme],
                themeDrawables[maghribTheme],
                themeDrawables[ishaTheme]
        };

        isSuhoorAlarmOn = getBooleanSetting(suhoorAlarmKey,false);
        isIftaarAlarmOn = getBooleanSetting(iftaarAlarmKey,false);





        //Prayer Fire

        needBedtime = getBooleanSetting(needBedtimeKey,true);

        // Separate daily cache in yyyy-MM-dd, compared with today to decide whether the once-a-day
        // fire flags are reset.
        String strCacheDate =
                getStringSetting(prayerDateKey,"");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String strNewDate = sdf2.format(new Date());
        // With nothing cached, as on a first run, today is stored and all nine fire flags are
        // cleared, each with its own commit.
        if(strCacheDate.toString().equals("")) {
            String today;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            today = dateFormat.format(new Date());
            setStringSetting(prayerDateKey, today);

            setBooleanSetting("fjarfire",false);
            setBooleanSetting("dhurfire",false);
            setBooleanSetting("asrfire",false);
            setBooleanSetting("maghribfire",false);
            setBooleanSetting("ishafire",false);
            setBooleanSetting("jumualkahf",false);
            setBooleanSetting("suhoorfire",false);
            setBooleanSetting("bedtimefire",false);
            setBooleanSetting("iftaarfire",false);



        } else {
            SimpleDateFormat sdfe = new SimpleDateFormat("yyyy-MM-dd");
            Date cachedDate = null;
            Date newDate = null;
            try {
                // Both strings are parsed with the same pattern, so the same day gives equal
                // midnight Dates whatever the time of day.
                cachedDate = sdfe.parse(strCacheDate);
                newDate = sdfe.parse(strNewDate);
                // On the same day the flags are kept; any different day, earlier or later, stores
                // today and clears the same nine flags.
                if (cachedDate.equals(newDate)) {
                } else {
                    setStringSetting(prayerDateKey,strNewDate);
                    setBooleanSetting("fjarfire",false);
                    setBooleanSetting("dhurfire",false);
                    setBooleanSetting("asrfire",false);
                    setBooleanSetting("maghribfire",false);
                    setBooleanSetting("ishafire",false);
                    setBooleanSetting("jumualkahf",false);
                    setBooleanSetting("suhoorfire",false);
                    setBooleanSetting("bedtimefire",false);
                    setBooleanSetting("iftaarfire",false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        needAlkhaf = getBooleanSetting(needAlkhafKey,true);


        // Reloads the stored purchase flag, overwriting any in-memory value set without saving.
        isPurchased = getBooleanSetting(purchaseKey,false);
        isFirstTime = getBooleanSetting(isFirstTimeKey,false);

        isVerseAlarmFirstTime = getBooleanSetting(verseAlarmFirstTimeKey,false);
        isHadithAlarmFirstTime = getBooleanSetting(hadithAlarmFirstTimeKey,false);
        isQuotesAlarmFirstTime = getBooleanSetting(quotesAlarmFirstTimeKey,false);


        isFlag = getBooleanSetting(isFlagKey,false);
        isWeekDayShow = getBooleanSetting(isWeekDayShowKey,false);

        showPrayerTime = getBooleanSetting(showPrayerTimeKey,true);
        newLocationFound = getBooleanSetting(newLocationFoundKey,true);
        isAutomaticDst = getBooleanSetting(automaticDstKey,true);
        isShowDownloadAlert = getBooleanSetting(showDownloadAlertKey,true);
        isShowHijri = getBooleanSetting(showHijriKey,true);

        isPrayerTimeInfoAlertShown = getBooleanSetting(prayerTimeInfoAlertKey,true);


    }


    /**
     * Requires getInstance first; the angles are stored as strings, so a non-numeric value throws
     * NumberFormatException.
     */
    public static void loadAngles() {
        customFajrAngle = Double.parseDouble(getStringSetting(customFajrKey,"18.00"));
        customIshaAngle = Double.parseDouble(getStringSetting(customIshaKey,"17.00"));
    }



}
