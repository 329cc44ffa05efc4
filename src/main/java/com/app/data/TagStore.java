package com.app.data;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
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
        int count = 0;
        try {
            QueryBuilder<TaggedHadith, Integer> queryBuilder = helper.getTaggedDao().queryBuilder().setCountOf(true);
            Where<TaggedHadith, Integer> where = queryBuilder.where();
            where.eq("indexID", indexId);
            where.and();
            where.eq("tableName", tableName);
            count = (int) helper.getTaggedDao().countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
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
