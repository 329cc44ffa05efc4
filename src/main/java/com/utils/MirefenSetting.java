/*
 * Keeps app settings in one SharedPreferences file and mirrors them in static fields that other
 * code reads directly. The str-prefixed strings are the storage keys, and the matching fields hold
 * the loaded values. getInstance must run first, because it opens the preferences and the shared
 * editor that every save and load method uses; calling those methods before then throws a
 * NullPointerException. The load methods copy stored values into the static fields.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Currency;
import java.util.Locale;

public class MirefenSetting {

    public static SharedPreferences MirefenSettingPreferences;
    public static SharedPreferences.Editor MirefenSettingEditor;

    /**
     * Created once; later getInstance calls ignore their context argument.
     */
    static MirefenSetting instance;

    Locale defaultLocale;
    Currency currency;

    public static String strCurrencylistprice = "https://openexchangerates.org/api/latest.json?app_id=YOUR_APP_ID";
    public static String strCurrencyUSDprice = "http://services.packetizer.com/spotprices/?f=json";

    public static String strCopyMirefenDB = "isCopyMirefenDB";
    public static Boolean isCopyMirefenDB = false;


    public static String strsavegoldPrice = "savegoldPrice";
    public static String strsavesilverPrice = "savesilverPrice";
    public static String strsavecurrencyrates = "savecurrencyrates";
    public static String strsavecurrencyname = "savecurrencyname";
    public static String strsavecurrencyindex = "savecurrencyindex";

    public static int savecurrencyindex = 62;
    public static Double savegoldPrice = 0.0;
    public static Double savesilverPrice = 0.0;
    public static Double savecurrencyrates = 0.0;
    public static String savecurrencyname;


    public static String strapicalldate = "apicalldate";
    public static String apicalldate = "";
    public static String strpricelist = "pricelist";
    public static String pricelist = "";
    public static String strUSGprice = "USGprice";
    public static String USGprice = "";

    public static String strShowNisaabCalAlert = "ShowNisaabCalAlert";
    public static Boolean isShowNisaabCalAlert = true;

    public static String tablename, infoview;
    static Context MirefenSettingContext;


    public static MirefenSetting getInstance(Context context) {
        if (instance == null) {
            MirefenSettingContext = context;
            // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
            MirefenSettingPreferences = MirefenSettingContext.getSharedPreferences(
                    "IslamicProMirefen", 0);
            // One editor is shared by all saves, so each save commits whatever has been put on it
            // so far.
            MirefenSettingEditor = MirefenSettingPreferences.edit();
            instance = new MirefenSetting();

        }
        return instance;
    }

    public void saveMirefenSetting(String key, String value) {
        MirefenSettingEditor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        MirefenSettingEditor.commit();
    }

    public void saveMirefenSetting(String key, Boolean value) {
        MirefenSettingEditor.putBoolean(key, value);
        MirefenSettingEditor.commit();
    }


    public boolean getMirefenSetting(String key, boolean defVal) {

        return MirefenSettingPreferences.getBoolean(key, defVal);
    }



    /**
     * Static, so it can be called without an instance, but it still needs the preferences that
     * getInstance opens.
     */
    public static  String getMirefenSetting(String key, String defVal) {
        return MirefenSettingPreferences.getString(key, defVal);
    }

    public void loadMirefenSettingValue() {

        isCopyMirefenDB = getMirefenSetting(strCopyMirefenDB, false);
        isShowNisaabCalAlert = getMirefenSetting(strShowNisaabCalAlert, true);


    }

    public void GetPriceMirefen() {
        // Prices are stored as strings. A missing key gives "0.0", so 0.0 on a fresh install, but
        // a stored non-numeric string makes parseDouble throw NumberFormatException.
        savegoldPrice = Double.parseDouble(getMirefenSetting(strsavegoldPrice, "0.0"));
        savesilverPrice = Double.parseDouble(getMirefenSetting(strsavesilverPrice, "0.0"));
        savecurrencyrates = Double.parseDouble(getMirefenSetting(strsavecurrencyrates, "0.0"));
        savecurrencyname = getMirefenSetting(strsavecurrencyname, "INR");
        // As with the prices, a missing key gives the default of 62, but a stored non-integer
        // string throws.
        savecurrencyindex = Integer.parseInt(getMirefenSetting(strsavecurrencyindex, "62"));
    }


    public void PriceJsonCall() {
        // An empty-string default means the key has never been saved.
        apicalldate = getMirefenSetting(strapicalldate, "");
        pricelist = getMirefenSetting(strpricelist, "");
        USGprice = getMirefenSetting(strUSGprice, "");
    }

}
