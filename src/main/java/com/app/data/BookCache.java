package com.app.data;

import android.content.Context;

import com.quaretra.model.BookDetails;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public final class BookCache
{

    public static BookCache instance = null;
    private HadithDatabaseHelper helper;

    private BookCache(Context context)
    {
        helper = new HadithDatabaseHelper(context);
    }

    /**
     * Only the first call builds the instance, so the helper keeps the first context passed; later
     * contexts are ignored.
     */
    public static void init(Context context)
    {
        if (instance == null)
            instance = new BookCache(context);
    }

    public final BookDetails findBook(String s)
    {
        Object obj;
        try
        {
            QueryBuilder<BookDetails, Integer> j1 = helper.getBookDetailsDao().queryBuilder();
            j1.where().like("bookName", s);
            PreparedQuery<BookDetails> g1 = j1.prepare();
            obj = (List)helper.getBookDetailsDao().query(g1);
            // Only the first matching row is returned; an empty result gives null.
            if (((List) (obj)).size() > 0)
                obj = (BookDetails)((List) (obj)).get(0);
            else
                obj = null;
        }
        catch (SQLException sqlexception)
        {
            sqlexception.printStackTrace();
            // A failed query also returns null, like a missing book.
            obj = null;
        }
        return ((BookDetails) (obj));
    }

    public final List<BookDetails> findAllBooks()
    {
        List<BookDetails> localList = null;
        try
        {
            localList = helper.getBookDetailsDao().queryForAll();
        }
        catch (SQLException sqlexception)
        {
            // On failure this returns null, not an empty list.
            sqlexception.printStackTrace();
        }
        return localList;
    }

}
