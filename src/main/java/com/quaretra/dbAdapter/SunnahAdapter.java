/*
 * Reads Sunnah rows through a DatabaseHelper held by a shared instance that init creates once;
 * getSunnahAdapterInstance returns null before init. getAllSunnah loads full rows, and getHadith
 * loads only the indexID, chapterTitle and hadith columns. Each method prints any SQLException and
 * returns null in that case.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Sunnah;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SunnahAdapter {

    private static SunnahAdapter _SunnahAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private SunnahAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_SunnahAdapterInstance == null) {
            _SunnahAdapterInstance = new SunnahAdapter(ctx);
        }
    }

    public static SunnahAdapter getSunnahAdapterInstance() {
        return _SunnahAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Null means the query failed; an empty table gives an empty list.
     */
    public List<Sunnah> getAllSunnah() {
        List<Sunnah> _SunnahLists = null;
        try {
            _SunnahLists = this.getDatabaseHelper().getSunnahDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _SunnahLists;
    }

    /**
     * Restricting the columns leaves every other Sunnah field at its default in the results. A
     * fresh DAO lookup runs the prepared query, and no ordering is requested.
     */
    public List<Sunnah> getHadith(){
        List<Sunnah> sunnahList = null;
        try {
            QueryBuilder<Sunnah, Integer> queryBuilder =
                    this.getDatabaseHelper().getSunnahDao().queryBuilder().selectColumns("indexID","chapterTitle","hadith");
            // prepare our sql statement
            PreparedQuery<Sunnah> preparedQuery = queryBuilder.prepare();

            sunnahList = this.getDatabaseHelper().getSunnahDao().query(preparedQuery);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sunnahList;
    }
}
