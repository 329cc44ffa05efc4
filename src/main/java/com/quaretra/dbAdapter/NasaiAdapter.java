/*
 * Reads Nasai rows through a DatabaseHelper owned by a single shared instance that init builds
 * once; getNasaiAdapterInstance returns null before init, and repeat init calls change nothing.
 * getAllfromNasai loads full rows, and getNasaiChapters maps each distinct chapter number and name
 * pair to a CommonModel. SQLException is caught, printed and turned into a null or empty result.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Nasai;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NasaiAdapter {

    private static NasaiAdapter _NasaiAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private NasaiAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_NasaiAdapterInstance == null) {
            _NasaiAdapterInstance = new NasaiAdapter(ctx);
        }
    }

    public static NasaiAdapter getNasaiAdapterInstance() {
        return _NasaiAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * A query error leaves the result null, so a null return means failure rather than an empty
     * table.
     */
    public List<Nasai> getAllfromNasai() {
        List<Nasai> _NasaiLists = null;
        try {
            _NasaiLists = this.getDatabaseHelper().getNasaiDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _NasaiLists;
    }


    public List<CommonModel> getNasaiChapters() {

        List<CommonModel> modelList = new ArrayList<CommonModel>();
        List<Nasai> nasaiList = null;

        try {
            // DISTINCT applies to the selected pair, so one chapter number with two spellings of
            // its name yields two entries. Other Nasai fields stay unset because only these
            // columns are read. The database decides the order, since none is requested.
            nasaiList = this.getDatabaseHelper().getNasaiDao().queryBuilder().distinct().selectColumns("chapterNumber", "chapterName").query();
            for (Nasai nasai : nasaiList) {
                CommonModel model = new CommonModel();
                model.setChapterName(nasai.getChapterName());
                model.setChapterNumber(nasai.getChapterNumber());
                modelList.add(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return modelList;
    }

}
