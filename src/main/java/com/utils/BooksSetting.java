/*
 * Holds book-reader state in static fields (the selected book, the table name and the topic lists)
 * and saves key-value settings in a private preferences file. getInstance opens the file and a
 * shared editor once. The save methods write through that editor, and loadBookSettingValue reads
 * the copy flag back into isCopyBooksDB.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Dordalor.BookTopicItem;

import java.util.ArrayList;

public class BooksSetting {
    static Context BookSettingContext;
    public static SharedPreferences BookSettingPreferences;
    public static SharedPreferences.Editor BookSettingEditor;
    static BooksSetting instance;

    // -------- Book Setting Setting Variables ---------//
    public static String strCopyBooksDB = "isCopyBookDB";
    public static Boolean isCopyBooksDB = false;
    public static String selectBook = null;
    public static String tablename;
    public static String infoview;
    public static ArrayList<BookTopicItem> BookTopicListArr,FavBookTopicListArr;

    public static BooksSetting getInstance(Context context){
        // Only the first caller's context is kept. HadithSetting opens the same file name, so keys
        // from both classes share one namespace.
        if(instance == null){
            BookSettingContext = context;
            BookSettingPreferences = BookSettingContext.getSharedPreferences("IslamicProBooks", Context.MODE_PRIVATE);
            BookSettingEditor = BookSettingPreferences.edit();
            instance = new BooksSetting();
        }
        return instance;
    }

    public void saveBooksSetting(String Key, String Value) {
        BookSettingEditor.putString(Key,Value);
        // commit blocks until the write finishes.
        BookSettingEditor.commit();
    }

    public void saveBooksSetting(String Key, Boolean Value) {
        BookSettingEditor.putBoolean(Key,Value);
        BookSettingEditor.commit();
    }

    public boolean getBooksSetting(String Key, boolean value) {
        return BookSettingPreferences.getBoolean(Key, value);
    }

    /**
     * This method is static but depends on getInstance having set BookSettingPreferences.
     */
    public static String getBooksSetting(String Key, String value) {
        return BookSettingPreferences.getString(Key, value);
    }
    public void loadBookSettingValue(){
        isCopyBooksDB = getBooksSetting(strCopyBooksDB,false);
    }
}
