package com.app.data;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.quaretra.model.TaggedHadith;

import java.sql.SQLException;

/**
 * Links between tags and hadith (tbl_taggedHadith). store stays null until init is called.
 */
public final class TagStore {
    public static TagStore store;
    private HadithDatabaseHelper helper;

    private TagStore(Context context) {
        helper = new HadithDatabaseHelper(context);
    }

    public static void init(Context context) {
        if (store == null)
            store = new TagStore(context);
    }

    public final boolean addTaggedHadith(TaggedHadith taggedHadith) {
        try {
            helper.getTaggedDao().createOrUpdate(taggedHadith);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final int countTags(int indexId, String tableName) {
        return helper.countByIndexAndTable(helper.getTaggedDao(), indexId, tableName);
    }

    /**
     * Removes every tag link of the hadith with this indexID.
     */
    public final boolean removeTag(int indexId) {
        return deleteWhere("indexID", indexId);
    }

    /**
     * Removes every link of the tag with this tagID.
     */
    public final boolean delete(int tagId) {
        return deleteWhere("tagID", tagId);
    }

    public final boolean remove(TaggedHadith taggedHadith) {
        try {
            helper.getTaggedDao().delete(taggedHadith);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean deleteWhere(String column, int value) {
        try {
            DeleteBuilder<TaggedHadith, Integer> deleteBuilder = helper.getTaggedDao().deleteBuilder();
            deleteBuilder.where().eq(column, value);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
