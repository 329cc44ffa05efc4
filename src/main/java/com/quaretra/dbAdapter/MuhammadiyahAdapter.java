/*
 * Singleton access to Muhammadiyah rows through the ORMLite DAO of its own DatabaseHelper. Its
 * getter is getMuhammadiyahInstance, which returns null until init has run, and later init calls
 * keep the first instance. Query errors are printed and not thrown: the full read returns null,
 * while the chapter read returns an empty or partial list.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Muhammadiyah;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MuhammadiyahAdapter 
{
		
	private static MuhammadiyahAdapter _MuhammadiyahdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private MuhammadiyahAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _MuhammadiyahdapterInstance)
		{
			_MuhammadiyahdapterInstance = new MuhammadiyahAdapter(ctx);
		}
	}
	

	public static MuhammadiyahAdapter getMuhammadiyahInstance()
	{
		return _MuhammadiyahdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<Muhammadiyah> getAllfromMuhammadiyah()
	{
		// Stays null if queryForAll throws, so callers must handle null as well as an empty list.
		List<Muhammadiyah> _AbudawudLists = null;
		try
		{			
		    _AbudawudLists = getDatabaseHelper().getMuhammadiyahDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _AbudawudLists;
	}
	
	
	/**
	 * get the Muhammadiyah chapter information
	 * @return the modelList
	 */
	public List<CommonModel> getMuhammadiyahChapters() 
	{
		List<CommonModel> list = new ArrayList<CommonModel>();
		try 
		{
			// DISTINCT over chapterNumber and chapterName gives one row per chapter pair, with the
			// other entity fields left unset. Each row becomes a CommonModel holding just that
			// pair.
			List<Muhammadiyah> lst = getDatabaseHelper().getMuhammadiyahDao().queryBuilder().distinct().selectColumns("chapterNumber","chapterName").query();
			for(Muhammadiyah temp : lst){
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
