/*
 * Holds home-screen verse, hadith and quote texts, their notification times, and database version
 * strings as static fields backed by the "IslamicProVerse" preferences. getInstance must run
 * first, because it sets prefs and prefsEditor, which every read and write uses. loadSettings
 * copies all stored values into the fields. saveString and saveBoolean write single keys with
 * commit, and resetVerseIndex writes the default index back.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Melletix.model.Verse;

import java.util.ArrayList;

public final class VerseSettings {
    public static String  homeHadithIdKey = "homehadithid";
    public static String homeHadithId= "";
    public static String hadithDateKey = "hadithdate", hadithDate;
    /**
     * Some keys end in a space, such as the notify key. The space is part of the stored key, so
     * values saved under it are only found with the same string.
     */
    public static String quranVerseNotifyKey = "quranVerseneednotify ", quranVerseHourKey = "quranVersetimehour" , quranVerseMinuteKey = "quranVersetimeminute",  quranVerseDateKey = "quranVersedate", quranVerseDate;
	/**
	 * The 9:00 initial time matches the "9" and "0" defaults loadSettings uses.
	 */
	public static int quranVerseHour =9, quranVerseMinute = 0;
	public static boolean quranVerseNotify = true;
	public static String homeVerseIdKey = "homeverseid";
    public static String homeVerseId= "";
    
    public static String homeQuranVerseKey = "homequranVerse", homeQuranHadithKey = "homequranHadith", homeQuranQuoteKey = "homequranQuote" ;
    /**
     * These initial texts are replaced on every loadSettings call by the values stored under the
     * homeQuran keys, or by the same defaults.
     */
    public static String defaultQuranVerse = "Whatever is in the heavens and earth exalts Allah, and He is the Exalted in Might, the Wise."; 
    public static String defaultHadith = "The world is a prison for the believer and Paradise for the disbeliever - Prophet Muhammad (Pbuh).";
    public static String defaultQuote = "The smart one isn''t the one who wins arguements, rather is the one who avoids getting into them in the first place!";
    
	public static String copyVerseDbKey = "isCopyVerseDB", copyQuoteDbKey = "isCopyQuoteDB", copyTasbihDbKey = "isCopyTasbihDB";
	public static Boolean copyQuoteFlag = false, copyTasbihFlag = false;
	/**
	 * Version values are stored as strings; each defaults to "2" when missing.
	 */
	public static String verseDbVersionKey = "VerseDBVersion", verseDbVersion = "2";
	public static int quoteVersion = 1;
	public static String quoteDbVersionKey = "QuoteDBVersion", quoteDbVersion = "2";
	public static String hadithDbVersionKey = "HadithDBVersion", hadithDbVersion = "2";
	public static String tasbihDbVersionKey= "TasbihDBVersion", tasbihDbVersion = "2";
	public static String duaDbVersionKey= "DuaDBVersion", duaDbVersion = "2";
	public static String cardDbVersionKey= "CardDBVersion", cardDbVersion = "2";
	
	/**
	 * "54" is both the initial value and what resetVerseIndex writes back.
	 */
	public static String verseIndexKey = "varseindex", verseIndex = "54" ;
	static VerseSettings instance;
	static Context context;
	public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static ArrayList<Verse> verseList;
    
    
    /**
     * The notify and auto-setting keys also end in a space, which is part of the stored key.
     */
    public static String quoteHourKey = "quotetimehour", quoteMinuteKey = "quotetimeminute", quoteNotifyKey = "quoteneednotify ", autoSettingKey = "autometicsetting ";
    public static boolean autoSetting = true;
    public static int quoteHour =9, quoteMinute = 0;
    public static boolean quoteNotify = true;
    
    public static String homeQuoteKey = "homequote", homeQuote = "", homeQuoteIdKey = "homequoteid", homeQuoteId = "";
    public static String quoteDateKey = "quotedate", quoteDate;
    
    
    public static String  hadithHourKey = "hadithtimehour", hadithMinuteKey = "hadithtimeminute", hadithNotifyKey = "hadithneednotify ";
	public static int hadithHour =9, hadithMinute = 0;
	public static boolean hadithNotify = true;
	
	public static String homeHadithKey = "homehadith", homeHadith = "";
	
    public static VerseSettings getInstance(Context ctx){
    	if(instance == null) {
    		context = ctx;
    		prefs = context.getSharedPreferences("IslamicProVerse", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
    		instance = new VerseSettings();
    	}
    	return instance;
    }
    
    /**
     * Returns defalt when the key is missing; public, unlike getBoolean.
     */
    public static String getString(String tag, String defalt){
        return prefs.getString(tag, defalt);
    }
    
    /**
     * Precondition: getInstance has run. Fields are read in order, so a parse failure stops the
     * fields after it.
     */
    public static void loadSettings(){
    	copyQuoteFlag = getBoolean(copyQuoteDbKey, false);
    	copyTasbihFlag = getBoolean(copyTasbihDbKey, false);
    	quoteDbVersion = getString(quoteDbVersionKey, "2");
    	verseDbVersion = getString(verseDbVersionKey, "2");
    	hadithDbVersion = getString(hadithDbVersionKey, "2");
    	tasbihDbVersion = getString(tasbihDbVersionKey, "2");
    	duaDbVersion = getString(duaDbVersionKey, "2");
    	cardDbVersion = getString(cardDbVersionKey, "2");
    	
    	verseIndex = getString(verseIndexKey, "54") ;
        // A missing key leaves automatic setting on.
        autoSetting = getBoolean( autoSettingKey, true);
        quoteNotify = getBoolean( quoteNotifyKey, true);
        // Hour and minute are stored as strings. Non-numeric text throws NumberFormatException,
        // and later fields are not loaded.
        quoteHour = Integer.parseInt(getString(quoteHourKey, "9"));
        quoteMinute = Integer.parseInt(getString(quoteMinuteKey, "0"));
        // The date is empty when never saved; the same holds for the hadith and verse dates below.
        quoteDate = getString( quoteDateKey, "");        
        // This default uses a single apostrophe, unlike the defaultQuote field.
        homeQuote = getString(homeQuoteKey, "The smart one isn't the one who wins arguements, rather is the one who avoids getting into them in the first place!");
        // Both ids default to "1" when missing.
        homeQuoteId = getString(homeQuoteIdKey, "1");
        homeVerseId = getString(homeVerseIdKey, "1");
   	 
        // Hadith notification settings use the same defaults as the quote ones: on, at 9:00.
        hadithNotify = getBoolean( hadithNotifyKey, true);
        hadithHour = Integer.parseInt(getString(hadithHourKey, "9"));
        hadithMinute = Integer.parseInt(getString(hadithMinuteKey, "0"));
        hadithDate = getString(hadithDateKey, "");
        homeHadith = getString(homeHadithKey, "Abu Huraira reported Allah's Messenger (Pbuh) as saying: Six are the rights of a Muslim over another Muslim. It was said to him: Allah's Messenger, what are these? Thereupon he said: When you meet him: 1. offer him greetings; \n2.when he invites you to a feast accept it. \n3. when he seeks your council give him, \n4. and when he sneezes and says:\" All praise is due to Allah,\" you say Yarhamuk Allah (may Allah show mercy to you) ; \n5. and when he fails ill visit him; \n6. and when he dies follow his bier.");
    	homeHadithId = getString(homeHadithIdKey, "1");
    	
    	// Quran verse notification settings also default to on, at 9:00.
    	quranVerseNotify = getBoolean( quranVerseNotifyKey, true);
       	 quranVerseHour = Integer.parseInt(getString(quranVerseHourKey, "9"));
       	 quranVerseMinute = Integer.parseInt(getString(quranVerseMinuteKey, "0"));
       	 quranVerseDate = getString(quranVerseDateKey, "");
       	 
       	 // These overwrite the field initial values each load, falling back to the same texts.
       	 defaultQuranVerse = getString(homeQuranVerseKey, "Whatever is in the heavens and earth exalts Allah, and He is the Exalted in Might, the Wise."); 
          defaultHadith = getString(homeQuranHadithKey, "The world is a prison for the believer and Paradise for the disbeliever - Prophet Muhammad (Pbuh).");
          defaultQuote = getString(homeQuranQuoteKey, "The smart one isn''t the one who wins arguements, rather is the one who avoids getting into them in the first place!");
    }
    
    
    
    
    /**
     * commit writes synchronously through the editor created in getInstance.
     */
    public static void saveBoolean(String tag, Boolean value){
        prefsEditor.putBoolean(tag, value);
        prefsEditor.commit();
    }
    
    public static void saveString(String tag, String value){
        prefsEditor.putString(tag, value);
        prefsEditor.commit();
    }

    private static boolean getBoolean(String tag, boolean defaultValue){
        return prefs.getBoolean(tag, defaultValue);
        
    }
    
    /**
     * Only the stored value changes; verseIndex keeps its current value until loadSettings reads
     * it again.
     */
    public static void resetVerseIndex() {
    	saveString(verseIndexKey, "54"); 
    }
    
   
}
