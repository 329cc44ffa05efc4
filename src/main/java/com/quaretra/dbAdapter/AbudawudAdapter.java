/*
 * Process-wide access to Abudawud rows through the ORMLite DAO of its own DatabaseHelper. init
 * must be called before getAbudawudAdapterInstance, which returns null until then. Later init
 * calls keep the first instance and its context. Each query catches SQLException and prints it
 * rather than throwing.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.Abudawud;
import com.Quaretra.model.CommonModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AbudawudAdapter 
{
		
	private static AbudawudAdapter _AbudawudAdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private AbudawudAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _AbudawudAdapterInstance)
		{
			_AbudawudAdapterInstance = new AbudawudAdapter(ctx);
		}
	}
	

	public static AbudawudAdapter getAbudawudAdapterInstance()
	{
		return _AbudawudAdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<Abudawud> getAllfromAbudawud()
	{
		// Stays null when the query fails, so callers can get null instead of an empty list.
		List<Abudawud> _AbudawudLists = null;
		try
		{			
		    _AbudawudLists = getDatabaseHelper().getAbudawudDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _AbudawudLists;
	}
	
	
	/**
	 * get the Abudawud chapter information
	 * @return the modelList
	 */
	public List<CommonModel> getAbudawudChapters() 
	{
		List<CommonModel> list = new ArrayList<CommonModel>();
		try 
		{
			// Selecting distinct over only chapterNumber and chapterName yields one entity per
			// chapter pair with its other fields unset. The pairs are copied into CommonModel, and
			// a failure returns whatever was copied so far.
			List<Abudawud> lst = getDatabaseHelper().getAbudawudDao().queryBuilder().distinct().selectColumns("chapterNumber","chapterName").query();
			for(Abudawud temp : lst){
				CommonModel model = new CommonModel();
				model.setChapterName(temp.getChapterName());
				model.setChapterNumber(temp.getChapterNumber());
				list.add(model);
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();	
		}
		return list;
	}
}
