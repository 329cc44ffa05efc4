/*
 * Keeps the Quran reader's settings as static fields backed by the "IslamicProQuran"
 * SharedPreferences file. getInstance(context) must run first, because it sets appContext, prefs
 * and prefsEditor, which every load, save and read here uses. loadSettings reads text sizes chosen
 * by screen size, the recitation language, translation table ids and display toggles. It also
 * creates the audio folders on external storage and writes the normalized language ids back.
 * refreshDailyCounters zeroes the stored download counters when the saved day is earlier than
 * today, then loads all four counters into fields.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.Garvalix.model.JuzItem;
import com.Garvalix.model.SajdaItem;
import com.Garvalix.model.SurahItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class AppSettings2 {
	/**
	 * The three audio folder names are the choices loadSettings copies into currentAudioFolder by
	 * recitationPosition. currentFolderPath and currentAudioFolder stay null until loadSettings
	 * sets them.
	 */
	public static String quranTranslationsUrl = "http://store-one.example/", 
			quranMacUrl = "http://store-two.example/", 
			quranIosUrl = "http://store-three.example/",  
			arabicAudioFolder = "Afasy64kbps/",
			englishAudioFolder = "ItaniEn64kbps/",
			urduAudioFolder = "ShamshadUr46kbps/",
			arabicFolderPath = "", folderPath = "", currentFolderPath,
			currentAudioFolder;
	public static Boolean arabicTextFlag = false, englishTextFlag = false;
	public static String currentTranslationName = "", downloadFlagKey = "", currentLanguageName = "";
	public static String firstTableId = "", primaryOptionKey = "isprimaryoption", secondaryOptionKey = "issecondaryoption";
	public static Boolean downloadFlag = false;
	public static String recitationPosKey = "recitationpos", copyQuranDbKey = "isCopyQuranDB", englishFlagKey = "isenglish";
	public static Boolean allEnglishFlag = false;
	public static Boolean englishFlag = false;
	public static Boolean urduFlag = false;
	public static Boolean persianFlag = false;
	public static String allTransView="";
	public static Boolean arabicFlag= false, copyQuranDbFlag= false;
	public static String recitationLabel = "";
	public static int recitationPosition = 0;
	public static String quranDbVersionKey = "QuranDBVersion", quranDbVersion = "2", arabicTextSizeKey = "arbictextsize", translationTextSizeKey = "transtextsize";
	public static String  firstLanguageKey = "languagefirstid", secondLanguageKey = "languagesecondid", searchLanguageKey = "searchlanguageid";
	/**
	 * Both table ids start at "54", the same id loadSettings stores as the first language when
	 * none is saved.
	 */
	public static String defaultTableId="54", searchTableId="54", firstLanguageId= "", secondLanguageId = "";
	public static String moonFlagKey = "ismoon";
	public static Boolean moonFlag = false;
	public static String moonLabel = "";
	public static int arabicTextSize = 14, translationTextSize = 14;
	public static Boolean copyFlag = false, copyFlag2 = false;
	public static String showQuranTextKey = "isshowqurantext", showTextKey = "isshowtext", emptyValue = "";
	public static Boolean showQuranText = true, showText = true, showTranslationName = true;
	public static int ayaRepeatCount = 0, suraRepeatCount = 0;
	
	/**
	 * The first three keys are the daily counters that refreshDailyCounters resets to "0" on a new
	 * day. babyNameCountKey is only read there, never reset.
	 */
	public static String suraDownloadKey = "suradownload", ayaDownloadKey = "ayadownload", languageDownloadKey= "languageadownload", 
			babyNameCountKey = "playbabynamecount";
	/**
	 * Counters are stored as strings and parsed with Integer.parseInt, so a non-numeric stored
	 * value throws NumberFormatException.
	 */
	public static int suraDownloadCount = 0, ayaDownloadCount = 0 , languageDownloadCount=0, babyNameCount=0;
	
	public static String quranSaveDate = "", saveDateKey = "quransavedate" ;	
	public static Boolean arabicEnglishFlag = false;
	public static String arabicEnglishKey = "isArabic_English";
	public static Boolean arabicUrduFlag=  false;
	public static String arabicUrduKey = "isArabic_Urdu", showQuranInfoKey = "showQuranInfo";
	public static Boolean showQuranInfo = true;
	
	/**
	 * After loadSettings this equals the number of entries in tableIdList, 1 or 2.
	 */
	public static int translationCount = 1;
	public static ArrayList<SurahItem> surahList;
	public static ArrayList<JuzItem> recitationList;
	public static ArrayList<SajdaItem> sajdaList;
	/**
	 * Each map holds a single "tableid" entry; loadSettings rebuilds the list on every call.
	 */
	public static ArrayList<Map<String, String>> tableIdList;
	   
	static AppSettings2 instance;
    static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    
    /**
     * Only the first caller's context is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static AppSettings2 getInstance(Context context){
    	if(instance == null) {
    		appContext = context;
    		prefs = appContext.getSharedPreferences("IslamicProQuran", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
    		instance = new AppSettings2();
    	}
    	return instance;
    }
    
    /**
     * Needs getInstance to have run; otherwise prefs and appContext are null and the first read
     * throws.
     */
    public static void loadSettings(){
    	
    	copyFlag = getBoolean(copyQuranDbKey, false);
    	// A missing key gives true here, unlike copyFlag, which defaults to false.
    	defaultFlag = getBoolean(englishFlagKey, true);
    	quranDbVersion = getString(quranDbVersionKey, "2");
		
	  	  final DisplayMetrics display = appContext.getApplicationContext().getResources()
	              .getDisplayMetrics();
			float density = display.density;
			int widthPixels = display.widthPixels;
			int heightPixels = display.heightPixels;
			
			Log.e("Device", "Device Size==> height:" + heightPixels + " width:" + widthPixels);
	  	
			// This is the shortest screen side in dp. For 1080x1920 pixels at density 3.0, that is
			// min(360, 640) = 360, below 600, so the Arabic default is 22. Any value of 600 or
			// more takes 24.
			float smallestSideDp = Math.min(widthPixels /density  , heightPixels/density );
			
			if(smallestSideDp >=720 || smallestSideDp >= 600) {	
				// The default only applies when no size was saved; a stored size wins on every
				// screen.
				arabicTextSize = Integer.parseInt(getString(arabicTextSizeKey, "24"));
			}
			else {
				arabicTextSize = Integer.parseInt(getString(arabicTextSizeKey, "22"));
			}
			translationTextSize = Integer.parseInt(getString(translationTextSizeKey, "20"));
			
			moonFlag = getBoolean(moonFlagKey, false);	
		
		/*for Quran Db recitation*/
    	recitationPosition = Integer.parseInt(getString(recitationPosKey, "0"));
		
		// 0: Arabic, 1: English, 2: Urdu recitation
		if(recitationPosition == 0) {
				currentAudioFolder = arabicAudioFolder;
				currentLanguageName = "Arabic";
				 downloadFlagKey =  "isArabicDownload";
				  currentTranslationName = "ar:Afasy";
			}
			else if(recitationPosition == 1) {
				currentAudioFolder = englishAudioFolder;
				currentLanguageName = "English";
				downloadFlagKey =  "isEnglishDownload";
				currentTranslationName = "en:BrianWalks";
				
			} else if(recitationPosition == 2) {				
				currentAudioFolder = urduAudioFolder;
				currentLanguageName = "Urdu";
				downloadFlagKey =  "isUrduDownload";
				currentTranslationName = "ur:Shamshad";
			} 
		
		  // Arabic-English takes precedence over Arabic-Urdu. Either one replaces the translation
		  // name set above but leaves the audio folder and language unchanged.
		  arabicEnglishFlag = getBoolean(arabicEnglishKey, false);
		  arabicUrduFlag = getBoolean(arabicUrduKey, false);
		  if(arabicEnglishFlag) {
			  currentTranslationName = "Ar_En";
		  } else if(arabicUrduFlag){
				currentTranslationName = "Ar_Ur"; 
			}
		  
		/* create folder */
		  File path = Environment.getExternalStorageDirectory();
		  // Folders live under external storage as RennoVo/<language>/. mkdirs also creates
		  // missing parents and just returns false when the folder already exists.
		  File folder = new File(path.getAbsolutePath() + "/RennoVo/");
		  folder.mkdirs();
			  
			String pathName = folder.getAbsolutePath();
			// mkdir creates only the last level, so this relies on the RennoVo folder made just
			// above.
			File sdfile = new File(pathName, currentLanguageName);
				if (!sdfile.exists())
					sdfile.mkdir();
				
				// The trailing slash lets callers append a file name directly to the path.
				currentFolderPath = sdfile.getAbsolutePath()+"/";
				
				
			  // The Arabic folder is created whatever the recitation language, so arabicFolderPath
			  // is always set.
			  File arabicSdfile = new File(pathName, "Arabic");
				if (!arabicSdfile.exists())
					arabicSdfile.mkdir();
				
				arabicFolderPath = arabicSdfile.getAbsolutePath()+"/";
		  
		  
		   firstLanguageId = getString(firstLanguageKey, "");
		   secondLanguageId = getString(secondLanguageKey, "");

		// Fresh install case: table "54" becomes the stored first language and the only list
		// entry.
		if(firstLanguageId.equals("") && secondLanguageId.equals("")) {
			tableIdList = new ArrayList<Map<String,String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("tableid", "54");
			tableIdList.add(map);
			saveString(AppSettings2.firstLanguageKey, "54");
			firstLanguageId = "54";
    		translationCount = 1;
		} else {		
			tableIdList = new ArrayList<Map<String,String>>();
			
			// In this branch at least one id is non-empty. When only the second is set, it becomes
			// the list's sole entry.
			if(!firstLanguageId.toString().toString().equals("")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("tableid", firstLanguageId);
				tableIdList.add(map);
	    		translationCount = 1;
			}
			if(!secondLanguageId.toString().equals("")) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("tableid", secondLanguageId);
				tableIdList.add(map);
	    		translationCount = 2;
			}
		}
		
		 // With one entry, that id is promoted to first and the second is cleared. For example,
		 // first "" and second "12" gives the list [12], so "12" is saved as first and "" as
		 // second.
		 if(tableIdList.size()==1) {
			 firstLanguageId = tableIdList.get(0).get("tableid").toString();
    		 translationCount = 1;
			 saveString(AppSettings2.firstLanguageKey, firstLanguageId);
			 secondLanguageId = "";
			 saveString(AppSettings2.secondLanguageKey, secondLanguageId);
		 } else if(tableIdList.size()==2) {
			  firstLanguageId = tableIdList.get(0).get("tableid").toString();
			  secondLanguageId = tableIdList.get(1).get("tableid").toString();
		    	translationCount = 2;
			  
			 saveString(AppSettings2.firstLanguageKey, firstLanguageId);
			 saveString(AppSettings2.secondLanguageKey, secondLanguageId);
		 }
		 

		   showQuranText = getBoolean( showQuranTextKey, true);
		   showText = getBoolean( showTextKey, true);
			
			// Repeat counts use literal keys rather than fields; a missing key gives 0.
			ayaRepeatCount = Integer.parseInt(getString( "ayarepeat", "0"));
			suraRepeatCount = Integer.parseInt(getString( "surarepeat", "0"));
			
			  showTranslationName = getBoolean( "isshowtname", true);
			  
			   // Both fields get the stored search language id, defaulting to "54".
			   searchTableId = defaultTableId = getString( searchLanguageKey, "54");
    }
    
    
    /**
     * commit writes synchronously before returning. The same shared editor is reused, so the put
     * and commit apply together.
     */
    public static void saveBoolean(String tag, Boolean value){
        prefsEditor.putBoolean(tag, value);
        prefsEditor.commit();
    }
    
    public static void saveString(String tag, String value){
        prefsEditor.putString(tag, value);
        prefsEditor.commit();
    }

    public static boolean getBoolean(String tag, boolean defalt){
        return prefs.getBoolean(tag, defalt);
        
    }
    
    private static String getString(String tag, String defalt){
        return prefs.getString(tag, defalt);
    }
    
    /**
     * Set from englishFlagKey in loadSettings; true until then.
     */
    public static Boolean defaultFlag = true;
    
    
    /**
     * Needs getInstance to have run first. Dates compare as yyyy-MM-dd strings parsed back to
     * midnight Dates, so only the day matters.
     */
    public static void refreshDailyCounters() {
        quranSaveDate = getString(saveDateKey, "");
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());	       
        
        // First run: today's date is stored and all three daily counters start at "0".
        if(quranSaveDate.toString().equals("")) {
			   SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        	  String dateToString = df.format(new Date());				    
        		  saveString(saveDateKey, dateToString);
        		  saveString(ayaDownloadKey, "0");
        		  saveString(suraDownloadKey, "0");      
        		  saveString(languageDownloadKey, "0");
        	} else {         		
        		  SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        		   try {
        			   // Counters reset only when today is strictly after the saved day. If the
        			   // saved day lies after today, nothing is written and the counters stay.
        			   if(!myFormat.parse(quranSaveDate).equals(myFormat.parse(currentDate))) {
        		        if (myFormat.parse(currentDate).after(myFormat.parse(quranSaveDate))) {        		        	
        		        	
        		      		  saveString(saveDateKey, currentDate);
        		    		  saveString(ayaDownloadKey, "0");
        		    		  saveString(suraDownloadKey, "0");
        		    		  saveString(languageDownloadKey, "0");
        		        }
        			   }
        		    } catch (ParseException e) {
        		     // A saved date not in yyyy-MM-dd form is logged; the counters are then read
        		     // without any reset.
        		     e.printStackTrace();
        		    }
        		 }        		
        		 // These are read after any reset, so a new day loads zeros into the fields.
        		 ayaDownloadCount = Integer.parseInt(getString( ayaDownloadKey, "0"));
        		 suraDownloadCount = Integer.parseInt(getString( suraDownloadKey, "0"));
        		 languageDownloadCount= Integer.parseInt(getString( languageDownloadKey, "0"));
        		 babyNameCount= Integer.parseInt(getString( babyNameCountKey, "0"));    		
    }
}
