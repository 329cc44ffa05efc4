/*
 * Holds gold and silver prices, currency choice and nisaab-alert settings as static fields backed
 * by the "IslamicProMirefen" preferences. loadSettings reads the two flags. loadPrices parses the
 * cached prices and currency choice, and loadPriceInfo reads the last API call date, price list
 * and USG price as raw strings. Prices are saved through saveString, so they live as text and are
 * parsed back with Double.parseDouble.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Mirefen settings backed by the "IslamicProMirefen" preferences file. getInstance must run first,
 * because every read and save uses prefs.
 */
public final class MirefenSettings {
	public  static String copyMirefenDbKey = "isCopyMirefenDB";
	public static Boolean copyFlag = false;
	
	/**
	 * currencyName is null until loadPrices runs.
	 */
	public static String goldApiUrl = "https://openexchangerates.org/api/latest.json?app_id=YOUR_APP_ID", silverApiUrl = "http://services.packetizer.com/spotprices/?f=json", goldPriceKey = "savegoldPrice", silverPriceKey = "savesilverPrice", currencyRatesKey = "savecurrencyrates" , currencyNameKey = "savecurrencyname", currencyIndexKey = "savecurrencyindex" , currencyName;
	/**
	 * The initial index 62 matches the default that loadPrices uses when no index is saved.
	 */
	public static int currencyIndex = 62;
	public static Double goldPrice=0.0, silverPrice = 0.0, usdRate=0.0;
	public static String apiCallDateKey = "apicalldate"; 
	public static String apiCallDate = "";
	public static String priceListKey = "pricelist", priceList= "";
	public static String usgPriceKey = "USGprice", usgPrice= "";
	public static String showNisaabAlertKey = "ShowNisaabCalAlert";
	public static Boolean showNisaabAlert = true;
	
	static MirefenSettings instance;
	static Context context;
	public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

	    public static MirefenSettings getInstance(Context ctx){
	    	if(instance == null) {
	    		context = ctx;
	    		prefs = context.getSharedPreferences("IslamicProMirefen", Context.MODE_PRIVATE);
	            prefsEditor = prefs.edit();
	    		instance = new MirefenSettings();
	    	}
	    	return instance;
	    }
	    
	    public static void loadSettings(){
	    	copyFlag = getBoolean(copyMirefenDbKey, false);
	    	showNisaabAlert = getBoolean(showNisaabAlertKey, true);
	    }
	    
	    
	    
	    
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
	    
	    private static String getString(String tag, String defalt){
	        return prefs.getString(tag, defalt);
	    }
	    
	    public static void loadPrices() {
	    	// A missing key gives 0.0. Non-numeric stored text throws NumberFormatException, and
	    	// the fields after it are then not loaded.
	    	goldPrice = Double.parseDouble(getString(MirefenSettings.goldPriceKey, "0.0"));
	    	silverPrice = Double.parseDouble(getString(MirefenSettings.silverPriceKey, "0.0"));
	    	usdRate = Double.parseDouble(getString(MirefenSettings.currencyRatesKey, "0.0"));
	    	  // The default name "INR" pairs with the default index 62.
	    	  currencyName = getString(MirefenSettings.currencyNameKey, "INR");
	    	 currencyIndex = Integer.parseInt(getString(MirefenSettings.currencyIndexKey, "62"));
	    	
	    }
	    
	    /**
	     * Each value is an empty string when it was never saved.
	     */
	    public static void loadPriceInfo() {
	    	apiCallDate = getString(apiCallDateKey, "");
	    	priceList = getString(priceListKey, "");
	    	usgPrice = getString(usgPriceKey, "");
	    }
}
