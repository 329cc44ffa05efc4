package com.islamicdate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** A day of the Gregorian or the Hijri calendar (month 1-based); HijriConverter converts it. */
public class HijriDate{
	public int day;
	public int month;
	public int year;
	private int dayOfWeek;
	private boolean isHijri;
	
	public static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	private static final String[] SHORT_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thr", "Fri", "Sat"};
    private static final String[] HIJRISHORT_DAYS = {"ahad", "ithn", "thal", "arba", "kham", "jum", "sabt"};
	/**
	 * dayOfWeek follows Calendar, from 1 for Sunday to 7 for Saturday; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getDayName(int dayOfWeek){
		return DAYS[dayOfWeek - 1];
	}

    public static String getShortDayName(int dayOfWeek){
		return SHORT_DAYS[dayOfWeek - 1];
	}
    public static String getShortHijriDayName(int dayOfWeek){
        return HIJRISHORT_DAYS[dayOfWeek - 1];
    }
	
	
	public static final String[] GREG_MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	public static String[] getGregMonths(){return GREG_MONTHS;};
	/**
	 * month is 1-based; this returns the first three letters of the name.
	 */
	public static String getShortGregMonthName(int month){
			return GREG_MONTHS[month - 1].substring(0, 3);
	}
    public static String getGregMonthName(int month){
            return GREG_MONTHS[month - 1];
    }
	public static final String[] HIJRI_MONTHS = {"Muharram", "Safar", "Rabi Al-Awwal", "Rabi Al-Akhar", "Jumada Al-Awwal", "Jumada Al-Akhar", "Rajab", "Shaban", "Ramadhan", "Shawwal", "Dhul-Qada", "Dhul-Hijjah"};
	public static String[] getHijriMonths(){return HIJRI_MONTHS;};
	public static String getHijriMonthName(int month){
        return HIJRI_MONTHS[month - 1];
	}

	public HijriDate(){
		this(new GregorianCalendar());
	}
	
	public HijriDate(GregorianCalendar greDate){
		// Calendar.MONTH is 0-based, so 1 is added to store a 1-based month.
		this(false, greDate.get(Calendar.DAY_OF_MONTH), greDate.get(Calendar.MONTH) + 1, greDate.get(Calendar.YEAR), greDate.get(Calendar.DAY_OF_WEEK));
	}

	public HijriDate(boolean isHijri, int day, int month, int year){
		// dayOfWeek -1: worked out from the date when asked
		this(isHijri, day, month, year, -1);
	}

	public HijriDate(boolean isHijri, int day, int month, int year, int dayOfWeek){
		this.isHijri = isHijri;
		this.day = day;
		this.month = month;
		this.year = year;
		this.dayOfWeek = dayOfWeek;
	}
	
	/**
	 * Returns null for Hijri dates, so callers must check.
	 */
	public GregorianCalendar createGregorianCalendar(){
		if(isHijri){
			return null;
		}
		else{
			return new GregorianCalendar(year, month - 1, day);
		}
	}
	
	public int getDay(){
		return day;
	}
	
	public int getMonth(){
		return month;
	}
	
	public int getYear(){
		return year;
	}
	
	public boolean getIsHijri(){
		return isHijri;
	}
	
	public int getDayOfWeek(){
		// The stored value is returned for Hijri dates and for anything but -1. Only a Gregorian
		// date holding -1 is computed.
		if(isHijri || dayOfWeek != -1){
			return dayOfWeek;
		}
		else{
			// month is 1-based here, GregorianCalendar expects 0-based
			GregorianCalendar greDate = new GregorianCalendar(year, month - 1, day);
			return greDate.get(Calendar.DAY_OF_WEEK);
		}
	}
	/** Saturday first, so a Calendar day of week modulo 7 is its index */
	public static final String[] weekdayNames = {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
	public static final String[] monthNames = GREG_MONTHS, hijriMonthNames = HIJRI_MONTHS;

	public static String getMonthName(int month){ return getGregMonthName(month); }
	public static String getGregorianMonthName(int month){ return getGregMonthName(month); }
	public static String gregorianMonthName(int month){ return getGregMonthName(month); }
	public static String hijriMonthName(int month){ return getHijriMonthName(month); }
	public static String getWeekdayName(int dayOfWeek){ return getDayName(dayOfWeek); }
	public static String getShortWeekdayName(int dayOfWeek){ return getShortDayName(dayOfWeek); }
	public String getShortMonthName(int month){ return getShortGregMonthName(month); }
	public int getWeekday(){ return getDayOfWeek(); }

	/** the date as a Gregorian calendar (for Gregorian dates) */
	public GregorianCalendar toCalendar(){ return new GregorianCalendar(year, month - 1, day); }
	public GregorianCalendar toGregorianCalendar(){ return toCalendar(); }
}
