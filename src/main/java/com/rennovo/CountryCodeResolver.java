package com.rennovo;

import java.util.Locale;

/**
 * Country name (as the Geocoder or the place picker gives it) to its ISO 3166 two-letter code.
 * A name no country matches is returned unchanged.
 */
public class CountryCodeResolver {

	public String getCountryCode(String countryName) {
		String name = countryName.trim();
		for (String code : Locale.getISOCountries()) {
			Locale locale = new Locale("", code);
			if (name.equalsIgnoreCase(locale.getDisplayCountry(Locale.ENGLISH))
					|| name.equalsIgnoreCase(locale.getDisplayCountry())) {
				return code;
			}
		}
		return countryName;
	}

	public String resolveCountryCode(String countryName) {
		return getCountryCode(countryName);
	}
}
