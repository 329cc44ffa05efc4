package com.com.prefs;

/**
 * Process-wide state kept in static fields (the newer name of com.com.sydatro.data.StaticData);
 * values are lost when the process ends.
 */
public final class SharedState {

	/** SQL that selectcity runs; selectcountry and selectcity set it before use. */
	public static String cityQuery;
	public static String countryId;
	public static String countryName;
	public static String selectedCountryName;
	/** "Hijri" or "Greogorian", set by Hijricalender and read by Dateconverter. */
	public static String calendarType = "";
	/** True while the Description screen has started the name audio. */
	public static boolean isUnlocked = false;
}
