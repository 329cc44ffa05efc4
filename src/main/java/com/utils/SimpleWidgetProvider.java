/*
 * Renders a home-screen app widget that shows the day's prayer times, Gregorian and Hijri dates,
 * the user's location and a verse from QuranDbHelper. onUpdate loads AppSettings and VerseSettings
 * and builds a PrayerSchedule, passing it through TimeZoneUpdater.applyTimeZone. Then, for each
 * widget id, it fills a RemoteViews layout and pushes it to AppWidgetManager. formatPrayerTime,
 * translateMonth and translateHijriMonth turn raw strings into localized labels and read the
 * context field, so onUpdate must set that field before calling them. The current prayer's row is
 * highlighted with its adhan icon swapped, and tapping the widget opens HomeScreen.
 */
package com.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.Garvalix.QuranDbHelper;
import com.dralafen.SessionCache;
import com.azazqureshi.rennovo.R;
import com.sydatro.PrayerSchedule;
import com.sydatro.prayer.PrayerTime;
import com.sydatro.timezone.TimeZoneUpdater;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.rennovo.HomeScreen;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implementation of App Widget functionality.
 */
public class SimpleWidgetProvider extends AppWidgetProvider {

    /**
     * Created fresh on each onUpdate and handed to TimeZoneUpdater together with prayerCalculator.
     * The date blocks build their own calendars instead of using this one.
     */
    Calendar calendar;
    /**
     * Assigned in onUpdate before any formatting call. The PM branch of formatPrayerTime and both
     * translate methods read this field, so calling them before it is set throws
     * NullPointerException.
     */
    Context context;
    AppSettings settings;
    PrayerSchedule prayerCalculator;
    /**
     * Filled from prayerCalculator.prayerTimes on each update and shared by every widget drawn in
     * that pass.
     */
    PrayerTime[] prayerTimes;
    /**
     * Its index decides which row gets the highlight. Values 0, 1, 2, 3, 5 and 6 have branches;
     * any other value leaves the rows with their layout colours and the regular icons.
     */
    PrayerTime currentPrayer;

    QuranDbHelper quranHelper;

    int counter = 0;

    // converts a 12-hour clock PM hour to the 24-hour clock, 0 for anything else
    private static int toPmHour(int hour) {
      // For example 3 gives 15 and 12 gives 24. An hour of 0 or above 12 gives 0, which
      // formatPrayerTime then treats like an hour up to 18.
      return   hour==1?13:hour==2?14:hour==3?15:hour==4?16:hour==5?17
                :hour==6?18:hour==7?19:hour==8?20:hour==9?21:hour==10?22:hour==11?23:hour==12?24:0;
    }

    /**
     * Turns a formatted time into a zero-padded string with a localized suffix. Text containing AM
     * gets R.string.am. Anything else goes to the PM branch, where languageType 2 picks between
     * two fixed suffixes by hour and other languages use R.string.pm. Example: "5:30 AM" loses AM
     * and its spaces to give "5:30", whose length 4 is under 5, so the result is "05:30 " followed
     * by the am string.
     */
    private String formatPrayerTime(Context context,String strprayertime) {
        String strAmPm = "";
        if (strprayertime.contains("AM")) {
            strAmPm = context.getResources().getString(R.string.am);
            strprayertime = strprayertime.replace("AM", "");
        }
        else {
            if (AppSettings.languageType == 2) {
                Log.i("time","prayer-->" + strprayertime);
                // Takes the text before the first colon as the hour, and a non-numeric hour makes
                // parseInt throw NumberFormatException. Example: "7:15 PM" gives hour 7 and pmHour
                // 19, so the suffix becomes MLM.
                int hour = Integer.parseInt(strprayertime.split(":")[0].trim());
                int pmHour = toPmHour(hour);
                // period suffix by hour: up to 6 PM (and 12 PM) "PTG", 7 to 11 PM "MLM"
                if ((pmHour<=24 && pmHour<=18) || pmHour == 24) {
                  // Also chosen when toPmHour returns 0, that is, for an hour outside 1 to 12.
                  strAmPm = "PTG";
                } else if (hour>=7 && hour<=11) {
                  strAmPm = "MLM";
                }
            } else {
                strAmPm = this.context.getResources().getString(R.string.pm);
            }
            // PM is removed whichever suffix was chosen, so a time containing neither AM nor PM
            // passes through with only its spaces removed.
            strprayertime = strprayertime.replace("PM", "");
        }


        // Removes every space, including the one that separated the time from the AM or PM marker.
        strprayertime = strprayertime.replace(" ", "");

        String strtemp = "0";
        int intStrLength = strprayertime.length();

        // A string shorter than five characters is treated as having a single hour digit, so
        // "5:30" becomes "05:30" while "12:05" is left as it is.
        if (intStrLength < 5) {
            strtemp = strtemp + strprayertime;
            return strtemp + " " + strAmPm;
        }
        return  strprayertime + " " + strAmPm;
    }
    /**
     * Maps an English Hijri month name to its localized string resource by exact, case-sensitive
     * match. A null argument throws NullPointerException, and any other spelling returns null. In
     * lblislamicmonth that null value becomes the text null through string concatenation.
     */
    private String translateHijriMonth(String strHijriMonth) {
        String strMonth;
        if (strHijriMonth.toString().equals("Muharram")) {
            strMonth = context.getResources().getString(R.string.muharram);
        }
        else if (strHijriMonth.toString().equals("Safar")){
            strMonth = context.getResources().getString(R.string.safar);
        }
        else if (strHijriMonth.toString().equals("Rabi Al-Awwal")){
            strMonth = context.getResources().getString(R.string.rabi_al_awwal);
        }
        else if (strHijriMonth.toString().equals("Rabi Al-Akhar")){
            strMonth = context.getResources().getString(R.string.rabi_al_akhar);
        }
        else if (strHijriMonth.toString().equals("Jumada Al-Awwal")){
            strMonth = context.getResources().getString(R.string.jumada_al_awwal);
        }
        else if (strHijriMonth.toString().equals("Jumada Al-Akhar")){
            strMonth = context.getResources().getString(R.string.jumada_al_akhar);
        }
        else if (strHijriMonth.toString().equals("Rajab")){
            strMonth = context.getResources().getString(R.string.rajab);
        }
        else if (strHijriMonth.toString().equals("Shaban")){
            strMonth = context.getResources().getString(R.string.shaban);
        }
        else if (strHijriMonth.toString().equals("Ramadhan")){
            strMonth = context.getResources().getString(R.string.ramadhan);
        }
        else if (strHijriMonth.toString().equals("Shawwal")){
            strMonth = context.getResources().getString(R.string.shawwal);
        }
        else if (strHijriMonth.toString().equals("Dhul-Qada")){
            strMonth = context.getResources().getString(R.string.dhul_qada);
        }
        else if (strHijriMonth.toString().equals("Dhul-Hijjah")){
            strMonth = context.getResources().getString(R.string.dhul_hijjah);
        }
        else {
            return null;
        }
        return strMonth;
    }

    /**
     * Performs the same exact-match lookup for English Gregorian month names, January to December,
     * and returns null for any other text. Like the Hijri version, it reads the context field.
     */
    private String translateMonth(String strMonth) {
        String strTranslatedMonth;
        if (strMonth.toString().equals("January")) {
            strTranslatedMonth = context.getResources().getString(R.string.january);
        }
        else if (strMonth.toString().equals("February")) {
            strTranslatedMonth = context.getResources().getString(R.string.february);
        }
        else if (strMonth.toString().equals("March")) {
            strTranslatedMonth = context.getResources().getString(R.string.march);
        }
        else if (strMonth.toString().equals("April")) {
            strTranslatedMonth = context.getResources().getString(R.string.april);
        }
        else if (strMonth.toString().equals("May")) {
            strTranslatedMonth = context.getResources().getString(R.string.may);
        }
        else if (strMonth.toString().equals("June")) {
            strTranslatedMonth = context.getResources().getString(R.string.june);
        }
        else if (strMonth.toString().equals("July")) {
            strTranslatedMonth = context.getResources().getString(R.string.july);
        }
        else if (strMonth.toString().equals("August")) {
            strTranslatedMonth = context.getResources().getString(R.string.august);
        }
        else if (strMonth.toString().equals("September")) {
            strTranslatedMonth = context.getResources().getString(R.string.september);
        }
        else if (strMonth.toString().equals("October")) {
            strTranslatedMonth = context.getResources().getString(R.string.october);
        }
        else if (strMonth.toString().equals("November")) {
            strTranslatedMonth = context.getResources().getString(R.string.november);
        }
        else if (strMonth.toString().equals("December")) {
            strTranslatedMonth = context.getResources().getString(R.string.december);
        }
        else {
            return null;
        }
        return strTranslatedMonth;
    }

    /**
     * A new RemoteViews is built for each widget id and stored here, so the field only ever holds
     * the one from the latest loop pass.
     */
    RemoteViews widgetViews;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("Schedule", "On recieve " + intent.getAction());
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
        // With an empty id array the loop is skipped, but settings, the database helper and the
        // prayer times are still prepared.
        final int N = appWidgetIds.length;
        calendar = Calendar.getInstance();
        // Sets the day to its own current value, so the calendar keeps the current date and time.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));

        settings = AppSettings.getInstance(context);
        // The loop later reads static AppSettings fields such as languageType, the play flags,
        // hijriCorrection and userCity after this load.
        AppSettings.loadSettings();

        VerseSettings.getInstance(context);
        VerseSettings.loadSettings();

        // Created on each update; it supplies the verse text near the end of every loop pass.
        quranHelper = new QuranDbHelper(context);


        //---calculate the prayer times---
        prayerCalculator = new PrayerSchedule();


        this.context = context;


        // prayerTimes and the current prayer are read from prayerCalculator only after this call
        // has run with the same calendar.
        TimeZoneUpdater.applyTimeZone(context, prayerCalculator, calendar, false);

        prayerTimes = prayerCalculator.prayerTimes;

        // Computed once per update, so every widget in this pass highlights the same prayer.
        currentPrayer = prayerCalculator.getCurrentPrayer();

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            widgetViews = new RemoteViews(context.getPackageName(), R.layout.widget_view);

            // The header joins two localized strings, each in its own font colour, and
            // Html.fromHtml turns the markup into styled text for the label.
            String strHtmltext = "<font color=#ffffff>" + context.getResources().getString(R.string.strIslam) + "</font>";
            strHtmltext = strHtmltext + "<font color=#f8f893>" + context.getResources().getString(R.string.strPro) + "</font>";
            widgetViews.setTextViewText(R.id.lblheader, Html.fromHtml(strHtmltext));

            // Slots 1 and 4 of prayerTimes are not shown. The five labels use slots 0, 2, 3, 5 and
            // 6, each passed through formatPrayerTime.
            widgetViews.setTextViewText(R.id.lblfajrtime, formatPrayerTime(context, prayerTimes[0].formatTime().toString()));
            widgetViews.setTextViewText(R.id.lbldhuhrtime, formatPrayerTime(context, prayerTimes[2].formatTime().toString()));
            widgetViews.setTextViewText(R.id.lblasrtime, formatPrayerTime(context, prayerTimes[3].formatTime().toString()));
            widgetViews.setTextViewText(R.id.lblmaghribtime, formatPrayerTime(context, prayerTimes[5].formatTime().toString()));
            widgetViews.setTextViewText(R.id.lblishatime, formatPrayerTime(context, prayerTimes[6].formatTime().toString()));

            widgetViews.setTextViewText(R.id.lblfajr, context.getResources().getString(R.string.fajr));
            widgetViews.setTextViewText(R.id.lbldhuhr, context.getResources().getString(R.string.dhur));
            widgetViews.setTextViewText(R.id.lblasr, context.getResources().getString(R.string.asr));
            widgetViews.setTextViewText(R.id.lblmaghrib, context.getResources().getString(R.string.maghrib));
            widgetViews.setTextViewText(R.id.lblisha, context.getResources().getString(R.string.isha));

            widgetViews.setTextViewText(R.id.lblverseoftheday, context.getResources().getString(R.string.verseday1));

            // Each prayer's adhan flag picks the on or off icon and is then written back unchanged
            // through setBooleanSetting under its matching key.
            boolean bPlayFajr=AppSettings.isPlayFajr;
            boolean bPlayDhur=AppSettings.isPlayDhuhr;
            boolean bPlayAsr=AppSettings.isPlayAsr;
            boolean bPlayMaghrib=AppSettings.isPlayMaghrib;
            boolean bPlayIsha=AppSettings.isPlayIsha;
            if (bPlayFajr) {
                widgetViews.setImageViewResource(R.id.imgviewfajr, R.drawable.adhanon);
                AppSettings.setBooleanSetting(AppSettings.playFajrKey,true);
            } else {
                widgetViews.setImageViewResource(R.id.imgviewfajr, R.drawable.adhanoff);
                AppSettings.setBooleanSetting(AppSettings.playFajrKey,false);
            }
            if (bPlayDhur) {
                widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanon);
                AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,true);
            } else {
                widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanoff);
                AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,false);
            }
            if (bPlayAsr) {
                widgetViews.setImageViewResource(R.id.imgviewasr, R.drawable.adhanon);
                AppSettings.setBooleanSetting(AppSettings.playAsrKey,true);
            } else {
                widgetViews.setImageViewResource(R.id.imgviewasr, R.drawable.adhanoff);
                AppSettings.setBooleanSetting(AppSettings.playAsrKey,false);
            }
            if (bPlayMaghrib) {
                widgetViews.setImageViewResource(R.id.imgviewmaghrib, R.drawable.adhanon);
                AppSettings.setBooleanSetting(AppSettings.playMaghribKey,true);
            } else {
                widgetViews.setImageViewResource(R.id.imgviewmaghrib, R.drawable.adhanoff);
                AppSettings.setBooleanSetting(AppSettings.playMaghribKey,false);
            }
            if (bPlayIsha) {
                widgetViews.setImageViewResource(R.id.imgviewisha, R.drawable.adhanon);
                AppSettings.setBooleanSetting(AppSettings.playIshaKey,true);
            } else {
                widgetViews.setImageViewResource(R.id.imgviewisha, R.drawable.adhanoff);
                AppSettings.setBooleanSetting(AppSettings.playIshaKey,false);
            }

            // Reloaded after the writes so the AppSettings fields match what is stored.
            AppSettings.loadSettings();
            // numberOfDays stays 0 through the first date block and is only read from preferences
            // afterwards, so calendar1 holds today's day.
            int numberOfDays = 0;
            int monthnumber = 0;

            String strMonth = null;
            String strHDateMonth = null;

            Calendar cal = Calendar.getInstance();
                GregorianCalendar calendar1 = new GregorianCalendar();
                // GregorianCalendar is lenient by default, so a day past the end of the month
                // rolls into the next month. For example, day 30 of a 30-day month plus 2 becomes
                // the 2nd of the following month. The same applies to every later set call.
                calendar1.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + numberOfDays);
                HijriDate hdate = new HijriDate(calendar1);
                
                // translateMonth matches this name against English Gregorian month names, and an
                // unmatched name leaves strMonth null.
                String gregorianMonthName = hdate.getMonthName(hdate.month);
                strMonth = translateMonth(gregorianMonthName);
                                
                Calendar cal1 = Calendar.getInstance();
                GregorianCalendar correctedCalendar = new GregorianCalendar();
                // AppSettings.hijriCorrection shifts the day by that many days before conversion.
                correctedCalendar.set(Calendar.DAY_OF_MONTH, cal1.get(Calendar.DAY_OF_MONTH) + numberOfDays + AppSettings.hijriCorrection);
                HijriDate correctedDate = new HijriDate(correctedCalendar);

                // HijriConverter.init is called before each convert, here and again in the second
                // block.
                HijriConverter.init();
                HijriDate hijriDate = HijriConverter.convert(correctedDate);

                GregorianCalendar calendarGMDate=new GregorianCalendar();
                calendarGMDate.add(Calendar.DAY_OF_YEAR, cal1.get(Calendar.DAY_OF_MONTH) + numberOfDays);

                int hijriMonth = hijriDate.month;
                String hijriMonthName = hijriDate.getHijriMonthName(hijriMonth);
                // This strHDateMonth is replaced in the second block before it reaches any label.
                // Only hdate and strMonth from this block feed lbldate.
                strHDateMonth = translateHijriMonth(hijriMonthName);
                // Shows the day, translated month and year taken from hdate, with the month and
                // year separated by a comma.
                widgetViews.setTextViewText(R.id.lbldate, hdate.day + " " + strMonth +", " +hdate.year);

            // Called so that AppSettings.prefs is ready before the stored NDHijriDay offset is
            // read, which falls back to 0 when the key is absent.
            AppSettings.initSettingsPrefs(this.context);
            cal=Calendar.getInstance();
            numberOfDays=AppSettings.prefs.getInt("NDHijriDay", 0);

            
            GregorianCalendar c=new GregorianCalendar();
            c.set(c.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) + numberOfDays);

            hdate=new HijriDate(c);
            strMonth=hdate.getMonthName(hdate.month);
            strMonth=translateMonth(strMonth);

            // The day is computed again from today's day, not from c's current value, so the
            // offset is not counted twice. For example, with day 10, offset 1 and correction 2,
            // the first set gives 11 and this one gives 13.
            // As on every other screen, the settings_pref "hijriDate" base is added to the correction.
            if (com.Solnodex.CardsSettings.prefs == null)
                com.Solnodex.CardsSettings.loadSettings(context);
            // The hijriDate preference is stored as a string and parsed here. When the key is
            // absent, the default "-1" subtracts one day; a non-numeric value makes parseInt throw
            // NumberFormatException. Example: day 10, offset 0, correction 0 and no stored key
            // give day 9.
            c.set(c.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) + numberOfDays+ AppSettings.hijriCorrection
                    + Integer.parseInt(com.Solnodex.CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")));
            correctedDate=new HijriDate(c);


            GregorianCalendar calendar3=new GregorianCalendar();
            calendar3.add(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_MONTH) + numberOfDays);

            HijriConverter.init();
            hijriDate=HijriConverter.convert(correctedDate);
            monthnumber=hijriDate.month;
            // The month number from the corrected conversion selects the English Hijri month name,
            // which the next line localizes.
            strHDateMonth = HijriDate.getHijriMonthName(monthnumber);

            strHDateMonth = translateHijriMonth(strHDateMonth);


            // All three Hijri labels take their day, year (with the short suffix string) and month
            // from the corrected conversion, not from hdate.
            widgetViews.setTextViewText(R.id.lblislamicdate, hijriDate.day+"");
            widgetViews.setTextViewText(R.id.lblislamicyear,hijriDate.year + " " + context.getResources().getString(R.string.shortallahname));
            widgetViews.setTextViewText(R.id.lblislamicmonth, strHDateMonth + "");
            // The placeholder city text "Select City" shows as an empty label. Otherwise the label
            // joins city and country with a comma.
            widgetViews.setTextViewText(R.id.lbllocation, AppSettings.userCity.equals("Select City") ? "" : AppSettings.userCity + ", " + AppSettings.userCountry);

            // Each branch gives one row's time and name labels the highlight colour and sets the
            // other four rows to white. It also replaces that prayer's icon with the adhanon1 or
            // adhanoff1 variant chosen by its flag and writes the flag back again. Example: index
            // 3 highlights the Asr row and sets imgviewasr.
            if (currentPrayer.index == 0) {
                widgetViews.setTextColor(R.id.lblfajrtime, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lbldhuhrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghribtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblishatime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblfajr, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lbldhuhr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghrib, Color.WHITE);
                widgetViews.setTextColor(R.id.lblisha, Color.WHITE);
                

                if (AppSettings.isPlayFajr==false)
                {
                    widgetViews.setImageViewResource(R.id.imgviewfajr, R.drawable.adhanoff1);
                    AppSettings.setBooleanSetting(AppSettings.playFajrKey,false);
                }
                else
                {
                    widgetViews.setImageViewResource(R.id.imgviewfajr, R.drawable.adhanon1);
                    AppSettings.setBooleanSetting(AppSettings.playFajrKey,true);
                }




            } else if (currentPrayer.index == 1) {
                // Index 1 gets the same Dhuhr highlight and icon as index 2.
                widgetViews.setTextColor(R.id.lblfajrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhrtime, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblasrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghribtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblishatime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblfajr, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhr, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblasr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghrib, Color.WHITE);
                widgetViews.setTextColor(R.id.lblisha, Color.WHITE);


            if(AppSettings.isPlayDhuhr==false)

            {
                widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanoff1);
                AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,false);
            } else

            {
                widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanon1);
                AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,true);
            }

            }

         else if (currentPrayer.index == 2) {
            widgetViews.setTextColor(R.id.lblfajrtime, Color.WHITE);
            widgetViews.setTextColor(R.id.lbldhuhrtime, Color.parseColor("#80dfda"));
            widgetViews.setTextColor(R.id.lblasrtime, Color.WHITE);
            widgetViews.setTextColor(R.id.lblmaghribtime, Color.WHITE);
            widgetViews.setTextColor(R.id.lblishatime, Color.WHITE);
            widgetViews.setTextColor(R.id.lblfajr, Color.WHITE);
            widgetViews.setTextColor(R.id.lbldhuhr, Color.parseColor("#80dfda"));
            widgetViews.setTextColor(R.id.lblasr, Color.WHITE);
            widgetViews.setTextColor(R.id.lblmaghrib, Color.WHITE);
            widgetViews.setTextColor(R.id.lblisha, Color.WHITE);


            if(AppSettings.isPlayDhuhr==false)

        {
            widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanoff1);
            AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,false);
        } else

        {
            widgetViews.setImageViewResource(R.id.imgviewdhuhr, R.drawable.adhanon1);
            AppSettings.setBooleanSetting(AppSettings.playDhuhrKey,true);
        }

        }
                else if (currentPrayer.index == 3) {
                widgetViews.setTextColor(R.id.lblfajrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasrtime, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblmaghribtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblishatime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblfajr, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasr, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblmaghrib, Color.WHITE);
                widgetViews.setTextColor(R.id.lblisha, Color.WHITE);

                    if (AppSettings.isPlayAsr == true) {
                        widgetViews.setImageViewResource(R.id.imgviewasr, R.drawable.adhanon1);
                        AppSettings.setBooleanSetting(AppSettings.playAsrKey,true);
                    } else {
                        widgetViews.setImageViewResource(R.id.imgviewasr, R.drawable.adhanoff1);
                        AppSettings.setBooleanSetting(AppSettings.playAsrKey,false);
                    }


            }
            else if (currentPrayer.index == 5) {
                // Index 5 highlights the Maghrib row and index 6 the Isha row. Index 4 has no
                // branch, so for it no row is recoloured.
                widgetViews.setTextColor(R.id.lblfajrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghribtime, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblishatime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblfajr, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghrib, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblisha, Color.WHITE);

                if (AppSettings.isPlayMaghrib==true)
                {
                    widgetViews.setImageViewResource(R.id.imgviewmaghrib, R.drawable.adhanon1);
                    AppSettings.setBooleanSetting(AppSettings.playMaghribKey,true);
                } else {
                    widgetViews.setImageViewResource(R.id.imgviewmaghrib, R.drawable.adhanoff1);
                    AppSettings.setBooleanSetting(AppSettings.playMaghribKey,false);
                }


            }
            else if (currentPrayer.index == 6) {
                widgetViews.setTextColor(R.id.lblfajrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasrtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghribtime, Color.WHITE);
                widgetViews.setTextColor(R.id.lblishatime, Color.parseColor("#80dfda"));
                widgetViews.setTextColor(R.id.lblfajr, Color.WHITE);
                widgetViews.setTextColor(R.id.lbldhuhr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblasr, Color.WHITE);
                widgetViews.setTextColor(R.id.lblmaghrib, Color.WHITE);
                widgetViews.setTextColor(R.id.lblisha, Color.parseColor("#80dfda"));

                if (AppSettings.isPlayIsha==true)
                {
                    widgetViews.setImageViewResource(R.id.imgviewisha, R.drawable.adhanon1);
                    AppSettings.setBooleanSetting(AppSettings.playIshaKey,true);

                }
                else{
                    widgetViews.setImageViewResource(R.id.imgviewisha, R.drawable.adhanoff1);
                    AppSettings.setBooleanSetting(AppSettings.playIshaKey,false);
                    }

            }

          // The verse comes from QuranDbHelper, and a result that is blank after trimming falls
          // back to getFirstDisplayedVerseText.
          String strquote = quranHelper.getCurrentVerseWithTitle();
          Log.i("strquote","q-->"+strquote);
          if (strquote.toString().trim().equals("")) {
             strquote = quranHelper.getFirstDisplayedVerseText();
          }
          widgetViews.setTextViewText(R.id.lblwidgetverse, strquote);

          // Shows SessionCache.cachedKey as it stands when onUpdate runs; nothing in this class
          // sets it.
          widgetViews.setTextViewText(R.id.lblverseofthedayRefrance, SessionCache.cachedKey);

            //Intent for the app open
            Intent intent = new Intent(context, HomeScreen.class);
            // The later setAction replaces this action, so HomeScreen receives
            // "com.rennovo.HomeScreen" with the widget ids as an extra.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.setAction("com.rennovo.HomeScreen");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal intents
            // and replaces its extras. Every pass carries the same appWidgetIds, so every widget
            // opens HomeScreen the same way.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The click is bound to the rlmain view, so a tap on that view fires the intent.
            widgetViews.setOnClickPendingIntent(R.id.rlmain, pendingIntent);

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, widgetViews);

        }
    }


}
