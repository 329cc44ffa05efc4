/*
 * Saves hadith settings in a private preferences file and mirrors the info-alert flag in a static
 * field. getInstance opens the file and the editor once. showHadithInfoAlert reads the saved flag
 * into isShowHadithAlert rather than showing anything.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HadithSetting {
    static Context HadithSettingContext;
    public static SharedPreferences HadithSettingPreferences;
    public static SharedPreferences.Editor HadithSettingEditor;
    static HadithSetting instance;

    // -------- Hadith Setting Variables ---------//
    public static String strShowHadithInfoAlert = "showhadithinfoalert";
    public static Boolean isShowHadithAlert = true;

    public static HadithSetting getInstance(Context context){
        if(instance == null){
            HadithSettingContext = context;
            // Opens the same file name as BooksSetting, so equal keys from the two classes
            // overwrite each other.
            HadithSettingPreferences = HadithSettingContext.getSharedPreferences("IslamicProBooks", Context.MODE_PRIVATE);
            HadithSettingEditor = HadithSettingPreferences.edit();
            instance = new HadithSetting();
        }
        return instance;
    }

    public void saveHadithSetting(String Key, String Value) {
        HadithSettingEditor.putString(Key,Value);
        HadithSettingEditor.commit();
    }

    public void saveHadithSetting(String Key, Boolean Value) {
        HadithSettingEditor.putBoolean(Key,Value);
        HadithSettingEditor.commit();
    }

    public boolean getHadithSetting(String Key, boolean value) {
        return HadithSettingPreferences.getBoolean(Key, value);
    }

    public static String getHadithSetting(String Key, String value) {
        return HadithSettingPreferences.getString(Key, value);
    }
    public void showHadithInfoAlert(){
        // Defaults to true, so the alert flag stays on until false is saved under this key.
        isShowHadithAlert = getHadithSetting(strShowHadithInfoAlert,true);
    }
}
