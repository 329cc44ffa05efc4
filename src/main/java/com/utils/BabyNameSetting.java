/*
 * Keeps baby-name list state in static fields and saves simple key-value settings in a private
 * preferences file. getInstance must run first, since it opens the file and the editor that every
 * save and get method uses. loadNameSettingValue then copies the saved copy flag into
 * isCopyBabyDB.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.GarneLin.SortModel;

import java.util.List;

public class BabyNameSetting {
    static Context NameSettingContext;
    public static SharedPreferences NameSettingPreferences;
    public static SharedPreferences.Editor NameSettingEditor;
    static BabyNameSetting instance;

    // ----------- Baby Name Fragment Setting Variables -------------//
    public static String strCopyBabyDB = "isCopyBabyDB";
    public static Boolean isCopyBabyDB = false;
    public static List<SortModel> BoySourceDateList;
    public static List<SortModel> GirlSourceDateList;


    public static int boyindex = 0,boyYpotion = 0;
    public static int girlindex = 0,girlYpotion = 0;
    public static int favindex = 0,favYpotion = 0;
    public static BabyNameSetting getInstance(Context context){
        // The context, preferences and editor are set only on the first call, and later contexts
        // are ignored. Mode 0 is the value of Context.MODE_PRIVATE.
        if(instance == null){
            NameSettingContext = context;
            NameSettingPreferences = NameSettingContext.getSharedPreferences("IslamicProBabybame", 0);
            NameSettingEditor = NameSettingPreferences.edit();
            instance = new BabyNameSetting();
        }
        return instance;
    }

    public void saveBabySetting(String Key, String Value) {
        NameSettingEditor.putString(Key,Value);
        // commit writes the change to disk before it returns.
        NameSettingEditor.commit();
    }

    public void saveBabySetting(String Key, Boolean Value) {
        NameSettingEditor.putBoolean(Key,Value);
        NameSettingEditor.commit();
    }

    /**
     * This method is static, yet it still needs getInstance to have run, or NameSettingPreferences
     * is null.
     */
    public static String getBabySetting(String Key, String value) {
        return NameSettingPreferences.getString(Key, value);
    }

    public boolean getBabySetting(String Key, boolean value) {
        return NameSettingPreferences.getBoolean(Key, value);
    }


    public void loadNameSettingValue(){
        // Falls back to false when the key has never been saved.
        isCopyBabyDB = getBabySetting(strCopyBabyDB,false);
    }
}
