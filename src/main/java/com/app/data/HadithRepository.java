/*
 * Creates one HadithDatabaseHelper and exposes it through the static instance, which stays null
 * until initialize is first called; later initialize calls keep the existing object and ignore
 * their context.
 */
package com.app.data;

import android.content.Context;

import com.quaretra.model.NawawiHadith;

import java.sql.SQLException;
import java.util.List;

public final class HadithRepository {
    public static HadithRepository instance;
    private HadithDatabaseHelper databaseHelper;

    private HadithRepository(Context context){
        databaseHelper=new HadithDatabaseHelper(context);
    }

    public static void initialize(Context context){
        if(instance==null){
            instance=new HadithRepository(context);
        }
    }

    public final List<NawawiHadith> getNawawiSummaries() {
        List<NawawiHadith> nawawiHadithsList = null;
        try {
            // Selects only indexID, chapterTitle and hadith for every Nawawi row, unordered; the
            // list stays null when SQLException is thrown.
            com.j256.ormlite.stmt.PreparedQuery<NawawiHadith> qb = databaseHelper.getNawawiDao().queryBuilder().selectColumns("indexID", "chapterTitle", "hadith").prepare();



            nawawiHadithsList = databaseHelper.getNawawiDao().query(qb);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nawawiHadithsList;
    }


}
