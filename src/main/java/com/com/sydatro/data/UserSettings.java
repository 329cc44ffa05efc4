/*
 * Wraps the shared preferences file named by StaticData.SettingsSharedName behind a lazily created
 * singleton. Its static editor commits each write immediately.
 */
package com.com.sydatro.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {

	// User App Settings
	public static SharedPreferences settingsPreferences;
	public static SharedPreferences.Editor settingsEditor;
	public static SharedPreferences prayerpref;
	public static SharedPreferences.Editor prayereditor;


	static Context userCntext;
	static UserSettings instance;

	/**
	 * Only the first call's context is used; later calls ignore their argument and return the same
	 * instance.
	 */
	public static UserSettings getInstance(Context context) {

		if (instance == null) {
			userCntext = context;
			settingsPreferences = userCntext.getSharedPreferences(
					StaticData.SettingsSharedName, 0);
			settingsEditor = settingsPreferences.edit();
			instance = new UserSettings();
		}
		return instance;
	}

	public void saveSetting(String key, String value) {
		settingsEditor.putString(key, value);
		settingsEditor.commit();
	}
	public void saveSetting(String key, Boolean value) {
		settingsEditor.putBoolean(key, value);
		settingsEditor.commit();
	}

	/**
	 * Although static, this reads the field set in getInstance, so getInstance must run first or
	 * this throws a NullPointerException.
	 */
	public static String getSetting(String key, String defVal) {
		String val =settingsPreferences.getString(key, defVal);
		return val;
	}
	public boolean getSetting(String key, boolean defVal) {
		boolean val = settingsPreferences.getBoolean(key, defVal);
		return val;
	}

	public void loadSetting(){

		StaticData.isPro=getSetting("ispro",false);
	}
}
