/*
 * Holds app-wide reading and playback settings in static fields that loadSettings fills from the
 * settingss_pref SharedPreferences file, with defaults for keys not yet stored. DuaAudioService
 * reads repeatNo and isFavourite from here and writes rabbnaDuaPosition.
 */
package com.Selteria;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public final class DuaSettings {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static boolean isDayMode = true;
    public static int textSize;
    public static int rabbnaDuaPosition;
    public static int favouriteDuasPosition;
    public static int totalRabbnaDuas;
    public static int totalFavouriteDuas;
    public static boolean isRabbnaDua;
    public static boolean isFavourite;
    public static String duaNames;
    public static String tableName;
    public static int normalTextSize;
    public static int verseTextSize;
    public static int duasNo;
    public static int repeatNo;
    public static int playerMode;
    public static int playDuaCounter;

    public DuaSettings() {
    }

    /**
     * Reads prefs, so loadSettings must run first. The counter is 0 until playduacounter has been
     * stored.
     */
    public static void loadPlayCounter(){
        DuaSettings.playDuaCounter = DuaSettings.prefs.getInt("playduacounter", 0);
    }

    public static void loadSettings(Context context) {
        // playerMode is passed as the file mode; left at its default of 0, it is
        // Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("settingss_pref", DuaSettings.playerMode);
        prefsEditor = prefs.edit();
        rabbnaDuaPosition = prefs.getInt("rabbnaDuaPosition", 0);
        favouriteDuasPosition = prefs.getInt("favouriteDuasPosition", 0);
        totalRabbnaDuas = prefs.getInt("totalRabbnaDuas", 0);
        // The key spelling totalfavoriteDuas differs from the field name, so writers must use this
        // exact key for the value to load.
        totalFavouriteDuas = prefs.getInt("totalfavoriteDuas", 0);
        duaNames = prefs.getString("duaNames", "");
        tableName = prefs.getString("tableName", "tbl_data");
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        Math.min(dpWidth, dpHeight);
        textSize = prefs.getInt("textSize", 20);
        verseTextSize = prefs.getInt("versetextsize", 6);
        normalTextSize = prefs.getInt("normaltextsize", 16);
        isFavourite = prefs.getBoolean("isFavourite", false);
        isRabbnaDua = prefs.getBoolean("isRabbnaDua", true);
        duasNo = prefs.getInt("duasno", 0);
        // The default of 0 means DuaAudioService plays a track once and then resets the play icon.
        repeatNo = prefs.getInt("repeatNo", 0);

        isDayMode = prefs.getBoolean("isdaymode", true);
    }
}
