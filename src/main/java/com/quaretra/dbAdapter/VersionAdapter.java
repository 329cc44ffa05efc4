/*
 * Loads all Version rows through a DatabaseHelper held by a shared instance that init creates
 * once. getVersionAdapterInstance returns null until init has run.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Version;

import java.sql.SQLException;
import java.util.List;

public class VersionAdapter {

    private static VersionAdapter _VersionAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private VersionAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_VersionAdapterInstance == null) {
            _VersionAdapterInstance = new VersionAdapter(ctx);
        }
    }

    public static VersionAdapter getVersionAdapterInstance() {
        return _VersionAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Any SQLException is printed and leaves the result null, so a null return means the query
     * failed rather than that the table is empty.
     */
    public List<Version> getAllfromVersion() {
        List<Version> _VersionLists = null;
        try {
            _VersionLists = this.getDatabaseHelper().getVersionDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _VersionLists;
    }

}
