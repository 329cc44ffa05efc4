package com.rennovo;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The stores keep the first context's preferences in static fields, as one app process does.
 * Robolectric gives each test a fresh application, so each test reopens them on the new one.
 */
final class Stores {
	static final String[] CLASSES = {"com.utils.AppSettings", "com.utils.AppSettings2", "com.utils.VerseSettings",
			"com.utils.HomePrefs", "com.utils.SettingsStore", "com.utils.BookManager", "com.utils.AdManager",
			"com.utils.MirefenSettings", "com.utils.BabyNameManager", "com.utils.RateUsHelper", "com.utils.LansalorSettings",
			"com.utils.HadithAlertManager", "com.utils.GiftPrefs", "com.Solnodex.CardsSettings", "com.CydeNex.MosquePrefs",
			"com.CydeNex.Mapsettign", "com.Selteria.DuaSettings", "com.com.sydatro.data.UserSettings"};

	/** Requests the app makes go to a closed port on this machine (a phone without network), never outside. */
	static void offline() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		localserver.LocalServer.offline();
	}

	static void reopen() {
		for (String name : CLASSES) {
			try {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
					Class<?> t = f.getType();
					if (SharedPreferences.class.isAssignableFrom(t) || SharedPreferences.Editor.class.isAssignableFrom(t)
							|| Context.class.isAssignableFrom(t) || t == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ClassNotFoundException | IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}
}
