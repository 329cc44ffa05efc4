/*
 * Saves verse settings in a private preferences file and mirrors two of them in static fields.
 * getInstance opens the file and the editor once, and loadVerseSettingValue then fills
 * isCopyVerseDB and varseIndex from storage.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HomeScreenSetting {
    static Context homecontext;
    public static SharedPreferences HomePref;
    public static SharedPreferences.Editor Homeeditor;
    static HomeScreenSetting instance;

    // -------- Verse Setting Variables ------ //
    public static String strCopyVerseDB = "isCopyVerseDB";
    public static Boolean isCopyVerseDB = false;
    public static String strvarseIndex = "varseindex";
    public static String varseIndex = "1";

    public static HomeScreenSetting getInstance(Context HomeContext){
        // The context passed on the first call is the only one kept.
        if(instance == null){
            homecontext = HomeContext;
            HomePref = homecontext.getSharedPreferences("IslamicProVerse", Context.MODE_PRIVATE);
            Homeeditor = HomePref.edit();
            instance = new HomeScreenSetting();
        }
        return instance;
    }

    public void saveVerseSetting(String Key, String Value) {
        Homeeditor.putString(Key,Value);
        Homeeditor.commit();
    }

    public void saveVerseSetting(String Key, Boolean Value) {
        Homeeditor.putBoolean(Key,Value);
        Homeeditor.commit();
    }

    /**
     * This method is static, but HomePref is null until getInstance has run.
     */
    public static String getVerseSetting(String Key, String value) {
        return HomePref.getString(Key, value);
    }

    public boolean getVerseSetting(String Key, boolean value) {
        return HomePref.getBoolean(Key, value);
    }

    public void loadVerseSettingValue(){
        isCopyVerseDB = getVerseSetting(strCopyVerseDB,false);
        // The index is kept as a string, and with nothing saved it is "1".
        varseIndex = getVerseSetting(strvarseIndex,"1");
    }
}
