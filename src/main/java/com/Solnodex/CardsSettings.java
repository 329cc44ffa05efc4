package com.Solnodex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static cache of "settings_pref". Each field holds whatever the last loadSettings call read.
 */
public final class CardsSettings {

    public static String cardsText;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static int cardsPosition;
    public static String cardsQuranNo;
    public static Boolean isVerseText;
    public static String cardsTextCopy = "";
    public static String arabicText = "";
    public static String selectedLanguage = "";
    public static String defaultTextA = "";
    public static String defaultTextB = "";
    public static String hijriDate = "";
    /**
     * This is never assigned, so it stays 0, the value of Context.MODE_PRIVATE.
     */
    static int privateMode;

    public CardsSettings() {
    }

    public static void loadSettings(Context context) {
        prefs = context.getSharedPreferences("settings_pref",
                privateMode);
        prefsEditor = prefs.edit();
        // cardsText and cardsTextCopy both come from "cardstext".
        // Each call makes a new editor.
        cardsText = prefs.getString("cardstext", "");
        isVerseText = prefs.getBoolean("isversetext", false);
        cardsTextCopy = prefs.getString("cardstext", "");
        cardsQuranNo = prefs.getString("cardsQuranNo", "");
        cardsPosition = prefs.getInt("cardsPosition", 0);
        arabicText = prefs.getString("arbictext", "");
        selectedLanguage = prefs.getString("sellanguage", "");
        // Nothing else writes "hijriDate": its readers add it to AppSettings.hijriCorrection, which
        // is stored one below the days shown (0 shown = -1), so its base is +1.
        if (!prefs.contains("hijriDate"))
            prefsEditor.putString("hijriDate", "1").commit();
        hijriDate = prefs.getString("hijriDate", "-1");
    }

}
