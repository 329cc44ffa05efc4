/*
 * Reads book detail rows through a database helper, reached via a shared instance that stays null
 * until init is first called; later init calls keep the first instance. findBook matches a name
 * pattern and returns the first hit, while findAllBooks returns every row.
 */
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

    public static void init(Context context)
    {
        if (instance == null)
            instance = new BookCache(context);
    }

    public final BookDetails findBook(String bookName)
    {
        Object result;
        try
        {
            QueryBuilder<BookDetails, Integer> queryBuilder = helper.getBookDetailsDao().queryBuilder();
            // like uses bookName as a SQL pattern as given, so % or _ inside it act as wildcards;
            // without them it matches the name as a whole.
            queryBuilder.where().like("bookName", bookName);
            PreparedQuery<BookDetails> preparedQuery = queryBuilder.prepare();
            result = (List)helper.getBookDetailsDao().query(preparedQuery);
            // When several rows match, only the first one returned by the query is used; no match
            // gives null.
            if (((List) (result)).size() > 0)
                result = (BookDetails)((List) (result)).get(0);
            else
                result = null;
        }
        catch (SQLException sqlexception)
        {
            // A query error is printed and returns null, the same as no match, so callers cannot
            // tell the two apart.
            sqlexception.printStackTrace();
            result = null;
        }
        return ((BookDetails) (result));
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
            // On failure localList stays null, so callers get null here, not an empty list.
            sqlexception.printStackTrace();
        }
        return localList;
    }

}
