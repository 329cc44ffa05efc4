/*
 * Keeps a singleton, created on first use, over the private "IslamicProMAP" shared preferences,
 * and exposes the preferences, their editor and two flags as static fields.
 */
package com.CydeNex;

import android.content.Context;
import android.content.SharedPreferences;

public final class MosquePrefs {
    public static String milesKey = "miles";
    public static boolean loading = false;
    public static boolean milesEnabled = false;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    static MosquePrefs instance;
    static Context appContext;

    /**
     * The first call stores the context and opens the preferences and editor; saveBoolean and
     * loadMilesSetting use those fields, so getInstance must be called first.
     */
    public static MosquePrefs getInstance(Context ctx) {
        if (instance == null) {
            appContext = ctx;
            prefs = appContext.getSharedPreferences("IslamicProMAP", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();

            instance = new MosquePrefs();
        }
        return instance;
    }

    public static void saveBoolean(String key, Boolean value) {
        prefsEditor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread.
        prefsEditor.commit();
    }

    public static void loadMilesSetting() {
        milesEnabled = prefs.getBoolean(milesKey, false);
    }
}
