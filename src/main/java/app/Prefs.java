package app;

import android.content.Context;

/** Small string store of the city search; a missing key reads as null. */
public final class Prefs {
	public static String getString(Context context, String key) {
		return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString(key, null);
	}
}
