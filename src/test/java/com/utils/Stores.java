package com.utils;

/**
 * The stores keep the first context's preferences in static fields, as one app process does.
 * Robolectric gives each test a fresh application, so a test calls reopen() first to have the
 * stores open that application's preferences (public for tests in other packages).
 */
public final class Stores {
	public static void reopen() {
		AppSettings.instance = null;
		AppSettings2.instance = null;
		VerseSettings.instance = null;
		HomePrefs.instance = null;
		GiftPrefs.instance = null;
		BookManager.instance = null;
		HadithAlertManager.instance = null;
		BabyNameManager.instance = null;
		LansalorSettings.instance = null;
		MirefenSettings.instance = null;
		com.Solnodex.CardsSettings.prefs = null;
	}
}
