/*
 * Singleton access to Bukhari rows through the ORMLite DAO of its own DatabaseHelper. init must
 * run before getBukhariAdapterInstance returns anything but null, and later init calls keep the
 * first instance. Both queries print a SQLException and return null instead of throwing.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Bukhari;

import java.sql.SQLException;
import java.util.List;

public class BukhariAdapter 
{
		
	private static BukhariAdapter _BukhariAdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private BukhariAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _BukhariAdapterInstance)
		{
			_BukhariAdapterInstance = new BukhariAdapter(ctx);
		}
	}
	

	public static BukhariAdapter getBukhariAdapterInstance()
	{
		return _BukhariAdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<Bukhari> getAllfromBukhari()
	{
		List<Bukhari> _BukhariLists = null;
		try
		{			
		    _BukhariLists = getDatabaseHelper().getBukhariDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _BukhariLists;
	}
	
	
	/**
	 * get the Bukhari chapter information
	 * @return the chapter list
	 */
	public List<Bukhari> getBukhariChapters() 
	{	
		List<Bukhari> BukhariList = null;
		try 
		{
			// Unlike the other chapter queries, this returns the Bukhari entities directly. Only
			// chapterNumber and chapterName are filled, one per distinct pair, and the result is
			// null on failure.
			BukhariList = getDatabaseHelper().getBukhariDao().queryBuilder().distinct().selectColumns("chapterNumber","chapterName").query();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();	
		}
		return BukhariList;
	}
}
