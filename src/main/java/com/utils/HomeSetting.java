/*
 * Saves home-screen settings in a private preferences file and keeps the stored app version code
 * in a static int. getInstance opens the file and the editor once. getVersonCode reads the saved
 * string and parses it into appversioncode.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeSetting {
    static Context HomeSettingSettingContext;
    public static SharedPreferences HomeSettingSettingPreferences;
    public static SharedPreferences.Editor HomeSettingSettingEditor;
    static HomeSetting instance;

    // ------ Home Screen Setting Variables ------- //
    public static String strappversioncode = "appversioncode";
    public static int appversioncode = 1;
    public static HomeSetting getInstance(Context HomeContext){
        if(instance == null){
            HomeSettingSettingContext = HomeContext;
            HomeSettingSettingPreferences = HomeSettingSettingContext.getSharedPreferences("IslamicProHome", Context.MODE_PRIVATE);
            HomeSettingSettingEditor = HomeSettingSettingPreferences.edit();
            instance = new HomeSetting();
        }
        return instance;
    }

    public void saveHomeSettingSetting(String Key, String Value) {
        HomeSettingSettingEditor.putString(Key,Value);
        HomeSettingSettingEditor.commit();
    }

    public void saveHomeSettingSetting(String Key, Boolean Value) {
        HomeSettingSettingEditor.putBoolean(Key,Value);
        HomeSettingSettingEditor.commit();
    }

    public boolean getHomeSettingSetting(String Key, boolean value) {
        return HomeSettingSettingPreferences.getBoolean(Key, value);
    }

    /**
     * This method is static, but it requires getInstance to have set the preferences field.
     */
    public static String getHomeSettingSetting(String Key, String value) {
        return HomeSettingSettingPreferences.getString(Key, value);
    }


    public void getVersonCode(){
        // The code is stored as a string, because only the string and boolean save overloads
        // exist. A stored "23" sets 23, an absent key gives 1, and a non-numeric value throws
        // NumberFormatException.
        appversioncode =  Integer.parseInt(getHomeSettingSetting(strappversioncode,"1"));
    }
}
