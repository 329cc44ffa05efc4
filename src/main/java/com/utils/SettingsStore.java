/*
 * Static holder for a preferences pair, a flag, a counter and a GreetingDbHelper. Nothing here
 * assigns the preferences or the helper, so they stay null until other code sets them.
 */
package com.utils;

import android.content.SharedPreferences;

import com.Solnodex.GreetingDbHelper;

public final class SettingsStore {

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;

    public static Boolean flag = false;
    public static int counter = 0;
    public static GreetingDbHelper cardsHelper ;
}
