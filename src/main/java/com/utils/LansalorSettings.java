/*
 * Keeps tasbih-counter, volume and daily-verse settings as static fields. getInstance sets prefs
 * once and creates the single instance with its LansalorDbHelper. loadSettings then copies stored
 * values into the fields, and saveBoolean and saveString write single keys back with commit.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Lansalor.data.LansalorDbHelper;

/**
 * Lansalor settings backed by the "IslamicProLansalor" preferences file. getInstance must run first,
 * because it sets prefs.
 */
public final class LansalorSettings {
	public  static String copyDbKey = "isCopyLansalorDB",
			volumeModeKey = "volumemode";
	public static int  volumeMode = 1;
	public  static String tasbihIdValue = "", tasbihId="", tasbihIdKey = "tasbihid";
	public static int counterValue = 0;
	public static String selectCounterKey = "selectCounter";
	public static String arabicTextKey = "isArbicText";
	public static Boolean arabicTextFlag= false;
	public static Boolean copyFlag = false;
	
	public static String todayVerse="", todayVerseTitle = "", todayVerseKey ="todayverse", todayVerseTitleKey = "todayversetitle";
	
	LansalorDbHelper lansalorDbHelper;
	static LansalorSettings instance;
    static Context context;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    
    /**
     * Each instance gets its own LansalorDbHelper. getInstance creates only one instance.
     */
    public LansalorSettings() {
    	 lansalorDbHelper = new LansalorDbHelper();
    	
    };
    public static LansalorSettings getInstance(Context ctx){
    	if(instance == null) {
    		context = ctx;
    		prefs = context.getSharedPreferences("IslamicProLansalor", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
    		instance = new LansalorSettings();
    	}
    	return instance;
    }
    
    
    public static void loadSettings(){
    	// Every boolean read here defaults to false when the key is missing.
    	copyFlag = getBoolean(copyDbKey);
    	
    	// Stored as a string; the default is 1, and non-numeric text throws NumberFormatException.
    	volumeMode = Integer.parseInt(getString(volumeModeKey, "1"));
    	// Both fields receive the same stored id, defaulting to "1".
    	tasbihId = tasbihIdValue = getString(tasbihIdKey, "1");
       	 // The default selection is 29 when nothing is saved. Parsing happens before the verse
       	 // fields are read, so a bad value stops the rest of loading.
       	 counterValue = Integer.parseInt(getString(selectCounterKey, "29"));
       	 
       	 todayVerse = getString(todayVerseKey, "");
       	 todayVerseTitle = getString(todayVerseTitleKey, "");
       	 arabicTextFlag = getBoolean(arabicTextKey);
       	 
    }
    
    
    public static void saveBoolean(String tag, Boolean value){
        prefsEditor.putBoolean(tag, value);
        prefsEditor.commit();
    }
    
    /**
     * commit writes synchronously through the shared editor created in getInstance.
     */
    public static void saveString(String tag, String value){
        prefsEditor.putString(tag, value);
        prefsEditor.commit();
    }

    private static boolean getBoolean(String tag){
        return prefs.getBoolean(tag, false);
        
    }
    
    private static String getString(String tag, String defalt){
        return prefs.getString(tag, defalt);
    }
	
    
   
}
