/*
 * Wraps a third SharedPreferences file, which getInstance opens once and which must be open before
 * the other calls. saveString commits one string synchronously, and loadVersionCode parses the
 * stored version code string into versionCode, defaulting to 1; a non-numeric value throws
 * NumberFormatException.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class HomePrefs {
    static HomePrefs instance = null;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    static Context context;

    public static String appVersionCodeKey = "appversioncode";

    public static int versionCode = 1;

    public static HomePrefs getInstance(Context context) {
        if (instance == null) {
            HomePrefs.context = context;
            prefs = context.getSharedPreferences("IslamicProHome", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
            instance = new HomePrefs();
        }
        return instance;
    }

    public static void saveString(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }


    public static void loadVersionCode() {
        versionCode = Integer.parseInt(prefs.getString(appVersionCodeKey,"1"));
    }


}
