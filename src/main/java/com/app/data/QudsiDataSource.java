package com.app.data;

import android.content.Context;

import com.quaretra.model.QudsiHadith;

import java.sql.SQLException;
import java.util.List;

/**
 * The hadith of tbl_qudsi (a book without chapters). instance stays null until init is called.
 */
public final class QudsiDataSource {
    public static QudsiDataSource instance;
    private HadithDatabaseHelper helper;

    private QudsiDataSource(Context context) {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new QudsiDataSource(context);
    }

    /**
     * Only indexID, hadith are read; returns null on SQLException.
     */
    public final List<QudsiHadith> getAllHadiths() {
        List<QudsiHadith> hadiths = null;
        try {
            hadiths = helper.getQudsiDao().query(helper.getQudsiDao().queryBuilder().selectColumns("indexID", "hadith").prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hadiths;
    }
}
