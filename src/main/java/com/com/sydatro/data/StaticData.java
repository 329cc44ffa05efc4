/*
 * Holds process-wide values in public static fields, plus constant preference names, so any class
 * can read them without an instance. The mutable fields last only as long as the process. They
 * start out null, except ispalyAllahDesc, which starts false.
 */
package com.com.sydatro.data;

public class StaticData {

	public static String selcountryname;
	public static String dateconverttype;
	public static String locationqry;
	public static String locationcountryid;
	public static String countryname;
	public static Boolean ispalyAllahDesc=false;
	
	//-------------Pro-------------
	
	public static final String SettingsSharedName = "IslamicProSettings";
	public static final String SettingsName = "IslamicProBabybame";
	public static final String SettingsMirefen = "IslamicProMirefen";
	public static final String SettingsProApp = "IslamicProApp";
	public static final String SettingsQuran = "IslamicProQuran";
	public static final String Settingsverse = "IslamicProVerse";
	public static final String SettingsLansalor = "IslamicProLansalor";
	public static final String SettingsBooks = "IslamicProBooks";
	public static final String SettingsMAP = "IslamicProMAP";
	public static final String SettingsHome = "IslamicProHome";
	
	
	/**
	 * Stays null until UserSettings.loadSetting copies the stored "ispro" flag into it, so
	 * unboxing it before that throws.
	 */
	public static Boolean isPro;
	
	//-------------Pro-------------
	
	//hadith------
	public static String hadithtablename;
			
	
	
}
