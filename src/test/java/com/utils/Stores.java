package com.utils;

/**
 * The stores keep the first context's preferences in static fields, as one app process does.
 * Robolectric gives each test a fresh application, so a test reopens them on the new one.
 */
final class Stores {
	static void reopen() {
		AppSettings.instance = null;
		AppSettings2.instance = null;
		VerseSettings.instance = null;
		HomePrefs.instance = null;
		com.Solnodex.CardsSettings.prefs = null;
	}
}
