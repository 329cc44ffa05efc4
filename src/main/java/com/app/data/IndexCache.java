package com.app.data;

import android.content.Context;

import com.quaretra.model.Bookmark;
import com.g.a.g.d;
import com.g.a.g.f;
import com.g.a.g.g;
import com.g.a.g.j;
import com.g.a.g.p;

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
            d d1 = helper.getBookTableDao().c();
            p p1 = d1.f();
            // Rows are selected by indexID together with tableName.
            p1.a("indexID", Integer.valueOf(i));
            p1.a();
            p1.a("tableName", s);
            f f1 = d1.a();
            helper.getBookTableDao().a(f1);
        }
        catch (Exception exception)
        {
            return true;
        }
        return true;
    }

    public final boolean addIndex(Bookmark bookmark)
    {
        try
        {
            helper.getBookTableDao().b(bookmark);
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
            j j1 = helper.getBookTableDao().b();
            j1.b = true;
            p p1 = j1.f();
            // Same indexID and tableName filter as deleteIndex.
            p1.a("indexID", Integer.valueOf(i));
            p1.a();
            p1.a("tableName", s);
            g g1 = j1.a();
            // The count is narrowed to int; a failed query gives 0, the same as no matches.
            count = (int)helper.getBookTableDao().c(g1);
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            count = 0;
        }
        return count;
    }

}
