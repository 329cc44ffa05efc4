/*
 * Adds, removes and counts Bookmark rows identified by an index id paired with a table name,
 * through the helper's bookmark DAO. init fills a shared instance once, though the public
 * constructor also allows separate instances, each with its own helper. A count above zero from
 * countIndex shows a bookmark exists for that id and table pair.
 */
package com.app.data;

import android.content.Context;

import com.quaretra.model.Bookmark;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class IndexCache
{

    public static IndexCache instance = null;
    private HadithDatabaseHelper helper;

    public IndexCache(Context context)
    {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context)
    {
        if (instance == null)
            instance = new IndexCache(context);
    }

    /**
     * Removes every row where both indexID and tableName match; finding no rows still returns
     * true.
     */
    public final boolean deleteIndex(int indexId, String tableName)
    {
        try
        {
            DeleteBuilder<Bookmark, Integer> deleteBuilder = helper.getBookTableDao().deleteBuilder();
            Where<Bookmark, Integer> where = deleteBuilder.where();
            where.eq("indexID", Integer.valueOf(indexId));
            where.and();
            where.eq("tableName", tableName);
            PreparedDelete<Bookmark> preparedDelete = deleteBuilder.prepare();
            helper.getBookTableDao().delete(preparedDelete);
        }
        catch (Exception exception)
        {
            // Any exception, not only SQL ones, ends here as false without being printed.
            return false;
        }
        return true;
    }

    public final boolean addIndex(Bookmark bookmark)
    {
        try
        {
            // createOrUpdate inserts the row if its id is not stored yet and otherwise overwrites
            // the stored row.
            helper.getBookTableDao().createOrUpdate(bookmark);
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            return false;
        }
        return true;
    }

    public final int countIndex(int indexId, String tableName)
    {
        int count;
        try
        {
            QueryBuilder<Bookmark, Integer> queryBuilder = helper.getBookTableDao().queryBuilder();
            // Count mode turns the query into a COUNT(*) select, which countOf needs.
            queryBuilder.setCountOf(true);
            Where<Bookmark, Integer> where = queryBuilder.where();
            where.eq("indexID", Integer.valueOf(indexId));
            where.and();
            where.eq("tableName", tableName);
            PreparedQuery<Bookmark> preparedQuery = queryBuilder.prepare();
            count = (int)helper.getBookTableDao().countOf(preparedQuery);
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            // A failed query reports 0, the same as when no bookmark exists.
            count = 0;
        }
        return count;
    }

}
