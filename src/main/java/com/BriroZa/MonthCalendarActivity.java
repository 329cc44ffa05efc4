/*
 * Shows a month calendar screen: a MonthCalendarView grid plus two headings naming the displayed
 * Gregorian month and the Hijri month or months it overlaps. The previous and next buttons shift
 * the view's displayed date by one month, rebuild its cells, then rebuild the headings, which read
 * the day count computed by that rebuild. Month names come from the Hijri date library as English
 * strings and are mapped to localized string resources. Leaving the screen by back press, by the
 * back view or by destruction sets the static Hijri day correction back to 0, undoing the one the
 * calendar view set when it was created.
 */
package com.BriroZa;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azazqureshi.rennovo.R;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthCalendarActivity extends Activity {

    /**
     * Maps an English Hijri month name, as returned by HijriDate.hijriMonthName, to its localized
     * string resource. Any other spelling returns null.
     */
    private String getHijriMonthName(String hijriMonthName){

        if(hijriMonthName.toString().equals("Muharram"))
            return getResources().getString(R.string.muharram);
        else if(hijriMonthName.toString().equals("Safar"))
            return getResources().getString(R.string.safar);
        else if(hijriMonthName.toString().equals("Rabi Al-Awwal"))
            return getResources().getString(R.string.rabi_al_awwal);
        else if(hijriMonthName.toString().equals("Rabi Al-Akhar"))
            return getResources().getString(R.string.rabi_al_akhar);
        else if(hijriMonthName.toString().equals("Jumada Al-Awwal"))
            return getResources().getString(R.string.jumada_al_awwal);
        else if(hijriMonthName.toString().equals("Jumada Al-Akhar"))
            return getResources().getString(R.string.jumada_al_akhar);
        else if(hijriMonthName.toString().equals("Rajab"))
            return getResources().getString(R.string.rajab);
        else if(hijriMonthName.toString().equals("Shaban"))
            return getResources().getString(R.string.shaban);
        else if(hijriMonthName.toString().equals("Ramadhan"))
            return getResources().getString(R.string.ramadhan);
        else if(hijriMonthName.toString().equals("Shawwal"))
            return getResources().getString(R.string.shawwal);
        else if(hijriMonthName.toString().equals("Dhul-Qada"))
            return getResources().getString(R.string.dhul_qada);
        else if(hijriMonthName.toString().equals("Dhul-Hijjah"))
            return getResources().getString(R.string.dhul_hijjah);

        else
            return null;
    }
    /**
     * Builds both headings for the displayed month. The Hijri part comes from converting the first
     * and the last day of the Gregorian month.
     */
    private void updateHeader() {
        // The clone is needed because the add below would otherwise move the calendar view's own
        // displayed month.
        GregorianCalendar gregorianStart = (GregorianCalendar) calendarView.getDisplayedDate().clone();
        HijriDate gregorianCurrentDate = new HijriDate(gregorianStart);
        HijriConverter.getInstance();
        HijriDate hijriCurrentDate = HijriConverter.gregorianToHijri(gregorianCurrentDate);
        // The displayed date sits on the 1st, and getDaysInCurrentMonth is the day count minus
        // one, so this lands on the last day. For example, adding 30 to the 1st of a 31-day month
        // gives the 31st.
        gregorianStart.add(Calendar.DAY_OF_YEAR, calendarView.getDaysInCurrentMonth());
        HijriDate hijriEndDate = new HijriDate(gregorianStart);
        HijriConverter.getInstance();
        hijriEndDate = HijriConverter.gregorianToHijri(hijriEndDate);
        String gregorianDate = getGregorianMonthName(HijriDate.gregorianMonthName(gregorianCurrentDate.month))+" "+gregorianCurrentDate.year+getResources().getString(R.string.C_E);
        String hijriDate;
        // There are three heading forms. One Hijri month gives "Month Year". Two months in one
        // Hijri year give "Start - End Year". A span across a Hijri year change gives "Start Year
        // - End Year". Each form ends with the shortallahname suffix.
        if (hijriCurrentDate.month == hijriEndDate.month && hijriCurrentDate.year == hijriEndDate.year) {
            String hijriMonth = getHijriMonthName(HijriDate.hijriMonthName(hijriCurrentDate.month));
            hijriDate = hijriMonth + " " + hijriCurrentDate.year+getResources().getString(R.string.shortallahname);
        } else if (hijriCurrentDate.month != hijriEndDate.month && hijriCurrentDate.year == hijriEndDate.year) {
            String hijriStartMonth = getHijriMonthName(HijriDate.hijriMonthName(hijriCurrentDate.month));
            String hijriEndMonth = getHijriMonthName(HijriDate.hijriMonthName(hijriEndDate.month));
            hijriDate = hijriStartMonth + " - " + hijriEndMonth + " " + hijriCurrentDate.year+getResources().getString(R.string.shortallahname);
        } else {
            String hijriStartMonth = getHijriMonthName(HijriDate.hijriMonthName(hijriCurrentDate.month));
            String hijriEndMonth = getHijriMonthName(HijriDate.hijriMonthName(hijriEndDate.month));

            hijriDate = hijriStartMonth + " " + hijriCurrentDate.year + " - "
                    + hijriEndMonth + " " + hijriEndDate.year+getResources().getString(R.string.shortallahname);
        }
        gregorianDateHeading.setText(gregorianDate);
        hijriDateHeading.setText(hijriDate);
    }
    /**
     * Does the same mapping for the English Gregorian month names from
     * HijriDate.gregorianMonthName, returning null for any other string.
     */
    private String getGregorianMonthName(String hijriMonthName){

        if(hijriMonthName.toString().equals("January"))
            return getResources().getString(R.string.january);
        else if(hijriMonthName.toString().equals("February"))
            return getResources().getString(R.string.february);
        else if(hijriMonthName.toString().equals("March"))
            return getResources().getString(R.string.march);
        else if(hijriMonthName.toString().equals("April"))
            return getResources().getString(R.string.april);
        else if(hijriMonthName.toString().equals("May"))
            return getResources().getString(R.string.may);
        else if(hijriMonthName.toString().equals("June"))
            return getResources().getString(R.string.june);
        else if(hijriMonthName.toString().equals("July"))
            return getResources().getString(R.string.july);
        else if(hijriMonthName.toString().equals("August"))
            return getResources().getString(R.string.august);
        else if(hijriMonthName.toString().equals("September"))
            return getResources().getString(R.string.september);
        else if(hijriMonthName.toString().equals("October"))
            return getResources().getString(R.string.october);
        else if(hijriMonthName.toString().equals("November"))
            return getResources().getString(R.string.november);
        else if(hijriMonthName.toString().equals("December"))
            return getResources().getString(R.string.december);

        else
            return null;
    }
    HijriConverter converter;
    private TextView gregorianDateHeading;
    private TextView hijriDateHeading;

    RelativeLayout backView;
    RelativeLayout previousButton;
    private TextView titleLabel;
    RelativeLayout nextButton;
    private MonthCalendarView calendarView;

    @Override
    public void onBackPressed()
    {
        // Clears the static correction set in MonthCalendarView.init, so later Hijri conversions
        // elsewhere in the process use no offset.
        HijriConverter.setDayCorrection(0);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Resets the correction here too, because the screen can end without passing through the
        // back button or the back view.
        HijriConverter.setDayCorrection(0);
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_calendar);
        this.titleLabel = (TextView) findViewById(R.id.lblTitle);
        this.titleLabel.setText(getResources().getString(R.string.monthlycal));
        converter = new HijriConverter();
        // The status bar colour can only be set on API 21 and above. It takes effect only when the
        // window draws system bar backgrounds and the status bar is not translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor("#00bcb6"));
        }
        // The view's constructor has already set its selected and displayed dates to today during
        // setContentView, so the updateHeader call at the end of onCreate has a month to show.
        calendarView = findViewById(R.id.month_calendar_view);

        backView = findViewById(R.id.rlbackview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HijriConverter.setDayCorrection(0);
                finish();
            }
        });

        TextView textViewHeading=findViewById(R.id.text_view_heading);
        ViewGroup.LayoutParams layobj= textViewHeading.getLayoutParams();
        textViewHeading.setLayoutParams(layobj);
        gregorianDateHeading = findViewById(R.id.text_view_greg_date_heading);
        hijriDateHeading = findViewById(R.id.text_view_hijri_date_heading);
        previousButton = findViewById(R.id.rlprevious);
        nextButton = findViewById(R.id.rlnext);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Changes the view's field directly instead of calling setDisplayedDate. The date
                // stays on the 1st, which exists in every month, so subtracting a month keeps it
                // there. updateCells must run before updateHeader because it recomputes the day
                // count that the header reads.
                calendarView.displayedDate.add(Calendar.MONTH, -1);
                calendarView.updateCells();
                updateHeader();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same order as the previous button, moving one month forward. December
                // rolls into January of the next year through Calendar's field arithmetic.
                calendarView.displayedDate.add(Calendar.MONTH, 1);
                calendarView.updateCells();
                updateHeader();
            }
        });
        updateHeader();
    }

}
