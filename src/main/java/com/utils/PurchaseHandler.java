/*
 * Applies a completed in-app purchase, chosen by exact product id, to the stored settings. Each
 * call first opens and reloads both preference holders, then writes the matching key and sets the
 * in-memory flag, so later reads see the change without reloading.
 */
package com.utils;

import android.content.Context;
import android.util.Log;

public final class PurchaseHandler {
    public static AppSettings settings;
    public static GiftPrefs giftSettings;

    /**
     * Opens each holder only once but reloads both on every call, so stored values are fresh
     * before a purchase is applied.
     */
    private static void initPrefs(Context context) {
        if(giftSettings==null) {
            giftSettings = GiftPrefs.getInstance(context);
        }
        GiftPrefs.loadGiftPurchases();

        if(settings==null) {
            settings = AppSettings.getInstance(context);
        }
        AppSettings.loadSettings();
    }

    /**
     * purchase must be non-null, since equals is called on it; an id that matches no branch writes
     * nothing.
     */
    public static void onPurchaseCompleted(Context context, String purchase) {
        Log.e("INAPPLOG",""+purchase);
        initPrefs(context);
        if(purchase.equals("com.example.rennovo.pro")) {
            AppSettings.setBooleanSetting(AppSettings.oneTimePurchaseKey,true);
            AppSettings.setBooleanSetting(AppSettings.purchaseKey,true);
            AppSettings.isPurchased = true;
        } else if(purchase.equals("com.example.rennovo.monthly")) {
            AppSettings.setBooleanSetting(AppSettings.monthlyPaymentKey,true);
            // loadSettings never reads the monthly or yearly keys back, so these in-memory flags
            // survive the reload at the end.
            AppSettings.isMonthlyPaid = true;
        } else if(purchase.equals("com.example.rennovo.yearly")) {
            AppSettings.setBooleanSetting(AppSettings.yearlyPaymentKey,true);
            AppSettings.isYearlyPaid = true;
        } else {
            // Only the first four gift ids are matched; any other id still reloads the gift flags.
            if(purchase.equals("com.example.rennovo.gift1")) {
                GiftPrefs.setGiftPurchased(GiftPrefs.giftPack1Key,true);
                GiftPrefs.giftPack1Bought = true;
            } else if(purchase.equals("com.example.rennovo.gift2")) {
                GiftPrefs.setGiftPurchased(GiftPrefs.giftPack2Key,true);
                GiftPrefs.giftPack2Bought = true;
            }else if(purchase.equals("com.example.rennovo.gift3")) {
                GiftPrefs.setGiftPurchased(GiftPrefs.giftPack3Key,true);
                GiftPrefs.giftPack3Bought = true;
            }else if(purchase.equals("com.example.rennovo.gift4")) {
                GiftPrefs.setGiftPurchased(GiftPrefs.giftPack4Key,true);
                GiftPrefs.giftPack4Bought = true;
            }
            // The gift branch reloads gift flags and returns early, so the final settings reload
            // is skipped.
            GiftPrefs.loadGiftPurchases();
            return;
        }
        // Re-reads the settings; because purchaseKey was just stored as true, isPurchased stays
        // true after the reload.
        AppSettings.loadSettings();
    }
}
