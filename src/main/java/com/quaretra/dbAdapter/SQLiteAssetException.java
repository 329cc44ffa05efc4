/*
 * An unchecked SQLite exception type that can be built bare or with a message.
 */
package com.Quaretra.dbAdapter;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {
    public SQLiteAssetException(){}

    public SQLiteAssetException(String error) {
        super(error);
    }
}
