/*
 * Singleton access to Majah rows through the ORMLite DAO of its own DatabaseHelper. init must run
 * before getMajahAdapterInstance returns anything but null, and later init calls keep the first
 * context. Queries print a SQLException and do not throw: getAllfromMajah then returns null, and
 * getMajahChapters returns an empty or partial list.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Majah;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MajahAdapter 
{
		
	private static MajahAdapter _MajahAdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private MajahAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _MajahAdapterInstance)
		{
			_MajahAdapterInstance = new MajahAdapter(ctx);
		}
	}
	

	public static MajahAdapter getMajahAdapterInstance()
	{
		return _MajahAdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<Majah> getAllfromMajah()
	{
		List<Majah> _MajahLists = null;
		try
		{			
		    _MajahLists = getDatabaseHelper().getMajahDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();	
		}
		return _MajahLists;
	}
	
	
	
	/**
	 * get the Ibn Majah chapter information
	 * @return the modelList
	 */
	public List<CommonModel> getMajahChapters() 
	{
		List<CommonModel> list = new ArrayList<CommonModel>();
		try 
		{
			// Distinct over two columns gives one entity per chapterNumber and chapterName pair,
			// with the other fields unset. The pair is copied into a CommonModel.
			List<Majah> lst = getDatabaseHelper().getMajahDao().queryBuilder().distinct().selectColumns("chapterNumber","chapterName").query();
			for(Majah temp : lst){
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
