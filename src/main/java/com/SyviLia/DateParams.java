package com.SyviLia;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateParams{
	private int day;
	private int month;
	private int year;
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

	public DateParams(){
		this(new GregorianCalendar());
	}
	
	public DateParams(GregorianCalendar greDate){
		// Calendar.MONTH is 0-based, so 1 is added to store a 1-based month.
		this(false, greDate.get(Calendar.DAY_OF_MONTH), greDate.get(Calendar.MONTH) + 1, greDate.get(Calendar.YEAR), greDate.get(Calendar.DAY_OF_WEEK));
	}

	public DateParams(boolean isHijri, int day, int month, int year){
		// dayOfWeek is stored as 0 here.
		this(isHijri, day, month, year, 0);
	}

	public DateParams(boolean isHijri, int day, int month, int year, int dayOfWeek){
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
}
