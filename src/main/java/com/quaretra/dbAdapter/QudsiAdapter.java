/*
 * Reads Qudsi rows through a DatabaseHelper held by one shared instance that init creates on first
 * call; getQudsiAdapterInstance returns null before that. getAllfromQudsi loads full rows, while
 * getHadith loads just the index and text columns. Both methods catch and print SQLException and
 * then return null.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Qudsi;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class QudsiAdapter {

    private static QudsiAdapter _QudsiAdapterInstance;
    private DatabaseHelper _databaseHelper;
    private GenericRawResults<String[]> rawResults;

    private QudsiAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_QudsiAdapterInstance == null) {
            _QudsiAdapterInstance = new QudsiAdapter(ctx);
        }
    }

    public static QudsiAdapter getQudsiAdapterInstance() {
        return _QudsiAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Null here signals a query failure; a table with no rows gives an empty list instead.
     */
    public List<Qudsi> getAllfromQudsi() {
        List<Qudsi> _QudsiLists = null;
        try {
            _QudsiLists = this.getDatabaseHelper().getQudsiDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _QudsiLists;
    }

    /**
     * Only indexID and hadith are selected, so any other field of each returned Qudsi keeps its
     * default value. No ordering is requested.
     */
    public List<Qudsi> getHadith()
    {
        List<Qudsi> qudsiList = null;
        try {
            QueryBuilder<Qudsi, Integer> queryBuilder =
                    this.getDatabaseHelper().getQudsiDao().queryBuilder().selectColumns("indexID","hadith");
            // prepare our sql statement
            PreparedQuery<Qudsi> preparedQuery = queryBuilder.prepare();

            qudsiList = this.getDatabaseHelper().getQudsiDao().query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return qudsiList;
    }

}
