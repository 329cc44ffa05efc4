/*
 * Stores whether an alert should be shown, in the IslamicProBooks preferences shared with
 * BookManager, under the key showhadithinfoalert. getInstance opens the preferences once, and
 * loadAlertFlag and saveAlertFlag only work after that call.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class HadithAlertManager {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static String alertFlagKey = "showhadithinfoalert";
    static HadithAlertManager instance;
    static Context appContext;
    public static Boolean showAlert = true;

    public static HadithAlertManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            preferences = context.getSharedPreferences("IslamicProBooks", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            instance = new HadithAlertManager();
        }
        return instance;
    }

    public static void loadAlertFlag() {
        // Defaults to true, so the alert stays on until a false value has been saved.
        showAlert = preferences.getBoolean(alertFlagKey, true);
    }

    public static void saveAlertFlag(String key, Boolean value) {
        // Writes whatever key is passed, not only alertFlagKey, and commits synchronously.
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }
}
