/*
 * Singleton access to book detail rows through an ORMLite DAO. init must be called before the
 * getter returns anything but null. The lookups print a SQLException and return null instead of
 * throwing.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.BookDetails;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class BookDetailsAdapter 
{
		
	private static BookDetailsAdapter _BookDetailsAdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private BookDetailsAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _BookDetailsAdapterInstance)
		{
			_BookDetailsAdapterInstance = new BookDetailsAdapter(ctx);
		}
	}
	

	public static BookDetailsAdapter getBookDetailsAdapterInstance()
	{
		return _BookDetailsAdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<BookDetails> getAllfromBookDetails()
	{
		List<BookDetails> _BookDetailsLists = null;
		try
		{			
		    _BookDetailsLists = getDatabaseHelper().getBookDetailsDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _BookDetailsLists;
	}
	
	
	
/**
 * Reads only the intro column of rows whose tableID equals id. The loop keeps the last match, and
 * null comes back when there is no row or the query fails.
 */
public String getIntrobyID(int id)
{
	String intro = null;
	QueryBuilder<BookDetails, Integer> queryBuilder;
	try
	{
		queryBuilder = getDatabaseHelper().getBookDetailsDao().queryBuilder().selectColumns("intro");
		Where<BookDetails, Integer> where = queryBuilder.where();
		where.eq("tableID", id);
		PreparedQuery<BookDetails> preparedQuery = queryBuilder.prepare();
		for(BookDetails temp : getDatabaseHelper().getBookDetailsDao().query(preparedQuery)) 
		{
			intro = temp.getIntro();
		}
	} 
	catch (SQLException e) {
		e.printStackTrace();
	}

	
	return intro;
}
	
	

/**
 * The name is used as a SQL LIKE pattern, so % and _ in BookName act as wildcards. The method
 * returns the first row in result order, or null when nothing matches or the query fails.
 */
public BookDetails getBookbyBookName(String BookName)
{
	BookDetails b = null;
	QueryBuilder<BookDetails, Integer> queryBuilder;
	try
	{
		queryBuilder = getDatabaseHelper().getBookDetailsDao().queryBuilder();
		Where<BookDetails, Integer> where = queryBuilder.where();
		where.like("bookName", BookName);
		PreparedQuery<BookDetails> preparedQuery = queryBuilder.prepare();
		List<BookDetails> objectList = getDatabaseHelper().getBookDetailsDao().query(preparedQuery);
		if(objectList.size() > 0){
		b = objectList.get(0);
		}
	} 
	catch (SQLException e) {
		e.printStackTrace();
	}
	return b;
}
}
