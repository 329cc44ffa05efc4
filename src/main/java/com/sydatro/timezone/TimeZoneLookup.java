package com.sydatro.timezone;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Time zone id for coordinates: the zone of the nearest entry of assets/timezonesDB.json
 * (a JSON array of {"latitude", "longitude", "zone"}), the same lookup PTReciver makes.
 */
public final class TimeZoneLookup {

	/** context whose assets hold timezonesDB.json; the running application when not set */
	public static Context context;
	private static String json;

	public static String findTimeZoneId(Double latitude, Double longitude) {
		return nearestZone(loadJson(), latitude, longitude);
	}

	public static String lookupZoneId(Double latitude, Double longitude) {
		return findTimeZoneId(latitude, longitude);
	}

	public static String getTimeZoneId(Double latitude, Double longitude) {
		return findTimeZoneId(latitude, longitude);
	}

	/** nearest zone of the given JSON by great-circle distance; "" when there is none */
	public static String nearestZone(String zonesJson, double latitude, double longitude) {
		String zone = "";
		double best = Double.MAX_VALUE;
		try {
			JSONArray zones = new JSONArray(zonesJson);
			for (int i = 0; i < zones.length(); i++) {
				JSONObject candidate = zones.getJSONObject(i);
				double d = distance(latitude, longitude, candidate.getDouble("latitude"), candidate.getDouble("longitude"));
				if (d < best) {
					best = d;
					zone = candidate.getString("zone");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return zone;
	}

	/** central angle between two points, in radians */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static synchronized String loadJson() {
		if (json != null)
			return json;
		try {
			Context ctx = context != null ? context : (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			InputStream is = ctx.getAssets().open("timezonesDB.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			is.close();
			json = out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "[]";
		}
		return json;
	}
}
