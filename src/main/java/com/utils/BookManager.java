/*
 * Keeps static verse lists, a book title, path and selection, and a copy-done flag stored in the
 * IslamicProBooks preferences file. getInstance must run before loadCopyFlag or saveFlag, which
 * use the preferences it opens. HadithAlertManager uses the same file under a different key.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Dordalor.Verse;

import java.util.ArrayList;

public final class BookManager {

    public static ArrayList<Verse> books;
    public static ArrayList<Verse> otherBooks;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static String copyFlagKey = "isCopyBookDB";
    static BookManager instance;
    static Context appContext;
    public static Boolean copied=false;

    public static String bookTitle;
    public static String bookPath;
    public static String selectedBook;

    /**
     * The first call wins: its context and preferences stay in the static fields for as long as
     * the class stays loaded.
     */
    public static BookManager getInstance(Context context) {
        if (instance == null) {
            appContext = context;
            preferences = context.getSharedPreferences("IslamicProBooks", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            instance = new BookManager();
        }
        return instance;
    }

    public static void loadCopyFlag() {
        // Defaults to false when isCopyBookDB is absent.
        copied = preferences.getBoolean(copyFlagKey, false);
    }

    public static void saveFlag(String key, Boolean value) {
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

}
