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

    /**
     * Only the first call creates the shared instance; later contexts are ignored.
     */
    public static void init(Context context)
    {
        if (instance == null)
            instance = new IndexCache(context);
    }

    public final boolean deleteIndex(int i, String s)
    {
        try
        {
            DeleteBuilder<Bookmark, Integer> d1 = helper.getBookTableDao().deleteBuilder();
            Where<Bookmark, Integer> p1 = d1.where();
            // Rows are selected by indexID together with tableName.
            p1.eq("indexID", Integer.valueOf(i));
            p1.and();
            p1.eq("tableName", s);
            PreparedDelete<Bookmark> f1 = d1.prepare();
            helper.getBookTableDao().delete(f1);
        }
        catch (Exception exception)
        {
            return false;
        }
        return true;
    }

    public final boolean addIndex(Bookmark bookmark)
    {
        try
        {
            helper.getBookTableDao().createOrUpdate(bookmark);
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            // False tells the caller the bookmark was not stored.
            return false;
        }
        return true;
    }

    public final int countIndex(int i, String s)
    {
        int count;
        try
        {
            QueryBuilder<Bookmark, Integer> j1 = helper.getBookTableDao().queryBuilder();
            j1.setCountOf(true);
            Where<Bookmark, Integer> p1 = j1.where();
            // Same indexID and tableName filter as deleteIndex.
            p1.eq("indexID", Integer.valueOf(i));
            p1.and();
            p1.eq("tableName", s);
            PreparedQuery<Bookmark> g1 = j1.prepare();
            // The count is narrowed to int; a failed query gives 0, the same as no matches.
            count = (int)helper.getBookTableDao().countOf(g1);
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            count = 0;
        }
        return count;
    }

}
