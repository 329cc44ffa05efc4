/*
 * Inserts, lists and deletes TagDetails rows through a DatabaseHelper held by a shared instance
 * that init builds once; getTagDetailsAdapterInstance returns null until then. Write methods
 * report success as a boolean that is false only when a SQLException was caught and printed, while
 * the list query returns null on failure.
 */
package com.Quaretra.dbAdapter;

import android.content.Context;

import com.Quaretra.model.TagDetails;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class TagDetailsAdapter {

    private static TagDetailsAdapter _TagDetailsAdapterInstance;
    private DatabaseHelper _databaseHelper;

    private TagDetailsAdapter(Context ctx) {
        _databaseHelper = new DatabaseHelper(ctx);
    }

    public static void init(Context ctx) {
        if (_TagDetailsAdapterInstance == null) {
            _TagDetailsAdapterInstance = new TagDetailsAdapter(ctx);
        }
    }

    public static TagDetailsAdapter getTagDetailsAdapterInstance() {
        return _TagDetailsAdapterInstance;
    }

    private DatabaseHelper getDatabaseHelper() {
        return _databaseHelper;
    }

    public List<TagDetails> getAllfromTagDetails() {
        List<TagDetails> _TagDetailsLists = null;
        try {
            _TagDetailsLists = this.getDatabaseHelper().getTagDetailsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return _TagDetailsLists;
    }

    /**
     * Uses create, which always inserts rather than updating. An insert that the database rejects,
     * such as a clashing id, surfaces as false.
     */
    public boolean createTagDetails(TagDetails tagDetails) {
        boolean status;
        try {
            this.getDatabaseHelper().getTagDetailsDao().create(tagDetails);
            status = true;
        } catch (SQLException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * The DAO deletes the row whose id matches the object's id field. True is returned even if no
     * such row existed.
     */
    public boolean deleteTagDetails(TagDetails tagDetails) {
        boolean status;
        try {
            this.getDatabaseHelper().getTagDetailsDao().delete(tagDetails);
            status = true;
        } catch (SQLException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }


    /**
     * Deletes every row whose tagID equals the argument, whether none, one or many. The deleted
     * count is not checked, so zero matches still returns true.
     */
    public boolean deleteTagDetailsBytagId(int tagID) {
        boolean status;
        try {
            DeleteBuilder<TagDetails, Integer> deleteBuilder = this.getDatabaseHelper().getTagDetailsDao().deleteBuilder();
            deleteBuilder.where().eq("tagID", tagID);
            deleteBuilder.delete();
            status = true;
        } catch (SQLException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }
}
