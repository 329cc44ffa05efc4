/*
 * Reads Salihin rows through a DatabaseHelper held by a shared instance that init builds once;
 * getSalihinAdapterInstance returns null until init runs, and later init calls are ignored.
 * getAllfromSunnah returns every Salihin row despite its name, and getSalihinChapters maps
 * distinct chapter number and name pairs to CommonModel objects. SQLException is printed and
 * swallowed.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Salihin;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SalihinAdapter {

    private static SalihinAdapter _SalihinAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private SalihinAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_SalihinAdapterInstance == null) {
            _SalihinAdapterInstance = new SalihinAdapter(ctx);
        }
    }

    public static SalihinAdapter getSalihinAdapterInstance() {
        return _SalihinAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Queries the Salihin DAO and returns null if the query throws.
     */
    public List<Salihin> getAllfromSunnah() {
        List<Salihin> _SunnahLists = null;
        try {
            _SunnahLists = this.getDatabaseHelper().getSalihinDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _SunnahLists;
    }


    public List<CommonModel> getSalihinChapters() {

        List<CommonModel> modelList = new ArrayList<CommonModel>();
        List<Salihin> salihinList = null;

        try {
            // DISTINCT covers the pair, so a chapter appears once per distinct number and name
            // combination. Only these two fields are filled on each Salihin. No order is
            // requested, and a failed query leaves modelList empty rather than null.
            salihinList = this.getDatabaseHelper().getSalihinDao().queryBuilder().distinct().selectColumns("chapterNumber", "chapterName").query();
            for (Salihin salihin : salihinList) {
                CommonModel model = new CommonModel();
                model.setChapterName(salihin.getChapterName());
                model.setChapterNumber(salihin.getChapterNumber());
                modelList.add(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return modelList;
    }

}
