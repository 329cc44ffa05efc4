package com.rennovo;

/** One city row of ManualAdjustment.sqlite (country joined with city), as selectcity reads it. */
public class StateItem {
	public String countryId, countryName, stateName, fullName, cityName;
	/** as stored: degrees x 10000, time zone hours x 100 */
	public String latitude, longitude, timeZone;
	public String calculationMethod, daylightSaving;
}
