package common.pro;

import android.content.Context;

import com.utils.AppSettings;

/**
 * Purchase state of the upgrade screen: the stored "ispurchase" flag and the plans the store reports as owned.
 */
public final class ProManager {

    private static ProManager instance;

    private static boolean oneTimePurchased = false;
    public static boolean isYearlySubscribed = false;
    public static boolean isMonthlySubscribed = false;
    public static Boolean isPurchased = Boolean.FALSE;
    /** 1 when the app language is written right to left (Arabic). */
    public static int languageDirection = 0;

    public static ProManager getInstance(Context context) {
        AppSettings.getInstance(context);
        if (instance == null) {
            instance = new ProManager();
        }
        return instance;
    }

    public void refreshPurchaseState() {
        isPurchased = AppSettings.isPurchaseActive() || oneTimePurchased || isYearlySubscribed || isMonthlySubscribed;
        languageDirection = "1".equals(AppSettings.getStringSetting(AppSettings.languageTypeKey, "0")) ? 1 : 0;
    }

    public static boolean isOneTimePurchased() {
        return oneTimePurchased;
    }

    public static void setOneTimePurchased(boolean purchased) {
        oneTimePurchased = purchased;
    }

    public static void savePreference(String key, Boolean value) {
        AppSettings.setBooleanSetting(key, value);
    }
}
