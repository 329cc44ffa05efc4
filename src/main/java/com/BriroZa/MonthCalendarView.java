/*
 * Lays out a seven-column month grid: a header row of weekday names followed by six rows of
 * DayCell views, each showing a Gregorian day and its Hijri day. On creation it loads a stored
 * Hijri day correction into the static HijriConverter setting, builds all headers and 42 cells
 * once, and sets both the selected and the displayed dates to today. updateCells fills the grid
 * for the month in displayedDate: it hides cells outside that month, converts each day to Hijri
 * and highlights the selected date. onMeasure and onLayout split the height into 13.5 equal units,
 * one for the header and two for each cell row.
 */
package com.BriroZa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Solnodex.CardsSettings;
import com.azazqureshi.rennovo.R;
import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;
import com.utils.AppSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthCalendarView extends ViewGroup {

    /**
     * Six rows of seven cover every month layout. For example, a 31-day month starting on a
     * Saturday spans indices 6 to 36, which reaches the sixth row.
     */
    private DayCell[][] dayCells;
    private TextView[] dayHeaders;
    private static String[] shortDayNames;
    private int daysInCurrentMonth;
    HijriConverter converter;
    /**
     * setDisplayedDate moves this to the 1st of its month, and adding whole months keeps it there.
     * updateCells reads its weekday as the weekday of the 1st.
     */
    GregorianCalendar displayedDate;
    AppSettings settings;

    private static String[] dayNames;
    private GregorianCalendar selectedDate;
    private HijriDate selectedHijriDate;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        converter = new HijriConverter();
        if (CardsSettings.prefs == null) {
            CardsSettings.loadSettings(getContext());
        }
        // Throws NumberFormatException if the stored preference is not an integer. The stored
        // value (base 1, set by CardsSettings.loadSettings) plus AppSettings.hijriCorrection becomes the day offset for every
        // Hijri conversion.
        int correction = Integer.parseInt(
                CardsSettings.prefs.getString(AppSettings.hijriDateKey, "-1")
        );
        correction += AppSettings.hijriCorrection;
        HijriConverter.setDayCorrection(correction);
        Context ctxt = getContext();
        settings = AppSettings.getInstance(ctxt);
        AppSettings.loadSettings();
        // The names run Sunday to Saturday to match DAY_OF_WEEK, whose minimum is Sunday, so index
        // 0 is the Sunday column.
        dayNames = new String[]{ getResources().getString(R.string.sun)
                , getResources().getString(R.string.mon)
                , getResources().getString(R.string.tue)
                , getResources().getString(R.string.wed)
                , getResources().getString(R.string.thr)
                , getResources().getString(R.string.fri)
                , getResources().getString(R.string.sat)
        };
        shortDayNames = new String[]{"Sun",
                "Mon", "Tue", "Wed",
                "Thr", "Fri", "Sat"};
        // Sets the pixel size for the header text. It stays 17 unless a branch below matches; the
        // branches use the same screen tests as DayCell but smaller sizes.
        float textSizePts = 17;
        Resources res = ctxt.getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float dp = dm.density;

        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        float deviceWidthDP = deviceWidth / dp;
        float deviceHeightDP = deviceHeight / dp;

        Log.e("Device", "Device Size==> height:" + deviceHeight + " "
                + "width:" + deviceWidth);
        float smallestWidth = Math.min(deviceWidthDP, deviceHeightDP);

        if (smallestWidth > 720) {//tablets
            textSizePts = 55;
        } else if (smallestWidth > 600) {
            textSizePts = 24;
        } else if ((deviceWidth > 1500 && deviceHeight == 1080)
                || (deviceWidth == 1080 && deviceHeight > 1500)) {

            textSizePts = 30;
        }

        dayHeaders = new TextView[7];
        for (int i = 0; i < dayHeaders.length; i++) {
            dayHeaders[i] = new TextView(ctxt);
            dayHeaders[i].setGravity(Gravity.CENTER_HORIZONTAL);
            dayHeaders[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePts);
            // Each header has two lines: the fixed English short name in grey above the localized
            // name in a red tone. Both are coloured spans appended to the same text view.
            Spannable shortNameSpan = new SpannableString(shortDayNames[i]);
            shortNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#abacb3")), 0, shortNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dayHeaders[i].append(shortNameSpan);

            SpannableString lineBreakSpan = new SpannableString("\n");
            dayHeaders[i].append(lineBreakSpan);

            Spannable dayNameSpan = new SpannableString(dayNames[i]);
            dayNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFC676E")), 0, dayNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dayHeaders[i].append(dayNameSpan);

            addView(dayHeaders[i]);
        }

        dayCells = new DayCell[6][7];

        for (int r = 0; r < dayCells.length; r++) {
            for (int c = 0; c < dayCells[r].length; c++) {
                dayCells[r][c] = new DayCell(ctxt);
                addView(dayCells[r][c]);
            }
        }

        // The updateCells run by this first call does nothing, because displayedDate is still
        // null. The grid is filled by setDisplayedDate on the next line.
        this.setSelectedDate(new GregorianCalendar());
        this.setDisplayedDate(new GregorianCalendar());
    }

    final void updateCells() {
        if (selectedDate != null && displayedDate != null) {
            // Gives the zero-based column of the 1st: Sunday gives 0 and Saturday gives 6.
            int firstWeekday =
                    displayedDate.get(GregorianCalendar.DAY_OF_WEEK)
                            - displayedDate.getActualMinimum(GregorianCalendar.DAY_OF_WEEK);
            // This is one less than the number of days, e.g. 30 for a 31-day month. As a result,
            // lastWeekday below is the index of the last day rather than one past it.
            daysInCurrentMonth = displayedDate.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) -
                    displayedDate.getActualMinimum(GregorianCalendar.DAY_OF_MONTH);
            int currentMonth = displayedDate.get(GregorianCalendar.MONTH) + 1;
            int currentYear = displayedDate.get(GregorianCalendar.YEAR);

            int lastWeekday = firstWeekday + daysInCurrentMonth;

            int i = 0;
            for (int r = 0; r < dayCells.length; r++) {
                for (int c = 0; c < dayCells[r].length; c++) {
                    // Example: a 31-day month starting on a Wednesday has firstWeekday 3 and
                    // lastWeekday 33. Index 3 shows day 1 and index 33 shows day 31, while indices
                    // 0 to 2 and 34 to 41 are hidden.
                    int day = i - firstWeekday + 1;
                    dayCells[r][c].setVisibility(i < firstWeekday
                            || i > lastWeekday ? View.GONE : View.VISIBLE);
                    if (i < firstWeekday || i > lastWeekday) {
                        dayCells[r][c].setVisibility(View.GONE);
                    } else {
                        dayCells[r][c].setVisibility(View.VISIBLE);
                        dayCells[r][c].setGregorianDay(day);
                        // The date is built from the cell's Gregorian day and 1-based month and
                        // year, then converted using the day correction set in init. Only the
                        // converted day number is shown.
                        HijriDate hCurrentDate = new HijriDate(false,day,currentMonth,currentYear);
                        HijriConverter.getInstance();
                        hCurrentDate=HijriConverter.gregorianToHijri(hCurrentDate);
                        dayCells[r][c].setHijriDay(hCurrentDate.day);

                    }
                    // This check runs for hidden cells too. Every non-matching cell gets a
                    // transparent background, which clears any highlight left from an earlier
                    // month. The test compares selectedHijriDate's fields with the cell's
                    // Gregorian day, month and year.
                    if ((selectedHijriDate.day == day)
                            && (selectedHijriDate.month == currentMonth)
                            && (selectedHijriDate.year == currentYear)) {
                        dayCells[r][c].setBackgroundColor(Color.parseColor("#42BFB7"));
                    } else {
                        dayCells[r][c].setBackgroundColor(Color.TRANSPARENT);
                    }

                    i++;
                }
            }
        }
    }

    /**
     * Holds the day count minus one, as computed by updateCells. It is 0 until updateCells has run
     * with both dates set.
     */
    public int getDaysInCurrentMonth() {
        return daysInCurrentMonth;
    }

    /**
     * Returns the live calendar, not a copy, so a caller that changes it moves the grid's month.
     */
    public GregorianCalendar getDisplayedDate() {
        return displayedDate;
    }

    public GregorianCalendar getSelectedDate() {
        return selectedDate;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The height is 13.5 units: one for the header row, two for each of the six cell rows, and
        // half a unit of slack.
        int cellWidth = (int) Math.floor((double) (r - l) / 7);
        int cellHeight = (int) Math.floor((double) (b - t) / 13.5);

        int x = (r - l - cellWidth * 7) / 2;
        // This equals (height - 13 units) / 2, which centres the 13 used units. For example, a 700
        // x 1350 view gives 100 x 100 cells, x = 0 and y = 25. The header then spans 25 to 125 and
        // the last row ends at 1325.
        int y = (b - t - cellHeight * 14 + cellHeight) / 2;

        for (int i = 0; i < dayHeaders.length; i++) {
            dayHeaders[i].layout(x, y, x + cellWidth, y + cellHeight);
            x += cellWidth;
        }

        y += cellHeight;
        for (int row = 0; row < dayCells.length; row++) {
            x = (r - l - cellWidth * 7) / 2;
            for (int col = 0; col < dayCells[row].length; col++) {
                dayCells[row][col].layout(x, y, x + cellWidth, y + 2 * cellHeight);
                x += cellWidth;
            }
            y += 2 * cellHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes must match onLayout so each child is laid out in exactly the area it was
        // measured for. Cells are measured at twice the header height.
        int cellWidth = (int) Math.floor((double) getMeasuredWidth() / 7);
        int cellHeight = (int) Math.floor((double) getMeasuredHeight() / 13.5);

        for (int i = 0; i < dayHeaders.length; i++) {
            dayHeaders[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }

        for (int row = 0; row < dayCells.length; row++) {
            for (int col = 0; col < dayCells[row].length; col++) {
                dayCells[row][col].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight * 2, MeasureSpec.EXACTLY));
            }
        }
    }

    public void setDisplayedDate(GregorianCalendar date) {
        // Compares references, so passing the same calendar object again is skipped even if its
        // fields changed. The given calendar itself is moved to the 1st.
        if (displayedDate != date) {
            displayedDate = date;
            displayedDate.set(Calendar.DAY_OF_MONTH, 1);
            updateCells();
        }
    }

    public void setSelectedDate(GregorianCalendar date) {
        // Uses the same reference check. The HijriDate built from the new date is what updateCells
        // compares each cell against.
        if (selectedDate != date) {
            selectedDate = date;
            this.selectedHijriDate = new HijriDate(date);
            updateCells();
        }
    }
}
