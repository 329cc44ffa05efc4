/*
 * Reads Nawawis rows through a DatabaseHelper held by a shared instance that init creates once;
 * getNawawisAdapterInstance returns null until init has run. getAllfromNawawis loads every full
 * row, and getHadith loads only the index, chapter title and text columns. Both methods print any
 * SQLException and return null in that case.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Nawawis;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class NawawisAdapter {

    private static NawawisAdapter _NawawisAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private NawawisAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_NawawisAdapterInstance == null) {
            _NawawisAdapterInstance = new NawawisAdapter(ctx);
        }
    }

    public static NawawisAdapter getNawawisAdapterInstance() {
        return _NawawisAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    public List<Nawawis> getAllfromNawawis() {
        List<Nawawis> _NawawisLists = null;
        try {
            _NawawisLists = this.getDatabaseHelper().getNawawisDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _NawawisLists;
    }

    /**
     * A prepared query limited to three columns is passed back to the same DAO. The returned
     * Nawawis objects hold only indexID, chapterTitle and hadith, with other fields left at their
     * defaults. The method returns null on error.
     */
    public List<Nawawis> getHadith(){
        List<Nawawis> nawawishList = null;
        try {
            QueryBuilder<Nawawis, Integer> queryBuilder =
                    this.getDatabaseHelper().getNawawisDao().queryBuilder().selectColumns("indexID","chapterTitle","hadith");
            // prepare our sql statement
            PreparedQuery<Nawawis> preparedQuery = queryBuilder.prepare();

            nawawishList = this.getDatabaseHelper().getNawawisDao().query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nawawishList;
    }

}
