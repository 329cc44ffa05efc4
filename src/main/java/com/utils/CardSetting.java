/*
 * A plain static holder for card state: preferences, an editor, a database helper, a text flag and
 * a sticker number.
 */
package com.utils;

import android.content.SharedPreferences;

import com.Solnodex.cardsqlLiteDbHelper;

public class CardSetting {

    // ----- Quran Card ---------- //
    public static SharedPreferences cardsPreference;
    public static cardsqlLiteDbHelper DB_CONN;
    public static SharedPreferences.Editor cardseditor;
    public static Boolean isqurantext = false;
    public static int textSticker = 0;
}
