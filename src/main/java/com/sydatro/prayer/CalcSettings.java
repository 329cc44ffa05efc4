package com.sydatro.prayer;

/**
 * Calculation settings for the prayer calculations
 */
public final class CalcSettings {
	/**
	 * Calculation method
	 */
	public int calcMethod;
	/**
	 * Language Support
	 */
	public String language;

	/**
	 * No field here is validated or defaulted; all start as null or 0.
	 */
	public String cityName, countryName;

	/**
	 * Time zone ID for this location
	 */
	public String timeZoneId;
}
