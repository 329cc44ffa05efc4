/*
 * Keeps two static name lists, six index counters and a copy-done flag backed by the
 * IslamicProBabybame preferences file. getInstance must run first, because it opens the
 * preferences that loadCopyFlag and saveFlag use.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.GarneLin.NameEntry;

import java.util.List;

public final class BabyNameManager {

    public static List<NameEntry> babyNames;
    public static List<NameEntry> otherBabyNames;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static String copyFlagKey = "isCopyBabyDB";
    static BabyNameManager instance;
    static Context appContext;
    public static Boolean copied=false;

    public static int babyNameIndexA = 0, babyNameIndexB= 0, babyNameIndexC= 0, babyNameIndexD= 0, babyNameIndexE= 0, babyNameIndexF= 0;

    /**
     * Only the first call stores its context and opens the preferences. Later calls return the
     * same instance and ignore their argument.
     */
    public static BabyNameManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            preferences = context.getSharedPreferences("IslamicProBabybame", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            instance = new BabyNameManager();
        }
        return instance;
    }

    public static void loadCopyFlag() {
        // Reads false when the key has never been saved.
        copied = preferences.getBoolean(copyFlagKey, false);
    }

    public static void saveFlag(String key, Boolean value) {
        // Accepts any key, not only copyFlagKey, and commit writes synchronously before returning.
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

}
