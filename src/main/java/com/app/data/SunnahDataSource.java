package com.app.data;

import android.content.Context;

import com.quaretra.model.SunnahHadith;

import java.sql.SQLException;
import java.util.List;

/**
 * The hadith of tbl_sunnah (a book without chapters). instance stays null until init is called.
 */
public final class SunnahDataSource {
    public static SunnahDataSource instance;
    private HadithDatabaseHelper helper;

    private SunnahDataSource(Context context) {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new SunnahDataSource(context);
    }

    /**
     * Only indexID, chapterTitle, hadith are read; returns null on SQLException.
     */
    public final List<SunnahHadith> getAllHadiths() {
        List<SunnahHadith> hadiths = null;
        try {
            hadiths = helper.getSunnahDao().query(helper.getSunnahDao().queryBuilder().selectColumns("indexID", "chapterTitle", "hadith").prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return hadiths;
    }
}
