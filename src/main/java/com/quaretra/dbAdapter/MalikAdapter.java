/*
 * Singleton access to Malik rows through the ORMLite DAO of its own DatabaseHelper. init must run
 * before getMalikAdapterInstance returns anything but null, and repeat init calls keep the first
 * instance. Query errors are printed, not thrown: getAllfromMalik returns null and
 * getMalikChapters returns the models built so far.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Malik;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MalikAdapter 
{
		
	private static MalikAdapter _MalikAdapterAdapterInstance = null;
	private DatabaseHelper _databaseHelper;

	private MalikAdapter(Context ctx)
	{
		_databaseHelper = new DatabaseHelper(ctx);
	}

	public static void  init(Context ctx)
	{
		if (null == _MalikAdapterAdapterInstance)
		{
			_MalikAdapterAdapterInstance = new MalikAdapter(ctx);
		}
	}
	

	public static MalikAdapter getMalikAdapterInstance()
	{
		return _MalikAdapterAdapterInstance;
	}
	

	private DatabaseHelper getDatabaseHelper()
	{
		return _databaseHelper;
	}

	
	public List<Malik> getAllfromMalik()
	{
		List<Malik> _MalikLists = null;
		try
		{			
		    _MalikLists = getDatabaseHelper().getMalikDao().queryForAll();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return _MalikLists;
	}
	
	
	/**
	 * get the Malik chapter information
	 * @return the modelList
	 */
	public List<CommonModel> getMalikChapters() 
	{
		List<CommonModel> list = new ArrayList<CommonModel>();
		try 
		{
			// Only chapterNumber and chapterName are selected with DISTINCT, so each entity stands
			// for one chapter pair, and just those two values are copied into CommonModel.
			List<Malik> lst = getDatabaseHelper().getMalikDao().queryBuilder().distinct().selectColumns("chapterNumber","chapterName").query();
			for(Malik temp : lst){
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
