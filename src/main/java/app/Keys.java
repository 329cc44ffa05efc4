package app;

/** Names under which the city search reads its service keys and its Google-API flag (see Prefs). */
public final class Keys {
	public static final String GOOGLE_PLACED_SDK_KEY = "google_placed_sdk_key";
	public static final String GEO_NAMES_API_KEY = "geo_names_api_key";
	public static final String GOOGLE_API_BOOLEAN_KEY = "google_api_boolean_key";
}
