/*
 * Keeps gift-pack purchase flags in their own SharedPreferences file, which getInstance opens once
 * and which must be open before any other call. loadGiftPurchases copies five stored booleans into
 * static fields, and setGiftPurchased writes one key with a synchronous commit.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class GiftPrefs {
    static GiftPrefs instance = null;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    static Context context;



	/**
	 * Fixed counts with no matching preference key; nothing here stores or loads them.
	 */
	public static int giftPack1Count = 1;
	public static int giftPack2Count = 1;
	public static int giftPack3Count = 1;
	public static int giftPack4Count = 1;
	public static int giftPack5Count = 1;
    public static int giftPack6Count = 1;
    public static int giftPack7Count = 2;
    public static int giftPack8Count = 5;

    public static int giftPack9Count = 2;
    public static int giftPack10Count = 1;
    public static int giftPack11Count = 2;
    public static int giftPack12Count = 2;

	public static String giftPack1Key = "GiftPack1buy";
	public static String giftPack2Key = "GiftPack2buy";
	public static String giftPack3Key = "GiftPack3buy";
	public static String giftPack4Key = "GiftPack4buy";
	public static String giftPack5Key = "GiftPack5buy";

	/**
	 * Mirror the stored flags only after loadGiftPurchases runs; until then they keep their
	 * initial false.
	 */
	public static boolean giftPack1Bought = false;
	public static boolean giftPack2Bought = false;
	public static boolean giftPack3Bought = false;
	public static boolean giftPack4Bought = false;
	public static boolean giftPack5Bought = false;

	
	public static GiftPrefs getInstance(Context context) {
		if (instance == null) {
			GiftPrefs.context = context;
			prefs = context.getSharedPreferences("IslamicProApp", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			instance = new GiftPrefs();
		}
		return instance;
	}

	/**
	 * Reads each of the five keys, so a key never written loads as false.
	 */
	public static void loadGiftPurchases() {
		giftPack1Bought = isGiftPurchased(giftPack1Key);
		giftPack2Bought = isGiftPurchased(giftPack2Key);
		giftPack3Bought = isGiftPurchased(giftPack3Key);
		giftPack4Bought = isGiftPurchased(giftPack4Key);
		giftPack5Bought = isGiftPurchased(giftPack5Key);

	}
	public static void setGiftPurchased(String key, Boolean value) {
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}
	
	/**
	 * An unset key reads as false.
	 */
	private static boolean isGiftPurchased(String key) {
		 
		return prefs.getBoolean(key, false);
	}





}
