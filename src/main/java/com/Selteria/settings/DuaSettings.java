/*
 * Holds dua reading settings in static fields that loadSettings fills from the preferences file
 * "settingss_pref", keeping the opened preferences and an editor in prefs and prefsEditor. Until
 * loadSettings runs with a Context, the fields keep their Java defaults, for example isDayMode
 * true and every text size zero.
 */
package com.Selteria.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

public final class DuaSettings {

    public static SharedPreferences defaultPrefs;
    public static SharedPreferences.Editor defaultPrefsEditor;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    public static int rabbnaPosition,favouriteDuasPosition,totalRabbnaDuas,totalFavoriteDuas;
    public static String duaNames,tableName;
    public static int prefsMode = Context.MODE_PRIVATE;

    public static int textSize, verseTextSize,normalTextSize,descriptionTextSize;
    public static boolean isDayMode = true,isFavourite,isRabbnaDua;
    public static int duasNo,repeatNo;

    public static int unusedCounter = 0;
    /**
     * Each key read here must match the key the value was stored under, casing included
     * (totalfavoriteDuas, versetextsize), otherwise the fallback value after the key is returned.
     */
    public static void loadSettings(Context context)
    {
        // prefsMode is public and read here, so a change made to it before this call decides the
        // mode the file is opened with.
        prefs = context.getSharedPreferences("settingss_pref", prefsMode);
        prefsEditor = prefs.edit();

        rabbnaPosition = prefs.getInt("rabbnaDuaPosition", 0);
        favouriteDuasPosition = prefs.getInt("favouriteDuasPosition", 0);
        totalRabbnaDuas = prefs.getInt("totalRabbnaDuas", 0);
        totalFavoriteDuas = prefs.getInt("totalfavoriteDuas", 0);

        duaNames = prefs.getString("duaNames", "");
        tableName = prefs.getString("tableName", "tbl_data");


        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        final int widthPixels = displayMetrics.widthPixels;
        final int heightPixels = displayMetrics.heightPixels;
        Log.e("Device","Device Size==> height:"+heightPixels+" width:"+widthPixels);

        // Converts the pixel size to dp and takes the shorter side, e.g. 1080x1920 px at density
        // 3.0 gives 360x640 dp and a smallest width of 360.
        final float widthInDp = widthPixels / density;
        final float heightInDp = heightPixels / density;
        final int smallestWidth = (int) Math.min(widthInDp, heightInDp);
        // Both tests reduce to a smallest width of 600 dp or more; such screens default to 18 and
        // others to 16, and a stored size overrides either default.
        if (smallestWidth >= 720 || smallestWidth >= 600) {
            textSize = prefs.getInt("textSize", 18);
            verseTextSize = prefs.getInt("versetextsize", 18);
            normalTextSize = prefs.getInt("normaltextsize", 18);
        }
        else
        {
            textSize = prefs.getInt("textSize", 16);
            verseTextSize = prefs.getInt("versetextsize", 16);
            normalTextSize = prefs.getInt("normaltextsize", 16);
        }

        descriptionTextSize = prefs.getInt("descriptionTextSize", 18);
        isFavourite= prefs.getBoolean("isFavourite", false);
        isRabbnaDua = prefs.getBoolean("isRabbnaDua", true);
        duasNo =  prefs.getInt("duasno", 0);
        repeatNo = prefs.getInt("repeatNo", 0);
        isDayMode = prefs.getBoolean("isdaymode", true);

    }

}
