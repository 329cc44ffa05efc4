/*
 * A lazily created singleton wrapping a private SharedPreferences file for map settings, with
 * string and boolean getters and setters. getInstance must run before the static string getter,
 * because the static preference and editor fields are filled only there. loadmapsettignValue
 * copies the boolean stored under the "miles" key into the static isDistanceMM flag.
 */
package com.CydeNex;

import android.content.Context;
import android.content.SharedPreferences;

public class Mapsettign {
    static Context mapsettignContext;
    public static SharedPreferences mapsettignPreferences;
    public static SharedPreferences.Editor mapsettignEditor;
    static Mapsettign instance;
    public static String strismiles= "miles";
    public static boolean isDistanceMM=false,isHalal = false;

    /**
     * Only the context from the first call is kept; later calls ignore their argument.
     */
    public static Mapsettign getInstance(Context context) {
        if (instance == null) {
            mapsettignContext = context;
            mapsettignPreferences = mapsettignContext.getSharedPreferences("IslamicProMAP", Context.MODE_PRIVATE);
            mapsettignEditor = mapsettignPreferences.edit();
            instance = new Mapsettign();
        }
        return instance;
    }
    public void savemapsettign(String key, String value) {
        mapsettignEditor.putString(key, value);
        // commit writes synchronously and blocks the caller until the value is stored.
        mapsettignEditor.commit();
    }

    public static String getmapsettign(String key, String defVal) {
        String val;
        val = mapsettignPreferences.getString(key, defVal);
        return val;
    }
    public void savemapsettign(String key, Boolean value) {
        mapsettignEditor.putBoolean(key, value);
        mapsettignEditor.commit();
    }
    public boolean getmapsettign(String key, boolean defVal) {
        boolean val;
        val = mapsettignPreferences.getBoolean(key, defVal);
        return val;
    }
    public void loadmapsettignValue() {
        // The key is the value of strismiles, so this reads a boolean saved under "miles",
        // defaulting to false.
        isDistanceMM=getmapsettign(strismiles,false);
    }
}
