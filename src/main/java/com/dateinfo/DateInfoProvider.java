package com.dateinfo;

import com.islamicdate.HijriConverter;
import com.islamicdate.HijriDate;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Gives the Hijri day, month and year of a Gregorian date.
 */
public final class DateInfoProvider {

    public static DateInfo forDate(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        HijriDate hijri = HijriConverter.toHijri(new HijriDate(calendar));
        DateInfo info = new DateInfo();
        info.baseYear = hijri.year;
        info.month = hijri.month;
        info.day = hijri.day;
        return info;
    }
}
