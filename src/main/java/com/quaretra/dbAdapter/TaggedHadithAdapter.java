/*
 * Reads, counts, writes and deletes TaggedHadith rows through a DatabaseHelper held by a shared
 * instance that init creates once; getTaggedHadithAdapterInstance returns null until then. Because
 * the constructor is public, separate instances with their own helpers can also exist. A hadith is
 * looked up by indexID, chapterNumber and hadithNumber together, counted by indexID and tableName,
 * and bulk-deleted by tagID or indexID. Every method catches and prints SQLException, reporting
 * failure as null, 0 or false.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.TaggedHadith;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class TaggedHadithAdapter {

    private static TaggedHadithAdapter _TaggedHadithAdapterInstance;
    private DatabaseHelper _databaseHelper;

    public TaggedHadithAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_TaggedHadithAdapterInstance == null) {
            _TaggedHadithAdapterInstance = new TaggedHadithAdapter(ctx);
        }
    }

    public static TaggedHadithAdapter getTaggedHadithAdapterInstance() {
        return _TaggedHadithAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }


    public List<TaggedHadith> getAllfromTaggedHadith() {
        List<TaggedHadith> _TaggedHadithLists = null;
        try {
            _TaggedHadithLists = this.getDatabaseHelper().getTaggedHadithDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _TaggedHadithLists;
    }


    /**
     * The three eq tests are chained with and(), so all must match. Only the first of several
     * matching rows is returned, and null means no match or a query error.
     */
    public TaggedHadith getTaggedHadith(int indexID, String chapterNumber, String hadithNumber) {
        TaggedHadith taggedHadith = null;
        try {
            QueryBuilder<TaggedHadith, Integer> queryBuilder = this.getDatabaseHelper().getTaggedHadithDao().queryBuilder();
            Where<TaggedHadith, Integer> where = queryBuilder.where();
            where.eq("indexID", indexID);
            where.and();
            where.eq("chapterNumber", chapterNumber);
            where.and();
            where.eq("hadithNumber", hadithNumber);
            PreparedQuery<TaggedHadith> preparedQuery = queryBuilder.prepare();
            List<TaggedHadith> hadithList = this.getDatabaseHelper().getTaggedHadithDao().query(preparedQuery);
            if (hadithList != null && hadithList.size() > 0)
                taggedHadith = hadithList.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return taggedHadith;
    }

    public int getCount(int indexID, String tableName) {
        int count = 0;
        try {
            // setCountOf(true) turns the query into a SELECT COUNT, and countOf's long result is
            // cast to int. For example, two rows with indexID 7 and the given tableName give 2. A
            // query error also returns 0.
            QueryBuilder<TaggedHadith, Integer> countQueryBuilder = this.getDatabaseHelper().getTaggedHadithDao().queryBuilder().setCountOf(true);
            Where<TaggedHadith, Integer> where = countQueryBuilder.where();
            where.eq("indexID", indexID);
            where.and();
            where.eq("tableName", tableName);
            PreparedQuery<TaggedHadith> preparedQuery = countQueryBuilder.prepare();
            count = (int) this.getDatabaseHelper().getTaggedHadithDao().countOf(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * ORMLite inserts the row when its id is unset or not found and updates it otherwise. True
     * only means no exception was thrown.
     */
    public boolean createOrUpdateTaggedHadith(TaggedHadith taggedHadith) {
        boolean status;
        try {
            this.getDatabaseHelper().getTaggedHadithDao().createOrUpdate(taggedHadith);
            status = true;
        } catch (SQLException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Deletes the single row matching the object's id. True is returned whether or not a row was
     * removed.
     */
    public boolean deleteTaggedHadith(TaggedHadith taggedHadith) {
        boolean status;
        try {
            this.getDatabaseHelper().getTaggedHadithDao().delete(taggedHadith);
            status = true;
        } catch (SQLException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Removes every row whose tagID equals the argument in one DELETE statement. Zero matches
     * still yields true because the returned count is ignored.
     */
    public boolean deleteTaggedHadithBytagId(int tagID) {
        boolean status;
        try {
            DeleteBuilder<TaggedHadith, Integer> deleteBuilder = this.getDatabaseHelper().getTaggedHadithDao().deleteBuilder();
            deleteBuilder.where().eq("tagID", tagID);
            deleteBuilder.delete();
            status = true;
        } catch (SQLException e) {

            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Removes every row whose indexID matches, across all chapters and hadith numbers. The result
     * is true even when nothing matched.
     */
    public boolean deleteTaggedHadithByIndex(int indexID) {
        boolean status;
        try {
            DeleteBuilder<TaggedHadith, Integer> deleteBuilder = this.getDatabaseHelper().getTaggedHadithDao().deleteBuilder();
            deleteBuilder.where().eq("indexID", indexID);
            deleteBuilder.delete();
            status = true;
        } catch (SQLException e) {

            e.printStackTrace();
            status = false;
        }
        return status;
    }

}
