package com.com.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small stored values of the map and live-video screens ("IslamicProMAP" preferences).
 */
public final class PreferencesStore {

	/** Google Places key for the mosque search; none is shipped. */
	public static final String API_KEY = "";

	static final String PREFS_NAME = "IslamicProMAP";
	static final String VIDEO_ID_KEY = "youtubeid";

	public static void setStoredValue(String value, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(VIDEO_ID_KEY, value);
		editor.commit();
	}

	public static String getStoredValue(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(VIDEO_ID_KEY, "");
	}
}
