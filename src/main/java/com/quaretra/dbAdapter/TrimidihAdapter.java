/*
 * Reads Tirmidhi rows through a DatabaseHelper held by a shared TrimidihAdapter instance that init
 * creates on first call; getTrimidihAdapterInstance returns null before that, and repeat init
 * calls are ignored. getAllfromTirmidhi loads full rows, and getTirmidhiChapters maps distinct
 * chapter number and name pairs to CommonModel entries. SQLException is printed and not rethrown.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Tirmidhi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrimidihAdapter {

    private static TrimidihAdapter _TrimidihAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private TrimidihAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_TrimidihAdapterInstance == null) {
            _TrimidihAdapterInstance = new TrimidihAdapter(ctx);
        }
    }

    public static TrimidihAdapter getTrimidihAdapterInstance() {
        return _TrimidihAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Returns null when the query throws and an empty list when the table has no rows.
     */
    public List<Tirmidhi> getAllfromTirmidhi() {
        List<Tirmidhi> _TirmidhiLists = null;
        try {
            _TirmidhiLists = this.getDatabaseHelper().getTirmidhiDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _TirmidhiLists;
    }


    public List<CommonModel> getTirmidhiChapters() {

        List<CommonModel> modelList = new ArrayList<CommonModel>();
        List<Tirmidhi> tirmidhiList = null;

        try {
            // The distinct query reads only chapterNumber and chapterName, so other Tirmidhi
            // fields stay unset. One chapter number with two different names produces two entries.
            // No ordering is set, and on error the returned list is empty, not null.
            tirmidhiList = this.getDatabaseHelper().getTirmidhiDao().queryBuilder().distinct().selectColumns("chapterNumber", "chapterName").query();
            for (Tirmidhi tirmidhi : tirmidhiList) {
                CommonModel model = new CommonModel();
                model.setChapterName(tirmidhi.getChapterName());
                model.setChapterNumber(tirmidhi.getChapterNumber());
                modelList.add(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return modelList;
    }

}
