/*
 * Reads Muslim rows through a DatabaseHelper held by one shared instance that init creates on
 * first call; getMuslimAdapterInstance returns null until then, and later init calls keep the
 * first instance and ignore their context. getAllfromMuslim returns whole rows, while
 * getMuslimChapters turns distinct chapter number and name pairs into CommonModel entries.
 * Database errors are printed and not rethrown.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.CommonModel;
import com.Quaretra.model.Muslim;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MuslimAdapter {

    private static MuslimAdapter _MuslimAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private MuslimAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_MuslimAdapterInstance == null) {
            _MuslimAdapterInstance = new MuslimAdapter(ctx);
        }
    }

    public static MuslimAdapter getMuslimAdapterInstance() {
        return _MuslimAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    /**
     * Returns null, not an empty list, when the query throws, so callers must check for null.
     */
    public List<Muslim> getAllfromMuslim() {
        List<Muslim> _MuslimLists = null;
        try {
            _MuslimLists = this.getDatabaseHelper().getMuslimDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _MuslimLists;
    }


    public List<CommonModel> getMuslimChapters() {

        List<CommonModel> modelList = new ArrayList<CommonModel>();
        List<Muslim> MuslimList = null;

        try {
            // Only the two chapter columns are selected, so each Muslim here carries just those
            // fields, and no ordering is requested. Rows collapse into one entry only when both
            // number and name match. If the query fails, the list stays empty rather than null.
            MuslimList = this.getDatabaseHelper().getMuslimDao().queryBuilder().distinct().selectColumns("chapterNumber", "chapterName").query();
            for (Muslim muslim : MuslimList) {
                CommonModel model = new CommonModel();
                model.setChapterName(muslim.getChapterName());
                model.setChapterNumber(muslim.getChapterNumber());
                modelList.add(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return modelList;
    }

}
