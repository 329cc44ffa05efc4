/*
 * Reads, saves, deletes and counts bookmarks through the ORMLite DAO of a DatabaseHelper, with a
 * shared instance set up by init. A bookmark is identified by the pair of indexID and tableName.
 * Write methods report failure as false, and getCount reports it as 0, instead of throwing.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Bookmark;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class BookMarKAdapter 
{
		
	private static BookMarKAdapter _BookMarKAdapterInstance;
	private DatabaseHelper _databaseHelper;

	
/**
 * Unlike the other adapters this constructor is public, so callers can build extra instances, each
 * with its own DatabaseHelper, outside the init singleton.
 */
public BookMarKAdapter(Context ctx)
{
	_databaseHelper = new DatabaseHelper(ctx);
}
	public static void  init(Context ctx)
	{
		if (null == _BookMarKAdapterInstance)
		{
			_BookMarKAdapterInstance = new BookMarKAdapter(ctx);
		}
	}
	

	public static BookMarKAdapter getBookMarKAdapterInstance()
	{
		return _BookMarKAdapterInstance;
	}
	
	//DatabaseHelper getter
	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	public List<Bookmark> getAllFromBookmark()
	{
		List<Bookmark> _BookmarkLists = null;
		try
		{			
		    _BookmarkLists = getDatabaseHelper().getBookmarkDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _BookmarkLists;
	}	
	
	/**
	 * ORMLite's createOrUpdate inserts the bookmark, or updates the stored row that has the same
	 * id.
	 */
	public boolean createOrUpdateBookmark(Bookmark bookmark )
	{
		try 
		{
			getDatabaseHelper().getBookmarkDao().createOrUpdate(bookmark);
		}
		catch(SQLException e){
			e.printStackTrace();
			return false;
		}
		return true;
		
	}

	
	/**
	 * Removes bookmarks matching both indexID and tableName. It returns false when the delete
	 * throws, otherwise true.
	 */
	public boolean deleteBookmark(int indexId,String tableName)
	{
		try
		{
			DeleteBuilder<Bookmark, Integer> deleteBuilder = getDatabaseHelper().getBookmarkDao().deleteBuilder();
			Where<Bookmark, Integer> where = deleteBuilder.where();
			where.eq("indexID", indexId);
			where.and();
			where.eq("tableName", tableName);
			PreparedDelete<Bookmark> prepareQery = deleteBuilder.prepare();
			getDatabaseHelper().getBookmarkDao().delete(prepareQery);
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Builds a COUNT query over the same indexID and tableName pair that deleteBookmark matches,
	 * narrowing the long to int. A failed query also yields 0, the same as no bookmark.
	 */
	public int getCount(int indexId,String tableName)
	{
		int count = 0;
		try
		{
			QueryBuilder<Bookmark, Integer> queryBuilder = getDatabaseHelper().getBookmarkDao().queryBuilder().setCountOf(true);
			Where<Bookmark, Integer> where = queryBuilder.where();
			where.eq("indexID", indexId);
			where.and();
			where.eq("tableName", tableName);
			PreparedQuery<Bookmark> preparedQuery = queryBuilder.prepare();
			count = (int) getDatabaseHelper().getBookmarkDao().countOf(preparedQuery);
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return count;
	}
}
