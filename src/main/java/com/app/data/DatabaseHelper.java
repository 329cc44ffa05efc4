package com.app.data;

import android.content.Context;

import com.quaretra.model.TagDetails;

import java.sql.SQLException;
import java.util.List;

/**
 * The tag list (tbl_tagDetails). instance stays null until init is called.
 */
public final class DatabaseHelper {
    public static DatabaseHelper instance;
    private HadithDatabaseHelper helper;

    private DatabaseHelper(Context context) {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
    }

    /**
     * All tags; null when the query fails.
     */
    public final List<TagDetails> getTags() {
        List<TagDetails> tags = null;
        try {
            tags = helper.getTagDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tags;
    }

    public final boolean addTag(TagDetails tag) {
        try {
            helper.getTagDao().create(tag);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean deleteTag(TagDetails tag) {
        try {
            helper.getTagDao().delete(tag);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
